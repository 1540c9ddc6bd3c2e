/*
 * Decides whether a player should be stopped from breaking or placing vehicles inside a field,
 * returning true to block the action. Both checks look up the flag map and the current DomainBlock
 * at the vehicle's or block's location. They act only when a field with placedId above zero is
 * present and the player is not allowed. Breaking picks its flag by vehicle type and messages the
 * player, while placing checks one flag and returns without a message. A player with bypass is
 * never blocked by either check.
 */
package work.torp.domain.flag.entity.nonliving;

import java.util.HashMap;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;

import work.torp.domain.domainblock.DomainBlock;
import work.torp.domain.flag.Flag;
import work.torp.domain.helper.Check;
import work.torp.domain.helper.Logging;
import work.torp.domain.helper.Provide;
import work.torp.domain.helper.SendMessage;

public class Vehicle {
    /**
     * Contains all checks associated with breaking Vehicles
     */
    public static class Break {
        public static boolean preventNonAllowed(Player player, org.bukkit.entity.Vehicle vehicle) {
            // vehicle.getType() is read here before any other step, so a null vehicle throws
            // before the checks run.
            Logging.debug("FieldCommands", "preventBreakVehicle()", "Vehicle Name: " + vehicle.getType().name());
            boolean ret = false;
            boolean isPlayer = Check.isEntityPlayer(player);
            boolean isAllowed = Check.isAllowed(player);
            boolean hasBypass = false;
            if (isPlayer)
                hasBypass = Check.hasBypass(Provide.playerFromEntity(player));
            HashMap<Flag.Type, Boolean> hmFlags = work.torp.domain.helper.Provide.flagsAtLocation(vehicle.getLocation());
            DomainBlock pblock = work.torp.domain.helper.Provide.currentField(vehicle.getLocation());
            if (pblock != null && pblock.placedId() > 0) {
                if (!isAllowed) {
                    // Only MINECART and BOAT have their own flags; any other type reaches default
                    // and the method returns false.
                    switch (vehicle.getType()) {
                        case MINECART:
                            if (hmFlags.get(Flag.Type.PREVENT_BREAK_MINECART_BY_NONALLOWED) != null) {
                                // The outer null test keeps an absent flag from being unboxed.
                                // Example: a minecart, flag true, player not allowed and no bypass
                                // sends vehicle_break_deny and returns true. With bypass, the
                                // bypass message is sent and false is returned.
                                if (hmFlags.get(Flag.Type.PREVENT_BREAK_MINECART_BY_NONALLOWED)) {
                                    if (hasBypass) {
                                        SendMessage.toPlayer("vehicle_break_deny_bypass", "&cYou should not be able to break this vehicle here, but can due to Domain Bypass mode", player, true, null);
                                        return false;
                                    }
                                    SendMessage.toPlayer("vehicle_break_deny", "&cYou cannot break this vehicle here", player, true, null);
                                    return true;
                                }
                            }
                            break;
                        case BOAT:
                            if (hmFlags.get(Flag.Type.PREVENT_BREAK_BOAT_BY_NONALLOWED) != null) {
                                if (hmFlags.get(Flag.Type.PREVENT_BREAK_BOAT_BY_NONALLOWED)) {
                                    if (hasBypass) {
                                        SendMessage.toPlayer("vehicle_break_deny_bypass", "&cYou should not be able to break this vehicle here, but can due to Domain Bypass mode", player, true, null);
                                        return false;
                                    }
                                    SendMessage.toPlayer("vehicle_break_deny", "&cYou cannot break this vehicle here", player, true, null);
                                    return true;
                                }
                            }
                            break;
                        default:
                            break;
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
                hasBypass = Check.hasBypass(work.torp.domain.helper.Provide.playerFromEntity(player));
            HashMap<Flag.Type, Boolean> hmFlags = work.torp.domain.helper.Provide.flagsAtLocation(block.getLocation());
            DomainBlock pblock = work.torp.domain.helper.Provide.currentField(block.getLocation());
            if (pblock != null && pblock.placedId() > 0) {
                // Unlike Break, no message is sent here; the returned value alone tells whether to
                // block.
                if (hmFlags.get(Flag.Type.PREVENT_VEHICLE_PLACE_BY_NONALLOWED) != null) {
                    if (!isAllowed && hmFlags.get(Flag.Type.PREVENT_VEHICLE_PLACE_BY_NONALLOWED)) {
                        // A bypass holder falls through to the final false. Only a non-allowed
                        // player without bypass, in a field where the flag is true, is blocked.
                        if (!hasBypass) {
                            return true;
                        }
                    }
                }
            }
            return ret;
        }
    }

    public static class Minecart {

    }

    public static class Boat {

    }
}
