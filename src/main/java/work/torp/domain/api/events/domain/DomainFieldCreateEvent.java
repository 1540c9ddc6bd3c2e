package work.torp.domain.api.events.domain;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

import work.torp.domain.Domain;
import work.torp.domain.domainblock.Blueprint;
import work.torp.domain.helper.Locale;
import work.torp.domain.helper.Logging;
import work.torp.domain.hooks.WorldGuard;

/**
 * This class will fire an event when a Player creates a field from <br>
 * a Domain Block Item.
 */
public final class DomainFieldCreateEvent extends Event implements Cancellable {
    /**
     * One static HandlerList per event class is required by Bukkit's event registration.
     */
    private static final HandlerList handlers = new HandlerList();
    private String cancelReason;
    private boolean cancelled;

    /**
     * Throwing this to spigot to create the field.<br>
     * Cancel reasons: <code>Config Error</code> || <code>WorldGuard</code> || <code>Invalid Key</code> || <code>No Blocks Configured</code>
     */
    public DomainFieldCreateEvent(Player player, Block block, String domainBlockKey) {
        // Checks run in order: the blueprint map exists, the key is known, the config is found,
        // then WorldGuard allows building. This event only records the outcome.
        if (Domain.getInstance().getLiveData().getAvailableBlueprints() != null) {
            // An unknown key cancels without reaching the WorldGuard check.
            if (Domain.getInstance().getLiveData().getAvailableBlueprints().containsKey(domainBlockKey)) {
                Blueprint.Config blockConfig = Domain.getInstance().getLiveData().getAvailableBlueprints().get(domainBlockKey);
                // There is no return here, so the WorldGuard check still runs. If that check also
                // fails, its reason replaces this one.
                if (blockConfig == null) {
                    this.cancelReason = Locale.localeText("field_create_error_config", "Unexpected error getting the Domain block configuration", null);
                    this.cancelled = true;
                }
                // Player and block must be non-null, since both are used here unchecked.
                if (!WorldGuard.canBuild(player, block.getLocation())) {
                    Logging.debug("DomainFieldCreateEvent", "Event", "WorldGuard will not allow fields to be created here");
                    this.cancelReason = Locale.localeText("field_create_invalid_wg", "WorldGuard will not allow fields to be created here", null);
                    this.cancelled = true;
                }
            } else {
                this.cancelReason = Locale.localeText("field_create_invalid_key", "Invalid Domain Block Key", null);
                this.cancelled = true;
            }
        } else {
            this.cancelReason = Locale.localeText("field_create_no_keys", "No Domain blocks available", null);
            this.cancelled = true;
        }
    }

    /**
     * This will return the reason the event was cancelled.<br>
     * This will return <code>null</code> if no reason was given.
     * @return String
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

    public static HandlerList getHandlerList() { return handlers; }
}
