package work.torp.domain.api;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;

import work.torp.domain.domainblock.DomainBlock;
import work.torp.domain.domainblock.DomainBlockManager;
import work.torp.domain.helper.Check;
import work.torp.domain.helper.Locale;

public class PlayerFunctions {

    /**
     * Never returns null. The owned set is copied into a new list, so changes to the list do not
     * touch that set, and the order follows the set's iteration.
     */
    public List<DomainBlock> getPlayerDomainFields(UUID playerUUID){

        Set<DomainBlock> fields = DomainBlockManager.getOwned(playerUUID, false);
        if(fields == null)
            return new ArrayList<>();
        else{
            if(fields.size() == 0)
                return new ArrayList<>();
            else
                return new ArrayList<>(fields);
        }
    }

    /**
     * Get player object from a player UUID string
     * @param playerUUID The String of the players UUID
     * @return Player
     */
    public Player playerFromUUIDString(String playerUUID){
        // UUID.fromString throws IllegalArgumentException on a malformed string. An offline player
        // gives null.
        return Bukkit.getPlayer(UUID.fromString(playerUUID));
    }

    /**
     * Is a player allowed in a specific location
     *
     * @param location The location to check the permission
     * @param player The player object to run the checks with
     *
     * @return APIResponse
     */
    public APIResponse playerAllowedAtLocation(Location location, Player player){

        // Define our return packet
        APIResponse apiResponse = new APIResponse();

        // Make sure the player provided is valid
        if(player == null){
            apiResponse = new APIResponse(false, Locale.localeText("api_invalid_player","Invalid Player", null), APIResponse.dataType.Boolean, false);
            return apiResponse;
        }

        // Make sure the location provided is valid
        if(location == null) {
            apiResponse = new APIResponse(false, Locale.localeText("api_invalid_location", "Invalid Location", null), APIResponse.dataType.Boolean, false);
            return apiResponse;
        }

        // A denial returns success false, the same as a null argument, so read the data for the
        // answer.
        if(Check.isAllowed(player, location))
            apiResponse = new APIResponse(true, Locale.localeText("api_playerInField_yes","Player is allowed here", null), APIResponse.dataType.Boolean, true);
        else
            apiResponse = new APIResponse(false, Locale.localeText("api_playerInField_no","Player is not allowed here", null), APIResponse.dataType.Boolean, false);

        return apiResponse;
    }

}
