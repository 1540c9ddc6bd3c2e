/*
 * Holds three guards, for saddling, leashing and mounting animals, that decide whether the action
 * is blocked at a location. Each looks up the flag map and the field at the given location. It
 * blocks only inside a placed field, for a player without access, when that action's flag is true
 * and bypass is off. A blocked player gets a deny message and the method returns true. A player in
 * bypass gets a warning message and false is returned, so the action goes through.
 */
package work.torp.domain.flag.entity.living;

import java.util.HashMap;

import org.bukkit.Location;
import org.bukkit.entity.Player;

import work.torp.domain.domainblock.DomainBlock;
import work.torp.domain.flag.Flag;
import work.torp.domain.helper.Check;
import work.torp.domain.helper.Provide;
import work.torp.domain.helper.SendMessage;

public class Animal {

    public static class Saddle {
        /**
         * Works from the location passed in, not the player's position. Example: not allowed, flag
         * true and no bypass gives the saddle_deny message and true; the same case with bypass
         * gives saddle_deny_bypass and false.
         */
        public static boolean preventNonAllowed(Player player, Location location) {
            boolean ret = false;
            boolean isPlayer = Check.isEntityPlayer(player);
            boolean isAllowed = Check.isAllowed(player);
            boolean hasBypass = false;
            // Bypass is looked up only when the entity is confirmed to be a player; otherwise it
            // stays false.
            if (isPlayer) {
                hasBypass = Check.hasBypass(Provide.playerFromEntity(player));
            }
            HashMap<Flag.Type, Boolean> hmFlags = Provide.flagsAtLocation(location);
            DomainBlock pblock = Provide.currentField(location);
            if (pblock != null) {
                // A placedId above zero marks a real placed field. A null field, or an id of zero
                // or less, means no protection and a false result.
                if (pblock.placedId() > 0) {
                    if (!isAllowed) {
                        // The null check comes first because a flag absent from the map would fail
                        // on unboxing.
                        if (hmFlags.get(Flag.Type.PREVENT_SADDLE_BY_NONALLOWED) != null) {
                            if (hmFlags.get(Flag.Type.PREVENT_SADDLE_BY_NONALLOWED)) {
                                if (!hasBypass) {
                                    SendMessage.toPlayer("saddle_deny", "&4You cannot use a saddle here", player, true, null);
                                    return true;
                                } else {
                                    SendMessage.toPlayer("saddle_deny_bypass", "&4You cannot use a saddle here, but have Domain bypass enabled", player, true, null);
                                }
                            }
                        }
                    }
                }
            }
            return ret;
        }
    }
    public static class Lead {
        /**
         * Same steps as Saddle, keyed on PREVENT_LEAD_BY_NONALLOWED with the lead_deny messages.
         */
        public static boolean preventNonAllowed(Player player, Location location) {
            boolean ret = false;
            boolean isPlayer = Check.isEntityPlayer(player);
            boolean isAllowed = Check.isAllowed(player);
            boolean hasBypass = false;
            if (isPlayer) {
                hasBypass = Check.hasBypass(Provide.playerFromEntity(player));
            }
            HashMap<Flag.Type, Boolean> hmFlags = Provide.flagsAtLocation(location);
            DomainBlock pblock = Provide.currentField(location);
            if (pblock != null) {
                if (pblock.placedId() > 0) {
                    if (!isAllowed) {
                        if (hmFlags.get(Flag.Type.PREVENT_LEAD_BY_NONALLOWED) != null) {
                            if (hmFlags.get(Flag.Type.PREVENT_LEAD_BY_NONALLOWED)) {
                                if (!hasBypass) {
                                    SendMessage.toPlayer("lead_deny", "&4You cannot use a lead here", player, true, null);
                                    return true;
                                } else {
                                    SendMessage.toPlayer("lead_deny_bypass", "&4You cannot use a lead here, but have Domain bypass enabled", player, true, null);
                                }
                            }
                        }
                    }
                }
            }
            return ret;
        }
    }
    public static class Mount {
        /**
         * Same steps as Saddle, keyed on PREVENT_MOUNT_ANIMAL_BY_NONALLOWED with the
         * mount_animal_deny messages.
         */
        public static boolean preventNonAllowed(Player player, Location location) {
            boolean ret = false;
            boolean isPlayer = Check.isEntityPlayer(player);
            boolean isAllowed = Check.isAllowed(player);
            boolean hasBypass = false;
            if (isPlayer) {
                hasBypass = Check.hasBypass(Provide.playerFromEntity(player));
            }
            HashMap<Flag.Type, Boolean> hmFlags = Provide.flagsAtLocation(location);
            DomainBlock pblock = Provide.currentField(location);
            if (pblock != null) {
                if (pblock.placedId() > 0) {
                    if (!isAllowed) {
                        if (hmFlags.get(Flag.Type.PREVENT_MOUNT_ANIMAL_BY_NONALLOWED) != null) {
                            if (hmFlags.get(Flag.Type.PREVENT_MOUNT_ANIMAL_BY_NONALLOWED)) {
                                if (!hasBypass) {
                                    SendMessage.toPlayer("mount_animal_deny", "&4You cannot mount animals here", player, true, null);
                                    return true;
                                } else {
                                    SendMessage.toPlayer("mount_animal_deny_bypass", "&4You cannot mount animals here, but have Domain bypass enabled", player, true, null);
                                }
                            }
                        }
                    }
                }
            }
            return ret;
        }
    }
}
