package work.torp.domain.api.events.domain;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

import work.torp.domain.domainblock.DomainBlock;
import work.torp.domain.helper.Check;
import work.torp.domain.helper.Locale;

/**
 * This class will fire an event when a player attempts to resize a field.
 */
public final class DomainResizeEvent extends Event implements Cancellable {
    /**
     * Bukkit needs this static HandlerList to register listeners for this event class.
     */
    private static final HandlerList handlers = new HandlerList();
    private String cancelReason;
    /**
     * The event starts uncancelled. The constructor sets the flag only for a null argument.
     */
    private boolean cancelled = false;
    private Player internalPlayer;
    private DomainBlock internalDomainBlock;

    /**
     * Throwing this to spigot, will return details about the field being resized.<br>
     * Cancel reasons: <code>Player is null</code> || <code>Field is null</code>
     */
    public DomainResizeEvent(Player player, DomainBlock domainBlock) {
        // Either null argument cancels the event and leaves both fields null. In that case
        // getCorner1 and getCorner2 have no field to read and must not be called.
        if (player != null) {
            if (domainBlock != null) {
                this.internalPlayer = player;
                this.internalDomainBlock = domainBlock;
            } else {
                // The enter event's locale keys are reused, so these reasons match
                // DomainEnterEvent's text.
                this.cancelReason = Locale.localeText("player_enter_null_field", "Field is null", null);
                this.cancelled = true;
            }
        } else {
            this.cancelReason = Locale.localeText("player_enter_null_player", "Player is null", null);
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
    public void setCancelled(boolean b) {
        this.cancelled = b;
    }

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }

    /**
     * This will return the player that is resizing the field.
     * @return Player
     */
    public Player getPlayer(){ return this.internalPlayer; }

    /**
     * This will return the DomainBlock object that is being resized.
     * @return DomainBlock
     */
    public DomainBlock getDomainBlock(){ return this.internalDomainBlock; }

    /**
     * This method will return the first corner of the
     * field being resized.
     * @return Location
     */
    public Location getCorner1(){ return this.internalDomainBlock.corner1(); }

    /**
     * This method will return the second corner of the
     * field being resized.
     * @return Location
     */
    public Location getCorner2(){ return this.internalDomainBlock.corner2(); }

    /**
     * Check runs on each call against the stored player and field.
     */
    public boolean isAllowedInField(){
        return Check.isAllowedToField(internalPlayer, internalDomainBlock);
    }
}
