// Stand-in: WorldGuard's singleton, holding cuboid regions with member lists; not the real library.
package com.sk89q.worldguard;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import org.bukkit.Location;
import org.bukkit.entity.Player;

public final class WorldGuard {
    private static WorldGuard instance = new WorldGuard();

    /** A cuboid in one world, corners inclusive, with the players who may build in it. */
    public record Region(String id, String world, int minX, int minY, int minZ, int maxX, int maxY, int maxZ, Set<UUID> members) {

        public boolean contains(Location l) {
            return l.getWorld() != null && l.getWorld().getName().equals(world)
                    && l.getBlockX() >= minX && l.getBlockX() <= maxX
                    && l.getBlockY() >= minY && l.getBlockY() <= maxY
                    && l.getBlockZ() >= minZ && l.getBlockZ() <= maxZ;
        }
    }

    private final Map<String, Region> regions = new LinkedHashMap<>();

    private WorldGuard() {
    }

    public static WorldGuard getInstance() {
        return instance;
    }

    /** Stand-in: starts an empty region store (the stand-in server does this on each start). */
    public static void reset() {
        instance = new WorldGuard();
    }

    /** Defines (or replaces) a region from two opposite corners. */
    public Region defineRegion(String id, String world, int x1, int y1, int z1, int x2, int y2, int z2, Collection<UUID> members) {
        Region r = new Region(id.toLowerCase(), world, Math.min(x1, x2), Math.min(y1, y2), Math.min(z1, z2),
                Math.max(x1, x2), Math.max(y1, y2), Math.max(z1, z2), new LinkedHashSet<>(members));
        regions.put(r.id(), r);
        return r;
    }

    public Region getRegion(String id) {
        return regions.get(id.toLowerCase());
    }

    public Collection<Region> getRegions() {
        return regions.values();
    }

    /** Outside every region anyone may build; inside, only a member of every region covering the spot. */
    public boolean canBuild(Player player, Location location) {
        for (Region r : regions.values()) {
            if (r.contains(location) && !r.members().contains(player.getUniqueId())) {
                return false;
            }
        }
        return true;
    }
}
