package work.torp.domain.hooks;

import org.bukkit.Location;
import org.bukkit.entity.Player;

import work.torp.domain.Domain;

public class WorldGuard {

    /**
     * True when WorldGuard lets the player build at the location. Without a hooked WorldGuard
     * everyone may build, and no WorldGuard class is touched.
     */
    public static boolean canBuild(Player player, Location location) {
        if (!Domain.getInstance().getDependencies().hasWorldGuard()) return true;
        return worldGuardCanBuild(player, location);
    }

    // Kept apart so WorldGuard's classes are only reached when it is hooked.
    private static boolean worldGuardCanBuild(Player player, Location location) {
        return com.sk89q.worldguard.WorldGuard.getInstance().canBuild(player, location);
    }
}
