/*
 * Holds player-interaction checks. One decides whether placing lava at a block should be blocked
 * for a non-allowed player without bypass, inside a field where PREVENT_LAVA_PLACE is true.
 * Another returns whether the server passes a version check.
 */
package work.torp.domain.flag.player;

import java.util.HashMap;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;

import work.torp.domain.domainblock.DomainBlock;
import work.torp.domain.flag.Flag;
import work.torp.domain.helper.Check;
import work.torp.domain.helper.Provide;

public class Interact {

    public static class Lava {
        public static class Place {
            public static boolean preventNonAllowed(Player player, Block block) {
                boolean ret = false;
                boolean isPlayer = Check.isEntityPlayer(player);
                // Unlike the other checks, allowance is judged against the block's location
                // through the two-argument Check.isAllowed.
                boolean isAllowed = Check.isAllowed(player, block.getLocation());
                boolean hasBypass = false;
                if (isPlayer)
                    hasBypass = Check.hasBypass(Provide.playerFromEntity(player));
                HashMap<Flag.Type, Boolean> hmFlags = Provide.flagsAtLocation(block.getLocation());
                DomainBlock pblock = Provide.currentField(block.getLocation());
                if (pblock != null && pblock.placedId() > 0) {
                    if (hmFlags.get(Flag.Type.PREVENT_LAVA_PLACE) != null) {
                        if (!isAllowed && hmFlags.get(Flag.Type.PREVENT_LAVA_PLACE)) {
                            // Returns true with no message; a bypass holder or an allowed player
                            // falls through to false.
                            if (!hasBypass) {
                                return true;
                            }
                        }
                    }
                }
                return ret;
            }
        }

    }

    public static class Tool {
        public static class SmithingTable {
            public static boolean preventNonAllowed(Player player, SmithingTable smithingTable) {
                // Only servers running 1.16 or newer have smithing tables
                if (Check.isVersionSafe(1.16)) {
                    return true;
                }
                return false;
            }
        }

        public static class CraftingTable {

        }

        public static class Furnace {

        }
    }
}
