package work.torp.domain.scheduled;

import work.torp.domain.domainblock.DomainBlock;
import work.torp.domain.domainblock.DomainBlockManager;
import work.torp.domain.domainblock.spawner.Spawner;
import work.torp.domain.domainblock.spawner.SpawnerManager;
import work.torp.domain.flag.Flag;
import work.torp.domain.util.functions.NumberFunctions;

public class TimedSpawner {

  /*
  Runs the configured spawners of every active domain block that has its spawn flag enabled.
   */

  public static void Run () {

    for (final DomainBlock domainBlock : DomainBlockManager.getAll()) {
      // no checking/spawning for inactive blocks or blocks that have no spawners associated
      if (domainBlock.active()) {
        if ((domainBlock.config().Spawners != null) && (domainBlock.config().Spawners.size() > 0)) {
          boolean hasSpawnFlag = false;
          for (Flag flag: domainBlock.flags()) {
            if (flag.getFlagType() == Flag.Type.SPAWN) {
              // Only the first SPAWN flag counts, and its active state decides.
              hasSpawnFlag = flag.isActive();
              break;
            }
          }

          if (hasSpawnFlag) {
            for (final Spawner spawner : domainBlock.config().Spawners) {
              // multiAmountMax --- limit per spawn attempt

              int mobAmount = spawner.amount();

              // Extra mobs are only possible when multiAmountMax is above amount. multiChance is a
              // percentage checked against a random number from 0 to 100.
              if (spawner.amount() < spawner.multiAmountMax()) {
                if ((spawner.multiChance() > 0) && (spawner.multiChance() > NumberFunctions.random(0, 100))) {
                  // Picks a count from amount up to multiAmountMax in place of the base amount.
                  mobAmount = NumberFunctions.random(spawner.amount(), spawner.multiAmountMax());
                }
              }

              // spawn attempt loop
              for (int i = 0; i < mobAmount; i++) {
                // One call for each mob in the chosen count.
                SpawnerManager.spawn(domainBlock, spawner);
              }

            }
          }
        }
      }
    }
  }

}
