package work.torp.domain.api.events.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;

import work.torp.domain.domainblock.DomainBlock;
import work.torp.domain.helper.Logging;

/**
 * This event extends the Bukkit Event, allowing developers to create a child class extending this.
 *
 * It fires when a player breaks a block inside a field, before Domain's own break rules
 * (events/eventcode/block/BlockBreak) run. It holds no rule itself: it starts uncancelled, and a
 * listener that cancels it stops the break.
 */
public final class BlockBreakDomainEvent extends BaseBlock implements Cancellable {

	// Cancellable variables
	private String cancelReason;
	private boolean cancelled;


	/**
	 * BlockBreakDomainEvent event, that extends a BaseBlock.
	 *
	 * @param   domainBlock	The field the block is in
	 * @param   block	The block being broken
	 * @param   player	The player breaking it
	 */
	public BlockBreakDomainEvent( DomainBlock domainBlock, Block block, Player player ) {
		super( domainBlock, block, player );

		Logging.debug(
			"Domain_BlockBreakEvent",
			"BlockBreakDomainEvent",
			"BlockBreakDomainEvent called"
		);
	}

	/**
	 * Get the cancel reason string.
	 *
	 * @return String - the reason the event was cancelled, or null when no listener gave one
	 */
	@Override
	public String getCancelReason() { return cancelReason; }


	/**
	 * Set the cancel reason.
	 *
	 * @param   cancelReason	String - A reason to use for the cancellation.
	 */
	@Override
	public void setCancelReason( String cancelReason ) { this.cancelReason = cancelReason; }


	/**
	 * Returns the block break status.
	 *
	 * @return Whether the block break is cancelled.
	 */
	@Override
	public boolean isCancelled() {
		return cancelled;
	}


	/**
	 * Sets the block break status to cancel.
	 *
	 * @param   cancel - Whether we are to cancel or not
	 */
	@Override
	public void setCancelled( boolean cancel ) {
		cancelled = cancel;
	}
}
