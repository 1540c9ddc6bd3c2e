/*
 * Bukkit listener that vetoes vehicle damage, entry and exit according to flags at the vehicle's
 * location. Damage checks are handed to Vehicle.Break, and destroy events are only logged. The
 * entry and exit handlers first choose a localized refusal message from the vehicle's name. They
 * then work out whether the rider is a player, is allowed and has a bypass, and apply three flag
 * checks in order: everyone, non-allowed players, then non-players. Each later check runs only if
 * the event is not yet cancelled.
 */
package work.torp.domain.events.bukkit;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.vehicle.VehicleDamageEvent;
import org.bukkit.event.vehicle.VehicleDestroyEvent;
import org.bukkit.event.vehicle.VehicleEnterEvent;
import org.bukkit.event.vehicle.VehicleExitEvent;

import work.torp.domain.flag.Flag;
import work.torp.domain.flag.entity.nonliving.Vehicle;
import work.torp.domain.helper.Check;
import work.torp.domain.helper.Locale;
import work.torp.domain.helper.Logging;
import work.torp.domain.helper.Provide;
import work.torp.domain.helper.SendMessage;

public class VehicleEvents implements Listener {

    /** 
     * {@code cancels the damage if the attacking player is not allowed to break the vehicle}  
     *   
     * @param evt the event that has occured 
     */
    @EventHandler
    public void onVehicleDamage(VehicleDamageEvent evt) {
        Logging.debug("VehicleEvents", "onVehicleDamage()", "Vehicle Damage Event Fired");
        Logging.debug("VehicleEvents", "onVehicleDamage()", "Event: " + evt.getEventName());

        // Only player attackers are checked. Damage with no attacker fails the instanceof test, as
        // does damage from a non-player attacker, and passes through unchanged.
        if (evt.getAttacker() instanceof Player) {
            Player player = (Player) evt.getAttacker();

            // A true result from preventNonAllowed cancels the damage, so the vehicle is not
            // broken by this player.
            if(Vehicle.Break.preventNonAllowed(player, evt.getVehicle())) {
                evt.setCancelled(true);
            }
        }
    }

    @EventHandler
    public void onVehicleDestroy(VehicleDestroyEvent evt) {
        // Nothing here cancels the event, so this handler never stops a vehicle from being
        // destroyed.
        Logging.debug("VehicleEvents", "onVehicleDestroy()", "Vehicle Destroy Event Fired");
        Logging.debug("VehicleEvents", "onVehicleDestroy()", "Event: " + evt.getEventName());
    }

    /**
     * {@code checks if a player can enter a vehicle based on the flags of the field they are in}
     * 
     * @param evt the event that has occured
     */
    @EventHandler
    public void onVehicleEnter(VehicleEnterEvent evt) {
        Logging.debug("VehicleEvents", "onVehicleEnter()", "Vehicle entered");
        
        String errMsg = "";

        // The vehicle's name is matched exactly to pick a message key. Any other name, such as
        // "Llama", gets the generic vehicle message.
        switch (evt.getVehicle().getName()) {
            case "Horse":
                errMsg = Locale.localeText("vehicle_enter_horse", "You cannot ride a horse here", null);
                break;
            case "Mule":
                errMsg = Locale.localeText("vehicle_enter_mule", "You cannot ride a mule here", null);
                break;
            case "Pig":
                errMsg = Locale.localeText("vehicle_enter_pig", "You cannot ride a pig here", null);
                break;
            case "Boat":
                errMsg = Locale.localeText("vehicle_enter_boat", "You cannot ride in a boat here", null);
                break;
            case "Minecart":
                errMsg = Locale.localeText("vehicle_enter_minecart", "You cannot ride in a minecart here", null);
                break;
            default:
                errMsg = Locale.localeText("vehicle_enter_default", "You cannot ride in a vehicle here", null);
                break;
        }

        // isAllowed is computed for any entity, but hasBypass stays false for non-players, so a
        // non-player entity can never bypass a flag.
        boolean isPlayer = Check.isEntityPlayer(evt.getEntered());
        boolean isAllowed = Check.isAllowed(evt.getEntered());
        boolean hasBypass = false;

        if (isPlayer) {
            hasBypass = Check.hasBypass(Provide.playerFromEntity(evt.getEntered()));
        }
        
        // The everyone flag cancels entry for any entity without a bypass, mobs included, and
        // sends no message. There is no return here, so the later checks see the cancellation and
        // are skipped.
        if (Check.hasFlag(evt.getVehicle().getLocation(), Flag.Type.PREVENT_VEHICLE_ENTER_ALL)) {
            if (!hasBypass) {
                evt.setCancelled(true);
            }
        }
        // This check applies only to players. Because it is skipped once the event is cancelled, a
        // player blocked by the everyone flag receives no message.
        if (!evt.isCancelled()) {
            if (Check.hasFlag(evt.getVehicle().getLocation(), Flag.Type.PREVENT_VEHICLE_ENTER_BY_NONALLOWED) && isPlayer) {
                if (!hasBypass) {
                    if (!isAllowed) {
                        evt.setCancelled(true);
                        // The cast to Player relies on isPlayer being true in this branch.
                        SendMessage.toPlayer("na", errMsg, (Player) evt.getEntered(), true, null);
                        return;
                    }
                }
            }
        }
        // For example, when a zombie enters a boat under PREVENT_VEHICLE_ENTER_BY_NONPLAYER, entry
        // is cancelled silently.
        if (!evt.isCancelled()) {
            if (Check.hasFlag(evt.getVehicle().getLocation(), Flag.Type.PREVENT_VEHICLE_ENTER_BY_NONPLAYER) && !isPlayer) {
                evt.setCancelled(true);
                return;
            }
        }
    }

    /** 
     * {@code checks if a player can exit a vehicle based on the flags of the field they are in}  
     *   
     * @param evt the event that has occured 
     */
    @EventHandler
    public void onVehicleExit(VehicleExitEvent evt) {

        String errMsg = "";

        // The name-to-message mapping mirrors the entry handler, using the vehicle_exit_ keys with
        // the same five names and a default.
        switch (evt.getVehicle().getName()) {
            case "Horse":
                errMsg = "You cannot get off a horse here";
                errMsg = Locale.localeText("vehicle_exit_horse", "You cannot get off a horse here", null);
                break;
            case "Mule":
                errMsg = "You cannot get off a mule here";
                errMsg = Locale.localeText("vehicle_exit_mule", "You cannot get off a mule here", null);
                break;
            case "Pig":
                errMsg = "You cannot get off a pig here";
                errMsg = Locale.localeText("vehicle_exit_pig", "You cannot get off a pig here", null);
                break;
            case "Boat":
                errMsg = "You cannot get out of a boat here";
                errMsg = Locale.localeText("vehicle_exit_boat", "You cannot get out of a boat here", null);
                break;
            case "Minecart":
                errMsg = "You cannot get out of a minecart here";
                errMsg = Locale.localeText("vehicle_exit_minecart", "You cannot get out of a minecart here", null);
                break;
            default:
                errMsg = "You cannot get out of a vehicle here";
                errMsg = Locale.localeText("vehicle_exit_default", "You cannot get out of a vehicle here", null);
                break;
        }

        boolean isPlayer = Check.isEntityPlayer(evt.getExited());
        boolean isAllowed = Check.isAllowed(evt.getExited());
        boolean hasBypass = false;

        // Bypass is looked up only for players, so a non-player leaving a vehicle is never exempt
        // from a flag.
        if (isPlayer) {
            hasBypass = Check.hasBypass(Provide.playerFromEntity(evt.getExited()));
        }
        
        // Unlike entry, the everyone flag on exit messages the rider if it is a player and returns
        // at once.
        if (Check.hasFlag(evt.getVehicle().getLocation(), Flag.Type.PREVENT_VEHICLE_EXIT_ALL)) {
            if (!hasBypass) {
                evt.setCancelled(true);
                if (isPlayer) {
                    SendMessage.toPlayer("na", errMsg, (Player) evt.getExited(), true, null);
                }
                return;
            }
        }
        // A player who is neither allowed nor bypassing is kept in the vehicle and told why.
        if (!evt.isCancelled()) {
            if (Check.hasFlag(evt.getVehicle().getLocation(), Flag.Type.PREVENT_VEHICLE_EXIT_BY_NONALLOWED) && isPlayer) {
                if (!hasBypass) {
                    if (!isAllowed) {
                        evt.setCancelled(true);
                        SendMessage.toPlayer("na", errMsg, (Player) evt.getExited(), true, null);
                        return;
                    }
                }
            }
        }
        // A non-player rider, such as a mob in a minecart, is kept in the vehicle with no message.
        if (!evt.isCancelled()) {
            if (Check.hasFlag(evt.getVehicle().getLocation(), Flag.Type.PREVENT_VEHICLE_EXIT_BY_NONPLAYER) && !isPlayer) {
                evt.setCancelled(true);
            }
        }
        
    }

}
