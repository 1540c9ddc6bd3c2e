/*
 * Kicks idle players out of idle fields. A configured cycle count of zero or less turns the whole
 * check off. Each online player without bypass gets an Idle record, reused from data().idleMap
 * when one exists, and its location is updated on every call. Inside a field that is old enough,
 * the player is warned when the unmoved count equals the limit and kicked once the count goes past
 * it, unless the player is allowed at that spot.
 */
package work.torp.domain.scheduled;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

import work.torp.domain.Domain;
import work.torp.domain.domainblock.DomainBlockManager;
import work.torp.domain.domainblock.Idle;
import work.torp.domain.helper.Logging;
import work.torp.domain.util.functions.PlayerFunctions;

public class IdleCheck
{
    /**
     * Handles idle checks for players
     */
    public static void Run() {
        if (Domain.instance().config().getIdleCyclesBeforeKick() > 0) {
            Logging.debug("TimedIdleCheck", "Run", "Idle Check");
            if (Bukkit.getOnlinePlayers() != null) {
                for (Player player : Bukkit.getOnlinePlayers()) {
                    if (!PlayerFunctions.hasBypass(player)) {
                        // A new record is used only for a player with no stored one; otherwise it
                        // is replaced right away.
                        Idle idle = new Idle(player);

                        if (Domain.instance().data().idleMap.containsKey(player.getUniqueId())) {
                            idle = Domain.instance().data().idleMap.get(player.getUniqueId());
                        }

                        idle.updateLocation();

                        if(idle.inIdleField()) {
                            Logging.debug("TimedIdleCheck", "Run", player.getName() + " in idle field");

                            if (idle.fieldOldEnough()) {
                                // Example: with a limit of 3, a count of exactly 3 warns the
                                // player, and a count of 4 or more kicks a player who is not
                                // allowed here.
                                if (idle.getUnmoved() == Domain.instance().config().getIdleCyclesBeforeKick()) idle.warnPlayer();
                                if (idle.getUnmoved() > Domain.instance().config().getIdleCyclesBeforeKick() && !DomainBlockManager.isAllowed(player, player.getLocation())) {
                                    idle.kickPlayer(true);
                                }
                            } else {
                                Logging.debug("TimedIdleCheck", "Run", "Field is not old enough to do idle kicks");
                            }
                        }

                        // The record is stored back even outside idle fields, so its state carries
                        // over to the next call.
                        Domain.instance().data().idleMap.put(player.getUniqueId(), idle);
                    }
                }
            }
        }
    }
}
