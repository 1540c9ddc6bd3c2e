/*
 * Bridges Bukkit block events to the plugin's domain events. Most handlers skip events that are
 * already cancelled and check whether the affected block lies in a domain field. They then fire
 * the matching domain event through the plugin manager so other listeners may cancel it, and
 * cancel the Bukkit event if one did. Break and burn also run the plugin's own handler after the
 * external event, and both unlink rent signs through RentManager. Placing a sign item tagged as a
 * rent sign creates a new rent sign instead of a plain block, and breaking a domain block is
 * always cancelled.
 */
package work.torp.domain.events.bukkit;

import org.bukkit.Bukkit;
import org.bukkit.block.data.BlockData;
import org.bukkit.block.data.type.Sign;
import org.bukkit.block.data.type.WallSign;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockBurnEvent;
import org.bukkit.event.block.BlockFromToEvent;
import org.bukkit.event.block.BlockGrowEvent;
import org.bukkit.event.block.BlockIgniteEvent;
import org.bukkit.event.block.BlockPistonExtendEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.block.BlockSpreadEvent;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.block.SpongeAbsorbEvent;
import org.bukkit.inventory.EquipmentSlot;

import work.torp.domain.api.events.block.BlockBreakDomainEvent;
import work.torp.domain.api.events.block.BlockBurnDomainEvent;
import work.torp.domain.api.events.block.BlockFromDomainEvent;
import work.torp.domain.api.events.block.BlockGrowDomainEvent;
import work.torp.domain.api.events.block.BlockIgniteDomainEvent;
import work.torp.domain.api.events.block.BlockPlaceDomainEvent;
import work.torp.domain.api.events.block.BlockSpreadDomainEvent;
import work.torp.domain.api.events.block.BlockToDomainEvent;
import work.torp.domain.api.events.block.PistonExtendDomainEvent;
import work.torp.domain.api.events.block.SignChangeDomainEvent;
import work.torp.domain.api.events.block.SpongeAbsorbDomainEvent;
import work.torp.domain.domainblock.DomainBlock;
import work.torp.domain.domainblock.rent.RentManager;
import work.torp.domain.events.eventcode.block.BlockBreak;
import work.torp.domain.events.eventcode.block.BlockBurn;
import work.torp.domain.helper.Check;
import work.torp.domain.helper.Logging;
import work.torp.domain.helper.Provide;
import work.torp.domain.helper.SendMessage;
import work.torp.domain.util.PersistentData;
import work.torp.domain.util.StringUtils;
import work.torp.domain.util.functions.InventoryFunctions;

public class BlockEvents implements Listener {

    /**
     * Breaking a domain block is cancelled with a player message before anything else, even if
     * another listener already cancelled the event; other breaks unlink rent signs and, inside a
     * domain field, go through the external then the internal callback, either of which can
     * cancel.
     */
    @EventHandler
    public void onBlockBreak(BlockBreakEvent event) {
        if (Check.isDomainBlock(event.getBlock())) {
            Logging.debug("BlockEvents", "onBlockBreak", "Event Cancelled: Domain blocks cannot be broken");
            SendMessage.toPlayer("break_domain_block", "&cSorry, you cannot break a Domain block", event.getPlayer(), true, null);
            event.setCancelled(true);
            return;
        }


        Logging.debug("BlockEvents", "onBlockBreak", "Block Break: " + event.getBlock().getType().name());
        // If you want to change the default behaviour of the event, change the below callbacks
        if (!event.isCancelled()) {

            BlockData blockData = event.getBlock().getBlockData();

            // Sign and WallSign data cover standing and wall signs; the rent sign is unlinked
            // whether or not it lies inside a field.
            if (blockData instanceof Sign || blockData instanceof WallSign) {
                DomainBlock domainBlock = RentManager.domainBlockFromSign(event.getBlock());
                if (domainBlock != null) {
                    Logging.debug("BlockEvents", "onBlockBreak", "Rent Sign broken");
                    RentManager.removeRentSign(domainBlock, event.getBlock());
                }
            }

            // check if the block is in a domain field
            if (Check.inField(event.getBlock().getLocation())) {

                // inField can be true while no field is returned; the break then goes ahead with
                // no callbacks.
                DomainBlock currentField = Provide.currentField(event.getBlock().getLocation());
                if (currentField != null) {

                    /* call event external callback */
                    BlockBreakDomainEvent domainBlockBreakCallback = new BlockBreakDomainEvent(currentField, event.getBlock(), event.getPlayer());
                    // callEvent runs every registered listener before returning, so the cancel
                    // flag read next reflects all of them.
                    Bukkit.getServer().getPluginManager().callEvent(domainBlockBreakCallback);
                    if (domainBlockBreakCallback.isCancelled()) {
                        Logging.debug("BlockEvents", "onBlockBreak", "Event Cancelled: " + StringUtils.replaceNullOrBlank(domainBlockBreakCallback.getCancelReason(), "Event was cancelled externally"));
                        event.setCancelled(true);
                        return;
                    }

                    /* call event internal callback! */
                    Logging.debug("BlockEvents", "onBlockBreak", "Running onBlockBreak");
                    // A new handler is made for each event, and the plugin's own rules only run
                    // when no external listener cancelled.
                    BlockBreak blockBreakHandler = new BlockBreak();
                    blockBreakHandler.onBlockBreak(currentField, event.getBlock(), event.getPlayer());
                    if (blockBreakHandler.isCancelled()) {
                        event.setCancelled(true);
                        Logging.debug("BlockEvents", "onBlockBreak", "Event Cancelled: " + StringUtils.replaceNullOrBlank(domainBlockBreakCallback.getCancelReason(), "Event was cancelled by Domain"));
                        return;
                    }

                }

            }

        }

    }

    /**
     * Same flow as breaking, but with no player and no field lookup: the domain event and the
     * internal handler get only the burning block.
     */
    @EventHandler
    public void onBlockBurn(BlockBurnEvent event) {
        // If you want to change the default behaviour of the event, change the below callbacks
        if (!event.isCancelled()) {

            BlockData blockData = event.getBlock().getBlockData();

            if (blockData instanceof Sign || blockData instanceof WallSign) {
                DomainBlock domainBlock = RentManager.domainBlockFromSign(event.getBlock());
                if (domainBlock != null) {
                    Logging.debug("BlockEvents", "onBlockBurn", "Rent Sign burned");
                    RentManager.removeRentSign(domainBlock, event.getBlock());
                }
            }

            // check if the block is in a domain field
            if (Check.inField(event.getBlock().getLocation())) {
                /* call event external callback */
                BlockBurnDomainEvent blockBurnCallback = new BlockBurnDomainEvent(event.getBlock());
                Bukkit.getServer().getPluginManager().callEvent(blockBurnCallback);
                if (blockBurnCallback.isCancelled()) {
                    Logging.debug("BlockEvents", "onBlockBurn", "Event Cancelled: " + StringUtils.replaceNullOrBlank(blockBurnCallback.getCancelReason(), "Event was cancelled externally"));
                    event.setCancelled(true);
                    return;
                }

                /* call event internal callback! */
                Logging.debug("BlockEvents", "onBlockBreak", "Running onBlockBreak");
                BlockBurn blockBurnHandler = new BlockBurn();
                blockBurnHandler.onBlockBurn(event.getBlock());
                if (blockBurnHandler.isCancelled()) {
                    event.setCancelled(true);
                    Logging.debug("BlockEvents", "onBlockBurn", "Event Cancelled: " + StringUtils.replaceNullOrBlank(blockBurnCallback.getCancelReason(), "Event was cancelled by Domain"));
                    return;
                }
            }
        }
    }

    /**
     * This event has two parts:
     * <br />
     * 1. If the source block is in a domain, fire BlockFromDomainEvent
     * 2. If the destination block is in a domain, fire BlockToDomainEvent
     * <br />
     */
    @EventHandler
    public void onBlockFromTo(BlockFromToEvent event) {
        // Only liquid flow is handled; other from-to moves pass untouched.
        if (!event.isCancelled() && event.getBlock().isLiquid()) {

            boolean sourceIsDomainField = Check.inField(event.getBlock().getLocation());
            boolean destinationIsDomainField = Check.inField(event.getToBlock().getLocation());
            Logging.dev("BlockEvents", "onBlockFromTo", "From-To Called" +
                    "\nSource is Domain field: " + Boolean.toString(sourceIsDomainField) +
                    "\nDestination is Domain field: " + Boolean.toString(destinationIsDomainField));

            // The branches are exclusive: flow that starts in a field fires only the From event,
            // even when it ends in a field, and the To event fires only for flow entering a field
            // from outside.
            if (sourceIsDomainField) {

                Logging.dev("BlockEvents", "onBlockFromTo (From)", "Source is a domain field");
                BlockFromDomainEvent blockFromCallback = new BlockFromDomainEvent(event.getBlock(), event.getToBlock());
                Bukkit.getServer().getPluginManager().callEvent(blockFromCallback);
                if (blockFromCallback.isCancelled()) {
                    Logging.dev("BlockEvents", "onBlockFromTo (From)", blockFromCallback.getCancelReason());
                    event.setCancelled(true);
                }

            } else if (destinationIsDomainField) {

                Logging.debug("BlockEvents", "onBlockFromTo (To)", "Destination is a domain field");
                BlockToDomainEvent blockToCallback = new BlockToDomainEvent(event.getBlock(), event.getToBlock());
                Bukkit.getServer().getPluginManager().callEvent(blockToCallback);
                if (blockToCallback.isCancelled()) {
                    Logging.dev("BlockEvents", "onBlockFromTo (To)", blockToCallback.getCancelReason());
                    event.setCancelled(true);
                }

            }

        }
    }

    @EventHandler
    public void onBlockGrow(BlockGrowEvent event) {
        // If you want to change the default behaviour of the event, change the below callbacks
        if (!event.isCancelled()) {

            if (Check.inField(event.getBlock().getLocation())) {
                /* call event external callback */
                BlockGrowDomainEvent blockGrowCallback = new BlockGrowDomainEvent(event.getBlock(), event.getNewState());
                Bukkit.getServer().getPluginManager().callEvent(blockGrowCallback);
                if (blockGrowCallback.isCancelled()) {
                    Logging.debug("BlockEvents", "onBlockGrow", blockGrowCallback.getCancelReason());
                    event.setCancelled(true);
                }
            }
        }
    }

    @EventHandler
    public void onBlockIgnite(BlockIgniteEvent event) {
        // If you want to change the default behaviour of the event, change the below callbacks
        if (!event.isCancelled()) {

            if (Check.inField(event.getBlock().getLocation())) {
                DomainBlock currentField = Provide.currentField(event.getBlock().getLocation());

                if (currentField != null) {
                    /* call event external callback */
                    BlockIgniteDomainEvent blockIgniteCallback = new BlockIgniteDomainEvent(currentField, event.getBlock(), event.getCause(), event.getPlayer());
                    Bukkit.getServer().getPluginManager().callEvent(blockIgniteCallback);
                    if (blockIgniteCallback.isCancelled()) {
                        Logging.debug("BlockEvents", "onBlockIgnite", blockIgniteCallback.getCancelReason());
                        event.setCancelled(true);
                    }
                }

            }
        }
    }

    /**
     * Unlike the other handlers there is no field check here; every piston extension fires the
     * domain event with its direction and moved blocks, and the listeners decide whether a field
     * is involved.
     */
    @EventHandler
    public void onBlockPistonExtend(BlockPistonExtendEvent event) {
        // If you want to change the default behaviour of the event, change the below callbacks
        if (!event.isCancelled()) {

            /* call event external callback */
            PistonExtendDomainEvent pistonExtendCallback = new PistonExtendDomainEvent(event.getDirection(), event.getBlocks());
            Bukkit.getServer().getPluginManager().callEvent(pistonExtendCallback);
            if (pistonExtendCallback.isCancelled()) {
                Logging.debug("BlockEvents", "onBlockPistonExtend", pistonExtendCallback.getCancelReason());
                event.setCancelled(true);
            }
        }
    }

    @EventHandler
    public void onBlockPlace(BlockPlaceEvent event) {
        if (!event.isCancelled()) {
            Logging.debug("BlockEvents", "onBlockPlace", "Placing " + event.getBlock().getType().name());

            BlockData blockData = event.getBlock().getBlockData();
            if (blockData instanceof Sign || blockData instanceof WallSign) {
                Logging.debug("BlockEvents", "onBlockPlace", "Sign or WallSign found");

                // Only sign items carrying an int "domain_rent_sign" tag become rent signs; the
                // value is the placed id the sign links to, read with -1 as the fallback, so a
                // negative value is rejected.
                if (PersistentData.hasInt(event.getItemInHand(), "domain_rent_sign")) {
                    // Make sure sign is rent sign
                    Logging.debug("BlockEvents", "onBlockPlace", "Rent sign found");
                    int rentDataSignLink = PersistentData.getInt(event.getItemInHand(), "domain_rent_sign", -1);
                    if (rentDataSignLink >= 0) {
                        // On success one item is taken from the hand and the event is cancelled;
                        // on failure the sign is placed as an ordinary block unless a callback
                        // below cancels.
                        if (RentManager.newSign(event.getBlock(), blockData, rentDataSignLink)) {
                            Logging.debug("BlockEvents", "onBlockPlace", "New rent sign created, cancelling event");
                            // Cancelling stops the game from placing the block itself, so one item
                            // is taken from the hand that held the sign here by hand.
                            if (event.getHand() == EquipmentSlot.OFF_HAND) {
                                event.getPlayer().getInventory().setItemInOffHand(InventoryFunctions.addItemStackAmount(event.getPlayer().getInventory().getItemInOffHand(), -1));
                            } else {
                                event.getPlayer().getInventory().setItemInMainHand(InventoryFunctions.addItemStackAmount(event.getPlayer().getInventory().getItemInMainHand(), -1));
                            }
                            event.setCancelled(true);
                        } else {
                            Logging.debug("BlockEvents", "onBlockPlace", "New rent sign failed");
                        }
                    } else {
                        Logging.debug("BlockEvents", "onBlockPlace", "Invalid placed id in rent data");
                    }
                } else {
                    Logging.debug("BlockEvents", "onBlockPlace", "No rent sign found, regular sign");
                }

            }
            /* call event external callback */
            BlockPlaceDomainEvent blockPlaceCallback = new BlockPlaceDomainEvent(event.getBlock(), event.getPlayer());
            Bukkit.getServer().getPluginManager().callEvent(blockPlaceCallback);
            if (blockPlaceCallback.isCancelled()) {
                Logging.debug("BlockEvents", "onBlockPlace", blockPlaceCallback.getCancelReason());
                event.setCancelled(true);
            }
        } else {
            Logging.debug("BlockEvents", "onBlockPlace", "Event is already cancelled");
        }
    }


    @EventHandler
    public void onBlockSpread(BlockSpreadEvent event) {
        // If you want to change the default behaviour of the event, change the below callbacks
        if (!event.isCancelled()) {

            if (Check.inField(event.getBlock().getLocation())) {
                /* call event external callback */
                BlockSpreadDomainEvent blockSpreadCallback = new BlockSpreadDomainEvent(event.getSource(), event.getBlock());
                Bukkit.getServer().getPluginManager().callEvent(blockSpreadCallback);
                if (blockSpreadCallback.isCancelled()) {
                    Logging.debug("BlockEvents", "onBlockSpread", blockSpreadCallback.getCancelReason());
                    event.setCancelled(true);
                }
            }
        }
    }


    @EventHandler
    public void onSignChange(SignChangeEvent event) {
        // If you want to change the default behaviour of the event, change the below callbacks
        if (!event.isCancelled()) {
            // Only signs whose first line reads [Domain], in any letter case, reach the domain
            // event; other sign edits pass untouched.
            if (event.getLine(0) != null && event.getLine(0).equalsIgnoreCase("[Domain]")) {
                /* call event external callback */
                SignChangeDomainEvent signChangeCallback = new SignChangeDomainEvent(event.getBlock(), event.getPlayer());
                Bukkit.getServer().getPluginManager().callEvent(signChangeCallback);
                if (signChangeCallback.isCancelled()) {
                    Logging.debug("BlockEvents", "onSignChange", signChangeCallback.getCancelReason());
                    event.setCancelled(true);
                }
            }
        }
    }


    @EventHandler
    public void onSpongeAbsorb(SpongeAbsorbEvent event) {
        // If you want to change the default behaviour of the event, change the below callbacks
        if (!event.isCancelled()) {

            // Only the sponge's own location decides; the water blocks it would remove are not
            // checked against fields.
            if (Check.inField(event.getBlock().getLocation())) {
                /* call event external callback */
                SpongeAbsorbDomainEvent spongeAbsorbCallback = new SpongeAbsorbDomainEvent(event.getBlock());
                Bukkit.getServer().getPluginManager().callEvent(spongeAbsorbCallback);
                if (spongeAbsorbCallback.isCancelled()) {
                    Logging.debug("BlockEvents", "onSpongeAbsorb", spongeAbsorbCallback.getCancelReason());
                    event.setCancelled(true);
                }
            }
        }
    }


}
