package work.torp.domain.api.events.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.block.BlockIgniteEvent;

import work.torp.domain.domainblock.DomainBlock;
import work.torp.domain.flag.Flag;
import work.torp.domain.helper.Check;
import work.torp.domain.helper.Convert;
import work.torp.domain.helper.Logging;

/**
 * This event extends the Bukkit Event, allowing developers to create a child class extending this.
 *
 * This causes an additional event to fire for the developers use with adding additional checks to ignite.
 */
public final class BlockIgniteDomainEvent extends BaseBlock implements Cancellable {


	// Cancellable variables
	private String cancelReason;
	/**
	 * Stays false unless the location has PREVENT_FIRE_IGNITE and the cause calls for cancelling.
	 */
	private boolean cancelled;


	/**
	 * BlockIgniteDomainEvent event, that extends a BaseBlock, to be used by Domain Boxes
	 * and Bukkit EventManager to process an igniteEvent.
	 *
	 * @param   origin The block baseBlock exists in
	 * @param   ignited The block that is ignited
	 * @param   igniteCause The cause of ignite
	 * @param   player The player that called this.
	 */
	public BlockIgniteDomainEvent( DomainBlock origin, Block ignited, BlockIgniteEvent.IgniteCause igniteCause, Player player ) {
		// The origin is kept as the domain block, and the flint and steel case also checks the
		// player against it.
		super( origin, ignited, igniteCause, player );

		Logging.debug(
			"Domain_BlockIgniteEvent",
			"BlockIgniteDomainEvent",
			"BlockIgniteDomainEvent called"
		);

		// Without this flag at the ignited block, nothing is cancelled whatever the cause or
		// player.
		if (
			Check.hasFlag(
				ignited.getLocation(),
				Flag.Type.PREVENT_FIRE_IGNITE
			)
		) {
			// Switch the ignite cause to get the type
			switch ( igniteCause ) {
				// Players with bypass are always allowed and logged. Other players are cancelled
				// only when not allowed to the origin field, so allowed players keep it
				// uncancelled. With no player, the ignite is always cancelled.
				case FLINT_AND_STEEL:
					// Ensure not null
					if ( player != null ) {
						// Check the bypass and flag
						if ( Check.hasBypass( player ) ) {
							// Log the bypass
							Logging.bypass( player, "Block ignited " + ignited.getType().name() + " at " + Convert.locationToSimpleString( ignited.getLocation() ) );

							// Unset cancelled
							cancelled = false;

						} else if ( !Check.isAllowedToField( player, origin ) ){
							// Cancel the event
							cancelled = true;

							// Set cancel reason
							cancelReason = "Block ignite from player " + player.getName() +
								" at " + Convert.locationToSimpleString( ignited.getLocation() ) +
								" caused by " + igniteCause.name() + " is cancelled.";
						}


					} else {
						// Cancel the event
						cancelled = true;

						// Set cancel reason
						cancelReason = "Block ignite at " + Convert.locationToSimpleString( ignited.getLocation() ) +
							" caused by " + igniteCause.name() + " is cancelled.";
					}
					break;

				// These causes are cancelled whenever the flag is present, with no player or field
				// check.
				case ARROW:
				case ENDER_CRYSTAL:
				case EXPLOSION:
				case FIREBALL:
				case LAVA:
				case LIGHTNING:
				case SPREAD:
					// Cancel the event
					cancelled = true;

					// Set cancel reason
					cancelReason = "Block ignite at " + Convert.locationToSimpleString( ignited.getLocation() ) +
						" caused by " + igniteCause.name() + " is cancelled.";
					break;

				// Causes not listed above are never cancelled, even where the flag is set.
				default:
					// Do nothing
					break;
			}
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
	 * Returns the block ignite status.
	 *
	 * @return Whether block ignite is cancelled.
	 */
	@Override
	public boolean isCancelled() {
		return cancelled;
	}


	/**
	 * Sets the block ignite status to cancel.
	 *
	 * @param   cancel - Whether we are to cancel or not
	 */
	@Override
	public void setCancelled( boolean cancel) {
		cancelled = cancel;
	}
}
