/*
 * Checks, at construction, each block a piston would push and cancels on the first one that breaks
 * a Domain rule, keeping its localized reason. A block that Check.isDomainBlock accepts cancels at
 * once; otherwise the field found at the block's location is compared with the field one step
 * further along the push direction, and only a change of field triggers the move-out and move-in
 * flag checks. An empty list leaves the event uncancelled.
 */
package work.torp.domain.api.events.block;

import java.util.HashMap;
import java.util.List;

import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.event.Cancellable;

import work.torp.domain.domainblock.DomainBlock;
import work.torp.domain.flag.Flag;
import work.torp.domain.helper.Check;
import work.torp.domain.helper.Convert;
import work.torp.domain.helper.Locale;
import work.torp.domain.helper.Logging;
import work.torp.domain.helper.Provide;

/**
 * Event generated when a piston extends
 */
public final class PistonExtendDomainEvent extends BaseBlock implements Cancellable {
    /**
     * Reason for cancellation
     */
    private String cancelReason;
    /**
     * Whether or not Cancelled
     */
    private boolean cancelled;

    /**
     * Generates PistonExtendDomainEvent
     *
     * @param direction     direction piston is to extend
     * @param blocksToMoves blocks being moved
     */
    public PistonExtendDomainEvent(BlockFace direction, List<Block> blocksToMoves) {
        super(direction, blocksToMoves);
        Logging.debug("Domain_PistonExtendEvent", "PistonExtendDomainEvent", "PistonExtendDomainEvent called");
        for (Block block : blocksToMoves) {

            if (Check.isDomainBlock(block)) {
                HashMap<String,String> placeHolder = new HashMap<>();
                // The key matches the <%location%> marker in the message text so the block's
                // location is substituted into it.
                placeHolder.put("<%location%>", Convert.locationToShortFancyString(block.getLocation()));
                cancelled=true;
                cancelReason= Locale.localeText("pistonextend_domainblock", "Block at <%location%> is a Domain block and cannot be moved", placeHolder);
                return;
            }

            DomainBlock domainBlockFrom = Provide.currentField(block.getLocation());
            // The destination is the block's location shifted by the face's offsets; for EAST,
            // with mod values 1, 0 and 0, a block at 10, 64, 5 is checked at 11, 64, 5.
            DomainBlock domainBlockTo = Provide.currentField(block.getLocation().add(direction.getModX(), direction.getModY(), direction.getModZ()));

            // The fields are compared by reference, so a boundary counts as crossed when exactly
            // one lookup is null or the two return different objects; two nulls or the same object
            // skip to the next block.
            if ((domainBlockFrom != null || domainBlockTo != null) && domainBlockFrom != domainBlockTo) {
                // The move-out flag at the origin is checked before the move-in flag at the
                // destination, so when both apply the reason reports the move out.
                if ((domainBlockFrom != null) &&
                        Check.hasFlag(Flag.Type.PREVENT_PISTON_MOVE_OUT_FIELD, Provide.flagsAtLocation(block.getLocation()))) {
                    cancelled = true;
                    cancelReason = Locale.localeText("pistonextend_moveout_stop", "Unable to move block out of the Domain Block field", null);
                    return;
                }
                if ((domainBlockTo != null) &&
                        Check.hasFlag(Flag.Type.PREVENT_PISTON_MOVE_INTO_FIELD, Provide.flagsAtLocation(block.getLocation().add(direction.getModX(), direction.getModY(), direction.getModZ())))) {
                    cancelled = true;
                    cancelReason = Locale.localeText("pistonextend_movein_stop", "Unable to move block into the Domain Block field", null);
                    return;
                }
            } else {
                //No field boundary is crossed by this block, check the next one
                continue;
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
        cancelled = cancel;
    }

}
