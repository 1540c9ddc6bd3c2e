package work.torp.domain.api.events.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;

import work.torp.domain.helper.Logging;

/**
 * This event extends the Bukkit Event, allowing developers to create a child class extending this.
 *
 * It fires when a player writes a sign whose first line is "[Domain]". It holds no rule itself:
 * it starts uncancelled, and a listener that cancels it leaves the sign blank.
 */
public final class SignChangeDomainEvent extends BaseBlock implements Cancellable {

	// Cancellable variables
	private String cancelReason;
	private boolean cancelled;


	/**
	 * SignChangeDomainEvent event, that extends a BaseBlock.
	 *
	 * @param   block	The sign block
	 * @param   player	The player writing it
	 */
	public SignChangeDomainEvent( Block block, Player player ) {
		super( block, player );

		Logging.debug(
			"Domain_SignChangeEvent",
			"SignChangeDomainEvent",
			"SignChangeDomainEvent called"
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
	 * Returns the sign change status.
	 *
	 * @return Whether the sign change is cancelled.
	 */
	@Override
	public boolean isCancelled() {
		return cancelled;
	}


	/**
	 * Sets the sign change status to cancel.
	 *
	 * @param   cancel - Whether we are to cancel or not
	 */
	@Override
	public void setCancelled( boolean cancel ) {
		cancelled = cancel;
	}
}
