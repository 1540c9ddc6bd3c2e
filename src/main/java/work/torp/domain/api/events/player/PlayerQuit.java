package work.torp.domain.api.events.player;

import org.bukkit.entity.Player;

import work.torp.domain.Domain;
import work.torp.domain.helper.Check;
import work.torp.domain.helper.Logging;

/**
 * Event that is used for listener when a player quits the server
 */
public final class PlayerQuit extends BasePlayer {

    /**
     * Constructor for PlayerQuit.  Called by PlayerQuit event listener
     *
     * @param player      Player quitting the server
     */
    public PlayerQuit(Player player) {
        super(player);

        Logging.debug("Domain_PlayerQuitEvent", "PlayerQuit", "PlayerQuit called");

        //remove any open domain block entry for the player
        Domain.getInstance().getLiveData().openDomainBlockRemove(player.getUniqueId());

        // The open domain block is removed above on every quit, whatever the config, so a pending
        // selection never outlives the session. Bypass removal is gated by the same option as in
        // PlayerJoin.
        if (Domain.getInstance().getDomainConfig().isRemoveBypassJoinQuit() && Check.hasBypass(player)) {
            Logging.debug("PlayerQuit", "onPlayerQuit", "Player has quit - removing them from bypass mode");
            Domain.getInstance().getLiveData().removeBypassPlayer(player.getUniqueId());
        }
    }
}
