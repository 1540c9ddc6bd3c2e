package work.torp.domain.util;

import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.World;
import org.bukkit.entity.Player;

/**
 * Particle effects shown as feedback. Each does nothing when no world is known.
 */
public class Particles {

    /**
     * Angry villager burst where a player was refused, e.g. at a villager they may not trade with.
     */
    public static void denyAccess(Location location, Player player) {
        World world = world(location, player);
        if (world != null) world.spawnParticle(Particle.VILLAGER_ANGRY, location, 15, -1, 1.5, -1, 5);
    }

    /**
     * A smaller angry villager burst for a refused item use at a block.
     */
    public static void denyAccessSmall(Location location, Player player) {
        World world = world(location, player);
        if (world != null) world.spawnParticle(Particle.VILLAGER_ANGRY, location, 4, 0.3, 0.5, 0.3, 0);
    }

    /**
     * Angry villager particles above a Domain block whose use was refused.
     */
    public static void denyBlock(Location location) {
        World world = world(location, null);
        if (world != null) world.spawnParticle(Particle.VILLAGER_ANGRY, location.clone().add(0.5, 1, 0.5), 8, 0.4, 0.3, 0.4, 0);
    }

    /**
     * A cloud where a Domain block was taken.
     */
    public static void takeEffect(Location location) {
        World world = world(location, null);
        if (world != null) world.spawnParticle(Particle.CLOUD, location.clone().add(0.5, 0.5, 0.5), 30, 0.3, 0.3, 0.3, 0.05);
    }

    /**
     * Flames around a Domain block, e.g. when its spawner spawns a mob.
     */
    public static void flame(Location location) {
        World world = world(location, null);
        if (world != null) world.spawnParticle(Particle.FLAME, location.clone().add(0.5, 1, 0.5), 20, 0.3, 0.3, 0.3, 0.02);
    }

    // The location's world, else the player's.
    private static World world(Location location, Player player) {
        if (location == null) return null;
        if (location.getWorld() != null) return location.getWorld();
        return player == null ? null : player.getWorld();
    }
}
