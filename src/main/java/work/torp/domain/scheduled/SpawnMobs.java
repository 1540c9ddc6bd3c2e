/*
 * Goes through every Domain block that is active and has at least one configured spawner. If the
 * block's SPAWN flag is active, it calls SpawnerManager once per mob for each spawner. The first
 * SPAWN flag found decides, and a block with no SPAWN flag spawns nothing.
 */
package work.torp.domain.scheduled;

import work.torp.domain.domainblock.DomainBlock;
import work.torp.domain.domainblock.DomainBlockManager;
import work.torp.domain.domainblock.spawner.Spawner;
import work.torp.domain.domainblock.spawner.SpawnerManager;
import work.torp.domain.flag.Flag;
import work.torp.domain.util.functions.NumberFunctions;

public class SpawnMobs
{
    /**
     * Check Domain fields for mob spawn flags and spawn using the Spawner manager
     */
    public static void Run() {

        for(DomainBlock domainBlock: DomainBlockManager.getAll()) {

            if (domainBlock.active() && domainBlock.config().Spawners != null && domainBlock.config().Spawners.size() > 0) {

                boolean hasSpawnFlag = false;

                for(Flag flag : domainBlock.flags()) {
                    if (flag.getFlagType() == Flag.Type.SPAWN) {
                        hasSpawnFlag = flag.isActive();
                        break;
                    }
                }

                if (hasSpawnFlag) {

                    for (Spawner spawner : domainBlock.config().Spawners) {
                        int mobAmount = spawner.amount();

                        // The larger amount is rolled for only when the spawner's max is above its
                        // base amount and its chance is positive. A roll from
                        // NumberFunctions.random(0, 100) below the chance, for example under 25
                        // for a chance of 25, replaces the amount with a random count between
                        // amount and multiAmountMax.
                        if( spawner.amount() < spawner.multiAmountMax() && spawner.multiChance() > 0 && NumberFunctions.random(0, 100) < spawner.multiChance()) {
                            mobAmount = NumberFunctions.random(spawner.amount(), spawner.multiAmountMax());
                        }

                        // Each mob needs its own spawn call, so mobAmount sets how many calls are
                        // made.
                        for(int i = 0; i < mobAmount; i++) {
                            SpawnerManager.spawn(domainBlock, spawner);
                        }
                    }

                }
            }
        }
    }
}
