package work.torp.domain.api.events.player;

import org.bukkit.entity.Player;

import work.torp.domain.Domain;
import work.torp.domain.helper.Check;
import work.torp.domain.helper.Logging;

/**
 * Event that is used for listener when a player joins the server
 */
public final class PlayerJoin extends BasePlayer {

    /**
     * Constructor for PlayerJoin
     *
     * @param player      Player joining the server
     */
    public PlayerJoin(Player player) {
        super(player);

        Logging.debug("Domain_PlayerJoinEvent", "PlayerJoin", "PlayerJoin called");

        // Bypass is cleared on join only when the config option is set. PlayerQuit applies the
        // same rule, so with the option on, bypass never carries over into a new session.
        if (Domain.getInstance().getDomainConfig().isRemoveBypassJoinQuit() && Check.hasBypass(player)) {
            Logging.debug("PlayerJoin", "onPlayerJoin", "Player joining already in Bypass mode - removing them from bypass mode");
            Domain.getInstance().getLiveData().removeBypassPlayer(player.getUniqueId());
        }
    }
}
