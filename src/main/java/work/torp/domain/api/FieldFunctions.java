/*
 * Exposes placed-field operations as plain return values rather than response wrappers. Each
 * method finds domain blocks through Provide or Check, writes a localized debug line describing
 * the outcome, and returns a boolean, list, block or null. Only resizeField changes state: it sets
 * both corners, saves the block, refreshes the field and, when the player is online, shows them
 * the new bounds. A failed ID lookup gives false, null or an empty list depending on the method's
 * return type.
 */
package work.torp.domain.api;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;

import work.torp.domain.domainblock.DomainBlock;
import work.torp.domain.domainblock.Visualize;
import work.torp.domain.helper.BlockCommands;
import work.torp.domain.helper.Check;
import work.torp.domain.helper.Convert;
import work.torp.domain.helper.Locale;
import work.torp.domain.helper.Logging;
import work.torp.domain.helper.Provide;
import work.torp.domain.helper.SendMessage;

public class FieldFunctions {


    /**
     * Checks run in order (block, corner 1, corner 2), and each returns false before anything is
     * modified, so a rejected call leaves the stored corners as they were.
     */
    public boolean resizeField(int domainBlockID, Location corner1, Location corner2, UUID playerUUID){

        // Locate the domain block by its ID number
        DomainBlock domainBlock = Provide.domainBlockByID(domainBlockID);

        // Make sure the domain is found
        if(domainBlock == null){
            Logging.debug("DomainAPI", "resizeField",Locale.localeText("api_invalid_domainblock","Invalid Domain Block", null));
            return false;
        }

        // Make sure corner 1 exists
        if(corner1 == null){
            Logging.debug("DomainAPI", "resizeField", Locale.localeText("api_invalid_corner1","Invalid Location for Corner 1", null));
            return false;
        }
        Logging.debug("DomainAPI", "resizeField", "New Corner 1: " + Convert.locationToReadableString(corner1));

        // Make sure corner 2 exists
        if(corner2 == null){
            Logging.debug("DomainAPI", "resizeField", Locale.localeText("api_invalid_corner2","Invalid Location for Corner 2", null));
            return false;
        }
        Logging.debug("DomainAPI", "resizeField", "New Corner 2: " + Convert.locationToReadableString(corner2));
        // Both corners are set only after both have passed their checks, and they are saved before
        // the field is updated, so the update works from the new bounds.
        domainBlock.corner1(corner1);
        domainBlock.corner2(corner2);

        // Save the changes once both corners are accepted
        Logging.debug("DomainAPI", "resizeField", "Saving domain block");
        domainBlock.save();

        // Bukkit.getPlayer gives null for an offline or unknown UUID; the resize still completes
        // and updateField still runs, but the visual and message feedback below is skipped.
        Player player = Bukkit.getPlayer(playerUUID);

        // Update this domain block's field
        BlockCommands.updateField(player, domainBlock);

        // Even though the player UUID may have passed information, their query may not return correct
        if(player != null){
            Visualize.displayField(player, domainBlock, 0, true, true, true);
            player.getWorld().playEffect(domainBlock.blockLocation(), Effect.ENDERDRAGON_SHOOT, 10);

            // Define our message variables
            String id = "api_resize_success";
            String message = "&cYour field has been automatically resized, please contact a member of staff for questions";

            // Send the message to the player
            SendMessage.toPlayer(id, message, player, true, null);
        }

        Logging.debug("DomainAPI", "resizeField", Locale.localeText("api_resize_success","Resize has been completed", null));
        // True means the block was found and saved with both corners; it says nothing about
        // whether the player was reached.
        return true;
    }

    public List<Block> getAllBlocksInField(int domainBlockId){

        // Define our domain block
        DomainBlock domainBlock = Provide.domainBlockByID(domainBlockId);

        //Define our blocks array
        List<Block> blocks = new ArrayList<>();

        if(domainBlock != null){

            // When the block exists, the list is replaced by Provide's result as it comes, so a
            // null from the region lookup is logged and passed back to the caller unchanged.
            blocks = Provide.getBlocksInRegion(domainBlock.corner1(), domainBlock.corner2());
            if(blocks != null)
                Logging.debug("FieldFunctions", "getAllBlocksInField", Locale.localeText("api_getAllBlocksInField_success", "Blocks found", null));
            else
                Logging.debug("FieldFunctions", "getAllBlocksInField",Locale.localeText("api_getAllBlocksInField_failblocks","No blocks found", null));

        }
        else{
            Logging.debug("FieldFunctions", "getAllBlocksInField", Locale.localeText("api_getAllBlocksInField_fail","Invalid Placed Domain Block", null));
        }

        return blocks;
    }

    /**
     * A null location and a location outside every field both return false, so callers cannot tell
     * them apart; only the debug log records which case occurred.
     */
    public boolean locationInField(Location location){

        // Make sure the location provided is valid
        if(location != null) {

            if(Check.inField(location)) {
                Logging.debug("FieldFunctions", "getAllBlocksInField", Locale.localeText("api_locationInField_yes", "Location is in a field", null));
                return true;
            }
            else {
                Logging.debug("FieldFunctions", "getAllBlocksInField", Locale.localeText("api_locationInField_no", "Location is NOT in a field", null));
                return false;
            }
        }
        else{
            Logging.debug("FieldFunctions", "getAllBlocksInField", Locale.localeText("api_invalid_location","Invalid Location", null));
            return false;
        }
    }

    /**
     * Returns null when no placed block has this ID, so callers must check before using the
     * result.
     */
    public DomainBlock getPlacedDomainBlockByID(int domainBlockId){

        // Define our domain block
        DomainBlock DomainBlock = Provide.domainBlockByID(domainBlockId);

        if(DomainBlock != null) {
            Logging.debug("FieldFunctions", "getAllBlocksInField", Locale.localeText("api_getPlacedDomainBlockByID_success", "Domain block found", null));
            return DomainBlock;
        }
        else {
            Logging.debug("FieldFunctions", "getAllBlocksInField", Locale.localeText("api_getPlacedDomainBlockByID_fail", "Invalid Placed Domain Block", null));
            return null;
        }
    }

    /**
     * Any of owner, blockKey and worldName is passed straight to Provide.searchBlocks; a null or
     * empty result becomes a new empty list so callers can iterate without a check.
     */
    public List<DomainBlock> getPlacedDomainBlocksSearch(String owner, String blockKey, String worldName) {

        // Define our domainblocks
        List<DomainBlock> lstDomainBlocks = Provide.searchBlocks(owner, blockKey, worldName);

        if(lstDomainBlocks != null) {
            if (lstDomainBlocks.size() > 0) {
                Logging.debug("FieldFunctions", "getAllBlocksInField", Locale.localeText("api_getDomainBlockItemStack_success", "Domain blocks found", null));
                // A non-empty result is the same list object Provide returned, not a copy.
                return lstDomainBlocks;
            }
            else {
                Logging.debug("FieldFunctions", "getAllBlocksInField", Locale.localeText("api_getDomainBlockItemStack_fail", "No Domain blocks found", null));
                return new ArrayList<>();
            }
        }
        else {
            Logging.debug("FieldFunctions", "getAllBlocksInField", Locale.localeText("api_getDomainBlockItemStack_fail", "No Domain blocks found", null));
            return new ArrayList<>();
        }
    }
}
