/*
 * Decides on and performs at most one mob spawn inside a domain's cuboid, using a Spawner's
 * settings. spawn() tries up to ten random points. On each try it first checks three gates: a
 * survival player nearby, a random chance roll, and the same-type population cap. Failing any gate
 * aborts the whole call. Next come the per-point requirements (water, slime chunk, grass, light
 * range, open block), which only reject that point. At the first point that passes, the entity is
 * spawned, possibly as a baby, and flames are shown at the domain block.
 */
package work.torp.domain.domainblock.spawner;

import java.util.Set;

import org.bukkit.Chunk;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Ageable;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;

import work.torp.domain.domainblock.DomainBlock;
import work.torp.domain.helper.Logging;
import work.torp.domain.util.Particles;
import work.torp.domain.util.functions.NumberFunctions;
import work.torp.domain.util.functions.WorldFunctions;

/**
 * Manager class for spawning things!
 */
public class SpawnerManager {

    /**
     * Light level of the block at the point, which spawn() tests against the spawner's range.
     */
    private static byte lightLevel(Location spawnLocation) {
        Block block = spawnLocation.getBlock();
        return block.getLightLevel();
    }

    private static boolean slimeChunk(Location spawnLocation) {
        Block block = spawnLocation.getBlock();
        Chunk chunk = block.getChunk();
        return chunk.isSlimeChunk();
    }

    /**
     * Checks whether the location is water or has water anywhere below it.
     */
    private static boolean inOrAboveWater(Location spawnLocation) {
        Block block = spawnLocation.getBlock();
        if (block.getType() == Material.WATER) {
            return true;
        }

        // Scans straight down from the point's own Y to Y 1; blocks at Y 0 or below are never
        // examined, and the first water block found ends the search.
        for (int y = spawnLocation.getBlockY(); y > 0; y--) {
            Location nextLocation = new Location(spawnLocation.getWorld(), spawnLocation.getBlockX(), y, spawnLocation.getBlockZ());
            Block newBlock = nextLocation.getBlock();

            if (newBlock.getType() == Material.WATER) {
                return true;
            }
        }

        return false;
    }

    private static boolean aboveGrass(Location spawnLocation) {
        // Same downward scan as the water check, including the point's own block, so grass at any
        // depth below counts, even with other blocks in between.
        for (int y = spawnLocation.getBlockY(); y > 0; y--) {
            Location nextLocation = new Location(spawnLocation.getWorld(), spawnLocation.getBlockX(), y, spawnLocation.getBlockZ());
            Block newBlock = nextLocation.getBlock();

            if (newBlock.getType() == Material.GRASS_BLOCK) {
                return true;
            }
        }

        return false;
    }

    private static boolean maxEntityTypeReached(Location spawnLocation, Spawner spawner) {
        int maxCount = spawner.maxEntities();
        int distance = spawner.maxDistance();
        int entityTypeCount = 0;

        // Searches a cube reaching maxDistance in each direction; a null result counts as zero
        // entities of this type.
        Set<Entity> entities = WorldFunctions.nearbyEntities(spawnLocation, distance, distance, distance);

        if (entities != null) {
            for (Entity entity : entities) {
                if (entity.getType().equals(spawner.entityType())) {
                    entityTypeCount++;
                }
            }
        }

        // Equal counts also block: with maxEntities 20 and exactly 20 of this type nearby, the cap
        // counts as reached.
        if (entityTypeCount >= maxCount) {
            return true;
        }

        return false;

    }

    /**
     * Checks whether a survival-mode player is within the spawner's max distance.
     */
    private static boolean playerInRange(Location spawnLocation, Spawner spawner) {
        int distance = spawner.maxDistance();
        Set<Entity> entities = WorldFunctions.nearbyEntities(spawnLocation, distance, distance, distance);

        // No entity set means no player, so spawn() gives up.
        if (entities == null) {
            return false;
        }

        for (Entity entity : entities) {
            if (entity.getType().equals(EntityType.PLAYER)) {
                Player player = (Player) entity;

                // Only survival players count; creative, adventure or spectator players nearby do
                // not enable spawning.
                if (player != null && player.getGameMode().equals(GameMode.SURVIVAL)) {
                    return true;
                }
            }
        }


        return false;

    }

    private static Location randomLocationInRegion(DomainBlock domain) {
        return WorldFunctions.randomLocationInCuboid(domain.corner1(), domain.corner2());
    }

    private static boolean spawnChance(int chance) {
        // The draw is compared with <=, so chance 30 accepts draws up to 30.
        int spawnChance = NumberFunctions.random(0, 100);

        return spawnChance <= chance;
    }

    private static void spawnEntity(Location spawnLocation, EntityType entityType, boolean baby) {

        // The spawned entity is cast to LivingEntity, so the spawner's entity type must be a
        // living one or this line throws ClassCastException.
        LivingEntity entity = (LivingEntity) spawnLocation.getWorld().spawnEntity(spawnLocation, entityType);


        // The baby flag is ignored for entities that cannot age.
        if (baby && entity instanceof Ageable) {
            Ageable ageable = (Ageable) entity;
            ageable.setBaby();
        }

    }

    private static boolean babyChance(Spawner spawner) {

        // Same <= test as the spawn roll, against the spawner's baby percentage.
        int babyChance = NumberFunctions.random(0, 100);

        return babyChance <= spawner.baby();
    }

    /**
     * Checks whether the location is inside a solid block (neither air nor liquid).
     */
    private static boolean inBlock(Location location) {
        // Only air and liquid count as open; any other block, including plants without collision,
        // counts as blocked.
        if (location.getBlock().isLiquid() || location.getBlock().isEmpty()) {
            return false;
        }

        return true;
    }

    /**
     * Makes at most one spawn per call. Each try picks a fresh point. A missing player, a failed
     * chance roll or a reached cap ends the whole call. A failed block requirement only rejects
     * this point; its reasons are gathered in errs and logged before the next try.
     */
    public static void spawn(DomainBlock domain, Spawner spawner) {
        // Try to spawn the entity 10 times, if reqs are not met, don't do anything
        int maxTries = 10;

        for (int i = 0; i < maxTries; i++) {
            boolean okSpawn = true;
            Location spawnLocation = randomLocationInRegion(domain);
            // Light is read before the null check and defaults to 0, so the variable is always
            // set.
            int lightLevel = spawnLocation == null ? 0 : lightLevel(spawnLocation);
            String errs = "";


            // Spawn Location exists?
            if (spawnLocation == null) {
                errs += "Spawn Location is null; ";
                okSpawn = false;
            } else {

                // Player in range?
                if (!playerInRange(spawnLocation, spawner)) {
                    // Returning abandons all remaining tries, unlike the block requirements below.
                    Logging.debug("SpawnerManager", "spawn", "&4Not Spawning - &fNo player in range");
                    return;
                }

                // Spawn chance in range?
                if (!spawnChance(spawner.chance())) {
                    Logging.debug("SpawnerManager", "spawn", "&4Not Spawning - &fSpawn chance not in range");
                    return;
                }

                // Max of this entity type reached?
                if (maxEntityTypeReached(spawnLocation, spawner)) {
                    Logging.debug("SpawnerManager", "spawn", "&4Not Spawning - &fMaximum number of this entity type has been reached");
                    return;
                }

                // Require water at or below the spawn location?
                if (spawner.requireWater()) {
                    if (!inOrAboveWater(spawnLocation)) {
                        errs += "Spawn Location requires stationary water; ";
                        okSpawn = false;
                    }
                }
                // Slime chunk requirement met?
                if (spawner.requireSlimeChunk()) {
                    if (!slimeChunk(spawnLocation)) {
                        errs += "Spawn Location requires a Slime chunk; ";
                        okSpawn = false;
                    }
                }
                // Above grass requirement met?
                if (spawner.requireGrass()) {
                    if (!aboveGrass(spawnLocation)) {
                        errs += "Spawn location requires grass below it; ";
                        okSpawn = false;
                    }
                }
                // Min/Max light levels met?
                if (lightLevel < spawner.minLight()) {
                    errs += "Light level is " + lightLevel + " but must be >= than " + spawner.minLight() + ";";
                    okSpawn = false;
                }
                if (lightLevel >= spawner.maxLight()) {
                    errs += "Light level is " + lightLevel + " but must be <= than " + spawner.maxLight() + ";";
                    okSpawn = false;
                }

                // Location must be an air/liquid block
                if (inBlock(spawnLocation)) {
                    errs += "Spawn location is not air/liquid; ";
                    okSpawn = false;
                }

                // A rejected point only logs its reasons; after ten rejections the method ends
                // without spawning.
                if (!okSpawn) {
                    Logging.debug("SpawnerManager", "spawn", "&4Not Spawning - &f" + errs);
                } else {
                    Logging.debug("SpawnerManager", "spawn", "&2Spawning " + spawner.entityType().name() + "for placedId = " + domain.placedId());
                    // The baby roll is made once here, and only this one entity is spawned per
                    // call.
                    spawnEntity(spawnLocation, spawner.entityType(), babyChance(spawner));
                    // The flames appear at the domain block itself, not at the spawn point.
                    Particles.flame(domain.blockLocation());
                    return;
                }

            }

        }
    }
}
