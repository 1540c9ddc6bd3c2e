/*
 * Decides, while the event is being built, whether emptying a bucket onto the clicked block is
 * cancelled, using the region flags at that block. The water-bucket rule runs first and the lava
 * rule second, and the first denial sets the cancel state and reason, tells the player, and
 * returns. Listeners can later read or change that outcome through setCancelled and
 * setCancelReason.
 */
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
import work.torp.domain.util.MaterialFunctions;

/**
 * Event called when a player empties a bucket
 *
 */
public final class BucketEmpty extends BasePlayer implements Cancellable {

    private String cancelReason;

    private boolean cancelled;

    /**
     * Kept here because the matching base fields are private; the getters below read these copies.
     */
    private Block block;
    private Material material;

    public BucketEmpty(Player player, Block clickedBlock, Material bucket) {
	super(player, clickedBlock, bucket);

	block = clickedBlock;
	material = bucket;

	Logging.debug("Domain_BucketEmptyEvent", "BucketEmpty", "BucketEmpty called");

	// Both checks are made once and reused by the water and lava rules.
	boolean isAllowed = Check.isAllowed(player, block.getLocation());
	boolean hasBypass = Check.hasBypass(Provide.playerFromEntity(player));

	// The flag is looked up at the clicked block's location, not at the player's location.
	if (Check.hasFlag(block.getLocation(), Flag.Type.PREVENT_WATER_PLACE)) {
	    // Any material in the water-bucket set counts, not just one material.
	    if (MaterialFunctions.waterBuckets().contains(bucket)) {
		// Only a player who is neither allowed nor bypassing is denied. An allowed player without
		// bypass passes silently, and a player with bypass is only logged.
		if (!isAllowed && !hasBypass) {
		    cancelled = true;
		    cancelReason = "Water Bucket Empty at " + Convert.locationToSimpleString(block.getLocation()) + " is cancelled.";
		    SendMessage.toPlayer("bucket_empty_water", "&4You cannot empty a water bucket here", player, true, null);
		    // Returning here skips the lava rule, so the cancel reason stays the water one.
		    return;
		} else if (hasBypass) {
		    Logging.debug("PlayerEvents.BucketEmpty", "BucketEmpty", player.getName() + " emptied a Water bucket at " + Convert.locationToSimpleString(block.getLocation()));
		}
	    }

	}

	if (Check.hasFlag(block.getLocation(), Flag.Type.PREVENT_LAVA_PLACE)) {
	    // Unlike the water rule, this matches a single material.
	    if (bucket == Material.LAVA_BUCKET) {
		if (!isAllowed && !hasBypass) {
		    cancelled = true;
		    cancelReason = "Lava Bucket Empty at " + Convert.locationToSimpleString(block.getLocation()) + " is cancelled.";
		    SendMessage.toPlayer("bucket_empty_lava", "&4You cannot empty a lava bucket here", player, true, null);
		    return;
		} else if (hasBypass) {
		    Logging.debug("PlayerEvents.BucketEmpty", "BucketEmpty", player.getName() + " emptied a Lava bucket at " + Convert.locationToSimpleString(block.getLocation()));
		}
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


    /**
     * Reports the constructor's decision unless a listener has since called setCancelled.
     */
    @Override
    public boolean isCancelled() {
	return cancelled;
    }

    @Override
    public void setCancelled(boolean b) {
	this.cancelled = b;
    }

}
