/*
 * Builds a cancellable event for a player's click on an entity and decides in its constructor
 * whether the click is refused. It stores the slot, interaction vector and entity for the getters,
 * then checks in order the armor-stand flag, golden-apple healing of zombie villagers and saddling
 * of rideable animals, returning at the first refusal. The saddle refusal also schedules a task
 * that later takes the saddle off the animal and puts a copy back in the hand that was used. The
 * outcome is a single cancelled flag with a reason, which setCancelled can override.
 */
package work.torp.domain.api.events.player;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Donkey;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Horse;
import org.bukkit.entity.Mule;
import org.bukkit.entity.Pig;
import org.bukkit.entity.Player;
import org.bukkit.entity.ZombieVillager;
import org.bukkit.event.Cancellable;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.Vector;

import work.torp.domain.Domain;
import work.torp.domain.flag.Flag;
import work.torp.domain.flag.entity.living.Animal;
import work.torp.domain.flag.entity.living.HostileMob;
import work.torp.domain.helper.Check;
import work.torp.domain.helper.Logging;
import work.torp.domain.helper.MaterialGroups;
import work.torp.domain.helper.Provide;
import work.torp.domain.helper.SendMessage;
import work.torp.domain.util.Serialize;

/**
 * Called when a player interacts with an entity
 */
public final class PlayerInteractAtEntity extends BasePlayer implements Cancellable {

    /**
     * The equipment slot that was used
     */
    private EquipmentSlot equipmentSlot;

    /**
     * The vector of the interaction
     */
    private Vector vector;

    /**
     * The right clicked entity
     */
    private Entity entity;

    /**
     * The cancel reason
     */
    private String cancelReason;

    /**
     * Whether to cancel the interaction
     */
    private boolean cancelled;

    /**
     * Uses BasePlayer and hands the player to it
     *
     * @param player The player
     */
    public PlayerInteractAtEntity(Player player, EquipmentSlot equipmentSlot, Vector vector, Entity entity) {
        // The same values are also kept in this class's own fields, so the getters below return
        // the constructor's arguments.
        super(player, equipmentSlot, vector, entity);
        // Set related fields
        this.equipmentSlot = equipmentSlot;
        this.vector = vector;
        this.entity = entity;
        Logging.debug("DomainPlayerInteractAtEntity", "PlayerInteractAtEntity", "PlayerInteractAtEntity called");
        if (entity != null) {
            Logging.debug("DomainPlayerInteractAtEntity", "PlayerInteractAtEntity",
                    "Entity: " + entity.getType());
        }

        // Both values are computed once up front; isAllowed is judged at the player's location,
        // while the armor-stand flag below is read at the entity's location, so the two can belong
        // to different fields.
        boolean hasBypass = Check.hasBypass(Provide.playerFromEntity(player));
        boolean isAllowed = Check.isAllowed(player, player.getLocation());
        
        // Refusal needs all three: the flag at the stand, the player not allowed and no bypass; a
        // bypass holder is warned and logged, and the remaining checks still run.
        if (entity.getType() == EntityType.ARMOR_STAND) {
            if(work.torp.domain.helper.Check.hasFlag(entity.getLocation(), Flag.Type.PREVENT_INTERACT_ARMOR_STAND_BY_NONALLOWED)) {
                if (!isAllowed) {
                    if (!hasBypass) {
                        this.cancelled = true;
                        this.cancelReason = "Player is not allowed to interact with armor stands here here.  Event has been cancelled";
                        SendMessage.toPlayer("armorstand_deny", "&4You cannot access armor stands here", player,
                            true, null);
                        return;
                    } else {
                        SendMessage.toPlayer("armorstand_deny_bypass", 
                        "&4You cannot interact with armor stands here, but have bypass mode enabled", player,
                            true, null);
                        Logging.debug("PlayerInteractAtEntity", "PlayerInteractAtEntity(Player, EquipmentSlot, Vector, Entity)",
                                player.getName() + " accessed an armor stand at " + Serialize.getLiteStringFromLocation(entity.getLocation()));
                    }
                }
            }
        }

        // Starts as a single AIR item so a slot other than the two hands matches none of the item
        // checks.
        ItemStack itemStack = new ItemStack(Material.AIR, 1);
        // MAIN_HAND (Which is correct), or OFF_HAND
        // Change based on what is being used in the event
        if (equipmentSlot == EquipmentSlot.HAND) {
            itemStack = player.getInventory().getItemInMainHand();
        } else if (equipmentSlot == EquipmentSlot.OFF_HAND) {
            itemStack = player.getInventory().getItemInOffHand();
        }
        
        // A null stack ends the checks with the event not cancelled.
        if (itemStack == null) {
            return;
        }

        if(entity instanceof ZombieVillager) {
            ZombieVillager zombieVillager = (ZombieVillager)entity;
            // Only a golden apple counts as healing here; when the flag refuses it, the villager's
            // entity id is recorded in live data and its conversion time set to 20 ticks before
            // the event is cancelled.
            if(itemStack.getType() == Material.GOLDEN_APPLE) { 
                if(HostileMob.ZombieVillager.Heal.preventNonAllowed(player, zombieVillager)) {
                    Domain.getInstance().getLiveData().addConvertingZombieVillager(zombieVillager.getEntityId());
                    zombieVillager.setConversionTime(20);
                    this.cancelled = true;
                    this.cancelReason = "Player is not allowed to heal zombie villagers here.  Event has been cancelled";
                    return;
                }
            }
        }
        if (itemStack.getType() == Material.SADDLE) {
            // Saddling is checked only for entity types in the rideable group, and the return
            // after a refusal stops the scan.
            for (EntityType etype: MaterialGroups.rideable()) {
                if (etype == entity.getType()) {
                    if (Animal.Saddle.preventNonAllowed(player, entity.getLocation())) {
                        // Cloned now so that later changes to the held stack do not alter what the
                        // task gives back.
                        ItemStack saddle = itemStack.clone();
                        // Remove the saddle from the entity again and give it back to the player
                        Bukkit.getScheduler().runTaskLater(Domain.getInstance(), new Runnable () {
                            @Override
                            public void run() {
                                if (entity instanceof Pig) {
                                    Logging.debug("PlayerInteractAtEntity", "setSaddle", "Setting saddle for entity: " + entity.getName());
                                    Pig pig = (Pig)entity;
                                    pig.setSaddle(false);
                                    if (equipmentSlot == EquipmentSlot.HAND) {
                                        player.getInventory().setItemInMainHand(saddle);
                                    } else if (equipmentSlot == EquipmentSlot.OFF_HAND) {
                                        player.getInventory().setItemInOffHand(saddle);
                                    }
                                }
                                if (entity instanceof Horse) {
                                    Horse horse = (Horse)entity;
                                    Logging.debug("PlayerInteractAtEntity", "setSaddle", horse.toString());
                                    // Horses, donkeys and mules hold the saddle in their
                                    // inventory, so an AIR stack clears it, while a pig uses its
                                    // own saddle flag.
                                    horse.getInventory().setSaddle(new ItemStack(Material.AIR));
                                    if (equipmentSlot == EquipmentSlot.HAND) {
                                        player.getInventory().setItemInMainHand(saddle);
                                    } else if (equipmentSlot == EquipmentSlot.OFF_HAND) {
                                        player.getInventory().setItemInOffHand(saddle);
                                    }
                                }
                                if (entity instanceof Donkey) {
                                    Donkey donkey = (Donkey)entity;
                                    donkey.getInventory().setSaddle(new ItemStack(Material.AIR));
                                    if (equipmentSlot == EquipmentSlot.HAND) {
                                        player.getInventory().setItemInMainHand(saddle);
                                    } else if (equipmentSlot == EquipmentSlot.OFF_HAND) {
                                        player.getInventory().setItemInOffHand(saddle);
                                    }
                                }
                                if (entity instanceof Mule) {
                                    Mule mule = (Mule)entity;
                                    mule.getInventory().setSaddle(new ItemStack(Material.AIR));
                                    if (equipmentSlot == EquipmentSlot.HAND) {
                                        player.getInventory().setItemInMainHand(saddle);
                                    } else if (equipmentSlot == EquipmentSlot.OFF_HAND) {
                                        player.getInventory().setItemInOffHand(saddle);
                                    }
                                }
                            }
                        }, 5);
                        // The event is cancelled at once, while the saddle removal waits for the
                        // scheduled task.
                        this.cancelled = true;
                        this.cancelReason = "Player is not allowed to use a saddle here.  Event has been cancelled";
                        return;
                    }
                }
            }
        }
    }

    /**
     * Returns the hand that was used
     *
     * @return Returns the hand that was used
     */
    public EquipmentSlot getHand() {
        return equipmentSlot;
    }

    /**
     * Returns the interaction vector
     *
     * @return Returns the interaction vector
     */
    public Vector getVector() {
        return vector;
    }

    /**
     * Returns the right clicked entity
     *
     * @return Returns the right clicked entity
     */
    public Entity getRightClicked() {
        return entity;
    }

    /**
     * Returns the cancel reason
     *
     * @return Returns the cancel reason
     */
    public String getCancelReason() {
    return cancelReason;
    }

    /**
     * Sets the cancel reason
     *
     * @param cancelReason The cancel reason
     */
    public void setCancelReason(String cancelReason) {
        this.cancelReason = cancelReason;
    }

    /**
     * Checks if the event is cancelled
     *
     * @return Returns true if the event is cancelled
     */
    public boolean isCancelled() {
        // A single flag, unlike the two results of the block interaction event; it is true only
        // after a refusal or a setCancelled(true) call.
        return cancelled;
    }

    /**
     * Sets whether the event is cancelled
     *
     * @param cancel The cancel value
     */
    public void setCancelled(boolean cancel) {
        // Passing false clears a refusal made by the constructor, though any scheduled saddle task
        // still runs.
        this.cancelled = cancel;
    }
}
