/*
 * Holds the settings for one mob spawner: which entity to spawn, counts and chances, allowed
 * worlds, a light range, block requirements, a search radius with a population cap, and a baby
 * percentage. The constructor stores each argument as given, except that the two counts are
 * clamped to at most 10. After that the values are only read through accessors, and there are no
 * setters. SpawnerManager reads the chance, radius, cap, light range, requirement flags and baby
 * percentage when it decides on a spawn.
 */
package work.torp.domain.domainblock.spawner;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.bukkit.entity.EntityType;

/**
 * Spawner class for all specs required to spawn a mob
 */
public class Spawner {
// ---------------------------------------------------------------------------------------------------------
// Variables

    private EntityType entityType;
    private int amount = 0;
    private int multiAmountMax = 0;
    /**
     * Spawn roll threshold: SpawnerManager draws NumberFunctions.random(0, 100) and goes on when
     * the draw is <= this value, so 30 lets draws up to 30 through.
     */
    private int chance = 0;
    private int multiChance = 0;
    private Set<UUID> worlds = new HashSet<>();
    private int minLight = 0;
    /**
     * Exclusive upper light bound, since SpawnerManager rejects light >= maxLight; minLight 0 with
     * maxLight 8 accepts levels 0 through 7.
     */
    private int maxLight = 0;
    private boolean requireSlimeChunk = false;
    private boolean requireWater = false;
    private boolean requireGrass = false;
    /**
     * Half-size of the box searched around a spawn point for survival players and same-type
     * entities; the only constructor always overwrites this default.
     */
    private int maxDistance = 16;
    /**
     * Population cap: spawning stops once the count of same-type entities within maxDistance
     * reaches this value.
     */
    private int maxEntities = 20;
    // Chance (0-100) that a spawned entity is a baby
    private int baby = 0;

// ---------------------------------------------------------------------------------------------------------
// Constructor

    public Spawner(EntityType entityType, int amount, int multiAmountMax, int chance, int multiChance, Set<UUID> worlds, int minLight, int maxLight,
                   boolean requireSlimeChunk, boolean requireWater, boolean requireGrass, int maxDistance, int maxEntities, int baby) {
        this.entityType = entityType;
        this.amount = amount;
        this.multiAmountMax = multiAmountMax;
        this.chance = chance;
        this.multiChance = multiChance;
        // The caller's set object is kept, so later changes to it show through worlds().
        this.worlds = worlds;
        this.minLight = minLight;
        this.maxLight = maxLight;
        this.requireSlimeChunk = requireSlimeChunk;
        this.requireWater = requireWater;
        this.requireGrass = requireGrass;
        this.maxDistance = maxDistance;
        this.maxEntities = maxEntities;
        this.baby = baby;

        // Only the upper end is clamped: 25 becomes 10, while zero or negative values are kept
        // unchanged.
        if (this.amount > 10) {
            this.amount = 10;
        }
        if (this.multiAmountMax > 10) {
            this.multiAmountMax = 10;
        }
    }


// ---------------------------------------------------------------------------------------------------------
// Getters


    /**
     * @return the entityType
     */
    public EntityType entityType() {
        return entityType;
    }

    /**
     * @return the amount
     */
    public int amount() {
        return amount;
    }

    /**
     * @return the multiAmountMax
     */
    public int multiAmountMax() {
        return multiAmountMax;
    }

    /**
     * @return the chance
     */
    public int chance() {
        return chance;
    }

    /**
     * @return the multiChance
     */
    public int multiChance() {
        return multiChance;
    }

    /**
     * @return the worlds
     */
    public Set<UUID> worlds() {
        return worlds;
    }

    /**
     * @return the minLight
     */
    public int minLight() {
        return minLight;
    }

    /**
     * @return the maxLight
     */
    public int maxLight() {
        return maxLight;
    }

    /**
     * @return the requireSlimeChunk
     */
    public boolean requireSlimeChunk() {
        return requireSlimeChunk;
    }

    /**
     * @return the requireWater
     */
    public boolean requireWater() {
        return requireWater;
    }

    /**
     * @return the requireGrass
     */
    public boolean requireGrass() {
        return requireGrass;
    }

    /**
     * @return the maxDistance
     */
    public int maxDistance() {
        return maxDistance;
    }

    /**
     * @return the maxEntities
     */
    public int maxEntities() {
        return maxEntities;
    }

    public int baby() {
        return baby;
    }
}
