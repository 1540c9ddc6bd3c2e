package work.torp.domain.api.events.domain;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

import work.torp.domain.domainblock.DomainBlock;
import work.torp.domain.helper.Locale;

/**
 * This class will fire an event when a player enters their own
 * field.
 */
public final class DomainEnterOwnEvent extends Event implements Cancellable {
    /**
     * There is one static HandlerList per event class, as Bukkit requires. getHandlerList must
     * stay static.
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
    public DomainEnterOwnEvent(Player player, DomainBlock domainBlock) {
        // A null player or field cancels the event. The player is checked first, so its reason is
        // kept when both are null.
        if (player != null) {
            if (domainBlock != null) {
                // Player and field are stored only when both are present, so the getters return
                // null for an event cancelled here.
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
     * This is null unless the constructor cancelled. A listener's setCancelled(true) leaves it
     * null.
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
     * This will return the player that just entered their own field.
     * @return Player
     */
    public Player getPlayer(){return this.internalPlayer; }

    /**
     * This will return the domain block that was entered.
     * @return DomainBlock
     */
    public DomainBlock getDomainBlock(){ return this.internalDomainBlock; }
}
