/*
 * Hourly job in three steps run in order: save every domain block, then, only if expire-blocks is
 * enabled in config, retire each active non-admin block whose owner is offline and last played
 * longer ago than its OfflineDays, and finally run the rent expiry check.
 */
package work.torp.domain.scheduled;

import java.sql.Timestamp;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;

import work.torp.domain.Domain;
import work.torp.domain.domainblock.DomainBlock;
import work.torp.domain.domainblock.DomainBlockManager;
import work.torp.domain.domainblock.rent.RentManager;
import work.torp.domain.helper.Logging;
import work.torp.domain.util.functions.TimestampFunctions;

public class Hourly {

  /*
  Saves all blocks, expires blocks whose owners have been offline for too long and runs the rent expiry check.
  */

  public static void Run () {
    Logging.debug("Hourly", "Scheduled - Hourly", "&6Saving changes..");

    DomainBlockManager.saveAll();

    Logging.debug("Hourly", "Scheduled - Hourly", "&4Save Complete");

    if (Domain.getInstance().getDomainConfig().isExpireBlocks()) {
      Logging.debug("Hourly", "Run", "Expire Blocks is true - Checking block expirations");
      for (DomainBlock domainBlock : DomainBlockManager.getAll()) {
        if (domainBlock.active() && !domainBlock.adminBlock()) {
          int maxDays = domainBlock.config().OfflineDays;
          // An OfflineDays of zero or less turns offline expiry off for that block.
          if (maxDays > 0) {
            OfflinePlayer offlinePlayer = Bukkit.getOfflinePlayer(domainBlock.owner());
            if (offlinePlayer != null) {
              if (offlinePlayer.hasPlayedBefore()) {
                Timestamp lastSeen = new Timestamp(offlinePlayer.getLastPlayed());
                // Expiry is last-played plus OfflineDays, so an owner last seen on day 10 with
                // OfflineDays 7 expires from day 17.
                Timestamp expires = TimestampFunctions.addDays(lastSeen, maxDays);
                // An owner who is online now is never expired, however old the stored last-played
                // time.
                if (offlinePlayer.getPlayer() == null) {
                  if (!TimestampFunctions.after(expires, TimestampFunctions.now())) {
                    Logging.debug("Hourly", "Run", "Expiring field: " + domainBlock.placedId());
                    // Marked expired and inactive, then saved at once rather than waiting for the
                    // next hourly save, and listed for /domain purge_list and purge.
                    domainBlock.expired(true);
                    domainBlock.active(false);
                    domainBlock.dirty(true);
                    domainBlock.save();
                    Domain.getInstance().getLiveData().inactiveFields.add(domainBlock);
                  }
                }
              }
            }
          }
        }
      }
    } else {
      Logging.debug("Hourly", "Run", "Expire Blocks is false - Not checking block expirations");
    }

    // Rent expiry runs every hour whether or not block expiry is enabled.
    RentManager.expireCheck();
  };

};
