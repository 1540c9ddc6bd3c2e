/*
 * Decides at construction whether lava or water flowing into a block is cancelled, using
 * PREVENT_LAVA_FLOW_TO or PREVENT_WATER_FLOW_TO at the destination's location. Source and
 * destination types are logged first, and the outcome is kept in fields that the Cancellable
 * accessors expose and let a handler change.
 */
package work.torp.domain.api.events.block;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.event.Cancellable;

import work.torp.domain.flag.Flag;
import work.torp.domain.helper.Check;
import work.torp.domain.helper.Convert;
import work.torp.domain.helper.Logging;

public final class BlockToDomainEvent extends BaseBlock implements Cancellable {
    /**
     * Reason for cancellation
     */
    private String cancelReason;
    /**
     * Whether or not Cancelled
     */
    private boolean cancelled;

    /**
     * Generates BlockToDomainEvent
     *
     * @param blockSource block being moved FROM
     * @param block       block moved TO
     */
    public BlockToDomainEvent(Block blockSource, Block block) {
        super(blockSource, block);
        Logging.debug("Domain_BlockToEvent", "BlockToDomainEvent", "BlockToDomainEvent called:\n&9Source: " + blockSource.getType().name() + "\n&eDestination: " + block.getType().name());
        // Lava and water are separate types, so the early return only skips a water test that
        // could not match; any other source leaves the event uncancelled with a null reason.
        if (blockSource.getType() == Material.LAVA) {
            Logging.debug("Domain_BlockToEvent", "BlockToDomainEvent", "Is Lava");
            if (Check.hasFlag(block.getLocation(), Flag.Type.PREVENT_LAVA_FLOW_TO)) {
                Logging.debug("Domain_BlockToEvent", "BlockToDomainEvent", "PREVENT_LAVA_FLOW_TO found - cancelling");
                cancelled = true;
                // The message names the destination block's own type, such as AIR for flow into an
                // empty space, not the lava or water source.
                cancelReason = "Block flow to " + Convert.locationToSimpleString(block.getLocation()) + " by " + block.getType().name() + " is cancelled.";
                return;
            }
        }
        if (blockSource.getType() == Material.WATER) {
            Logging.debug("Domain_BlockToEvent", "BlockToDomainEvent", "Is Water");
            if (Check.hasFlag(block.getLocation(), Flag.Type.PREVENT_WATER_FLOW_TO)) {
                Logging.debug("Domain_BlockToEvent", "BlockToDomainEvent", "PREVENT_WATER_FLOW_TO found - cancelling");
                cancelled = true;
                cancelReason = "Block flow to " + Convert.locationToSimpleString(block.getLocation()) + " by " + block.getType().name() + " is cancelled.";
                return;
            }
        }
    }

    @Override
    public String getCancelReason() {
        return cancelReason;
    }

    @Override
    public void setCancelReason(String cancelReason) {
        this.cancelReason = cancelReason;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void setCancelled(boolean cancel) {
        // Overrides the constructor's decision without touching the stored reason.
        cancelled = cancel;
    }

}
