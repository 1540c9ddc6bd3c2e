package work.torp.domain.api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

import work.torp.domain.Domain;
import work.torp.domain.domainblock.DomainBlock;
import work.torp.domain.domainblock.Visualize;
import work.torp.domain.flag.Flag;
import work.torp.domain.helper.BlockCommands;
import work.torp.domain.helper.Check;
import work.torp.domain.helper.Convert;
import work.torp.domain.helper.Locale;
import work.torp.domain.helper.Logging;
import work.torp.domain.helper.Provide;
import work.torp.domain.helper.SendMessage;

/**
 * Domain API class.
 * This is designed to house any relevant functions for the API to make use of.
 */
public class DomainAPI {

    /**
     * Read once when this class is first loaded, so the Domain plugin instance must already exist
     * by then. Every method below relies on it.
     */
    private static Domain plugin = Domain.getInstance();

    /**
     * All field related functions
     * @return FieldFunctions
     */
    public FieldFunctions fieldFunctions(){
        // Each accessor builds a new wrapper with no fields of its own, so callers may keep or
        // drop the returned object freely.
        return new FieldFunctions();
    }

    /**
     * All flag related functions
     * @return FlagFunctions
     */
    public FlagFunctions flagFunctions() { return new FlagFunctions(); }

    /**
     * All item related functions
     * @return ItemFunctions
     */
    public ItemFunctions itemFunctions() { return new ItemFunctions(); }

    /**
     * All misc functions
     * @return MiscFunctions
     */
    public MiscFunctions miscFunctions() { return new MiscFunctions(); }

    /**
     * All player related functions
     * @return PlayerFunctions
     */
    public PlayerFunctions playerFunctions() { return new PlayerFunctions(); }

    /**
     * Returns the instance registered with the plugin, which need not be this object.
     */
    public DomainAPI getApi(){
       return plugin.getAPI();
    }

    /**
     * The current plugin name and version
     *
     * @deprecated
     * @return String name and version of plugin
     */
    @Deprecated
    public APIResponse getVersion(){
        // The data has the form "<display name> - <version>", the same string
        // MiscFunctions.getVersion builds.
        return new APIResponse(true, "", APIResponse.dataType.String, Domain.getInstance().getDomainConfig().getDisplayName() + " - " + plugin.getDescription().getVersion());
    }

    /**
     * Change a field's size
     *
     * @deprecated
     * @param domainBlockID The unique Domain ID
     * @param corner1 The first corner position
     * @param corner2 The second corner position
     * @param playerUUID The UUID of the player instigating the change
     *
     * @return APIResponse
     */
    @Deprecated
    public APIResponse resizeField(int domainBlockID, Location corner1, Location corner2, UUID playerUUID){

        // Define our return packet
        APIResponse apiResponse = new APIResponse();

        // Locate the domain block by its ID number
        DomainBlock domainBlock = Provide.domainBlockByID(domainBlockID);

        // Make sure the domain is found
        if(domainBlock == null){
            apiResponse = new APIResponse(false,Locale.localeText("api_invalid_domainblock","Invalid Domain Block", null), APIResponse.dataType.Void, null);
            return apiResponse;
        }

        // Make sure corner 1 exists
        if(corner1 == null){
            apiResponse = new APIResponse(false,Locale.localeText("api_invalid_corner1","Invalid Location for Corner 1", null), APIResponse.dataType.Void, null);
            return apiResponse;
        }
        // Corner 1 is applied to the block only after corner 2 is checked. Nothing is saved unless
        // both corners are present.
        Logging.debug("DomainAPI", "resizeField", "New Corner 1: " + Convert.locationToReadableString(corner1));

        // Make sure corner 2 exists
        if(corner2 == null){
            apiResponse = new APIResponse(false,Locale.localeText("api_invalid_corner2","Invalid Location for Corner 2", null), APIResponse.dataType.Void, null);
            return apiResponse;
        }
        Logging.debug("DomainAPI", "resizeField", "New Corner 2: " + Convert.locationToReadableString(corner2));
        domainBlock.corner1(corner1);
        domainBlock.corner2(corner2);

        // Save the changes once both corners are accepted
        Logging.debug("DomainAPI", "resizeField", "Saving domain block");
        domainBlock.save();

        // Bukkit gives null for a player who is not online. The field update below still runs in
        // that case and receives the null player.
        Player player = Bukkit.getPlayer(playerUUID);

        // Update this domain block's field
        BlockCommands.updateField(player, domainBlock);

        // Even though the player UUID may have passed information, their query may not return correct
        if(player != null){
            // Only an online player gets the visual feedback and the notice. The resize has
            // already been saved by this point.
            Visualize.displayField(player, domainBlock, 0, true, true, true);
            player.getWorld().playEffect(domainBlock.blockLocation(), Effect.ENDERDRAGON_SHOOT, 10);

            // Define our message variables
            String id = "api_resize_success";
            String message = "&cYour field has been automatically resized, please contact a member of staff for questions";

            // Send the message to the player
            SendMessage.toPlayer(id, message, player, true, null);
        }

        // Success is reported whether or not the player was online.
        apiResponse = new APIResponse(true, Locale.localeText("api_resize_success","Resize has been completed", null), APIResponse.dataType.Void, null);
        return apiResponse;
    }

    /**
     * Does the flag exist in the selected location
     *
     * @deprecated
     * @param flag The flag to lookup in the location
     * @param location The location to lookup the flag in
     *
     * @return APIResponse
     */
    @Deprecated
    public APIResponse flagAtLocation(Flag.Type flag, Location location){

        // Define our return packet
        APIResponse apiResponse = new APIResponse();

        // Make sure the flag provided is valid
        if(flag == null) {
            apiResponse = new APIResponse(false, Locale.localeText("api_invalid_flag", "Invalid Flag", null), APIResponse.dataType.Boolean, false);
            return apiResponse;
        }

        // Make sure the location provided is valid
        if(location == null) {
            apiResponse = new APIResponse(false, Locale.localeText("api_invalid_location", "Invalid Location", null), APIResponse.dataType.Boolean, false);
            return apiResponse;
        }

        // A null argument returns success false with data false. A valid query always returns
        // success true and carries the answer in the data.
        if(Check.hasFlag(location, flag))
            apiResponse = new APIResponse(true, Locale.localeText("api_flatAtLocation_yes", "This flag exists and is active at this location", null), APIResponse.dataType.Boolean, true);
        else
            apiResponse = new APIResponse(true, Locale.localeText("api_flatAtLocation_no", "This flag either does not exist or is not active at this location", null), APIResponse.dataType.Boolean, false);

        return apiResponse;
    }

    /**
     * Find a flag by the name of the flag
     *
     * @deprecated
     * @param flag The name of the flag
     *
     * @return APIResponse
     */
    @Deprecated
    public APIResponse flagFromName(String flag){

        // Define our return packet
        APIResponse apiResponse = new APIResponse();

        Flag.Type flagType;
        try {
            // valueOf matches only the exact, case-sensitive constant name. An unknown name
            // becomes not found, but a null name throws NullPointerException, which is not caught
            // here.
            flagType = Flag.Type.valueOf(flag);
        } catch (IllegalArgumentException e) {
            // Unknown flag names are reported as not found
            flagType = null;
        }
        if(flagType != null)
            apiResponse = new APIResponse(true, Locale.localeText("api_flagFromName_success", "Flag found", null), APIResponse.dataType.Flag, flagType);
        else
            apiResponse = new APIResponse(false, Locale.localeText("api_flagFromName_fail", "Flag not found", null), APIResponse.dataType.Flag, null);

        return apiResponse;
    }

    /**
     * List all flags available
     *
     * @deprecated
     * @return List of all flag types
     */
    @Deprecated
    public List<Flag.Type> getFlags(){

        // Define our return
        List<Flag.Type> flags = new ArrayList<>();

        // The list follows the enum's declaration order. A new list is built on each call, so
        // callers may modify it.
        for (Flag.Type flag : Flag.Type.values()) {
            flags.add(flag);
        }
        return flags;
    }

    /**
     * Get an itemStack for a registered Domain Block
     *
     * @deprecated
     * @param blockKey String key for the Domain block
     * @return APIResponse Item stack
     */
    @Deprecated
    public APIResponse getDomainBlockItemStack(String blockKey)
    {
        // Define our return
        APIResponse apiResponse = new APIResponse();

        // An unknown key is detected below by an AIR result, so this lookup must not return null.
        // A found stack is cut to an amount of 1.
        ItemStack itemStack = Domain.getInstance().getLiveData().getAvailableBlocksItemStack(blockKey);

        // Its possible that a corrupted ItemStack key was entered and an AIR material item stack was returned
        if(!itemStack.getType().equals(Material.AIR)) {

            // Force the itemstack amount to be 1 incase someone made it bigger
            itemStack.setAmount(1);

            // We found the itemstack
            apiResponse = new APIResponse(true,
                    Locale.localeText("api_getDomainBlockItemStack_success", "Domain block found", null),
                    APIResponse.dataType.ItemStack, itemStack);
        }
        else{
            // The key was not found and so we cant get the item stack
            apiResponse = new APIResponse(false, Locale.localeText("api_getDomainBlockItemStack_invalid_blockKey","Invalid Block Key", null), APIResponse.dataType.ItemStack, new ItemStack(Material.AIR, 1));
        }

        return apiResponse;

    }

    /**
     * Get player object from a player UUID string
     * @deprecated
     * @param playerUUID The String of the players UUID
     * @return Player
     */
    @Deprecated
    public Player playerFromUUIDString(String playerUUID){
        // UUID.fromString throws IllegalArgumentException on a malformed string. A well-formed
        // UUID of an offline player gives null.
        return Bukkit.getPlayer(UUID.fromString(playerUUID));
    }

    /**
     * Get a set of blocks in a field using the placed field ID
     * @deprecated
     * @param domainBlockId The placed field ID
     * @return APIResponse
     */
    @Deprecated
    public APIResponse getAllBlocksInField(int domainBlockId){

        // Define our return
        APIResponse apiResponse = new APIResponse();

        // Define our domain block
        DomainBlock domainBlock = Provide.domainBlockByID(domainBlockId);

        if(domainBlock != null){

            // The region spans the two stored corners. A null result from the lookup is reported
            // as a failure, not as an empty list.
            List<Block> blocks = Provide.getBlocksInRegion(domainBlock.corner1(), domainBlock.corner2());
            if(blocks != null)
                apiResponse = new APIResponse(true, Locale.localeText("api_getAllBlocksInField_success", "Blocks found", null), APIResponse.dataType.List_Block, blocks);
            else
                apiResponse = new APIResponse(false, Locale.localeText("api_getAllBlocksInField_failblocks","No blocks found", null), APIResponse.dataType.Null, null);
        }
        else
            apiResponse = new APIResponse(false, Locale.localeText("api_getAllBlocksInField_fail","Invalid Placed Domain Block", null), APIResponse.dataType.Null, null);


        return apiResponse;
    }

    /**
     * Is a player allowed in a specific location
     *
     * @param location The location to check the permission
     * @param player The player object to run the checks with
     *
     * @return APIResponse
     */
    @Deprecated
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

        // Unlike the flag and field queries, a denial returns success false. Success alone
        // therefore cannot tell a bad argument from a refusal, so read the data.
        if(Check.isAllowed(player, location))
            apiResponse = new APIResponse(true, Locale.localeText("api_playerInField_yes","Player is allowed here", null), APIResponse.dataType.Boolean, true);
        else
            apiResponse = new APIResponse(false, Locale.localeText("api_playerInField_no","Player is not allowed here", null), APIResponse.dataType.Boolean, false);

        return apiResponse;
    }

    /**
     * Is a location in a field
     * @deprecated
     * @param location Location object to check
     * @return APIResponse
     */
    @Deprecated
    public APIResponse locationInField(Location location){

        // Define our return packet
        APIResponse apiResponse = new APIResponse();

        // Make sure the location provided is valid
        if(location != null) {

            // A location outside every field is still a successful query, with data false.
            if(Check.inField(location))
                apiResponse = new APIResponse(true, Locale.localeText("api_locationInField_yes","Location is in a field", null), APIResponse.dataType.Boolean, true);
            else
                apiResponse = new APIResponse(true, Locale.localeText("api_locationInField_no","Location is NOT in a field", null), APIResponse.dataType.Boolean, false);
        }
        else{
            apiResponse = new APIResponse(false, Locale.localeText("api_invalid_location","Invalid Location", null), APIResponse.dataType.Boolean, false);
        }

        return apiResponse;
    }

    /**
     * Get a domain block using its in-game ID
     *
     * @deprecated
     * @param domainBlockId ID of the Domain block
     * @return APIResponse
     */
    @Deprecated
    public APIResponse getPlacedDomainBlockByID(int domainBlockId){

        // Define our return
        APIResponse apiResponse = new APIResponse();

        // Define our domain block
        DomainBlock DomainBlock = Provide.domainBlockByID(domainBlockId);

        if(DomainBlock != null)
            apiResponse = new APIResponse(true, Locale.localeText("api_getPlacedDomainBlockByID_success","Domain block found", null), APIResponse.dataType.DomainBlock, DomainBlock);
        else
            apiResponse = new APIResponse(false, Locale.localeText("api_getPlacedDomainBlockByID_fail","Invalid Placed Domain Block", null), APIResponse.dataType.Null, null);

        return apiResponse;
    }

    /**
     * Search for a domain block using arguments.
     *
     * @deprecated
     * @param owner The owners of the block
     * @param blockKey The unique block key of the block
     * @param worldName The world name to search from
     *
     * @return APIResponse
     */
    @Deprecated
    public APIResponse getPlacedDomainBlocksSearch(String owner, String blockKey, String worldName) {

        // Define our return
        APIResponse apiResponse = new APIResponse();

        // Define our domainblocks
        List<DomainBlock> lstDomainBlocks = Provide.searchBlocks(owner, blockKey, worldName);

        // A null result and an empty list give the same failure with null data. Success means at
        // least one block was found.
        if(lstDomainBlocks != null) {
            if (lstDomainBlocks.size() > 0)
                apiResponse = new APIResponse(true, Locale.localeText("api_getDomainBlockItemStack_success", "Domain blocks found", null), APIResponse.dataType.List_DomainBlock, lstDomainBlocks);
            else
                apiResponse = new APIResponse(false, Locale.localeText("api_getDomainBlockItemStack_fail", "No Domain blocks found", null), APIResponse.dataType.Null, null);
        }
        else
            apiResponse = new APIResponse(false, Locale.localeText("api_getDomainBlockItemStack_fail","No Domain blocks found", null), APIResponse.dataType.Null, null);

        return apiResponse;
    }

    /**
     * Determine if player has specific flag property active within their field.
     *
     * @deprecated
     * @param uuid The players UUID
     * @param flag The name of the flag in String format that we want to check the value for.
     *
     * @return APIResponse
     */
    @Deprecated
    public APIResponse checkPlayerFlag(UUID uuid, String flag){

        // Define our return
        APIResponse apiResponse = new APIResponse();

        // Define our variables
        Flag.Type flagType;
        try {
            // Same exact-name lookup as flagFromName. A null name throws and is not caught.
            flagType = Flag.Type.valueOf(flag);
        } catch (IllegalArgumentException e) {
            // Unknown flag names are reported as invalid
            flagType = null;
        }
        // The player is checked before the flag. An offline player is reported as invalid even
        // when the flag name is also bad.
        Player player = Bukkit.getPlayer(uuid);

        if(player != null){

            if(flagType != null){

                // Flags are read at the player's current location. A flag missing from the result
                // counts as false and still returns success true.
                HashMap<Flag.Type, Boolean> flags = Provide.flagsAtLocation(player.getLocation(), flagType);

                if(flags.containsKey(flagType))
                    apiResponse = new APIResponse(true, Locale.localeText("api_flag_found","Flag found", null), APIResponse.dataType.Boolean, flags.get(flagType));
                else
                    apiResponse = new APIResponse(true, Locale.localeText("api_flag_not_found","Flag not found", null), APIResponse.dataType.Boolean, false);

            }
            else
                apiResponse = new APIResponse(false, Locale.localeText("api_invalid_flag","Invalid flag", null), APIResponse.dataType.Boolean, false);

        }
        else
            apiResponse = new APIResponse(false, Locale.localeText("api_invalid_player","Invalid Player", null), APIResponse.dataType.Boolean, false);

        return apiResponse;
    }

    /**
     * Is a player allowed in a specific location
     *
     * @deprecated
     * @param location The location to check the permission
     * @param uuid The player object to run the checks with
     *
     * @return APIResponse
     */
    @Deprecated
    public APIResponse playerAllowedAtLocation(Location location, UUID uuid){
        // An offline or unknown UUID gives a null player, which the overload reports as an invalid
        // player.
        Player player = Bukkit.getPlayer(uuid);
        return this.playerAllowedAtLocation(location, player);
    }

}
