/*
 * Periodic idle sweep for each online player without bypass: it reuses or creates their Idle
 * record in live data's idleMap, refreshes its location, and in idle fields old enough to act on,
 * warns and then kicks non-allowed players. The record is stored back on every run.
 */
package work.torp.domain.scheduled;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

import work.torp.domain.Domain;
import work.torp.domain.domainblock.Idle;
import work.torp.domain.helper.Check;
import work.torp.domain.helper.Logging;

public class TimedIdleCheck {

  public static void Run () {
    // A cycle limit of zero or less turns the whole sweep off.
    if (Domain.getInstance().getDomainConfig().getIdleCyclesBeforeKick() > 0) {
      Logging.debug("TimedIdleCheck", "Run", "Idle Check");
      if (Bukkit.getOnlinePlayers() != null) {
        for (Player player : Bukkit.getOnlinePlayers()) {
          if (!Check.hasBypass(player)) {
            Idle idle = new Idle(player);
            if (Domain.getInstance().getLiveData().idleMap.containsKey(player.getUniqueId())) {
              idle = Domain.getInstance().getLiveData().idleMap.get(player.getUniqueId());
            }

            idle.updateLocation();

            if (idle.inIdleField()) {
              Logging.debug("TimedIdleCheck", "Run", player.getName() + " in idle field");
              if (idle.fieldOldEnough()) { // The field has to be old enough before we kick players out of it
                // The warning matches only the exact count and the kick any count above it, so
                // with a limit of 3 a count of 3 warns and 4 onward kicks.
                if (idle.getUnmoved() == Domain.getInstance().getDomainConfig().getIdleCyclesBeforeKick()) {
                  idle.warnPlayer();
                }
                if (idle.getUnmoved() > Domain.getInstance().getDomainConfig().getIdleCyclesBeforeKick()) {
                  // we pass true as they should not be inside of this domain
                  if (!Check.isAllowed(player, player.getLocation())) {
                    idle.kickPlayer(true);
                  }
                }
              } else {
                Logging.debug("TimedIdleCheck", "Run","Field is not old enough to do idle kicks");
              }
            }

            // Storing every run keeps a newly created record, so the next run finds it instead of
            // starting over.
            Domain.getInstance().getLiveData().idleMap.put(player.getUniqueId(), idle);
          }
        }
      }
    }
  };
};
