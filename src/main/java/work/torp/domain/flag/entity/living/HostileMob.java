/*
 * Decides whether a player may cure a zombie villager, judging by the flags and field at the
 * zombie villager's location rather than the player's.
 */
package work.torp.domain.flag.entity.living;

import java.util.HashMap;

import org.bukkit.entity.Player;

import work.torp.domain.domainblock.DomainBlock;
import work.torp.domain.flag.Flag;
import work.torp.domain.helper.Check;
import work.torp.domain.helper.Logging;
import work.torp.domain.helper.Provide;
import work.torp.domain.helper.SendMessage;

public class HostileMob {

    public static class ZombieVillager {
        public static class Heal {
            /**
             * Returns true, to block, only when the zombie villager stands in a placed field, the
             * player lacks access, PREVENT_HEAL_ZOMBIE_VILLAGER_BY_NONALLOWED is true and bypass
             * is off. A null player or zombie villager returns false before any lookup.
             */
            public static boolean preventNonAllowed(Player player, org.bukkit.entity.ZombieVillager zombieVillager) {
                Logging.debug("HealZombieVillager", "preventNonAllowed()", "Started");
                if (player == null) {
                    Logging.debug("HealZombieVillager", "preventNonAllowed()", "Player is null");
                    return false;
                }
                if (zombieVillager == null) {
                    Logging.debug("HealZombieVillager", "preventNonAllowed()", "Zombie Villager is null");
                    return false;
                }
                // Logged for debugging only; the conversion state plays no part in the decision.
                Logging.debug("HealZombieVillager", "preventNonAllowed()", "Zombie Villager - Is Converting: " + zombieVillager.isConverting());
                boolean isPlayer = Check.isEntityPlayer(player);
                boolean isAllowed = Check.isAllowed(player);
                boolean hasBypass = false;
                if (isPlayer) {
                    hasBypass = Check.hasBypass(Provide.playerFromEntity(player));
                }
                HashMap<Flag.Type, Boolean> hmFlags = Provide.flagsAtLocation(zombieVillager.getLocation());
                DomainBlock placedBlock = Provide.currentField(zombieVillager.getLocation());
                // The field is tested for null before placedId is read, so locations outside any
                // field fall through to false.
                if (placedBlock != null && placedBlock.placedId() > 0) {
                    if (!isAllowed) {
                        if (hmFlags.get(Flag.Type.PREVENT_HEAL_ZOMBIE_VILLAGER_BY_NONALLOWED) != null) {
                            if (hmFlags.get(Flag.Type.PREVENT_HEAL_ZOMBIE_VILLAGER_BY_NONALLOWED)) {
                                // With bypass, the player is told the action is normally blocked
                                // and it goes ahead with false. Without bypass, the deny message
                                // is sent and true is returned.
                                if (hasBypass) {
                                    SendMessage.toPlayer("heal_zombie_villager_deny_bypass", "&cYou should not be able to heal zombie villagers here, but can due to Domain Bypass mode", player, true, null);
                                } else {
                                    SendMessage.toPlayer("heal_zombie_villager_deny", "&cYou cannot heal zombie villagers here", player, true, null);
                                    return true;
                                }
                            }
                        }
                    }
                }
                return false;
            }
        }
    }
}
