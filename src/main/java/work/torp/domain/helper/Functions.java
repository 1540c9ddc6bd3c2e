package work.torp.domain.helper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.World;

/**
 * Shapes of a field's box for drawing it and for leaving it. The corners may be given in any
 * order; the world is corner1's.
 */
public class Functions {

    // Blocks drawn from each corner along each edge by getExtendedCornerMap.
    private static final int ARM_LENGTH = 3;

    /**
     * Every block location on the six faces of the box, each once.
     */
    public static List<Location> getHollowCube(Location corner1, Location corner2) {
        List<Location> shell = new ArrayList<>();
        World world = corner1.getWorld();
        int minX = Math.min(corner1.getBlockX(), corner2.getBlockX()), maxX = Math.max(corner1.getBlockX(), corner2.getBlockX());
        int minY = Math.min(corner1.getBlockY(), corner2.getBlockY()), maxY = Math.max(corner1.getBlockY(), corner2.getBlockY());
        int minZ = Math.min(corner1.getBlockZ(), corner2.getBlockZ()), maxZ = Math.max(corner1.getBlockZ(), corner2.getBlockZ());
        for (int x = minX; x <= maxX; x++) {
            for (int y = minY; y <= maxY; y++) {
                for (int z = minZ; z <= maxZ; z++) {
                    if (x == minX || x == maxX || y == minY || y == maxY || z == minZ || z == maxZ) {
                        shell.add(new Location(world, x, y, z));
                    }
                }
            }
        }
        return shell;
    }

    /**
     * The 8 corners (keys 1 to 8, in the order of Calculate.getCorners) and short arms running from
     * each corner along its three edges (keys corner * 1000 + axis * 100 + step, axis 1 = X, 2 = Y,
     * 3 = Z, so every arm key lies between 1000 and 99999). An arm is at most 3 blocks and stops
     * before the middle of its edge, so arms of opposite corners never meet.
     */
    public static HashMap<Integer, Location> getExtendedCornerMap(Location corner1, Location corner2) {
        HashMap<Integer, Location> map = new HashMap<>();
        int minX = Math.min(corner1.getBlockX(), corner2.getBlockX()), maxX = Math.max(corner1.getBlockX(), corner2.getBlockX());
        int minY = Math.min(corner1.getBlockY(), corner2.getBlockY()), maxY = Math.max(corner1.getBlockY(), corner2.getBlockY());
        int minZ = Math.min(corner1.getBlockZ(), corner2.getBlockZ()), maxZ = Math.max(corner1.getBlockZ(), corner2.getBlockZ());
        int armX = Math.min(ARM_LENGTH, (maxX - minX - 1) / 2);
        int armY = Math.min(ARM_LENGTH, (maxY - minY - 1) / 2);
        int armZ = Math.min(ARM_LENGTH, (maxZ - minZ - 1) / 2);

        List<Location> corners = Calculate.getCorners(corner1, corner2);
        for (int i = 0; i < corners.size(); i++) {
            Location corner = corners.get(i);
            int key = (i + 1) * 1000;
            map.put(i + 1, corner);
            // Arms point from the corner into the box.
            int dirX = corner.getBlockX() == minX ? 1 : -1;
            int dirY = corner.getBlockY() == minY ? 1 : -1;
            int dirZ = corner.getBlockZ() == minZ ? 1 : -1;
            for (int step = 1; step <= armX; step++) map.put(key + 100 + step, corner.clone().add(dirX * step, 0, 0));
            for (int step = 1; step <= armY; step++) map.put(key + 200 + step, corner.clone().add(0, dirY * step, 0));
            for (int step = 1; step <= armZ; step++) map.put(key + 300 + step, corner.clone().add(0, 0, dirZ * step));
        }
        return map;
    }

    /**
     * The outline of the box's X/Z rectangle at height y, each block once, going round the edge.
     */
    public static List<Location> getRing(Location corner1, Location corner2, int y) {
        List<Location> ring = new ArrayList<>();
        World world = corner1.getWorld();
        int minX = Math.min(corner1.getBlockX(), corner2.getBlockX()), maxX = Math.max(corner1.getBlockX(), corner2.getBlockX());
        int minZ = Math.min(corner1.getBlockZ(), corner2.getBlockZ()), maxZ = Math.max(corner1.getBlockZ(), corner2.getBlockZ());
        for (int x = minX; x <= maxX; x++) ring.add(new Location(world, x, y, minZ));
        for (int z = minZ + 1; z <= maxZ; z++) ring.add(new Location(world, maxX, y, z));
        if (maxZ > minZ) {
            for (int x = maxX - 1; x >= minX; x--) ring.add(new Location(world, x, y, maxZ));
        }
        if (maxX > minX) {
            for (int z = maxZ - 1; z > minZ; z--) ring.add(new Location(world, minX, y, z));
        }
        return ring;
    }
}
