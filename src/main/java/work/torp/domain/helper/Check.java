package work.torp.domain.helper;

import java.util.HashMap;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

import work.torp.domain.Domain;
import work.torp.domain.domainblock.DomainBlock;
import work.torp.domain.domainblock.DomainBlockManager;
import work.torp.domain.flag.Flag;
import work.torp.domain.hooks.Myriad;
import work.torp.domain.util.functions.StringFunctions;
import work.torp.domain.util.functions.WorldFunctions;

/**
 * The yes/no questions the plugin asks about players, fields, flags and the server.
 */
public class Check {

    /**
     * The block within radius of the origin (a cube) nearest to it where a player can stand (see
     * WorldFunctions.safeTeleport), or null when there is none.
     */
    public static Block getNearestEmptySpace(Block origin, int radius) {
        if (origin == null) return null;
        Location centre = origin.getLocation();
        Block nearest = null;
        double nearestDistance = Double.MAX_VALUE;
        for (Block block : Provide.getBlocksInRegion(centre.clone().add(-radius, -radius, -radius), centre.clone().add(radius, radius, radius))) {
            if (WorldFunctions.safeTeleport(block.getLocation())) {
                double distance = block.getLocation().distance(centre);
                if (distance < nearestDistance) {
                    nearest = block;
                    nearestDistance = distance;
                }
            }
        }
        return nearest;
    }

    /**
     * True when the player is in bypass mode; false for null.
     */
    public static boolean hasBypass(Player player) {
        return player != null && Domain.getInstance().getLiveData().hasBypass(player.getUniqueId());
    }

    /**
     * True when the flag is set and active at the location, as merged over the active fields there
     * by Provide.flagsAtLocation. Outside every field there are no flags.
     */
    public static boolean hasFlag(Location location, Flag.Type flag) {
        if (location == null) return false;
        return Boolean.TRUE.equals(Provide.flagsAtLocation(location).get(flag));
    }

    /**
     * The same test on flags fetched before; a missing flag is off.
     */
    public static boolean hasFlag(Flag.Type flag, HashMap<Flag.Type, Boolean> flags) {
        return flags != null && Boolean.TRUE.equals(flags.get(flag));
    }

    /**
     * True when the field itself has the RUN_COMMAND flag active.
     */
    public static boolean hasRunCommandFlag(DomainBlock domainBlock) {
        return fieldHasFlag(domainBlock, Flag.Type.RUN_COMMAND);
    }

    /**
     * True when the field itself has the TELEPORT_TO flag active.
     */
    public static boolean hasTeleportFlag(DomainBlock domainBlock) {
        return fieldHasFlag(domainBlock, Flag.Type.TELEPORT_TO);
    }

    // The field's own flags override those of its blueprint, as in Provide.flagsAtLocation.
    private static boolean fieldHasFlag(DomainBlock domainBlock, Flag.Type flagType) {
        if (domainBlock == null) return false;
        boolean active = false;
        if (domainBlock.config() != null && domainBlock.config().Flags != null) {
            for (Flag flag : domainBlock.config().Flags) {
                if (flag.getFlagType() == flagType) active = flag.isActive();
            }
        }
        if (domainBlock.flags() != null) {
            for (Flag flag : domainBlock.flags()) {
                if (flag.getFlagType() == flagType) active = flag.isActive();
            }
        }
        return active;
    }

    /**
     * True when any placed field, active or not, covers the location.
     */
    public static boolean inField(Location location) {
        List<DomainBlock> fields = Provide.playerDomainBlocks(location);
        return fields != null && !fields.isEmpty();
    }

    /**
     * True when the location is inside that field.
     */
    public static boolean inField(Location location, DomainBlock domainBlock) {
        return domainBlock != null && isInside(location, domainBlock.corner1(), domainBlock.corner2());
    }

    /**
     * True for players with the domain.admin permission.
     */
    public static boolean isAdmin(Player player) {
        return permission(player, "domain.admin");
    }

    /**
     * isAllowed for a player at their own location; any other entity is not allowed.
     */
    public static boolean isAllowed(Entity entity) {
        if (!isEntityPlayer(entity)) return false;
        Player player = (Player) entity;
        return isAllowed(player, player.getLocation());
    }

    /**
     * True when the player is a member (see isAllowedToField) of the field that governs the
     * location (Provide.currentField). False outside every field. Bypass is not included; callers
     * test it on their own.
     */
    public static boolean isAllowed(Player player, Location location) {
        if (player == null || location == null) return false;
        return isAllowedToField(player, Provide.currentField(location));
    }

    /**
     * True when the player is the field's owner or renter, is on its allowed list (the renter's
     * list while rented) or belongs to one of its allowed clans. Bypass is not included. False when
     * either argument is null.
     */
    public static boolean isAllowedToField(Player player, DomainBlock domainBlock) {
        if (player == null || domainBlock == null) return false;
        if (player.getUniqueId().equals(domainBlock.owner())) return true;
        if (player.getUniqueId().equals(domainBlock.renter())) return true;
        if (domainBlock.allowed() != null && domainBlock.allowed().contains(player.getUniqueId())) return true;
        return isClanAllowed(domainBlock, player);
    }

    /**
     * True when the clan plugin is hooked and the player's clan tag is one of the field's allowed
     * clans, ignoring case.
     */
    public static boolean isClanAllowed(DomainBlock domainBlock, Player player) {
        return domainBlock != null && player != null && domainBlock.hasClanAccess(player);
    }

    /**
     * True when the block is the block of a placed field.
     */
    public static boolean isDomainBlock(Block block) {
        return block != null && DomainBlockManager.getFromBlock(block) != null;
    }

    public static boolean isEntityPlayer(Entity entity) {
        return entity instanceof Player;
    }

    /**
     * Same as WorldFunctions.insideCuboid.
     */
    public static boolean isInside(Location location, Location corner1, Location corner2) {
        return WorldFunctions.insideCuboid(location, corner1, corner2);
    }

    /**
     * True on a Paper server, found by Paper's TNT-prime event, which events.paper.PaperEvent
     * listens to.
     */
    public static boolean isPaper() {
        try {
            Class.forName("com.destroystokyo.paper.event.block.TNTPrimeEvent");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /**
     * Same as hooks.Myriad.validClan.
     */
    public static boolean isValidClan(String clanTag) {
        return Myriad.validClan(clanTag);
    }

    /**
     * True when the running server is at least the given Minecraft version, e.g. isVersionSafe(1.16)
     * on a server whose Bukkit version is "1.16.5-R0.1-SNAPSHOT" or "1.17.1-R0.1-SNAPSHOT". False
     * when the server version cannot be read. The wanted minor part is read with two digits, so
     * isVersionSafe(1.20) asks for 1.20, not 1.2.
     */
    public static boolean isVersionSafe(double version) {
        if (Bukkit.getServer() == null || Bukkit.getServer().getBukkitVersion() == null) return false;
        int[] server = majorMinor(Bukkit.getServer().getBukkitVersion().split("-")[0]);
        int[] wanted = majorMinor(String.format(java.util.Locale.ROOT, "%.2f", version));
        if (server == null || wanted == null) return false;
        return server[0] > wanted[0] || (server[0] == wanted[0] && server[1] >= wanted[1]);
    }

    // "1.16.5" and "1.16" give {1, 16}; null when not of that form.
    private static int[] majorMinor(String version) {
        String[] parts = version.split("\\.");
        if (parts.length < 2) return null;
        try {
            return new int[] { Integer.parseInt(parts[0]), Integer.parseInt(parts[1]) };
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * True when the item carries the domain_block tag; false for null and AIR.
     */
    public static boolean itemIsDomainBlock(ItemStack itemStack) {
        return itemStack != null && itemStack.getType() != Material.AIR && DomainBlockManager.hasBlockTag(itemStack);
    }

    /**
     * Same as WorldFunctions.simpleLocationMatch.
     */
    public static boolean locationMatch(Location first, Location second) {
        return WorldFunctions.simpleLocationMatch(first, second);
    }

    /**
     * True when the box of testDomainBlock meets the box of another placed field (another placed
     * id) that the player does not own (DomainBlockManager.owner). Sends no message.
     */
    public static boolean overlap(Player player, DomainBlock testDomainBlock) {
        for (DomainBlock other : DomainBlockManager.getAll()) {
            if (other.placedId() != testDomainBlock.placedId()
                    && boxesMeet(testDomainBlock.corner1(), testDomainBlock.corner2(), other.corner1(), other.corner2())
                    && !DomainBlockManager.owner(player, other)) {
                return true;
            }
        }
        return false;
    }

    // Two boxes meet when they are in the same world and their block ranges overlap on all axes.
    private static boolean boxesMeet(Location a1, Location a2, Location b1, Location b2) {
        if (a1 == null || a2 == null || b1 == null || b2 == null) return false;
        if (a1.getWorld() == null || b1.getWorld() == null || !a1.getWorld().getName().equals(b1.getWorld().getName())) return false;
        return rangesMeet(a1.getBlockX(), a2.getBlockX(), b1.getBlockX(), b2.getBlockX())
                && rangesMeet(a1.getBlockY(), a2.getBlockY(), b1.getBlockY(), b2.getBlockY())
                && rangesMeet(a1.getBlockZ(), a2.getBlockZ(), b1.getBlockZ(), b2.getBlockZ());
    }

    private static boolean rangesMeet(int a1, int a2, int b1, int b2) {
        return Math.max(a1, a2) >= Math.min(b1, b2) && Math.max(b1, b2) >= Math.min(a1, a2);
    }

    /**
     * True when the sender has the permission node; false for null.
     */
    public static boolean permission(CommandSender sender, String node) {
        return sender != null && node != null && sender.hasPermission(node);
    }
}
