/*
 * Carries a player and a domain block for a merge request. The constructor checks only the block:
 * it logs the block's placed id when the block is present, and otherwise marks the event
 * cancelled.
 */
package work.torp.domain.api.events.domain;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

import work.torp.domain.domainblock.DomainBlock;
import work.torp.domain.helper.Logging;

/**
 * This class will fire an event when a player tries to merge
 * their territory.
 */
public final class DomainMergeEvent extends Event implements Cancellable {
    private static final HandlerList handlers = new HandlerList();
    private String cancelReason;
    private boolean cancelled;
    private Player player;
    private DomainBlock domainBlock;

    public DomainMergeEvent(Player player, DomainBlock domainBlock) {
        if (domainBlock != null) {
            Logging.debug("DomainMergeEvent", "Constructor", "Domain Block ID: " + domainBlock.placedId());
        } else {
            // This reason is fixed text and does not go through Locale, so it is never translated.
            this.cancelReason = "No Domain Block found";
            this.cancelled = true;
        }
        // Both values are stored even when the event is cancelled. The player is never
        // null-checked, so getPlayer may return null.
        this.player = player;
        this.domainBlock = domainBlock;
    }

    public Player getPlayer(){ return this.player; }
    public DomainBlock getDomainBlock(){ return this.domainBlock; }

    public String getCancelReason(){ return this.cancelReason; }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void setCancelled(boolean b) { this.cancelled = b; }

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }
}
