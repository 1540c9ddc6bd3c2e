package work.torp.domain.api.events.player;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;

import work.torp.domain.flag.Flag;
import work.torp.domain.helper.Check;
import work.torp.domain.helper.Logging;
import work.torp.domain.helper.Provide;
import work.torp.domain.helper.SendMessage;
import work.torp.domain.util.Serialize;

/**
 * Event that is used for listener when a player shears entity
 */
public final class PlayerShear extends BasePlayer implements Cancellable {

    private String cancelReason;
    private boolean cancelled;
    private Entity entity;

    /**
     * Constructor for PlayerShear
     *
     * @param player      Player that is shearing the entity
     * @param entity    Entity that is being sheared
     */
    public PlayerShear(Player player, Entity entity) {
        super(player, entity);
        this.entity = entity;

        Logging.debug("Domain_PlayerShearEvent", "PlayerShear", "PlayerShear called");

        // Allowance and the flag below are both checked at the
        // sheared entity's location.
        boolean hasBypass = Check.hasBypass(Provide.playerFromEntity(player));
        boolean isAllowed = Check.isAllowed(player, entity.getLocation());

        //protected from being shorn
        if (Check.hasFlag(entity.getLocation(), Flag.Type.PREVENT_SHEAR_BY_NONALLOWED) && !isAllowed) {
            // Only players without bypass are cancelled. Bypass players are warned and the shear
            // is logged, but the event is left uncancelled.
            if (!hasBypass) {
                setCancelled(true);
                setCancelReason("Player is not allowed to shear entities here.  Event has been cancelled");
                SendMessage.toPlayer("shear_deny", "&4You cannot shear animals here", player, true, null);
                return;
            } else {
                SendMessage.toPlayer("shear_deny_bypass", "&4You cannot shear animals here, but have bypass mode enabled", player, true, null);
                Logging.debug("PlayerShear", "PlayerShear(Player, Entity)", player.getName() + " sheared an " + entity.getType().name() + " at " + Serialize.getLiteStringFromLocation(entity.getLocation()));
            }
        }
    }

    /**
     * Returns the entity that was sheared
     *
     * @return Entity - The entity that was sheared
     */
    public Entity getShearedEntity() {
        return entity;
    }

    /**
     * Returns a string reason if the event is cancelled
     *
     * @return String reason why event is cancelled
     */
    public String getCancelReason() {
        return cancelReason;
    }

    /**
     * Sets the string reason why and event is cancelled, if the event is cancelled.
     *
     * @param cancelReason String reason the event was cancelled
     */
    public void setCancelReason(String cancelReason) {
        this.cancelReason = cancelReason;
    }

    /**
     * Returns the current cancellation state of this event.
     *
     * @return `true` if this event is cancelled.
     */
    public boolean isCancelled() {
        return this.cancelled;
    }

    /**
     * Sets the cancellation state of this event. A cancelled event will not be
     * executed in the server, but will still pass to other plugins.
     *
     * @param cancel `true` if this event is to be cancelled.
     */
    public void setCancelled(boolean cancel) {
        this.cancelled = cancel;
    }
}
