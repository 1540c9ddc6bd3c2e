/*
 * Decides, once at construction, whether a natural spread from a source block into a target block
 * is cancelled, by matching the source block's type against a flag checked at the target's
 * location. Fire, chorus flower or plant, kelp and bamboo each have their own flag, and bamboo is
 * tested only when Provide.is114(), is115() or is116() returns true. The result sits in two fields
 * that the Cancellable accessors read and overwrite, so a handler can reverse the decision later.
 */
package work.torp.domain.api.events.block;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.event.Cancellable;

import work.torp.domain.flag.Flag;
import work.torp.domain.helper.Check;
import work.torp.domain.helper.Convert;
import work.torp.domain.helper.Logging;
import work.torp.domain.helper.Provide;

/**
 * Event generated when natural spread occurs
 */
public final class BlockSpreadDomainEvent extends BaseBlock implements Cancellable {
    /**
     * Reason for cancellation
     */
    private String cancelReason;
    /**
     * Whether or not Cancelled
     */
    private boolean cancelled;

    /**
     * Generates BlockSpreadDomainEvent
     *
     * @param blockSource block being spread FROM
     * @param block       block spread TO
     */
    public BlockSpreadDomainEvent(Block blockSource, Block block) {
        super(blockSource, block);
        Logging.debug("Domain_BlockSpreadEvent", "BlockSpreadDomainEvent", "BlockSpreadDomainEvent called");
        // The source types tested are all different, so at most one of these branches can match
        // and set the fields; a source of any other type leaves the event uncancelled with a null
        // reason.
        if (blockSource.getType() == Material.FIRE && Check.hasFlag(block.getLocation(), Flag.Type.PREVENT_FIRE_SPREAD)) {
            cancelled = true;
            cancelReason = "Block spread at " + Convert.locationToSimpleString(block.getLocation()) + " by " + blockSource.getType().name() + " is cancelled.";
        }
        if ((blockSource.getType() == Material.CHORUS_FLOWER ||
                blockSource.getType() == Material.CHORUS_PLANT) &&
                Check.hasFlag(block.getLocation(), Flag.Type.PREVENT_GROW_CHORUS_PLANT)) {
            // Chorus plant
            cancelled = true;
            cancelReason = "Block spread at " + Convert.locationToSimpleString(block.getLocation()) + " by " + blockSource.getType().name() + " is cancelled.";
        }
        if (blockSource.getType() == Material.KELP &&
                Check.hasFlag(block.getLocation(), Flag.Type.PREVENT_GROW_KELP)) {
            // Kelp
            cancelled = true;
            cancelReason = "Block spread at " + Convert.locationToSimpleString(block.getLocation()) + " by " + blockSource.getType().name() + " is cancelled.";
        }
        // Short-circuit evaluation means Material.BAMBOO is read only after one of the Provide
        // checks has passed.
        if ((Provide.is114() || Provide.is115() || Provide.is116()) &&
                blockSource.getType() == Material.BAMBOO &&
                Check.hasFlag(block.getLocation(), Flag.Type.PREVENT_GROW_BAMBOO)) {
            // Bamboo
            cancelled = true;
            cancelReason = "Block spread at " + Convert.locationToSimpleString(block.getLocation()) + " by " + blockSource.getType().name() + " is cancelled.";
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
        // Only the flag changes here; a reason set by the constructor stays in place even when
        // this un-cancels the event.
        cancelled = cancel;
    }

}
