package work.torp.domain.util.functions;

import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;

/**
 * Location helpers. serialize, serializeSimple and deserialize define how locations are written
 * into Data/&lt;id&gt;.yml: "world,x,y,z" or "world,x,y,z,yaw,pitch", whole numbers without a
 * decimal part, e.g. "world,10,64,-3" or "world,10.5,65,20,90.0,0.0".
 */
public class WorldFunctions {

    /**
     * The short stored form: world and coordinates, plus yaw and pitch only when one of them is
     * not 0. Null (the key is then removed from the file) for a null location or world.
     */
    public static String serializeSimple(Location location) {
        if (location == null || location.getWorld() == null) return null;
        if (location.getYaw() != 0 || location.getPitch() != 0) return serialize(location);
        return location.getWorld().getName() + "," + number(location.getX()) + "," + number(location.getY()) + "," + number(location.getZ());
    }

    /**
     * The full stored form with yaw and pitch. Null for a null location or world.
     */
    public static String serialize(Location location) {
        if (location == null || location.getWorld() == null) return null;
        return location.getWorld().getName() + "," + number(location.getX()) + "," + number(location.getY()) + "," + number(location.getZ())
                + "," + location.getYaw() + "," + location.getPitch();
    }

    /**
     * Reads either stored form back to the same location. Null for empty or malformed text; a world
     * that is not loaded gives a Location with a null world, which the loaders report.
     */
    public static Location deserialize(String data) {
        if (data == null || data.trim().isEmpty()) return null;
        String[] parts = data.split(",");
        if (parts.length != 4 && parts.length != 6) return null;
        try {
            World world = Bukkit.getWorld(parts[0].trim());
            double x = Double.parseDouble(parts[1].trim());
            double y = Double.parseDouble(parts[2].trim());
            double z = Double.parseDouble(parts[3].trim());
            if (parts.length == 4) return new Location(world, x, y, z);
            return new Location(world, x, y, z, Float.parseFloat(parts[4].trim()), Float.parseFloat(parts[5].trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    // Whole numbers are written without ".0"; anything else in Java's round-trip form.
    private static String number(double value) {
        if (value == Math.rint(value) && Math.abs(value) < 1e15) return Long.toString((long) value);
        return Double.toString(value);
    }

    /**
     * A copy at the block coordinates with yaw and pitch 0, so equals compares blocks.
     */
    public static Location simplify(Location location) {
        if (location == null) return null;
        return new Location(location.getWorld(), location.getBlockX(), location.getBlockY(), location.getBlockZ());
    }

    /**
     * True when both blocks are the same block: same world and same X, Y and Z.
     */
    public static boolean blockLocationMatch(Block first, Block second) {
        if (first == null || second == null) return false;
        return simpleLocationMatch(first.getLocation(), second.getLocation());
    }

    /**
     * True when both locations are in the same block of the same world.
     */
    public static boolean simpleLocationMatch(Location first, Location second) {
        if (first == null || second == null) return false;
        return first.getBlockX() == second.getBlockX() && first.getBlockY() == second.getBlockY() && first.getBlockZ() == second.getBlockZ()
                && sameWorld(first.getWorld(), second.getWorld());
    }

    /**
     * With blockOnly the locations are compared by block, otherwise they must be equal.
     */
    public static boolean match(Location first, Location second, boolean blockOnly) {
        if (blockOnly) return simpleLocationMatch(first, second);
        return Objects.equals(first, second);
    }

    /**
     * True when the location lies in the box spanned by the two corners: same world, and block
     * coordinates between the corners' on every axis, both ends included. The corners may be in
     * any order.
     */
    public static boolean insideCuboid(Location location, Location corner1, Location corner2) {
        if (location == null || corner1 == null || corner2 == null) return false;
        if (location.getWorld() == null || !sameWorld(location.getWorld(), corner1.getWorld())) return false;
        return between(location.getBlockX(), corner1.getBlockX(), corner2.getBlockX())
                && between(location.getBlockY(), corner1.getBlockY(), corner2.getBlockY())
                && between(location.getBlockZ(), corner1.getBlockZ(), corner2.getBlockZ());
    }

    private static boolean between(int value, int end1, int end2) {
        return value >= Math.min(end1, end2) && value <= Math.max(end1, end2);
    }

    // Worlds are compared by name, so a world object that was reloaded still matches.
    private static boolean sameWorld(World first, World second) {
        if (first == null || second == null) return first == second;
        return first.getName().equals(second.getName());
    }

    /**
     * Plain text for messages and logs, e.g. "world 10, 64, -3".
     */
    public static String simpleReadable(Location location) {
        if (location == null) return "(no location)";
        return worldName(location) + " " + location.getBlockX() + ", " + location.getBlockY() + ", " + location.getBlockZ();
    }

    /**
     * Long form with &amp; colour codes, e.g. "&amp;fWorld: &amp;bworld &amp;fX: &amp;b10 ...".
     */
    public static String fancyReadable(Location location) {
        if (location == null) return "&f(no location)";
        return "&fWorld: &b" + worldName(location) + " &fX: &b" + location.getBlockX() + " &fY: &b" + location.getBlockY() + " &fZ: &b" + location.getBlockZ();
    }

    /**
     * Short form with &amp; colour codes, the coordinates only, e.g. "&amp;b10&amp;f, &amp;b64&amp;f, &amp;b-3".
     */
    public static String simpleFancyReadable(Location location) {
        if (location == null) return "&f(no location)";
        return "&b" + location.getBlockX() + "&f, &b" + location.getBlockY() + "&f, &b" + location.getBlockZ();
    }

    private static String worldName(Location location) {
        return location.getWorld() == null ? "(unknown world)" : location.getWorld().getName();
    }

    /**
     * True when a player can stand at the location: the blocks at feet and head are not solid, the
     * block below is solid, and none of the three hurts (lava, fire, magma, cactus ...).
     */
    public static boolean safeTeleport(Location location) {
        if (location == null || location.getWorld() == null) return false;
        World world = location.getWorld();
        int x = location.getBlockX(), y = location.getBlockY(), z = location.getBlockZ();
        if (y - 1 < world.getMinHeight() || y + 1 >= world.getMaxHeight()) return false;

        Material feet = world.getBlockAt(x, y, z).getType();
        Material head = world.getBlockAt(x, y + 1, z).getType();
        Material ground = world.getBlockAt(x, y - 1, z).getType();
        return !feet.isSolid() && !head.isSolid() && ground.isSolid()
                && !harmful(feet) && !harmful(head) && !harmful(ground);
    }

    private static boolean harmful(Material material) {
        switch (material) {
            case LAVA:
            case FIRE:
            case CAMPFIRE:
            case SOUL_CAMPFIRE:
            case MAGMA_BLOCK:
            case CACTUS:
            case SWEET_BERRY_BUSH:
                return true;
            default:
                return false;
        }
    }

    /**
     * The entities within x, y and z blocks of the location on each axis. Empty when the location
     * has no world.
     */
    public static Set<Entity> nearbyEntities(Location location, int x, int y, int z) {
        if (location == null || location.getWorld() == null) return new HashSet<>();
        return new HashSet<>(location.getWorld().getNearbyEntities(location, x, y, z));
    }

    /**
     * A random block location inside the box spanned by the corners, both ends included, in
     * corner1's world.
     */
    public static Location randomLocationInCuboid(Location corner1, Location corner2) {
        int x = NumberFunctions.random(corner1.getBlockX(), corner2.getBlockX());
        int y = NumberFunctions.random(corner1.getBlockY(), corner2.getBlockY());
        int z = NumberFunctions.random(corner1.getBlockZ(), corner2.getBlockZ());
        return new Location(corner1.getWorld(), x, y, z);
    }

    /**
     * The corners of the location's chunk over the whole world height: [0] the lowest corner,
     * [1] the highest. Both are null when the location has no world.
     */
    public static Location[] chunkCorners(Location location) {
        Location[] corners = new Location[2];
        if (location == null || location.getWorld() == null) return corners;
        World world = location.getWorld();
        int chunkX = location.getBlockX() >> 4;
        int chunkZ = location.getBlockZ() >> 4;
        corners[0] = new Location(world, chunkX * 16, world.getMinHeight(), chunkZ * 16);
        corners[1] = new Location(world, chunkX * 16 + 15, world.getMaxHeight(), chunkZ * 16 + 15);
        return corners;
    }
}
