/*
 * Toggles a player's bypass state when the event is constructed. With the domain.bypass
 * permission, the player's UUID is removed from or added to the live data's bypass players, a
 * localized message is sent, and the shared bypass boss bar is updated and stored back on the
 * plugin instance. Without the permission, or with a null player, nothing is toggled and the event
 * is marked cancelled with a localized reason. All of this runs in the constructor, so a listener
 * that later calls setCancelled does not undo the toggle.
 */
package work.torp.domain.api.events.domain;

import org.bukkit.boss.BossBar;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

import work.torp.domain.Domain;
import work.torp.domain.helper.Check;
import work.torp.domain.helper.Locale;
import work.torp.domain.helper.SendMessage;

/**
 * This class will fire an event when a players bypass status changes.<br>
 * Players will need the domain.bypass permission to toggle this.<br>
 * If any players are missing the permission, they will be unable to toggle bypass.
 */
public final class DomainBypassChangeEvent extends Event implements Cancellable {
    private static final HandlerList handlers = new HandlerList();
    /**
     * Stays null unless the constructor rejects the player.
     */
    private String cancelReason;
    private boolean cancelled;

    /**
     * Throwing this to spigot to toggle bypass.<br>
     * Cancel reasons: <code>Player is null</code> || <code>You do not have permission</code>
     */
    @SuppressWarnings("ConstantConditions")
    public DomainBypassChangeEvent(Player player) {
        if (player != null) {
            // Fetched before the permission check, although only the permitted branches use it.
            BossBar bar = Domain.getInstance().getBypassBar();
            if (Check.permission(player, "domain.bypass")) {
                // The current state picks the direction: a player already bypassing is switched
                // off, otherwise switched on.
                if (Check.hasBypass(player)) {
                    Domain.getInstance().getLiveData().removeBypassPlayer(player.getUniqueId());
                    SendMessage.toPlayer("command_bypass_inactive", "Domain Bypass - &4Inactive", player, true, null);
                    // Removes the player only if they are listed on the bar, then writes the bar
                    // back to the plugin.
                    for (Player barPlayer : bar.getPlayers()){
                        if (barPlayer.getUniqueId().equals(player.getUniqueId())) {
                            bar.removePlayer(player);
                            Domain.getInstance().setBypassBar(bar);
                        }
                    }
                } else {
                    Domain.getInstance().getLiveData().addBypassPlayer(player.getUniqueId());
                    SendMessage.toPlayer("command_bypass_active", "Domain Bypass - &2Active", player, true, null);
                    // The bar is set full before it is shown to the player.
                    bar.setProgress(1.0);
                    boolean hasPlayer = false;
                    // If the bar reports no player list, the constructor returns here. By then the
                    // live data and the message are already updated, so the player is bypassing
                    // without being shown the bar.
                    if (bar.getPlayers() != null) {
                        for (Player barPlayer : bar.getPlayers()){
                            if (barPlayer.getUniqueId().equals(player.getUniqueId())) {
                                hasPlayer = true;
                                break;
                            }
                        }
                    } else {
                        return;
                    }
                    // Skips adding the player a second time when they already see the bar.
                    if (!hasPlayer) {
                        bar.addPlayer(player);
                        bar.setVisible(true);
                        Domain.getInstance().setBypassBar(bar);
                    }
                }
            } else {
                SendMessage.toPlayer("command_no_perm", "&4You do not have permission to use this command", player, true, null);
                // The reason uses the same locale key and fallback as the message just sent to the
                // player.
                this.cancelReason = Locale.localeText("command_no_perm", "&4You do not have permission to use this command", null);
                this.cancelled = true;
            }
        } else {
            this.cancelReason = Locale.localeText("bypass_change_null_player", "Player is null", null);
            this.cancelled = true;
        }
    }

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
