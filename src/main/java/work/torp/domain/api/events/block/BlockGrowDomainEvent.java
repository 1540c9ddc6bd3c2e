package work.torp.domain.api.events.block;

import java.util.HashMap;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.event.Cancellable;

import work.torp.domain.flag.Flag;
import work.torp.domain.helper.Check;
import work.torp.domain.helper.Convert;
import work.torp.domain.helper.Logging;
import work.torp.domain.helper.Provide;

/**
 * This event extends the Bukkit Event, allowing developers to create a child class extending this.
 *
 * This causes an additional event to fire for the developers use with adding additional checks to grow.
 */
public final class BlockGrowDomainEvent extends BaseBlock implements Cancellable {


	// Cancellable variables
	private String cancelReason;
	/**
	 * Stays false unless a grow flag matches the block's material; listeners may override it.
	 */
	private boolean cancelled;


	/**
	 * BlockGrowDomainEvent event, that extends a BaseBlock, to be used by Domain Boxes
	 * and Bukkit EventManager to process a growEvent.
	 *
	 * @param   block   The block, the block of the BlockGrowEvent
	 * @param   newState   The state the block grows into (sugar cane, cactus, melons and pumpkins grow into air)
	 */
	public BlockGrowDomainEvent( Block block, BlockState newState ) {
		super( block );

		Logging.debug(
			"Domain_BlockGrowEvent",
			"BlockGrowDomainEvent",
			"BlockGrowDomainEvent called"
		);


		// Determine the block material, and check for flags
		HashMap<Flag.Type, Boolean> hmFlags = Provide.flagsAtLocation( block.getLocation() );

		boolean cancelGrow = false;

		// Every case reads the flag map fetched once above, so the location is queried only once.
		// Only the flag for the grown material can cancel; flags for other crops at the same
		// spot are ignored.
		switch ( newState.getType() ) {
			case VINE:
				if ( Check.hasFlag( Flag.Type.PREVENT_GROW_VINE, hmFlags ) ) {
					cancelGrow = true;
				}
				break;

			case WHEAT:
				if ( Check.hasFlag( Flag.Type.PREVENT_GROW_WHEAT, hmFlags ) ) {
					cancelGrow = true;
				}
				break;

			case SUGAR_CANE:
				if ( Check.hasFlag( Flag.Type.PREVENT_GROW_SUGAR_CANE, hmFlags ) ) {
					cancelGrow = true;
				}
				break;

			case CACTUS:
				if ( Check.hasFlag( Flag.Type.PREVENT_GROW_CACTUS, hmFlags ) ) {
					cancelGrow = true;
				}
				break;

			case MELON:
				if ( Check.hasFlag( Flag.Type.PREVENT_GROW_MELON, hmFlags ) ) {
					cancelGrow = true;
				}
				break;

			case PUMPKIN:
				if ( Check.hasFlag( Flag.Type.PREVENT_GROW_PUMPKIN, hmFlags ) ) {
					cancelGrow = true;
				}
				break;

			case TURTLE_EGG:
				if ( Check.hasFlag( Flag.Type.PREVENT_GROW_TURTLE_EGG, hmFlags ) ) {
					cancelGrow = true;
				}
				break;

			case COCOA:
				if ( Check.hasFlag( Flag.Type.PREVENT_GROW_COCOA, hmFlags ) ) {
					cancelGrow = true;
				}
				break;

			case CARROTS:
				if ( Check.hasFlag( Flag.Type.PREVENT_GROW_CARROTS, hmFlags ) ) {
					cancelGrow = true;
				}
				break;

			case POTATOES:
				if ( Check.hasFlag( Flag.Type.PREVENT_GROW_POTATOES, hmFlags ) ) {
					cancelGrow = true;
				}
				break;

			case BEETROOTS:
				if ( Check.hasFlag( Flag.Type.PREVENT_GROW_BEETROOTS, hmFlags ) ) {
					cancelGrow = true;
				}
				break;

			case NETHER_WART:
				if ( Check.hasFlag( Flag.Type.PREVENT_GROW_NETHER_WART, hmFlags ) ) {
					cancelGrow = true;
				}
				break;

			case CHORUS_FLOWER:
				if ( Check.hasFlag( Flag.Type.PREVENT_GROW_CHORUS_FLOWER, hmFlags ) ) {
					cancelGrow = true;
				}
				break;

			// Growth into air is never cancelled by this event.
			case AIR:
				// No flag for air.
				break;

			// The version test runs first, so the SWEET_BERRY_BUSH constant is only evaluated on
			// 1.14, 1.15 or 1.16. On any other version berry bushes never cancel, and any material
			// not listed above is left alone.
			default:
				// Sweet berry bushes only exist in 1.14+
				if (
					( Provide.is114() || Provide.is115() || Provide.is116() ) &&
					block.getType().equals( Material.SWEET_BERRY_BUSH ) &&
					Check.hasFlag( Flag.Type.PREVENT_GROW_SWEET_BERRY_BUSH, hmFlags )
				) {
					cancelGrow = true;
				}
				break;
		}

		// When no case matched, cancelled stays false and cancelReason stays null.
		if ( cancelGrow ) {
			cancelled = true;

			cancelReason = "Block grow at " +
				Convert.locationToSimpleString( block.getLocation() ) +
				" for " + block.getType().name() + " is cancelled.";

			// Destroy HashMap
			hmFlags = null;
			return;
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
	 * Returns the block grow status.
	 *
	 * @return Whether block grow is cancelled.
	 */
	@Override
	public boolean isCancelled() {
		return cancelled;
	}


	/**
	 * Sets the block grow status to cancel.
	 *
	 * @param   cancel - Whether we are to cancel or not
	 */
	@Override
	public void setCancelled( boolean cancel) {
		cancelled = cancel;
	}
}
