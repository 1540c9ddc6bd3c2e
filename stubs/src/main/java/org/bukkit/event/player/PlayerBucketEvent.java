// Stand-in: PlayerBucketEvent (base of bucket use events) for the server API; not the real library.
package org.bukkit.event.player;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;

public abstract class PlayerBucketEvent extends PlayerEvent implements Cancellable {

    private boolean cancelled;

    private final Block block;
    private final Material bucket;

    public PlayerBucketEvent(Player who, Block block, Material bucket) {
        super(who);
        this.block = block;
        this.bucket = bucket;
    }

    /** The block that is filled from or emptied into. */
    public Block getBlock() {
        return block;
    }

    /** The bucket item in the player's hand. */
    public Material getBucket() {
        return bucket;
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
