package work.torp.domain.api.events.player;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;

import work.torp.domain.flag.Flag;
import work.torp.domain.helper.Check;
import work.torp.domain.helper.Convert;
import work.torp.domain.helper.Logging;
import work.torp.domain.helper.Provide;
import work.torp.domain.helper.SendMessage;

/**
 * Event called when a player fills a bucket
 *
 */
public final class BucketFill extends BasePlayer implements Cancellable {

    private String cancelReason;
    private boolean cancelled;
    private Block block;
    private Material material;

    /**
     * The check runs at construction, and clickedBlock must be non-null. Unlike emptying, the flag
     * applies to every bucket type.
     */
    public BucketFill(Player player, Block clickedBlock, Material bucket) {
	super(player, clickedBlock, bucket);

	block = clickedBlock;
	material = bucket;

	Logging.debug("Domain_BucketEmptyEvent", "BucketEmpty", "BucketEmpty called");

	boolean isAllowed = Check.isAllowed(player, block.getLocation());
	boolean hasBypass = Check.hasBypass(Provide.playerFromEntity(player));

	if (Check.hasFlag(block.getLocation(), Flag.Type.PREVENT_BUCKET_FILL_BY_NONALLOWED)) {
	    // The event is cancelled only when the player is neither allowed nor bypassing.
	    if (!isAllowed && !hasBypass) {
		cancelled = true;
		cancelReason = "Bucket Fill at " + Convert.locationToSimpleString(block.getLocation()) + " is cancelled.";
		SendMessage.toPlayer("bucket_fill_deny", "&4You cannot fill buckets here", player, true, null);
		return;
	    } else if (hasBypass) {
		SendMessage.toPlayer("bucket_fill_deny_bypass", "&4You cannot fill buckets here, but have bypass mode enabled", player, true, null);
		Logging.debug("PlayerEvents.BucketEmpty", "BucketEmpty", player.getName() + " emptied a Water bucket at " + Convert.locationToSimpleString(block.getLocation()));
	    }
	}

    }

    /**
     * Gets the block that is being clicked
     *
     * @return The clicked block
     */
    public Block getClickedBlock() {
	return this.block;
    }

    /**
     * Gets the bucket type
     *
     * @return The bucket type
     */
    public Material getBucketType() {
	return this.material;
    }

    /**
     * Gets the reason why this Event was cancelled
     *
     * @return cancel reason
     */
    public String getCancelReason() {
	return cancelReason;
    }

    /**
     * Sets the reason why this Event is cancelled
     *
     * @param cancelReason The reason
     */
    public void setCancelReason(String cancelReason) {this.cancelReason = cancelReason;}


    @Override
    public boolean isCancelled() {
	return cancelled;
    }

    @Override
    public void setCancelled(boolean b) {
	this.cancelled = b;
    }

}
