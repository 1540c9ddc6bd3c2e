// Stand-in: the state and behaviour of every entity; non-players are Proxies of their API interface; not the real library.
package dev.standin.server.v1_16_R3;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.entity.AbstractHorse;
import org.bukkit.entity.ChestedHorse;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.metadata.MetadataValue;
import org.bukkit.permissions.PermissionAttachmentInfo;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.plugin.Plugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.projectiles.ProjectileSource;
import dev.standin.data.StandInAttributeInstance;
import dev.standin.data.StandInDataContainer;

/**
 * One class holds what any entity has (place, health, effects, name, data, riders) plus the few extras of
 * particular kinds (baby, saddle, item, shooter, conversion, horse inventory). A non-player entity is a
 * java.lang.reflect.Proxy implementing the interface given by EntityType#getEntityClass(); each call goes to
 * the public method of this class with the same name and parameters. StandInPlayer extends this class.
 */
public class StandInEntity implements LivingEntity {
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    private final EntityType type;
    private final int id;
    private final UUID uuid;
    protected Location location;
    /** The object handed to plug-ins: the proxy, or the player itself. */
    protected Entity self;
    private boolean dead;
    private int fireTicks;
    private boolean glowing;
    private boolean gliding;
    private String customName;
    private double health;
    private final Map<Attribute, AttributeInstance> attributes = new EnumMap<>(Attribute.class);
    private final Map<PotionEffectType, PotionEffect> effects = new LinkedHashMap<>();
    private final PersistentDataContainer container = new StandInDataContainer();
    private final MetadataStore metadata = new MetadataStore();
    private Entity vehicle;
    private final List<Entity> passengers = new ArrayList<>();
    // extras of particular kinds
    private boolean adult = true;
    private boolean saddled;
    private ItemStack itemStack;
    private ProjectileSource shooter;
    private int conversionTime = -1;
    private Inventory horseInventory;

    protected StandInEntity(EntityType type, UUID uuid, Location location) {
        this.type = type;
        this.id = NEXT_ID.getAndIncrement();
        // A missing UUID is built from the entity id, so the same order of spawns gives the same
        // UUIDs each run, whereas a real server picks a random one.
        this.uuid = uuid != null ? uuid
                : UUID.nameUUIDFromBytes(("Entity:" + id).getBytes(StandardCharsets.UTF_8));
        this.location = location.clone();
        // The max-health instance is built from the attribute alone, so every entity type starts
        // with the same health, unlike a real server, where it depends on the kind.
        this.health = getMaxHealth();
        this.self = this;
    }

    /** Makes a new entity of the type at the location (in the location's world) and puts it in that world. */
    static Entity create(EntityType type, Location at) {
        StandInEntity state = new StandInEntity(type, null, at);
        state.self = (Entity) Proxy.newProxyInstance(StandInEntity.class.getClassLoader(),
                new Class<?>[] {type.getEntityClass()}, new Handler(state));
        state.world().addEntity(state.self);
        return state.self;
    }

    /** The state behind an entity handed out by the stand-in, or null for a foreign object. */
    static StandInEntity of(Entity entity) {
        if (entity instanceof StandInEntity state) {
            return state;
        }
        if (entity != null && Proxy.isProxyClass(entity.getClass())
                && Proxy.getInvocationHandler(entity) instanceof Handler handler) {
            return handler.state;
        }
        return null;
    }

    private record Handler(StandInEntity state) implements InvocationHandler {
        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            switch (method.getName()) {
                case "equals":
                    if (method.getParameterCount() == 1) {
                        return proxy == args[0];
                    }
                    break;
                case "hashCode":
                    if (method.getParameterCount() == 0) {
                        return state.id;
                    }
                    break;
                default:
                    break;
            }
            Method target;
            try {
                target = StandInEntity.class.getMethod(method.getName(), method.getParameterTypes());
            } catch (NoSuchMethodException e) {
                // Any interface method with no public method of the same name and parameters here
                // throws, where a real entity of that kind implements it.
                throw new UnsupportedOperationException("Stand-in entity has no " + method);
            }
            try {
                return target.invoke(state, args);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        }
    }

    StandInWorld world() {
        return (StandInWorld) location.getWorld();
    }

    StandInServer server() {
        return world().server();
    }

    /** Moves without events, changing worlds if needed. */
    void place(Location to) {
        StandInWorld from = world();
        location = to.clone();
        if (from != world() && !dead) {
            from.removeEntity(self);
            world().addEntity(self);
        }
    }

    // ---- Entity

    @Override
    public Location getLocation() {
        return location.clone();
    }

    @Override
    public World getWorld() {
        return location.getWorld();
    }

    @Override
    public EntityType getType() {
        return type;
    }

    @Override
    public UUID getUniqueId() {
        return uuid;
    }

    @Override
    public int getEntityId() {
        return id;
    }

    @Override
    public int getFireTicks() {
        return fireTicks;
    }

    @Override
    public void setFireTicks(int ticks) {
        fireTicks = ticks;
    }

    @Override
    public boolean isGlowing() {
        return glowing;
    }

    @Override
    public void setGlowing(boolean glowing) {
        this.glowing = glowing;
    }

    @Override
    public String getCustomName() {
        return customName;
    }

    @Override
    public void setCustomName(String name) {
        customName = name;
    }

    /** The custom name, else the type in words ("Zombie Villager"). */
    @Override
    public String getName() {
        if (customName != null) {
            return customName;
        }
        StringBuilder words = new StringBuilder();
        for (String part : type.name().toLowerCase(Locale.ROOT).split("_")) {
            words.append(words.length() > 0 ? " " : "").append(Character.toUpperCase(part.charAt(0)))
                    .append(part.substring(1));
        }
        return words.toString();
    }

    @Override
    public boolean isInsideVehicle() {
        return vehicle != null;
    }

    @Override
    public Entity getVehicle() {
        return vehicle;
    }

    @Override
    public boolean leaveVehicle() {
        if (vehicle == null) {
            return false;
        }
        StandInEntity ridden = of(vehicle);
        if (ridden != null) {
            ridden.passengers.remove(self);
        }
        vehicle = null;
        return true;
    }

    @Override
    public List<Entity> getPassengers() {
        return new ArrayList<>(passengers);
    }

    @Override
    public boolean addPassenger(Entity passenger) {
        StandInEntity rider = of(passenger);
        if (rider == null || rider == this || passengers.contains(passenger)) {
            return false;
        }
        rider.leaveVehicle();
        rider.vehicle = self;
        passengers.add(passenger);
        return true;
    }

    @Override
    public boolean removePassenger(Entity passenger) {
        StandInEntity rider = of(passenger);
        return rider != null && rider.vehicle == self && rider.leaveVehicle();
    }

    @Override
    public void remove() {
        dead = true;
        leaveVehicle();
        for (Entity passenger : getPassengers()) {
            removePassenger(passenger);
        }
        world().removeEntity(self);
    }

    @Override
    public boolean isDead() {
        return dead;
    }

    @Override
    public boolean isValid() {
        return !dead && world().entities().contains(self);
    }

    @Override
    public boolean teleport(Location to) {
        return teleport(to, PlayerTeleportEvent.TeleportCause.PLUGIN);
    }

    /** Entities other than players move at once; players override this to fire PlayerTeleportEvent. */
    @Override
    public boolean teleport(Location to, PlayerTeleportEvent.TeleportCause cause) {
        if (dead) {
            return false;
        }
        // Passengers stay where they are and stay listed on this entity, while a real server
        // refuses to teleport an entity that has passengers.
        leaveVehicle();
        place(to);
        return true;
    }

    @Override
    public List<Entity> getNearbyEntities(double x, double y, double z) {
        List<Entity> found = new ArrayList<>(world().getNearbyEntities(location, x, y, z));
        found.remove(self);
        return found;
    }

    @Override
    public Entity.Spigot spigot() {
        return new Entity.Spigot();
    }

    // ---- CommandSender / Permissible: entities other than players read no chat and are not operators

    @Override
    public void sendMessage(String message) {
    }

    @Override
    public boolean isOp() {
        return false;
    }

    @Override
    public void setOp(boolean value) {
    }

    @Override
    public boolean hasPermission(String node) {
        return server().defaultPermission(node, isOp());
    }

    @Override
    public Set<PermissionAttachmentInfo> getEffectivePermissions() {
        return new HashSet<>();
    }

    // ---- Metadatable / PersistentDataHolder

    @Override
    public void setMetadata(String key, MetadataValue value) {
        metadata.set(key, value);
    }

    @Override
    public List<MetadataValue> getMetadata(String key) {
        return metadata.get(key);
    }

    @Override
    public boolean hasMetadata(String key) {
        return metadata.has(key);
    }

    @Override
    public void removeMetadata(String key, Plugin owner) {
        metadata.remove(key, owner);
    }

    @Override
    public PersistentDataContainer getPersistentDataContainer() {
        return container;
    }

    // ---- health, attributes, effects

    @Override
    public AttributeInstance getAttribute(Attribute attribute) {
        // Every attribute exists here, so this never gives null, unlike a real entity, which gives
        // null for an attribute its kind does not have.
        return attributes.computeIfAbsent(attribute, StandInAttributeInstance::new);
    }

    private double getMaxHealth() {
        return getAttribute(Attribute.GENERIC_MAX_HEALTH).getValue();
    }

    @Override
    public double getHealth() {
        return health;
    }

    /** Kept between 0 and the max-health attribute; at 0 the entity dies. */
    @Override
    public void setHealth(double value) {
        // Out-of-range values are clamped, where a real server throws IllegalArgumentException for
        // health below 0 or above the maximum.
        health = Math.max(0, Math.min(value, getMaxHealth()));
        if (health <= 0 && !dead) {
            die();
        }
    }

    @Override
    public void damage(double amount) {
        // Health drops at once, with no EntityDamageEvent, armour or invulnerability, unlike a
        // real server, and a negative amount heals up to the maximum.
        setHealth(health - amount);
    }

    /** Fires EntityDeathEvent and removes the entity; players override this and respawn. */
    protected void die() {
        server().callEvent(new EntityDeathEvent((LivingEntity) self));
        remove();
    }

    @Override
    public boolean addPotionEffect(PotionEffect effect) {
        // An effect of the same type is always replaced, even a stronger or longer one that a real
        // server would keep, and nothing here counts durations down.
        effects.put(effect.getType(), effect);
        return true;
    }

    @Override
    public void removePotionEffect(PotionEffectType type) {
        effects.remove(type);
    }

    @Override
    public boolean hasPotionEffect(PotionEffectType type) {
        return effects.containsKey(type);
    }

    @Override
    public PotionEffect getPotionEffect(PotionEffectType type) {
        return effects.get(type);
    }

    @Override
    public Collection<PotionEffect> getActivePotionEffects() {
        return new ArrayList<>(effects.values());
    }

    @Override
    public boolean isGliding() {
        return gliding;
    }

    @Override
    public void setGliding(boolean gliding) {
        this.gliding = gliding;
    }

    // ---- extras of particular kinds, reached through the proxies

    public void setBaby() {
        adult = false;
    }

    public void setAdult() {
        adult = true;
    }

    public boolean isAdult() {
        return adult;
    }

    public boolean hasSaddle() {
        return saddled;
    }

    public void setSaddle(boolean saddled) {
        this.saddled = saddled;
    }

    public ItemStack getItemStack() {
        return itemStack;
    }

    public void setItemStack(ItemStack stack) {
        itemStack = stack == null ? null : stack.clone();
    }

    public ProjectileSource getShooter() {
        return shooter;
    }

    public void setShooter(ProjectileSource shooter) {
        this.shooter = shooter;
    }

    public boolean isConverting() {
        return conversionTime > -1;
    }

    public int getConversionTime() {
        return conversionTime;
    }

    public void setConversionTime(int ticks) {
        conversionTime = ticks;
    }

    /** A horse's saddle (and chest) slots; created on first use. */
    public Inventory getInventory() {
        if (horseInventory == null) {
            // Only horses get an inventory here, so villagers, chest minecarts and other real
            // inventory holders throw.
            if (!(self instanceof AbstractHorse)) {
                throw new UnsupportedOperationException(type + " has no inventory");
            }
            horseInventory = new StandInInventory.Horse((InventoryHolder) self, self instanceof ChestedHorse ? 17 : 2);
        }
        return horseInventory;
    }

    @Override
    public String toString() {
        return "StandIn" + type + "{id=" + id + ", " + world().getName() + " " + location.getX() + ","
                + location.getY() + "," + location.getZ() + "}";
    }
}
