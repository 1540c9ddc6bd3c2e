package work.torp.domain.api.events.block;

import org.bukkit.block.Block;
import org.bukkit.event.Cancellable;

import work.torp.domain.helper.Logging;

/**
 * This event extends the Bukkit Event, allowing developers to create a child class extending this.
 *
 * It fires when a block burns inside a field, before Domain's own burn rule
 * (events/eventcode/block/BlockBurn) runs. It holds no rule itself: it starts uncancelled, and a
 * listener that cancels it stops the burn.
 */
public final class BlockBurnDomainEvent extends BaseBlock implements Cancellable {

	// Cancellable variables
	private String cancelReason;
	private boolean cancelled;


	/**
	 * BlockBurnDomainEvent event, that extends a BaseBlock.
	 *
	 * @param   block	The block burning
	 */
	public BlockBurnDomainEvent( Block block ) {
		super( block );

		Logging.debug(
			"Domain_BlockBurnEvent",
			"BlockBurnDomainEvent",
			"BlockBurnDomainEvent called"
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
	 * Returns the block burn status.
	 *
	 * @return Whether the block burn is cancelled.
	 */
	@Override
	public boolean isCancelled() {
		return cancelled;
	}


	/**
	 * Sets the block burn status to cancel.
	 *
	 * @param   cancel - Whether we are to cancel or not
	 */
	@Override
	public void setCancelled( boolean cancel ) {
		cancelled = cancel;
	}
}
