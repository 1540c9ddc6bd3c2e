// Stand-in: HangingPlaceEvent (a player places a hanging entity) for the server API; not the real library.
package org.bukkit.event.hanging;

import org.bukkit.block.Block;
import org.bukkit.entity.Hanging;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;

public class HangingPlaceEvent extends HangingEvent implements Cancellable {

    private static final HandlerList HANDLERS = new HandlerList();

    @Override
    public HandlerList getHandlers() {
        return HANDLERS;
    }

    public static HandlerList getHandlerList() {
        return HANDLERS;
    }

    private boolean cancelled;

    private final Player player;
    private final Block block;

    public HangingPlaceEvent(Hanging hanging, Player player, Block block) {
        super(hanging);
        this.player = player;
        this.block = block;
    }

    public Player getPlayer() {
        return player;
    }

    /** The block the hanging entity was placed on. */
    public Block getBlock() {
        return block;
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
