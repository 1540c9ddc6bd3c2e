/*
 * Decides at construction whether a sponge's absorb at the given block is cancelled, using the
 * PREVENT_SPONGE_ABSORB flag at its location, and keeps that result in fields the Cancellable
 * accessors read and overwrite.
 */
package work.torp.domain.api.events.block;

import org.bukkit.block.Block;
import org.bukkit.event.Cancellable;

import work.torp.domain.flag.Flag;
import work.torp.domain.helper.Check;
import work.torp.domain.helper.Convert;
import work.torp.domain.helper.Logging;

/**
 * Sponge absorb event
 */
public final class SpongeAbsorbDomainEvent extends BaseBlock implements Cancellable {
    /**
     * Reason for cancellation
     */
    private String cancelReason;
    /**
     * Whether or not Cancelled
     */
    private boolean cancelled;

    /**
     * Generates SpongeAbsorbDomainEvent
     *
     * @param block sponge being pulsed
     */
    public SpongeAbsorbDomainEvent(Block block) {
        super(block);
        Logging.debug("Domain_SpongeAbsorbEvent", "SpongeAbsorbDomainEvent", "SpongeAbsorbDomainEvent called");
        if (Check.hasFlag(block.getLocation(), Flag.Type.PREVENT_SPONGE_ABSORB)) {
            cancelled = true;
            // The reason text is built from the simple location string and is only set when the
            // flag is found, so it stays null otherwise.
            cancelReason = "Sponge absorb at " + Convert.locationToSimpleString(block.getLocation()) + " is cancelled.";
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
        // Changes only the flag; any reason already stored stays.
        cancelled = cancel;
    }

}
