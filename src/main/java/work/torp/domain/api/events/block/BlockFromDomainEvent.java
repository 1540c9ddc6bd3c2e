package work.torp.domain.api.events.block;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.event.Cancellable;

import work.torp.domain.flag.Flag;
import work.torp.domain.helper.Check;
import work.torp.domain.helper.Convert;
import work.torp.domain.helper.Logging;

/**
 * This event extends the Bukkit Event, allowing developers to create a child class extending this.
 *
 * This causes an additional event to fire for the developers use with adding additional checks to flow.
 */
public final class BlockFromDomainEvent extends BaseBlock implements Cancellable {

	// Cancellable variables
	private String cancelReason;
	/**
	 * Starts false and is set true only when a flow flag matches; listeners can still change it
	 * through setCancelled.
	 */
	private boolean cancelled;


	/**
	 * BlockFromDomainEvent event, that extends a BaseBlock, to be used by Domain Boxes
	 * and Bukkit EventManager to process a fromEvent and determine flow scenarios.
	 *
	 * @param   source	The source block
	 * @param   block   The block the flow goes to
	 */
	public BlockFromDomainEvent( Block source, Block block ) {
		// The source is kept as the source block and the target as the event's block, so getBlock
		// returns where the flow goes.
		super( source, block );

		// Cancel state and reason are settled here, before the event reaches any listener.
		Logging.debug(
			"Domain_BlockFromEvent",
			"BlockFromDomainEvent",
			"BlockFromDomainEvent called"
		);

		// Check if the source block is lava.
		if (
			source.getType().equals( Material.LAVA )
				&&
			Check.hasFlag(
				source.getLocation(),
				Flag.Type.PREVENT_LAVA_FLOW
			)
		) {
			// Cancel the event
			cancelled = true;

			cancelReason = "Block flow from " +
				Convert.locationToSimpleString( source.getLocation() ) +
				" by " + source.getType().name() + " is cancelled.";

		}

		// Check if the source block is water.
		if ( source.getType().equals( Material.WATER ) &&
			Check.hasFlag( source.getLocation(), Flag.Type.PREVENT_WATER_FLOW )
		) {
			// Cancel the event
			cancelled = true;

			// This reason matches the lava one, because the material name in the text tells them
			// apart. Only one of the two checks can match, since the source is either lava or
			// water.
			cancelReason = "Block flow from " +
				Convert.locationToSimpleString( source.getLocation() ) +
				" by " + source.getType().name() + " is cancelled.";

		}
	}

	/**
	 * Get the cancel reason string.
	 *
	 * @return String - the reason the event was cancelled
	 */
	public String getCancelReason() { return cancelReason; }


	/**
	 * Set the cancel reason.
	 *
	 * @param   cancelReason	String - A reason to use for the cancellation.
	 */
	public void setCancelReason( String cancelReason ) { this.cancelReason = cancelReason; }


	/**
	 * Returns the block flow status.
	 *
	 * @return Whether block flow is cancelled.
	 */
	@Override
	public boolean isCancelled() {
		return cancelled;
	}


	/**
	 * Sets the block flow status to cancel.
	 *
	 * @param   cancel - Whether we are to cancel or not
	 */
	@Override
	public void setCancelled( boolean cancel) {
		cancelled = cancel;
	}
}
