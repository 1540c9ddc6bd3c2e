package work.torp.domain.api.events.domain;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

import work.torp.domain.domainblock.DomainBlock;
import work.torp.domain.helper.Check;
import work.torp.domain.helper.Locale;

/**
 * This class will fire an event when a player leaves
 * a field.
 */
public final class DomainLeaveEvent extends Event implements Cancellable {
    /**
     * Bukkit needs this static HandlerList to register listeners for this event class.
     */
    private static final HandlerList handlers = new HandlerList();
    private String cancelReason;
    private boolean cancelled;
    private Player internalPlayer;
    private DomainBlock internalDomainBlock;

    /**
     * Throwing this to spigot, will return details of the player that left.<br>
     * Cancel reasons: <code>Player is null</code> || <code>Field is null</code>
     */
    public DomainLeaveEvent(Player player, DomainBlock domainBlock) {
        // Either null argument cancels the event. The player is checked first, so its reason wins
        // when both are null.
        if (player != null) {
            if (domainBlock != null) {
                // Player and field are stored only on this path, so the getters return null on a
                // cancelled event.
                this.cancelled = false;
                this.internalPlayer = player;
                this.internalDomainBlock = domainBlock;
            } else {
                this.cancelReason = Locale.localeText("player_leave_null_field", "Field is null", null);
                this.cancelled = true;
            }
        } else {
            this.cancelReason = Locale.localeText("player_leave_null_player", "Player is null", null);
            this.cancelled = true;
        }
    }

    /**
     * This is null unless the constructor cancelled the event.
     */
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

    /**
     * This will return the player that just left the field.
     * @return Player
     */
    public Player getPlayer(){return this.internalPlayer; }

    /**
     * This will return the domain block that was left.
     * @return DomainBlock
     */
    public DomainBlock getDomainBlock(){ return this.internalDomainBlock; }

    /**
     * This is evaluated on each call, not fixed at the moment of leaving. It passes null values on
     * if the constructor cancelled.
     */
    public boolean wasAllowedInField(){
        return Check.isAllowedToField(internalPlayer, internalDomainBlock);
    }
}
