// Stand-in: EntityType for the server API; not the real library.
package org.bukkit.entity;

/** Each type knows the interface its entities implement, so the stand-in world can build them. */
public enum EntityType {
    // players and stands
    PLAYER(Player.class, true),
    ARMOR_STAND(ArmorStand.class, true),

    // hostile mobs
    BLAZE(Monster.class, true),
    CAVE_SPIDER(Monster.class, true),
    CREEPER(Monster.class, true),
    DROWNED(Zombie.class, true),
    ELDER_GUARDIAN(Monster.class, true),
    ENDER_DRAGON(Monster.class, true),
    ENDERMAN(Enderman.class, true),
    ENDERMITE(Monster.class, true),
    EVOKER(Monster.class, true),
    GHAST(Ghast.class, true),
    GUARDIAN(Monster.class, true),
    HOGLIN(Monster.class, true),
    HUSK(Zombie.class, true),
    ILLUSIONER(Monster.class, true),
    MAGMA_CUBE(Slime.class, true),
    PHANTOM(Monster.class, true),
    PIGLIN(Monster.class, true),
    PIGLIN_BRUTE(Monster.class, true),
    PILLAGER(Monster.class, true),
    RAVAGER(Monster.class, true),
    SHULKER(Monster.class, true),
    SILVERFISH(Monster.class, true),
    SKELETON(Monster.class, true),
    SLIME(Slime.class, true),
    SPIDER(Monster.class, true),
    STRAY(Monster.class, true),
    VEX(Monster.class, true),
    VINDICATOR(Monster.class, true),
    WITCH(Monster.class, true),
    WITHER(Monster.class, true),
    WITHER_SKELETON(Monster.class, true),
    ZOGLIN(Monster.class, true),
    ZOMBIE(Zombie.class, true),
    ZOMBIE_VILLAGER(ZombieVillager.class, true),
    ZOMBIFIED_PIGLIN(Zombie.class, true),

    // animals
    AXOLOTL(Animals.class, true),
    BEE(Animals.class, true),
    CAT(Animals.class, true),
    CHICKEN(Animals.class, true),
    COW(Animals.class, true),
    DONKEY(Donkey.class, true),
    FOX(Animals.class, true),
    GOAT(Animals.class, true),
    HORSE(Horse.class, true),
    LLAMA(AbstractHorse.class, true),
    MULE(Mule.class, true),
    MUSHROOM_COW(Animals.class, true),
    OCELOT(Animals.class, true),
    PANDA(Animals.class, true),
    PARROT(Animals.class, true),
    PIG(Pig.class, true),
    POLAR_BEAR(Animals.class, true),
    RABBIT(Animals.class, true),
    SHEEP(Sheep.class, true),
    SKELETON_HORSE(AbstractHorse.class, true),
    STRIDER(Animals.class, true),
    TRADER_LLAMA(AbstractHorse.class, true),
    TURTLE(Animals.class, true),
    WOLF(Animals.class, true),
    ZOMBIE_HORSE(AbstractHorse.class, true),

    // other living things
    BAT(LivingEntity.class, true),
    COD(Creature.class, true),
    DOLPHIN(Creature.class, true),
    GLOW_SQUID(Creature.class, true),
    IRON_GOLEM(Golem.class, true),
    PUFFERFISH(Creature.class, true),
    SALMON(Creature.class, true),
    SNOWMAN(Golem.class, true),
    SQUID(Creature.class, true),
    TROPICAL_FISH(Creature.class, true),
    VILLAGER(Villager.class, true),
    WANDERING_TRADER(Villager.class, true),

    // projectiles
    ARROW(Arrow.class, false),
    DRAGON_FIREBALL(Projectile.class, false),
    EGG(Projectile.class, false),
    ENDER_PEARL(Projectile.class, false),
    FIREBALL(Projectile.class, false),
    FIREWORK(Projectile.class, false),
    LLAMA_SPIT(Projectile.class, false),
    SHULKER_BULLET(Projectile.class, false),
    SMALL_FIREBALL(Projectile.class, false),
    SNOWBALL(Projectile.class, false),
    SPECTRAL_ARROW(Arrow.class, false),
    SPLASH_POTION(Projectile.class, false),
    THROWN_EXP_BOTTLE(Projectile.class, false),
    TRIDENT(Trident.class, false),
    WITHER_SKULL(Projectile.class, false),

    // vehicles
    BOAT(Boat.class, false),
    MINECART(Minecart.class, false),
    MINECART_CHEST(Minecart.class, false),
    MINECART_COMMAND(Minecart.class, false),
    MINECART_FURNACE(Minecart.class, false),
    MINECART_HOPPER(Minecart.class, false),
    MINECART_MOB_SPAWNER(Minecart.class, false),
    MINECART_TNT(Minecart.class, false),

    // hanging things
    GLOW_ITEM_FRAME(ItemFrame.class, false),
    ITEM_FRAME(ItemFrame.class, false),
    LEASH_HITCH(Hanging.class, false),
    PAINTING(Hanging.class, false),

    // everything else
    AREA_EFFECT_CLOUD(Entity.class, false),
    DROPPED_ITEM(Item.class, false),
    ENDER_CRYSTAL(Entity.class, false),
    ENDER_SIGNAL(Entity.class, false),
    EVOKER_FANGS(Entity.class, false),
    EXPERIENCE_ORB(Entity.class, false),
    FALLING_BLOCK(Entity.class, false),
    LIGHTNING(Entity.class, false),
    PRIMED_TNT(Entity.class, false);

    /**
     * Many constants use a broad interface such as Monster, Animals, Creature, Projectile or
     * Entity, where Bukkit names the entity's own interface, for example Blaze for BLAZE or Llama
     * for LLAMA.
     */
    private final Class<? extends Entity> entityClass;
    /**
     * Set by hand for each constant; Bukkit derives isAlive from whether the entity class extends
     * LivingEntity.
     */
    private final boolean alive;

    EntityType(Class<? extends Entity> entityClass, boolean alive) {
        this.entityClass = entityClass;
        this.alive = alive;
    }

    /** The org.bukkit.entity interface that entities of this type implement. */
    public Class<? extends Entity> getEntityClass() {
        return entityClass;
    }

    public boolean isAlive() {
        return alive;
    }

    /** Whether World#spawnEntity can create it: players, lightning and dropped items come about otherwise. */
    public boolean isSpawnable() {
        return this != PLAYER && this != LIGHTNING && this != DROPPED_ITEM;
    }
}
