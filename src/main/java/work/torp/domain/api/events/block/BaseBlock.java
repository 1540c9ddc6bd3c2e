package work.torp.domain.api.events.block;

import java.util.List;

import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;
import org.bukkit.event.block.BlockIgniteEvent;

import work.torp.domain.domainblock.DomainBlock;
import work.torp.domain.helper.Logging;
import work.torp.domain.util.Serialize;

/**
 * A base event class to be used by every block event, containing the block and domain box.
 */
public abstract class BaseBlock extends Event {


	/**
	 * Shared by every subclass shown, since none declares its own list, so getHandlers always
	 * returns this one list.
	 */
	private static final HandlerList handlers = new HandlerList();

	// Class variables
	private DomainBlock domainBlock;
	/**
	 * Each field is set only by the constructor that takes it and stays null otherwise, which is
	 * why logBaseValues checks each one for null.
	 */
	private Block block;
	private Block sourceBlock;
	private BlockFace blockFace;
	private List<Block> blocksMoved;
	private Player player;
	private BlockIgniteEvent.IgniteCause igniteCause;

	// Constructors
	public BaseBlock( DomainBlock domainBlock ) { this.domainBlock = domainBlock; }
	public BaseBlock( DomainBlock domainBlock, Block block, Player player ) { this.domainBlock = domainBlock; this.block = block; this.player = player; }
	public BaseBlock( Block block, Player player ) { this.block = block; this.player = player; }
	/**
	 * This constructor sets no block, so getBlock returns null for events built this way.
	 */
	public BaseBlock( BlockFace blockFace, List<Block> blocksMoved ) { this.blockFace = blockFace; this.blocksMoved = blocksMoved; }
	// BlockIgnite
	public BaseBlock( DomainBlock domainBlock, Block block, BlockIgniteEvent.IgniteCause igniteCause, Player player ) { this.domainBlock = domainBlock; this.block = block; this.igniteCause = igniteCause; this.player = player; }
	// BlockFrom
	public BaseBlock( Block source, Block block ) { this.sourceBlock = source; this.block = block; }
	// Block Grow
	public BaseBlock( Block block ) { this.block = block; }


	/**
	 * Get the block.
	 *
	 * @return Block - The block base of the event.
	 */
	public Block getBlock() { return block; }


	/**
	 * Get the cancel reason. Each event keeps its own.
	 *
	 * @return String - the reason the event was cancelled, or null when none was given.
	 */
	public abstract String getCancelReason();


	/**
	 * Set the cancel reason.
	 *
	 * @param   cancelReason	String - A reason to use for the cancellation.
	 */
	public abstract void setCancelReason( String cancelReason );


	/**
	 * Gets the baseBlock handle list.
	 *
	 * @return HandlerList - Usually that of handlers.
	 */
	public static HandlerList getHandlerList() { return handlers; }


	/**
	 * Gets the baseBlock handle list, by method.
	 *
	 * This is typically called by Bukkit EventManager.
	 *
	 * @return HandlerList - Should always be handlers.
	 */
	@Override
	public HandlerList getHandlers() { return handlers; }


	/**
	 * Logs values for block events, outputting non-null values
	 */
	public void logBaseValues() {
		// Each part ends with " | " so parts can be joined in any combination; the trailing one is
		// stripped below.
		StringBuilder sbDebug = new StringBuilder();

		if ( player != null ) {
			sbDebug.append( "Player: " );
			sbDebug.append( player.getName() );
			sbDebug.append( " | ");
		}

		// Block
		if ( block != null ) {
			sbDebug.append( "Block Type: " );
			sbDebug.append( block.getType().name() );
			sbDebug.append( " | " );
			sbDebug.append( "Block Location: " );
			sbDebug.append( Serialize.getLiteStringFromLocation( block.getLocation() ) );
			sbDebug.append( " | " );
		}

		// DomainBlock
		if ( domainBlock != null ) {
			sbDebug.append( "DomainBlock: " );
			sbDebug.append( domainBlock.fieldName() );
			sbDebug.append( " | ");
		}

		// Source block
		if ( sourceBlock != null ) {
			sbDebug.append( "Source Block: " );
			sbDebug.append( sourceBlock.getType().name() );
			sbDebug.append( " | " );
		}

		// Block face
		if ( blockFace != null ) {
			sbDebug.append( "Block Face: " );
			sbDebug.append( blockFace.name() );
			sbDebug.append( " | " );
		}

		// Blocks moved array
		if ( blocksMoved != null ) {
			sbDebug.append( "Blocks Moved Count: " );
			sbDebug.append( blocksMoved.size() );
			sbDebug.append( " | " );
		}

		// Ignite cause
		if ( igniteCause != null ) {
			sbDebug.append( "Ignite Cause: " );
			sbDebug.append( igniteCause.name() );
			sbDebug.append( " | " );
		}

		// Mark the end so the trailing separator can be stripped
		if ( sbDebug.toString().length() > 0 ) { sbDebug.append("#"); }
		// For example, "Block Type: STONE | #" becomes "Block Type: STONE". When no field was set,
		// nothing is appended and an empty string is logged.
		String debug = sbDebug.toString().replace(" | #", "");

		Logging.log("Player Event Base Values:", debug);
	}
}
