/*
 * Decides whether armor-stand damage and placement should be blocked, using the flags and the
 * field found at the entity's or block's location. Every check first asks Provide for a flag map
 * and the current DomainBlock at that location. It acts only when a field is present with a
 * placedId above zero. The player checks then combine Check.isAllowed, an optional bypass lookup
 * and the flag value. When a flag applies they send the player a keyed message and return true to
 * mean the action should be stopped.
 */
package work.torp.domain.flag.entity.nonliving;

import java.util.HashMap;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;

import work.torp.domain.domainblock.DomainBlock;
import work.torp.domain.flag.Flag;
import work.torp.domain.helper.Check;
import work.torp.domain.helper.Provide;
import work.torp.domain.helper.SendMessage;

public class ArmorStand {
    /**
     * This class contains checks for damage on armor stands
     */
    public static class Damage {
        /**
         * Prevents explosions from damaging ArmorStands
         * @param armorStand
         * @return true -- if ArmorStand is safe
         */
        public static boolean preventExplosion(org.bukkit.entity.ArmorStand armorStand) {
            // Stays false here; the method returns true only through the early return below, so a
            // missing field or an unset flag leaves explosions unblocked.
            boolean ret = false;
            HashMap<Flag.Type, Boolean> hmFlags = work.torp.domain.helper.Provide.flagsAtLocation(armorStand.getLocation());
            DomainBlock pblock = work.torp.domain.helper.Provide.currentField(armorStand.getLocation());
            if (pblock != null && pblock.placedId() > 0) {
                // The null test guards the unboxing of the map value, so an absent flag is treated
                // as not set rather than throwing.
                if (hmFlags.get(Flag.Type.PREVENT_EXPLOSION_DAMAGE) != null && hmFlags.get(Flag.Type.PREVENT_EXPLOSION_DAMAGE)) {
                    return true;
                }
            }
            return ret;
        }

        /**
         * Prevent non-allowed users from breaking ArmorStands
         * @param player
         * @param armorStand
         * @return True -- if failed check
         */
        public static boolean preventNonAllowed(Player player, org.bukkit.entity.ArmorStand armorStand) {
            boolean ret = false;

            boolean isPlayer = Check.isEntityPlayer(player);
            boolean isAllowed = Check.isAllowed(player);
            // Bypass is looked up only for entities that Check.isEntityPlayer accepts; otherwise
            // it stays false, so such a caller is always denied when the flag applies and it is
            // not allowed.
            boolean hasBypass = false;
            if (isPlayer)
                hasBypass = Check.hasBypass(Provide.playerFromEntity(player));

            HashMap<Flag.Type, Boolean> hmFlags = work.torp.domain.helper.Provide.flagsAtLocation(armorStand.getLocation());
            DomainBlock pblock = work.torp.domain.helper.Provide.currentField(armorStand.getLocation());

            if (pblock != null && pblock.placedId() > 0) {
                if (hmFlags.get(Flag.Type.PREVENT_BREAK) != null) {
                    // Example: flag true, player not allowed and no bypass gives the deny message
                    // and true. The same player with bypass gets the bypass message and false, so
                    // the break goes ahead.
                    if (!isAllowed && hmFlags.get(Flag.Type.PREVENT_BREAK)) {
                        if (hasBypass) {
                            SendMessage.toPlayer("armorstand_break_deny_bypass", "&4You cannot break armor stands here, but have bypass mode enabled", player, true, null);
                            return false;
                        } else {
                            SendMessage.toPlayer("armorstand_break_deny", "&4You cannot break armor stands here", player, true, null);
                            return true;
                        }
                    }
                }
            }

            return ret;
        }

    }

    public static class Place {
        public static boolean preventNonAllowed(Player player, Block block) {
            boolean ret = false;

            boolean isPlayer = Check.isEntityPlayer(player);
            boolean isAllowed = Check.isAllowed(player);
            boolean hasBypass = false;
            if (isPlayer)
                hasBypass = Check.hasBypass(Provide.playerFromEntity(player));

            HashMap<Flag.Type, Boolean> hmFlags = work.torp.domain.helper.Provide.flagsAtLocation(block.getLocation());
            DomainBlock pblock = work.torp.domain.helper.Provide.currentField(block.getLocation());

            if (pblock != null && pblock.placedId() > 0) {
                // Either build flag blocks placement: with PREVENT_BUILD false and
                // PREVENT_BUILD_EXCEPT_DOMAINBLOCK true, the condition still holds.
                // Boolean.TRUE.equals treats a missing entry as false.
                if (!isAllowed && (hmFlags.get(Flag.Type.PREVENT_BUILD) != null ||
                    hmFlags.get(Flag.Type.PREVENT_BUILD_EXCEPT_DOMAINBLOCK) != null) &&
                    (Boolean.TRUE.equals(hmFlags.get(Flag.Type.PREVENT_BUILD)) ||
                    Boolean.TRUE.equals(hmFlags.get(Flag.Type.PREVENT_BUILD_EXCEPT_DOMAINBLOCK)))) {
                    if (hasBypass) {
                        SendMessage.toPlayer("armorstand_place_deny_bypass", "&4You cannot place with armor stands here, but have bypass mode enabled", player, true, null);
                        return false;
                    } else {
                        SendMessage.toPlayer("armorstand_place_deny", "&4You cannot place armor stands here", player, true, null);
                        return true;
                    }
                }
            }

            return ret;
        }
    }
}
