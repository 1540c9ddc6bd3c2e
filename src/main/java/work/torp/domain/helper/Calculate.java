/*
 * Computes box geometry on whole-block coordinates from two Bukkit Locations: the product of a
 * box's spans, the eight corners of the box they bound, and a block plus its six face neighbours.
 * Each pair of locations is normalised with min/max per axis, so callers may pass the two corners
 * in either order. New locations are built through Convert.locationFromXYZ from a world name and
 * integer coordinates.
 */
package work.torp.domain.helper;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;

public class Calculate {

    public static int blockCount(Location l1, Location l2) {
        int x1 = Math.min(l1.getBlockX(), l2.getBlockX());
        int y1 = Math.min(l1.getBlockY(), l2.getBlockY());
        int z1 = Math.min(l1.getBlockZ(), l2.getBlockZ());
        int x2 = Math.max(l1.getBlockX(), l2.getBlockX());
        int y2 = Math.max(l1.getBlockY(), l2.getBlockY());
        int z2 = Math.max(l1.getBlockZ(), l2.getBlockZ());

        // Spans are plain differences with no one added, so corners (0,0,0) and (2,3,4) give 2*3*4
        // = 24, and equal coordinates on any axis make the result 0.
        int x = x2 - x1;
        int y = y2 - y1;
        int z = z2 - z1;

        int r = x * y * z;

        return r;
    }

    /**
     * The getMin and getMax helpers each pick one axis of the two block positions, letting
     * getCorners mix them without caring which argument is larger.
     */
    private static int getMaxX(Location l1, Location l2) {
        return Math.max(l1.getBlockX(), l2.getBlockX());
    }

    private static int getMinX(Location l1, Location l2) {
        return Math.min(l1.getBlockX(), l2.getBlockX());
    }

    private static int getMaxY(Location l1, Location l2) {
        return Math.max(l1.getBlockY(), l2.getBlockY());
    }


    private static int getMinY(Location l1, Location l2) {
        return Math.min(l1.getBlockY(), l2.getBlockY());
    }

    private static int getMaxZ(Location l1, Location l2) {
        return Math.max(l1.getBlockZ(), l2.getBlockZ());
    }


    private static int getMinZ(Location l1, Location l2) {
        return Math.min(l1.getBlockZ(), l2.getBlockZ());
    }


    /***
     * Returns a List of Locations with the 8 Corners of a box defined by the 2 given locations
     * @return   List of Locations
     */
    public static List<Location> getCorners(Location l1, Location l2) {

        // Only the world name of l1 is used, so l2's world is ignored. The first four corners sit
        // at minimum X and the last four at maximum X; within each half, max Y comes before min Y
        // and max Z before min Z.
        Location corner1 = Convert.locationFromXYZ(l1.getWorld().getName(), getMinX(l1, l2), getMaxY(l1, l2), getMaxZ(l1, l2));
        Location corner2 = Convert.locationFromXYZ(l1.getWorld().getName(), getMinX(l1, l2), getMaxY(l1, l2), getMinZ(l1, l2));
        Location corner3 = Convert.locationFromXYZ(l1.getWorld().getName(), getMinX(l1, l2), getMinY(l1, l2), getMaxZ(l1, l2));
        Location corner4 = Convert.locationFromXYZ(l1.getWorld().getName(), getMinX(l1, l2), getMinY(l1, l2), getMinZ(l1, l2));
        Location corner5 = Convert.locationFromXYZ(l1.getWorld().getName(), getMaxX(l1, l2), getMaxY(l1, l2), getMaxZ(l1, l2));
        Location corner6 = Convert.locationFromXYZ(l1.getWorld().getName(), getMaxX(l1, l2), getMaxY(l1, l2), getMinZ(l1, l2));
        Location corner7 = Convert.locationFromXYZ(l1.getWorld().getName(), getMaxX(l1, l2), getMinY(l1, l2), getMaxZ(l1, l2));
        Location corner8 = Convert.locationFromXYZ(l1.getWorld().getName(), getMaxX(l1, l2), getMinY(l1, l2), getMinZ(l1, l2));
        // When the two locations share a coordinate on some axis, corners coincide and the list
        // holds duplicate locations.
        List<Location> lstRet = new ArrayList<>();
        lstRet.add(corner1);
        lstRet.add(corner2);
        lstRet.add(corner3);
        lstRet.add(corner4);
        lstRet.add(corner5);
        lstRet.add(corner6);
        lstRet.add(corner7);
        lstRet.add(corner8);
        return lstRet;
    }

    /***
     * Returns a List of Locations with connected blocks from given block including the given block
     */
    public static List<Location> getConnected(Location loc) {
        // Block coordinates drop any fractional part, so all seven results are whole-block
        // positions in loc's world.
        int x = loc.getBlockX();
        int y = loc.getBlockY();
        int z = loc.getBlockZ();
        List<Location> lstRet = new ArrayList<>();
        // The given block comes first, followed by its neighbours along X, Z and then Y; diagonal
        // neighbours are not included.
        lstRet.add(Convert.locationFromXYZ(loc.getWorld().getName(), x, y, z));
        lstRet.add(Convert.locationFromXYZ(loc.getWorld().getName(), x - 1, y, z));
        lstRet.add(Convert.locationFromXYZ(loc.getWorld().getName(), x + 1, y, z));
        lstRet.add(Convert.locationFromXYZ(loc.getWorld().getName(), x, y, z - 1));
        lstRet.add(Convert.locationFromXYZ(loc.getWorld().getName(), x, y, z + 1));
        lstRet.add(Convert.locationFromXYZ(loc.getWorld().getName(), x, y - 1, z));
        lstRet.add(Convert.locationFromXYZ(loc.getWorld().getName(), x, y + 1, z));
        return lstRet;
    }
}
