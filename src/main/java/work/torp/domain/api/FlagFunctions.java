package work.torp.domain.api;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.entity.Player;

import work.torp.domain.flag.Flag;
import work.torp.domain.helper.Check;
import work.torp.domain.helper.Locale;
import work.torp.domain.helper.Logging;
import work.torp.domain.helper.Provide;

/**
 * Plain-value counterpart of the deprecated DomainAPI flag methods.
 */
public class FlagFunctions {

    /**
     * Checks if the player is allowed to perform an action within Location based off the flag settings within the local field.
     *
     * @param playerEntity = The player performing the action.
     * @param location = Location where playerEntity is trying to perform an action.
     * @param flag = External flag the other plugin wants to include in the check.
     */
    public boolean flagAllowed(Player playerEntity, Location location, String flag) {

        // Bypass is tested before any flag lookup, so a bypassing player is allowed even for an
        // unknown flag name. Only a known Domain flag that is active at the location can deny, and
        // every other case allows.
        Player player = Provide.playerFromEntity(playerEntity);

        // Check if player is bypassing the plugin.
        if (Check.hasBypass(player))
            return true;

        // Check if the public external flag exists in the Domain plugin.
        Flag.Type domainFlag = this.flagFromName(flag);

        // Domain flag exists. Some additional checks are needed.
        if (domainFlag != null) {
            // Check for the flag at the location.
            if (Check.hasFlag(location, domainFlag)) {
                // Check if the player is actually allowed to perform an action within flag fields.
                if (Check.isAllowed(playerEntity, location))
                    return true;
                // The player is not allowed here
                else
                    return false;
            } else {
                // The flag isn't restricted to any specific Domain field.
                return true;
            }
        } else {
            // The flag is not part of the Domain plugin.
            return true;
        }
    }

    /**
     * False covers a null argument as well as a flag that is absent or inactive.
     */
    public boolean flagAtLocation(Flag.Type flag, Location location){

        // Make sure the flag provided is valid
        if(flag == null) {
            Logging.debug("FlagFunctions", "flagAtLocation", Locale.localeText("api_invalid_flag", "Invalid Flag", null));
            return false;
        }

        // Make sure the location provided is valid
        if(location == null) {
            Logging.debug("FlagFunctions", "flagAtLocation", Locale.localeText("api_invalid_location", "Invalid Location", null));
            return false;
        }

        if(Check.hasFlag(location, flag)) {
            Logging.debug("FlagFunctions", "flagAtLocation", Locale.localeText("api_flatAtLocation_yes", "This flag exists and is active at this location", null));
            return true;
        }
        else {
            Logging.debug("FlagFunctions", "flagAtLocation", Locale.localeText("api_flatAtLocation_no", "This flag either does not exist or is not active at this location", null));
            return false;
        }
    }

    /**
     * Find a flag by the name of the flag
     *
     * @param flag The name of the flag
     *
     * @return The flag type, or null if not found
     */
    public Flag.Type flagFromName(String flag){

        Flag.Type flagType;
        try {
            // valueOf matches only the exact, case-sensitive constant name. An unknown name gives
            // null, but a null name throws NullPointerException, which is not caught.
            flagType = Flag.Type.valueOf(flag);
        } catch (IllegalArgumentException e) {
            // Unknown flag names are reported as not found
            flagType = null;
        }
        if(flagType != null) {
            Logging.debug("FlagFunctions", "flagAtLocation", Locale.localeText("api_flagFromName_success", "Flag found", null));
            return flagType;
        }
        else {
            Logging.debug("FlagFunctions", "flagAtLocation", Locale.localeText("api_flagFromName_fail", "Flag not found", null));
            return null;
        }
    }

    /**
     * List all flags available
     *
     * @return List of all flag types
     */
    public List<Flag.Type> getFlags(){

        // Define our return
        List<Flag.Type> flags = new ArrayList<>();

        // The list follows the enum's declaration order, and a new list is built on each call.
        for (Flag.Type flag : Flag.Type.values()) {
            flags.add(flag);
        }
        return flags;
    }

}
