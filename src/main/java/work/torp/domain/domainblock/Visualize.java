package work.torp.domain.domainblock;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.data.BlockData;
import org.bukkit.entity.Player;

import work.torp.domain.Domain;
import work.torp.domain.helper.Convert;
import work.torp.domain.helper.Functions;
import work.torp.domain.helper.Logging;

/**
 * Shows client-side block changes to one player. Each change is recorded in live data by player
 * UUID, then by placedId, so it can later be undone by resending the real world block.
 */
public class Visualize {
    public enum VisualizationType {
        CUBE,
        CORNERS,
        RING
    }

    /**
     * Reset any visualization for a player
     * @param player the player to reset visualization for
     */
    public static void clearVisualization(Player player) {
        // A masked block is restored from its config BaseMaterial, not from the world block at its
        // location.
        if (Domain.getInstance().getLiveData().maskedBlocks.containsKey(player.getUniqueId())) {
            DomainBlock masked = DomainBlockManager.get(Domain.getInstance().getLiveData().maskedBlocks.get(player.getUniqueId()));
            if (masked != null) {
                BlockData blockData = masked.config().BaseMaterial.createBlockData();
                player.sendBlockChange(masked.blockLocation(), blockData);
            }
            Domain.getInstance().getLiveData().maskedBlocks.remove(player.getUniqueId());
        }

        if (Domain.getInstance().getLiveData().visualizations.containsKey(player.getUniqueId())) {
            Map<Integer, List<Block>> visualizations = Domain.getInstance().getLiveData().visualizations.get(player.getUniqueId());
            for(Map.Entry<Integer, List<Block>> entry : visualizations.entrySet()) {
                if (entry.getValue() != null) {
                    for (Block block : entry.getValue()) {
                        // Sending the block's current server-side data makes the client show the
                        // real block again.
                        player.sendBlockChange(block.getLocation(), block.getBlockData());
                    }
                }
            }
            // Drops every field visualization for this player, not only one placedId.
            Domain.getInstance().getLiveData().visualizations.remove(player.getUniqueId());
        }
    }

    /**
     * Reset field visualization for a player
     * @param player the player to reset visualization for
     * @param placedId the placedId for the (field) visualization to reset
     */
    public static void clearVisualization(Player player, int placedId) {
        if (Integer.valueOf(placedId).equals(Domain.getInstance().getLiveData().maskedBlocks.get(player.getUniqueId()))) {
            DomainBlock masked = DomainBlockManager.get(Domain.getInstance().getLiveData().maskedBlocks.get(player.getUniqueId()));
            if (masked != null) {
                BlockData blockData = masked.config().BaseMaterial.createBlockData();
                player.sendBlockChange(masked.blockLocation(), blockData);
            }
            Domain.getInstance().getLiveData().maskedBlocks.remove(player.getUniqueId());
        }

        if (Domain.getInstance().getLiveData().visualizations.containsKey(player.getUniqueId())) {
            Map<Integer, List<Block>> visualizations = Domain.getInstance().getLiveData().visualizations.get(player.getUniqueId());
            for(Map.Entry<Integer, List<Block>> entry : visualizations.entrySet()) {
                // Only the entry matching placedId is reverted, so other fields stay shown.
                if (entry.getKey() == placedId) {
                    if (entry.getValue() != null) {
                        for (Block block : entry.getValue()) {
                            player.sendBlockChange(block.getLocation(), block.getBlockData());
                        }
                    }
                }
            }
            // Removing a placedId that is not present leaves the map unchanged.
            visualizations.remove(placedId);

            // If there are still visualizations for the player, update the map
            // Otherwise, remove it
            if (visualizations.size()>0) {
                Domain.getInstance().getLiveData().visualizations.put(player.getUniqueId(), visualizations);
            } else {
                Domain.getInstance().getLiveData().visualizations.remove(player.getUniqueId());
            }
        }
    }

    /**
     * Visualize a field filled between corner1 and corner2 of a domain Block to a player
     * @param player the player to display the visualization to
     * @param domainBlock the domain Block
     * @param timeOverride the time in seconds the visualization will show, overriding config FieldDisplaySecs if greater than 0
     * @param hideOtherFields whether to hide other field visualizations
     * @param resize whether the field is being resized or not (displays in red or green instead of the configured material)
     * @param valid true = if being resized, the field is valid to expand to otherwise false
     * @param corner1 a location for corner 1
     * @param corner2 a location for corner 2
     */
    public static void displayField(Player player, DomainBlock domainBlock, int timeOverride, boolean hideOtherFields, boolean resize, boolean valid, Location corner1, Location corner2) {
        VisualizationType visualizationType = DomainBlockManager.visualizationType(domainBlock);
        displayField(player, domainBlock, timeOverride, hideOtherFields, resize, valid, visualizationType, corner1, corner2);
    }

    /**
     * Visualize a field filled between corner1 and corner2 of a domain Block to a player
     * @param player the player to display the visualization to
     * @param domainBlock the domain Block
     * @param timeOverride the time in seconds the visualization will show, overriding config FieldDisplaySecs if greater than 0
     * @param hideOtherFields whether to hide other field visualizations
     * @param resize whether the field is being resized or not (displays in red or green instead of the configured material)
     * @param valid true = if being resized, the field is valid to expand to otherwise false
     */
    public static void displayField(Player player, DomainBlock domainBlock, int timeOverride, boolean hideOtherFields, boolean resize, boolean valid) {
        VisualizationType visualizationType = DomainBlockManager.visualizationType(domainBlock);
        displayField(player, domainBlock, timeOverride, hideOtherFields, resize, valid, visualizationType, domainBlock.corner1().clone(), domainBlock.corner2().clone());
    }

    /**
     * Visualize a field filled between corner1 and corner2 of a domain Block to a player
     * @param player the player to display the visualization to
     * @param domainBlock the domain Block
     * @param timeOverride the time in seconds the visualization will show, overriding config FieldDisplaySecs if greater than 0
     * @param hideOtherFields whether to hide other field visualizations
     * @param resize whether the field is being resized or not (displays in red or green instead of the configured material)
     * @param valid true = if being resized, the field is valid to expand to otherwise false
     * @param visualizationType the visualization type used
     * @param corner1 a location for corner 1
     * @param corner2 a location for corner 2
     */
    public static void displayField(Player player, DomainBlock domainBlock, int timeOverride, boolean hideOtherFields, boolean resize, boolean valid, VisualizationType visualizationType, Location corner1, Location corner2) {
        // A null domainBlock returns before anything is cleared, so existing visualizations stay.
        if (domainBlock == null) return;

        // Clear existing visualizations
        if (hideOtherFields) clearVisualization(player);
        else clearVisualization(player, domainBlock.placedId());

        // Timing rules for FieldDisplaySecs and timeOverride. A negative FieldDisplaySecs forces
        // 20 seconds, replacing any caller override: config -1 with override 5 gives 20. Otherwise
        // a positive override wins: config 10 with override 5 gives 5, and config 10 with override
        // 0 gives 10. Config 0 with override 0 gives a delay of 0 ticks.
        int displaySecs = domainBlock.config().FieldDisplaySecs;
        if (displaySecs < 0) timeOverride = 20;
        if (timeOverride > 0) displaySecs = timeOverride;
        // Holds the real world blocks behind each fake change, which is what clearVisualization
        // resends.
        List<Block> blocks = new ArrayList<>();

        switch (visualizationType) {
            case CUBE:
                Material m = domainBlock.config().FieldDisplayMaterial;
                // A missing configured material falls back to red glass. During a resize, green or
                // red replaces the configured material.
                if (m == null) m = Material.RED_STAINED_GLASS;
                if (resize) {
                    if (valid) m = Material.GREEN_STAINED_GLASS;
                    else m = Material.RED_STAINED_GLASS;
                }
                BlockData b = m.createBlockData();
                List<Location> cube = Functions.getHollowCube(corner1, corner2);
                for (Location location : cube) {
                    // The world block is captured before the fake change is sent, so it still
                    // holds the real data.
                    blocks.add(location.getBlock());
                    player.sendBlockChange(location, b);
                }
                break;
            case CORNERS:
                m = Material.SEA_LANTERN;
                Material mok = Material.LIME_CONCRETE;
                if (resize && !valid) mok = Material.RED_CONCRETE;
                b = m.createBlockData();
                BlockData bok = mok.createBlockData();
                HashMap<Integer, Location> map = Functions.getExtendedCornerMap(corner1, corner2);
                for (Map.Entry<Integer,Location> corners : map.entrySet()) {
                    // Blocks at these corner locations are recorded even though only the player's
                    // client sees the change.
                    if (corners.getValue().getBlock() != null) {
                        blocks.add(corners.getValue().getBlock());
                        // Keys from 1000 to 99999 use the lime or red material. All other keys use
                        // sea lantern.
                        if (corners.getKey() >= 1000 && corners.getKey() < 100000) {
                            // Keys in this range show in lime, or red when invalid
                            player.sendBlockChange(corners.getValue(), bok);
                        } else {
                            // Others are shown as sea lantern
                            player.sendBlockChange(corners.getValue(), b);
                        }
                    } else {
                        Logging.debug("Visualize", "displayCorners", "Block at location is null - Location: " + Convert.locationToReadableString(corners.getValue()));
                    }
                }
                break;
            case RING:
                m = domainBlock.config().FieldDisplayMaterial;
                if (m == null) m = Material.RED_STAINED_GLASS;
                if (resize) {
                    if (valid) m = Material.GREEN_STAINED_GLASS;
                    else m = Material.RED_STAINED_GLASS;
                }
                b = m.createBlockData();
                // The ring is drawn at the player's current block Y, not at a corner's height.
                List<Location> ring = Functions.getRing(corner1, corner2, player.getLocation().getBlockY());
                for (Location location : ring) {
                    blocks.add(location.getBlock());
                    player.sendBlockChange(location, b);
                }
                break;
        }

        // mount blocks in visualizations map, keeping other fields still shown
        Map<Integer, List<Block>> blockMap = Domain.getInstance().getLiveData().visualizations.get(player.getUniqueId());
        if (blockMap == null) blockMap = new HashMap<>();
        blockMap.put(domainBlock.placedId(), blocks);
        Domain.getInstance().getLiveData().visualizations.put(player.getUniqueId(), blockMap);

        // Bukkit runs 20 ticks per second, so 10 seconds becomes 200 ticks. Only this placedId is
        // cleared when the task runs, and only if it has not been drawn again since.
        Bukkit.getScheduler().runTaskLater(Domain.getInstance(), () -> {
            Map<Integer, List<Block>> current = Domain.getInstance().getLiveData().visualizations.get(player.getUniqueId());
            if (current != null && current.get(domainBlock.placedId()) == blocks) {
                clearVisualization(player, domainBlock.placedId());
            }
        }, displaySecs * 20L);

    }

    /**
     * Display a masked/different block temporary with a delay
     * @param placedId the placedId of the block to be masked for
     * @param player the player the masked block should be visualized for
     * @param maskWith the material the block should be masked with
     */
    public static void maskBlock(int placedId, Player player, Material maskWith) {
        // An unknown placedId returns without releasing a block the player already has masked.
        DomainBlock domainBlock = DomainBlockManager.get(placedId);
        if (domainBlock == null) return;

        // A player has at most one masked block, and the previous one is restored to its
        // BaseMaterial first.
        if (Domain.getInstance().getLiveData().maskedBlocks.containsKey(player.getUniqueId())) {
            // If the player is already masking a block, release it
            DomainBlock masked = DomainBlockManager.get(Domain.getInstance().getLiveData().maskedBlocks.get(player.getUniqueId()));
            if (masked != null) {
                BlockData blockData = masked.config().BaseMaterial.createBlockData();
                player.sendBlockChange(masked.blockLocation(), blockData);
            }
            Domain.getInstance().getLiveData().maskedBlocks.remove(player.getUniqueId());
        }

        // The mask is recorded and sent only when this task runs 4 ticks (0.2 s) later. A clear in
        // that window finds nothing to restore.
        Bukkit.getScheduler().runTaskLater(Domain.getInstance(), () -> {
            BlockData blockData = maskWith.createBlockData();
            Domain.getInstance().getLiveData().maskedBlocks.put(player.getUniqueId(), placedId);
            player.sendBlockChange(domainBlock.blockLocation(), blockData);
        }, 4L);
    }


}
