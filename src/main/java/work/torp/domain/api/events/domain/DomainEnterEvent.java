package work.torp.domain.api.events.domain;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

import work.torp.domain.domainblock.DomainBlock;
import work.torp.domain.helper.Check;
import work.torp.domain.helper.Locale;

/**
 * This class will fire an event when a player enters a field.
 */
public final class DomainEnterEvent extends Event implements Cancellable {
    /**
     * This is shared by every instance. Listeners for this event class are registered against it.
     */
    private static final HandlerList handlers = new HandlerList();
    private String cancelReason;
    private boolean cancelled;
    private Player internalPlayer;
    private DomainBlock internalDomainBlock;

    /**
     * Throwing this to spigot, will return details of the player that entered.<br>
     * Cancel reasons: <code>Player is null</code> || <code>Field is null</code>
     */
    public DomainEnterEvent(Player player, DomainBlock domainBlock) {
        // Either null argument cancels the event and leaves both getters returning null. The
        // player is checked first, so its reason wins when both are null.
        if (player != null) {
            if (domainBlock != null) {
                this.cancelled = false;
                this.internalPlayer = player;
                this.internalDomainBlock = domainBlock;
            } else {
                this.cancelReason = Locale.localeText("player_enter_null_field", "Field is null", null);
                this.cancelled = true;
            }
        } else {
            this.cancelReason = Locale.localeText("player_enter_null_player", "Player is null", null);
            this.cancelled = true;
        }
    }

    /**
     * This is null unless the constructor cancelled. Calling setCancelled(true) gives no reason.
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
     * This will return the player that entered.
     * @return Player
     */
    public Player getPlayer(){return this.internalPlayer; }

    /**
     * This will return the domain block that was entered.
     * @return DomainBlock
     */
    public DomainBlock getDomainBlock(){ return this.internalDomainBlock; }

    /**
     * Check receives the stored values as they are, which are null if the constructor cancelled.
     */
    public boolean isAllowedInField(){
        return Check.isAllowedToField(internalPlayer, internalDomainBlock);
    }
}
