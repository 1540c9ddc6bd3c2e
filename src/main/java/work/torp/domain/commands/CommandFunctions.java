/*
 * Handles the /domain sub-commands as static methods, each taking the CommandSender and, for most,
 * a map of arguments keyed by position. A typical handler checks the sender type and permission,
 * finds a DomainBlock through Provide or DomainBlockManager, confirms ownership with
 * DomainBlockManager.owner, changes the block, marks it dirty and saves it. It then replies
 * through SendMessage with a locale key, default text and an optional placeholder map. Shared
 * state lives in Domain.getInstance().getLiveData(): the per-player open-block and idle maps, the
 * inactive field set and the event toggles, while chat buttons built in list, search and me run
 * further /domain commands carrying a placed id.
 */
package work.torp.domain.commands;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.ComponentBuilder;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.boss.BossBar;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

import work.torp.domain.Domain;
import work.torp.domain.api.events.domain.DomainBypassChangeEvent;
import work.torp.domain.domainblock.Blueprint;
import work.torp.domain.domainblock.DomainBlock;
import work.torp.domain.domainblock.DomainBlockManager;
import work.torp.domain.domainblock.Idle;
import work.torp.domain.domainblock.OpenDomainBlock;
import work.torp.domain.domainblock.OpenDomainBlockType;
import work.torp.domain.domainblock.Visualize;
import work.torp.domain.domainblock.open.IOpenDomainBlock;
import work.torp.domain.domainblock.open.Resize;
import work.torp.domain.domainblock.rent.RentManager;
import work.torp.domain.gui.BlockStoreGUI;
import work.torp.domain.gui.DomainBlockGiveGUI;
import work.torp.domain.gui.MainGUI;
import work.torp.domain.helper.BlockCommands;
import work.torp.domain.helper.Check;
import work.torp.domain.helper.Convert;
import work.torp.domain.helper.Locale;
import work.torp.domain.helper.Logging;
import work.torp.domain.helper.Provide;
import work.torp.domain.helper.SendMessage;
import work.torp.domain.hooks.Myriad;
import work.torp.domain.util.Sounds;
import work.torp.domain.util.functions.InventoryFunctions;
import work.torp.domain.util.functions.NumberFunctions;
import work.torp.domain.util.functions.PlayerFunctions;
import work.torp.domain.util.functions.StringFunctions;
import work.torp.domain.util.functions.WorldFunctions;

/**
 * Holds no fields or instance state; every handler is static and works on the plugin singleton's
 * live data and config, so a change made by one command is seen at once by the others.
 */
@SuppressWarnings("unused")
public class CommandFunctions {

    /**
     * Grows the field the player stands in by a whole number of blocks on one face. Argument 1 is
     * the direction word (n/north, s, w, e, u, d) and argument 2 the count. The corner to move is
     * chosen per axis, a Resize is built with the new corners and registered as the player's open
     * block, and it is checked with valid before finish and display apply it. Only the sender's
     * current field, and only its owner, qualify.
     */
    public static void expand(CommandSender sender, Map<Integer, String> arguments){
        try {
            if (sender instanceof Player) {
                // Player
                Player player = (Player)sender;
                String direction = "";
                // Defaults carry through when parsing fails: a non-integer count leaves blocks at
                // 0, which the check below turns into the usage message.
                int blocks = 0;                
                //Check for arguments
                if(arguments.containsKey(1) && arguments.containsKey(2)){
                    direction = arguments.get(1);
                    if(NumberFunctions.isInt(arguments.get(2))){
                        blocks = NumberFunctions.stringToInt(arguments.get(2));
                    }
                    // Zero and negative counts are rejected here, so every switch branch below
                    // moves a face outward by at least one block.
                    if(blocks > 0){
                        // Get the Domain block the player is in
                        DomainBlock domainBlock = Provide.currentField(player);
                        if(domainBlock != null){
                            //Player is in a field
                            if(DomainBlockManager.owner(player, domainBlock)){
                                //Player is the owner
                                Resize resize = new Resize(domainBlock.placedId());
                                // Set new corners based on the Domain block corners
                                switch (direction) {
                                    // North is negative Z, so the corner with the smaller Z is
                                    // pushed further negative. Example: corner1 Z 100, corner2 Z
                                    // 140, expand north 5 gives corner1 Z 95 with corner2
                                    // unchanged. When both Z values are equal the else branch
                                    // moves corner2 instead, which widens the field by the same
                                    // amount.
                                    case "n", "north" -> {
                                        //Follows the North
                                        if(domainBlock.corner1().getBlockZ() < domainBlock.corner2().getBlockZ()){
                                            //Corner 1 is the North
                                            Location corner = domainBlock.corner1().clone();
                                            resize.corner1(new Location(corner.getWorld(),corner.getX(),corner.getY(),corner.getZ() - blocks));
                                            resize.corner2(domainBlock.corner2());
                                        }else{
                                            //Corner 2 is the North
                                            resize.corner1(domainBlock.corner1());
                                            Location corner = domainBlock.corner2().clone();
                                            resize.corner2(new Location(corner.getWorld(),corner.getX(),corner.getY(),corner.getZ() - blocks));
                                        }
                                    }
                                    // South is positive Z, so the corner with the larger Z gains
                                    // the count; with corner1 Z 140 and corner2 Z 100, south 3
                                    // yields corner1 Z 143. The moved corner is a new Location
                                    // built from a clone's values, so this code never writes to
                                    // the block's stored corners.
                                    case "s", "south" -> {
                                        //Follows the South
                                        if(domainBlock.corner1().getBlockZ() > domainBlock.corner2().getBlockZ()){
                                            //Corner 1 is the South
                                            Location corner = domainBlock.corner1().clone();
                                            resize.corner1(new Location(corner.getWorld(),corner.getX(),corner.getY(),corner.getZ() + blocks));
                                            resize.corner2(domainBlock.corner2());
                                        }else{
                                            //Corner 2 is the South
                                            resize.corner1(domainBlock.corner1());
                                            Location corner = domainBlock.corner2().clone();
                                            resize.corner2(new Location(corner.getWorld(),corner.getX(),corner.getY(),corner.getZ() + blocks));
                                        }
                                    }
                                    // West is negative X: the corner with the smaller X drops by
                                    // the count. Example: corner1 X -20, corner2 X 10, west 4
                                    // gives corner1 X -24.
                                    case "w", "west" -> {
                                        //Follows the West
                                        if(domainBlock.corner1().getBlockX() < domainBlock.corner2().getBlockX()){
                                            //Corner 1 is the West
                                            Location corner = domainBlock.corner1().clone();
                                            resize.corner1(new Location(corner.getWorld(),corner.getX() - blocks,corner.getY(),corner.getZ()));
                                            resize.corner2(domainBlock.corner2());
                                        }else{
                                            //Corner 2 is the West
                                            resize.corner1(domainBlock.corner1());
                                            Location corner = domainBlock.corner2().clone();
                                            resize.corner2(new Location(corner.getWorld(),corner.getX() - blocks,corner.getY(),corner.getZ()));
                                        }
                                    }
                                    // East is positive X: the corner with the larger X rises by
                                    // the count. With corner1 X -20 and corner2 X 10 the else
                                    // branch runs and east 6 sets corner2 X to 16.
                                    case "e", "east" -> {
                                        //Follows the East
                                        if(domainBlock.corner1().getBlockX() > domainBlock.corner2().getBlockX()){
                                            // Corner 1 is the East
                                            Location corner = domainBlock.corner1().clone();
                                            resize.corner1(new Location(corner.getWorld(),corner.getX() + blocks,corner.getY(),corner.getZ()));
                                            resize.corner2(domainBlock.corner2());
                                        }else{
                                            //Corner 2 is the East
                                            resize.corner1(domainBlock.corner1());
                                            Location corner = domainBlock.corner2().clone();
                                            resize.corner2(new Location(corner.getWorld(),corner.getX() + blocks,corner.getY(),corner.getZ()));
                                        }
                                    }
                                    // Up raises the higher corner's Y. Example: corner1 Y 64,
                                    // corner2 Y 80, up 10 takes the else branch and sets corner2 Y
                                    // to 90. Any limit on the result is left to resize.valid
                                    // below.
                                    case "u", "up" -> {
                                        //Follows the up
                                        if(domainBlock.corner1().getBlockY() > domainBlock.corner2().getBlockY()){
                                            //Corner 1 is the Up
                                            Location corner = domainBlock.corner1().clone();
                                            resize.corner1(new Location(corner.getWorld(),corner.getX(),corner.getY() + blocks,corner.getZ()));
                                            resize.corner2(domainBlock.corner2());
                                        }else{
                                            //Corner 2 is the Up
                                            resize.corner1(domainBlock.corner1());
                                            Location corner = domainBlock.corner2().clone();
                                            resize.corner2(new Location(corner.getWorld(),corner.getX(),corner.getY() + blocks,corner.getZ()));
                                        }
                                    }
                                    // Down lowers the lower corner's Y; with corner1 Y 64 and
                                    // corner2 Y 80, down 4 moves corner1 to Y 60.
                                    case "d", "down" -> {
                                        //Follows the down
                                        if(domainBlock.corner1().getBlockY() < domainBlock.corner2().getBlockY()){
                                            //Corner 1 is the Down
                                            Location corner = domainBlock.corner1().clone();
                                            resize.corner1(new Location(corner.getWorld(),corner.getX(),corner.getY() - blocks,corner.getZ()));
                                            resize.corner2(domainBlock.corner2());
                                        }else{
                                            //Corner 2 is the Down
                                            resize.corner1(domainBlock.corner1());
                                            Location corner = domainBlock.corner2().clone();
                                            resize.corner2(new Location(corner.getWorld(),corner.getX(),corner.getY() - blocks,corner.getZ()));
                                        }
                                    }
                                    // An unknown direction returns before the Resize is stored, so
                                    // no open-block entry or effects are created for the player.
                                    default -> {
                                        //Invalid direction argument
                                        SendMessage.toPlayer("usage_expand", "Usage: /domain expand &b<direction> <blocks>&r" + "\n" + "Direction is: north/east/south/west/up/down", player, true, null);
                                        return;
                                    }
                                }
                                // Add resize process to live data and process open effects
                                Domain.getInstance().getLiveData().openBlocks.put(player.getUniqueId(), resize);
                                // The open-block effects start before the corners are validated,
                                // so they run even when the resize is then rejected.
                                OpenDomainBlock.openEffects(player, domainBlock);
                                // Only a Resize that passes valid for this player reaches finish
                                // and display; a rejected one produces a debug log line and no
                                // chat message from this method.
                                if(resize.valid(player)){
                                    //Validate the set corners
                                    resize.finish(player);
                                    resize.display(player);
                                }else{
                                    Logging.debug("CommandFunctions", "expand", "Expand failed due to invalid resize rules");
                                }
                            }else{
                                //User is not the Domain block owner
                                SendMessage.toPlayer("command_no_perm_do", "&4You do not have permission to do that", player, true, null);
                            }
                        }else{
                            //Player is not inside a field
                            SendMessage.toPlayer("command_not_in_field", "&4You are not currently in a Domain field", player, true, null);
                        }
                    }else{
                        //Invalid blocks count
                        SendMessage.toPlayer("usage_expand", "Usage: /domain expand &b<direction> <blocks>&r" + "\n" + "Direction is: north/east/south/west/up/down", player, true, null);
                    }
                }else{
                    //Invalid args length
                    SendMessage.toPlayer("usage_expand", "Usage: /domain expand &b<direction> <blocks>&r" + "\n" + "Direction is: north/east/south/west/up/down", player, true, null);
                }
            }else{
                // Console senders have no location or field, so they receive only this refusal.
                SendMessage.toSender("command_no_console", "&4That command cannot be run from console", sender, true, null);
            }   
        } catch (Exception ex) {
            // Any exception thrown along the way is caught and logged with error code 001 and its
            // message; the player gets no reply in that case.
            Logging.error("001", "CommandFunctions", "expand","Unexpected error - " + ex.getMessage());
        }    
    }

    /**
     * Counterpart of expand that pulls one face inward: each direction moves the same corner
     * expand would move, but with the opposite sign. Argument parsing, the ownership check, Resize
     * registration and validation follow the same order as in expand, inside the same kind of try
     * block.
     */
    public static void shrink(CommandSender sender, Map<Integer, String> arguments){
        try {
            if (sender instanceof Player) {
                // Player
                Player player = (Player)sender;
                String direction = "";
                int blocks = 0;                
                //Check for arguments
                if(arguments.containsKey(1) && arguments.containsKey(2)){
                    direction = arguments.get(1);
                    if(NumberFunctions.isInt(arguments.get(2))){
                        blocks = NumberFunctions.stringToInt(arguments.get(2));
                    }
                    // As in expand, a missing, non-numeric, zero or negative count falls through
                    // to the usage message.
                    if(blocks > 0){
                        // Get the Domain block the player is in
                        DomainBlock domainBlock = Provide.currentField(player);
                        if(domainBlock != null){
                            //Player is in a field
                            if(DomainBlockManager.owner(player, domainBlock)){
                                //Player is the owner
                                Resize resize = new Resize(domainBlock.placedId());
                                // Set new corners based on the Domain block corners
                                switch (direction) {
                                    // Shrinking north moves the north (smaller Z) corner toward
                                    // the south. Example: corner1 Z 100, corner2 Z 140, shrink
                                    // north 5 gives corner1 Z 105. The method itself does not
                                    // compare the two corners after the move; only resize.valid
                                    // stands between the result and finish.
                                    case "n", "north" -> {
                                        //Follows the North
                                        if(domainBlock.corner1().getBlockZ() < domainBlock.corner2().getBlockZ()){
                                            //Corner 1 is the North
                                            Location corner = domainBlock.corner1().clone();
                                            resize.corner1(new Location(corner.getWorld(),corner.getX(),corner.getY(),corner.getZ() + blocks));
                                            resize.corner2(domainBlock.corner2());
                                        }else{
                                            //Corner 2 is the North
                                            resize.corner1(domainBlock.corner1());
                                            Location corner = domainBlock.corner2().clone();
                                            resize.corner2(new Location(corner.getWorld(),corner.getX(),corner.getY(),corner.getZ() + blocks));
                                        }
                                    }
                                    // Shrinking south pulls the larger-Z corner back toward
                                    // negative Z, so a corner at Z 140 becomes 134 for south 6.
                                    case "s", "south" -> {
                                        //Follows the South
                                        if(domainBlock.corner1().getBlockZ() > domainBlock.corner2().getBlockZ()){
                                            //Corner 1 is the South
                                            Location corner = domainBlock.corner1().clone();
                                            resize.corner1(new Location(corner.getWorld(),corner.getX(),corner.getY(),corner.getZ() - blocks));
                                            resize.corner2(domainBlock.corner2());
                                        }else{
                                            //Corner 2 is the South
                                            resize.corner1(domainBlock.corner1());
                                            Location corner = domainBlock.corner2().clone();
                                            resize.corner2(new Location(corner.getWorld(),corner.getX(),corner.getY(),corner.getZ() - blocks));
                                        }
                                    }
                                    // West shrink moves the smaller-X corner toward positive X:
                                    // corner1 X -20 and corner2 X 10 with west 5 give corner1 X
                                    // -15.
                                    case "w", "west" -> {
                                        //Follows the West
                                        if(domainBlock.corner1().getBlockX() < domainBlock.corner2().getBlockX()){
                                            //Corner 1 is the West
                                            Location corner = domainBlock.corner1().clone();
                                            resize.corner1(new Location(corner.getWorld(),corner.getX() + blocks,corner.getY(),corner.getZ()));
                                            resize.corner2(domainBlock.corner2());
                                        }else{
                                            //Corner 2 is the West
                                            resize.corner1(domainBlock.corner1());
                                            Location corner = domainBlock.corner2().clone();
                                            resize.corner2(new Location(corner.getWorld(),corner.getX() + blocks,corner.getY(),corner.getZ()));
                                        }
                                    }
                                    // East shrink takes the larger-X corner and subtracts; with
                                    // corner1 X -20 and corner2 X 10 the else branch sets corner2
                                    // X to 10 minus the count.
                                    case "e", "east" -> {
                                        //Follows the East
                                        if(domainBlock.corner1().getBlockX() > domainBlock.corner2().getBlockX()){
                                            // Corner 1 is the East
                                            Location corner = domainBlock.corner1().clone();
                                            resize.corner1(new Location(corner.getWorld(),corner.getX() - blocks,corner.getY(),corner.getZ()));
                                            resize.corner2(domainBlock.corner2());
                                        }else{
                                            //Corner 2 is the East
                                            resize.corner1(domainBlock.corner1());
                                            Location corner = domainBlock.corner2().clone();
                                            resize.corner2(new Location(corner.getWorld(),corner.getX() - blocks,corner.getY(),corner.getZ()));
                                        }
                                    }
                                    // Up shrink lowers the top corner: corner1 Y 64 and corner2 Y
                                    // 80 with up 6 set corner2 Y to 74.
                                    case "u", "up" -> {
                                        //Follows the up
                                        if(domainBlock.corner1().getBlockY() > domainBlock.corner2().getBlockY()){
                                            //Corner 1 is the Up
                                            Location corner = domainBlock.corner1().clone();
                                            resize.corner1(new Location(corner.getWorld(),corner.getX(),corner.getY() - blocks,corner.getZ()));
                                            resize.corner2(domainBlock.corner2());
                                        }else{
                                            //Corner 2 is the Up
                                            resize.corner1(domainBlock.corner1());
                                            Location corner = domainBlock.corner2().clone();
                                            resize.corner2(new Location(corner.getWorld(),corner.getX(),corner.getY() - blocks,corner.getZ()));
                                        }
                                    }
                                    // Down shrink raises the lower corner, so with corner1 Y 64
                                    // and corner2 Y 80, down 4 moves corner1 to Y 68.
                                    case "d", "down" -> {
                                        //Follows the down
                                        if(domainBlock.corner1().getBlockY() < domainBlock.corner2().getBlockY()){
                                            //Corner 1 is the Down
                                            Location corner = domainBlock.corner1().clone();
                                            resize.corner1(new Location(corner.getWorld(),corner.getX(),corner.getY() + blocks,corner.getZ()));
                                            resize.corner2(domainBlock.corner2());
                                        }else{
                                            //Corner 2 is the Down
                                            resize.corner1(domainBlock.corner1());
                                            Location corner = domainBlock.corner2().clone();
                                            resize.corner2(new Location(corner.getWorld(),corner.getX(),corner.getY() + blocks,corner.getZ()));
                                        }
                                    }
                                    // An unknown direction exits before anything is stored in live
                                    // data, as in expand.
                                    default -> {
                                        //Invalid direction argument
                                        SendMessage.toPlayer("usage_shrink", "Usage: /domain shrink &b<direction> <blocks>&r" + "\n" + "Direction is: north/east/south/west/up/down", player, true, null);
                                        return;
                                    }
                                }
                                // Add resize process to live data and process open effects
                                Domain.getInstance().getLiveData().openBlocks.put(player.getUniqueId(), resize);
                                // As in expand, the Resize is already in the open-block map when
                                // the effects start and validation runs.
                                OpenDomainBlock.openEffects(player, domainBlock);
                                if(resize.valid(player)){
                                    //Validate the set corners
                                    resize.finish(player);
                                    resize.display(player);
                                }else{
                                    Logging.debug("CommandFunctions", "expand", "Expand failed due to invalid resize rules");
                                }
                            }else{
                                //User is not the Domain block owner
                                SendMessage.toPlayer("command_no_perm_do", "&4You do not have permission to do that", player, true, null);
                            }
                        }else{
                            //Player is not inside a field
                            SendMessage.toPlayer("command_not_in_field", "&4You are not currently in a Domain field", player, true, null);
                        }
                    }else{
                        //Invalid blocks count
                        SendMessage.toPlayer("usage_shrink", "Usage: /domain shrink &b<direction> <blocks>&r" + "\n" + "Direction is: north/east/south/west/up/down", player, true, null);
                    }
                }else{
                    //Invalid args length
                    SendMessage.toPlayer("usage_shrink", "Usage: /domain shrink &b<direction> <blocks>&r" + "\n" + "Direction is: north/east/south/west/up/down", player, true, null);
                }
            }else{
                SendMessage.toSender("command_no_console", "&4That command cannot be run from console", sender, true, null);
            }   
        } catch (Exception ex) {
            // Errors are logged under the shrink method name with the same code that expand uses.
            Logging.error("001", "CommandFunctions", "shrink","Unexpected error - " + ex.getMessage());
        }
    }

    /**
     * The <%url%> token in the message is filled from this map, so the address always comes from
     * this method while the surrounding text follows the command_url locale entry.
     */
    public static void displayURL(CommandSender sender) {
        HashMap<String, String> urlparameters = new HashMap<>();
        urlparameters.put("<%url%>", "https://docs.example/domain_docs/");
        SendMessage.toSender("command_url", "Domain URL: <%url%>", sender, true, urlparameters);
    }

    /**
     * Reloads plugin data for the console and for players holding domain.admin. Players without
     * that permission get no reply at all, unlike debug, which sends a refusal.
     */
    public static void reload(CommandSender sender) {
        boolean hasAdminPerm = false;
        if (sender instanceof Player) {
            Player player = (Player)sender;
            if(player != null){
                hasAdminPerm = Check.permission(player,"domain.admin");
            }
        } else {
            // Assume the console has admin access
            hasAdminPerm = true;          
        }    
        if(hasAdminPerm){
            SendMessage.toSender("command_reload","&4Reloading Domain", sender, true, null);
            // clearData is called before loadData, and the confirmation is sent before either
            // runs, so the sender sees it even if loading then fails.
            Domain.getInstance().clearData();
            Domain.getInstance().loadData();
        }
    }

    /**
     * Toggles debug logging for admins and the console. The current state is read from
     * isDebugLogToFile alone, and both the log flag and the log-to-file flag are then set together
     * to the opposite value.
     */
    public static void debug(CommandSender sender) {
        boolean hasAdminPerm = false;
        if (sender instanceof Player) {
            Player player = (Player)sender;
            if(player != null){
                hasAdminPerm = Check.permission(player,"domain.admin");
            }
        } else {
            // Assume the console has admin access
            hasAdminPerm = true;          
        }    
        if(hasAdminPerm){
            // When turning off, the audit line is written before the flags are cleared so it still
            // reaches the debug log; when turning on, it is written after they are set, for the
            // same reason.
            if(Domain.getInstance().getDomainConfig().isDebugLogToFile()){
                SendMessage.toSender("command_debug_disable","&4Disabling debug mode", sender, true, null);
                Logging.debug("CommandFunctions", "Debug", "Disable debug command run by " + sender.getName());
                Domain.getInstance().getDomainConfig().setDebugLog(false);
                Domain.getInstance().getDomainConfig().setDebugLogToFile(false);
            } else {
                SendMessage.toSender("command_debug_enable", "&2Enabling debug mode - &4Use caution - this could generate large log files", sender, true, null);
                Domain.getInstance().getDomainConfig().setDebugLog(true);
                Domain.getInstance().getDomainConfig().setDebugLogToFile(true);
                Logging.debug("CommandFunctions", "Debug", "Enable debug command run by " + sender.getName());
            }
        }else{
            SendMessage.toSender("command_no_perm", "&4You do not have permission to use this command", sender, true, null);
        }
    }

    /**
     * Fires DomainBypassChangeEvent for the player and does nothing else; any change of bypass
     * state and any feedback to the player come from listeners of that event.
     */
    public static void bypass(CommandSender sender) {
        if (sender instanceof Player) {
            Player player = (Player)sender;
            DomainBypassChangeEvent domainBypassEvent = new DomainBypassChangeEvent(player);
            Bukkit.getServer().getPluginManager().callEvent(domainBypassEvent);
        } else {
            // Command cannot be run from console
            SendMessage.toSender("command_no_console", "&4That command cannot be run from console", sender, true, null);
        }
    }

    /**
     * Ends a resize started by expand, shrink or getResizeWand. Only an open block that is a
     * Resize is cancelled; any other open process stays in the map and the player is told they are
     * not resizing.
     */
    public static void cancel(CommandSender sender) {
        if (sender instanceof Player) {
            Player player = (Player)sender;
            ItemStack itemstack = player.getInventory().getItemInMainHand();
            //Check if the player has an open block and remove the wand
            if(Domain.getInstance().getLiveData().openBlocks.containsKey(player.getUniqueId())){
                IOpenDomainBlock iOpenDomainBlock = Domain.getInstance().getLiveData().openBlocks.get(player.getUniqueId());
                if(iOpenDomainBlock != null){
                    if(iOpenDomainBlock instanceof Resize){
                        // Cleanup runs in three steps: the wand is taken from the player, the
                        // open-block entry is removed, and the field visualisation is cleared
                        // before the confirmation is sent.
                        Resize.removeWand(player);
                        Domain.getInstance().getLiveData().openBlocks.remove(player.getUniqueId());
                        Visualize.clearVisualization(player);
                        SendMessage.toSender("command_resize_cancel", "&2Resize has been cancelled", sender, true, null);
                    }else{
                        SendMessage.toSender("command_resize_cancel_na" , "&4You are not currently resizing a field", sender, true, null);
                    }
                }else{
                    SendMessage.toSender("command_resize_cancel_na" , "&4You are not currently resizing a field", sender, true, null);
                }
            }else{
                SendMessage.toSender("command_resize_cancel_na" , "&4You are not currently resizing a field", sender, true, null);
            }
        } else {
            // Command cannot be run from console
            SendMessage.toSender("command_no_console", "&4That command cannot be run from console", sender, true, null);
        }
    }

    /**
     * Shows each field at the player's position that the player owns, using Visualize.displayField
     * in its default style. Fields owned by others are counted but not shown.
     */
    public static void display(CommandSender sender) {
        if (sender instanceof Player) {
            Player player = (Player) sender;
            // Get the Domain block the player is in
            List<DomainBlock> domainBlocks = Provide.playerDomainBlocks(player.getLocation());
            // fields counts every field at the location, owned or not, so the not-in-field message
            // appears only when no field covers the spot; a player standing only in other people's
            // fields gets neither message nor display.
            int fields = 0;
            if (domainBlocks != null) {
                for (DomainBlock domainBlock : domainBlocks) {
                    fields++;
                    if (DomainBlockManager.owner(player, domainBlock)) {
                        // Player is the owner
                        Visualize.displayField(player, domainBlock, 0, true, false, false);
                    }
                }
            }
            if (fields == 0) {
                SendMessage.toPlayer("command_not_in_field", "&4You are not currently in a Domain field", player, true, null);
            }
        } else {
            // Command cannot be run from console
            SendMessage.toSender("command_no_console", "&4That command cannot be run from console", sender, true, null);
        }
    }

    /**
     * Same walk as display, but asks Visualize for the RING style and passes clones of both
     * corners, so the block's own corner objects are not handed to the visualiser.
     */
    public static void ring(CommandSender sender) {
        if (sender instanceof Player) {
            Player player = (Player) sender;
            // Get the Domain block the player is in
            List<DomainBlock> domainBlocks = Provide.playerDomainBlocks(player.getLocation());
            int fields = 0;
            if (domainBlocks != null) {
                for (DomainBlock domainBlock : domainBlocks) {
                    fields++;
                    if (DomainBlockManager.owner(player, domainBlock)) {
                        // Player is the owner
                        Visualize.displayField(player, domainBlock, 0, true, false, false, Visualize.VisualizationType.RING, domainBlock.corner1().clone(),domainBlock.corner2().clone());
                    }
                }
            }
            if (fields == 0) {
                SendMessage.toPlayer("command_not_in_field", "&4You are not currently in a Domain field", player, true, null);
            }
        } else {
            // Command cannot be run from console
            SendMessage.toSender("command_no_console", "&4That command cannot be run from console", sender, true, null);
        }
    }

    public static void clearVisualization(CommandSender sender) {
        if (sender instanceof Player) {
            Player player = (Player) sender;
            Visualize.clearVisualization(player);
        } else {
            // Command cannot be run from console
            SendMessage.toSender("command_no_console", "&4That command cannot be run from console", sender, true, null);
        }
    }

    /**
     * Same walk as ring, using the CORNERS style with cloned corners.
     */
    public static void corners(CommandSender sender) {
        if (sender instanceof Player) {
            Player player = (Player) sender;
            // Get the Domain block the player is in
            List<DomainBlock> domainBlocks = Provide.playerDomainBlocks(player.getLocation());
            int fields = 0;
            if (domainBlocks != null) {
                for (DomainBlock domainBlock : domainBlocks) {
                    fields++;
                    if (DomainBlockManager.owner(player, domainBlock)) {
                        // Player is the owner
                        Visualize.displayField(player, domainBlock, 0, true, false, false, Visualize.VisualizationType.CORNERS, domainBlock.corner1().clone(),domainBlock.corner2().clone());
                    }
                }
            }
            if (fields == 0) {
                SendMessage.toPlayer("command_not_in_field", "&4You are not currently in a Domain field", player, true, null);
            }
        } else {
            // Command cannot be run from console
            SendMessage.toSender("command_no_console", "&4That command cannot be run from console", sender, true, null);
        }
    }

    /**
     * Same walk as ring, using the CUBE style with cloned corners.
     */
    public static void cube(CommandSender sender) {
        if (sender instanceof Player) {
            Player player = (Player) sender;
            // Get the Domain block the player is in
            List<DomainBlock> domainBlocks = Provide.playerDomainBlocks(player.getLocation());
            int fields = 0;
            if (domainBlocks != null) {
                for (DomainBlock domainBlock : domainBlocks) {
                    fields++;
                    if (DomainBlockManager.owner(player, domainBlock)) {
                        // Player is the owner
                        Visualize.displayField(player, domainBlock, 0, true, false, false, Visualize.VisualizationType.CUBE, domainBlock.corner1().clone(),domainBlock.corner2().clone());
                    }
                }
            }
            if (fields == 0) {
                SendMessage.toPlayer("command_not_in_field", "&4You are not currently in a Domain field", player, true, null);
            }
        } else {
            // Command cannot be run from console
            SendMessage.toSender("command_no_console", "&4That command cannot be run from console", sender, true, null);
        }
    }

    /**
     * Lists the fields at the player's location. The header is sent once, on the first field
     * found; each owned field then gets a line with its name, type and a clickable Open button,
     * while fields owned by others only count toward the header and the not-in-field check.
     */
    public static void list(CommandSender sender) {
        if (sender instanceof Player) {
            Player player = (Player) sender;
            // Get the Domain block the player is in
            List<DomainBlock> lstPB = Provide.playerDomainBlocks(player.getLocation());
            int fields = 0;
            if (lstPB != null) {
                for (DomainBlock pb : lstPB) {
                    fields++;
                    // The header depends on the counter reaching 1, so it is printed even when the
                    // first field found belongs to someone else.
                    if (fields == 1) {
                        // Get Message for player in field
                        SendMessage.toSender("command_list_player_owned_fields", "Domain Fields at this location:", sender, true, null);
                    }
                    if (DomainBlockManager.owner(player, pb)) {
                        // Player is the owner
                        HashMap<String, String> placeHolder = new HashMap<>();

                        placeHolder.put("<%blockname%>", pb.fieldName() + "&r");
                        placeHolder.put("<%blocktype%>", pb.config().DisplayName + "&r");
                        String blockInfo = "<%blockname%> - <%blocktype%> &r";
                        // Each placeholder is substituted in turn and colour codes are converted
                        // after every substitution. HashMap order is not fixed, but the two tokens
                        // are independent so the result is the same either way; the debug log
                        // records the string after each step.
                        if (placeHolder != null) {
                            for (Map.Entry<String, String> params : placeHolder.entrySet()) {
                                blockInfo = Locale.colorToString(blockInfo.replace(params.getKey(), params.getValue()));
                                Logging.debug("CommandFunctions", "list(CommandSender)", blockInfo);
                            }
                        }
                        TextComponent msg = new TextComponent("* ");
                        TextComponent info_msg = new TextComponent(blockInfo);
                        msg.addExtra(info_msg);
                        TextComponent extra_msg = new TextComponent(Locale.localeText("command_list_fields_open", " &r[&bOpen&r]", null));
                        extra_msg.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder(Locale.localeText("command_list_fields_open_info", "&fThis will open the Domain block menu", null)).create()));
                        // Clicking Open makes the client run /domain open_gui with this block's
                        // placed id, so whatever handles open_gui receives the id as its first
                        // argument and has to check ownership on its own.
                        extra_msg.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/domain open_gui " + pb.placedId()));
                        msg.addExtra(extra_msg);
                        sender.spigot().sendMessage(msg);
                    }
                }
            }
            if (fields == 0) {
                // Location is not within field(s)
                SendMessage.toPlayer("command_not_in_field", "&4You are not currently in a Domain field", player, true, null);
            }
        } else {
            // Command cannot be run from console
            SendMessage.toSender("command_no_console", "&4That command cannot be run from console", sender, true, null);
        }
    }

    /**
     * Toggles the glowing effect on the online player named in argument 1. The console is always
     * allowed; a player needs domain.admin, and one without it is refused and returns early.
     */
    public static void glow(CommandSender sender, Map<Integer, String> arguments) {
        boolean allowGlow = false; 
        if (sender instanceof Player) {
            Player player = (Player) sender;
            //Check if player is an Admin, or console
            if (Check.permission(player, "domain.admin")) {
                allowGlow = true;
            }else{
                SendMessage.toPlayer("command_no_perm_do", "&4You do not have permission to do that", player, true, null);
                return;
            }
        }else{
            //Allow for console if player argument set
            allowGlow = true;
        }
        if(allowGlow){
            //Check if player argument provided
            if(arguments.containsKey(1)){
                //Find the online player
                Player glowPlayer = PlayerFunctions.playerFromName(arguments.get(1));
                if(glowPlayer != null){
                    HashMap<String, String> glowParam = new HashMap<>();
                    glowParam.put("<%player%>", glowPlayer.getDisplayName());
                    // The confirmation is sent before setGlowing is called, and it names the
                    // target by display name, which may carry colour codes.
                    if(glowPlayer.isGlowing()){
                        //Player is in Glow mode - turn off
                        SendMessage.toSender("glow_set_off", "&aGlow disabled for <%player%>", sender, true, glowParam);
                        glowPlayer.setGlowing(false);
                    }else{
                        SendMessage.toSender("glow_set_on", "&aGlow enabled for <%player%>", sender, true, glowParam);
                        glowPlayer.setGlowing(true);
                    }
                }else{
                    SendMessage.toSender("glow_no_player", "&cInvalid Player", sender, true, null);
                }
            }else{
                SendMessage.toSender("glow_no_player", "&cInvalid Player", sender, true, null);
            }
        }else{
            SendMessage.toSender("command_no_perm_do", "&4You do not have permission to do that", sender, true, null);
        }
    }

    /**
     * Opens the block shop inventory. The shop switch in config is checked first, so even console
     * senders are told the shop is disabled when it is off; players also need domain.field.
     */
    public static void buy(CommandSender sender){
        if(Domain.getInstance().getDomainConfig().isDomainShop()){
            if (sender instanceof Player) {
                Player player = (Player) sender;
                //Check if player has Region Access permission
                if (Check.permission(player, "domain.field")) {
                    // A new BlockStoreGUI is made for each call and bound to the player before its
                    // inventory is opened.
                    BlockStoreGUI buyGUI = new BlockStoreGUI();
                    buyGUI.setPlayer(player);
                    player.openInventory(buyGUI.getInventory());
                } else {
                    SendMessage.toPlayer("command_no_perm_do", "&4You do not have permission to do that", player, true, null);
                }
            }else{
                SendMessage.toSender("command_no_console", "&4Command can only be called by an online player", sender, true, null);
            }
        }else{
            //Domain shop is not enabled
            SendMessage.toSender("command_buy_disabled", "&4Domain shop is not enabled on this server", sender, true, null);
        }
    }

    /**
     * Adds a player named in argument 1 to the allow list of the field the sender stands in. The
     * target need not be online but must have played before, and the sender must own the field. On
     * success the block is marked dirty and saved, and the added player is told if online.
     */
    public static void allowPlayer(CommandSender sender, Map<Integer, String>arguments){
        if(sender instanceof Player){
            Player player = (Player) sender;
            UUID addPlayerUUID = null;
            HashMap<String, String> placeHolder = new HashMap<>();
            //Check if player argument provided
            if (arguments.containsKey(1)){
                //Find the offline player
                OfflinePlayer addOfflinePlayer = PlayerFunctions.offlinePlayerFromName(arguments.get(1));
                // A lookup that returns null or a player who has never joined leaves addPlayerUUID
                // null, which the check below reports as not found.
                if(addOfflinePlayer != null && addOfflinePlayer.hasPlayedBefore()){
                    addPlayerUUID = addOfflinePlayer.getUniqueId();
                    if(addOfflinePlayer.getName() != null){
                        // The placeholder is filled only when the server knows a name for that
                        // player; otherwise <%player%> is absent from the map.
                        placeHolder.put("<%player%>", addOfflinePlayer.getName());
                    }
                }
            }else{
                // Usage message
                SendMessage.toPlayer("usage_allow", "Usage: /domain allow &b<player name>&r", player, true, null);
                return;
            }
            if(addPlayerUUID == null){
                //Invalid player
                SendMessage.toPlayer("allow_player_not_found", "&4Unable to allow player.  Player not found", player, true, null);
                SendMessage.toPlayer("allow_player_not_found1", "&4Player add cancelled.  You are now returned to chat.", player, true, null);
                return;
            }else{
                //valid player
                //Get the Domain block the player is in
                DomainBlock domainBlock = Provide.currentField(player);
                if(domainBlock != null){
                    //Player is in a field
                    if(DomainBlockManager.owner(player, domainBlock)){
                        //Player is the owner
                        if(domainBlock.allowed().contains(addPlayerUUID)){
                            //Player is already on the list
                            SendMessage.toPlayer("allow_player_already_in", "&4Player is already allowed into this field", player, true, null);   
                            SendMessage.toPlayer("allow_player_not_found1", "&4Player add cancelled.  You are now returned to chat.", player, true, null);   
                        }else{
                            //Player is not already a member of this field
                            domainBlock.addAllowed(addPlayerUUID);
                            // Duplicates are refused just above, so this path adds each UUID once.
                            // The block is flagged dirty and then saved, the same pair every
                            // mutating handler in this class uses.
                            domainBlock.dirty(true);
                            domainBlock.save();
                            SendMessage.toPlayer("allow_player_found", "&2SUCCESS - Player has been added to the field", player, true, placeHolder);        
                            //Check if the user is online to send message
                            Player allowPlayer = Bukkit.getPlayer(addPlayerUUID);
                            if(allowPlayer != null){
                                // placeHolder is reused for the alert: <%player%> is overwritten
                                // with the sender's name only after the sender's success message
                                // has gone out, and <%name%> gets the field name with colour codes
                                // converted and then stripped.
                                placeHolder.put("<%name%>",ChatColor.stripColor(Locale.colorToString(domainBlock.fieldName())));
                                placeHolder.put("<%player%>", player.getName());
                                SendMessage.toPlayer("allow_player_alert_added", "&cYou have been given access to the <%name%> field by <%player%>", allowPlayer, true, placeHolder);
                            }
                        }
                    }else{
                        //Player is not the owner
                        SendMessage.toPlayer("command_no_perm_do", "&4You do not have permission to do that", player, true, null);
                    }
                }else{
                    //Player is not inside a Domain field
                    SendMessage.toPlayer("command_not_in_field", "&4You are not currently in a Domain field", player, true, null);                    
                }
            }
        }else{
            // Command cannot be run from console
            SendMessage.toSender("command_no_console", "&4That command cannot be run from console", sender, true, null);
        }
    }

    /**
     * Removes a player named in argument 1 from the allow list of the sender's current field.
     * Lookup rules and the ownership check match allowPlayer; a player not on the list is reported
     * and the block is not saved.
     */
    public static void disallowPlayer(CommandSender sender, Map<Integer, String>arguments){
        if(sender instanceof Player){
            Player player = (Player) sender;
            UUID removePlayerUUID = null;
            HashMap<String, String> placeHolder = new HashMap<>();
            // The placeholder starts with the raw argument text so replies can name the player
            // even when no stored name is found; a known name replaces it below.
            placeHolder.put("<%player%>", arguments.get(1));
            //Check if player argument provided
            if (arguments.containsKey(1)){
                //Find the offline player
                OfflinePlayer removeOfflinePlayer = PlayerFunctions.offlinePlayerFromName(arguments.get(1));
                if(removeOfflinePlayer != null && removeOfflinePlayer.hasPlayedBefore()){
                    removePlayerUUID = removeOfflinePlayer.getUniqueId();
                    if(removeOfflinePlayer.getName() != null){
                        placeHolder.put("<%player%>", removeOfflinePlayer.getName());
                    }
                }
            }else{
                // Usage message
                SendMessage.toPlayer("usage_disallow", "Usage: /domain disallow &b<player name>&r", player, true, null);
                return;
            }
            if(removePlayerUUID == null){
                //Invalid player
                SendMessage.toPlayer("disallow_player_not_found", "&4Unable to disallow player.  Player not found", player, true, null);
                SendMessage.toPlayer("disallow_player_not_found1", "&4Player disallow cancelled.  You are now returned to chat.", player, true, null);
                return;
            }else{
                //valid player
                //Get the Domain block the player is in
                DomainBlock domainBlock = Provide.currentField(player);
                if(domainBlock != null){
                    //Player is in a field
                    if(DomainBlockManager.owner(player, domainBlock)){
                        //Player is the owner
                        if(domainBlock.allowed().contains(removePlayerUUID)){
                            //Player is on the list
                            domainBlock.removeAllowed(removePlayerUUID);
                            // Marking dirty and saving happen only when a UUID was actually
                            // removed.
                            domainBlock.dirty(true);
                            domainBlock.save();
                            SendMessage.toPlayer("remove_player_success_owner", "&2SUCCESS - <%player%> has been removed from access to this field", player, true, placeHolder);
                            //Check if the user is online to send message
                            Player disallowPlayer = Bukkit.getPlayer(removePlayerUUID);
                            if(disallowPlayer != null){
                                // As in allowPlayer, the same map is rewritten for the removed
                                // player's alert after the owner's success message is sent.
                                placeHolder.put("<%name%>",ChatColor.stripColor(Locale.colorToString(domainBlock.fieldName())));
                                placeHolder.put("<%player%>", player.getName());
                                SendMessage.toPlayer("disallow_player_alert_removed", "&cYou have been removed from access to the <%name%> field by <%player%>", disallowPlayer, true, placeHolder);
                            }
                        }else{
                            //Player is not on the list to be removed
                            SendMessage.toPlayer("remove_player_fail_not_allowed", "Unable to remove player, they are not allowed to the field", player, true, null); 
                            SendMessage.toPlayer("disallow_player_not_found1", "&4Player disallow cancelled.  You are now returned to chat.", player, true, null); 
                        }
                    }else{
                        //Player is not the owner
                        SendMessage.toPlayer("command_no_perm_do", "&4You do not have permission to do that", player, true, null);
                    }
                }else{
                    //Player is not inside a Domain field
                    SendMessage.toPlayer("command_not_in_field", "&4You are not currently in a Domain field", player, true, null);                    
                }
            }
        }else{
            // Command cannot be run from console
            SendMessage.toSender("command_no_console", "&4That command cannot be run from console", sender, true, null);
        }
    }

    /**
     * Gives the admin sender a Domain block item. With argument 1 it matches the field configs by
     * Key ignoring case and adds the first match to the sender's inventory; with no argument it
     * opens DomainBlockGiveGUI to choose from.
     */
    public static void get(CommandSender sender, Map<Integer, String>arguments) {
        if (sender instanceof Player) {
            Player player = (Player) sender;
            if (Check.permission(player, "domain.admin")) {
                DomainBlockGiveGUI gui;
                if(arguments.containsKey(1)){
                    if (Domain.getInstance().getLiveData().getFieldConfigs() != null) {
                        for (Blueprint.Config config : Domain.getInstance().getLiveData().getFieldConfigs()) {
                            // The first config whose Key matches wins and the method returns, so
                            // later configs sharing that key are never used. Null entries are
                            // skipped, and the boolean result of addItemsToPlayerInventory is not
                            // checked here.
                            if (config != null && config.Key.equalsIgnoreCase(arguments.get(1))) {
                                //Put the item in the players inventory
                                InventoryFunctions.addItemsToPlayerInventory(player, config.getItem(), true);
                                SendMessage.toPlayer("command_give_success", "&2SUCCESS &f- Domain block has been placed in your inventory", player, true, null);
                                return;
                            }
                        }
                        // Reached when no config matched; the reply lists the valid block names
                        // from live data. The else branch below sends the same reply when no
                        // configs are loaded.
                        HashMap<String, String> placeHolder = new HashMap<>();
                        placeHolder.put("<%blocklist%>", Domain.getInstance().getLiveData().getBlockList());
                        SendMessage.toPlayer("command_give_invalid_type", "&4That block does not exist.  Valid block names are: <%blocklist%>", player, true, placeHolder);
                    } else {
                        HashMap<String, String> placeHolder = new HashMap<>();
                        placeHolder.put("<%blocklist%>", Domain.getInstance().getLiveData().getBlockList());
                        SendMessage.toPlayer("command_give_invalid_type", "&4That block does not exist.  Valid block names are: <%blocklist%>", player, true, placeHolder);
                    }
                }else{
                    //Display the inventory with valid stack items
                    gui = new DomainBlockGiveGUI();
                    gui.setPlayer(player);
                    player.openInventory(gui.getInventory());
                }
            } else {
                SendMessage.toPlayer("command_no_perm_do", "&4You do not have permission to do that", player, true, null);
            }
        } else {
            // Command cannot be run from console
            SendMessage.toSender("command_no_console", "&4That command cannot be run from console", sender, true, null);
        }        
    }

    /**
     * Puts a resize wand in the owner's inventory and opens a blank Resize for their current
     * field, so the corners are set later by clicking with the wand instead of through expand or
     * shrink.
     */
    public static void getResizeWand(CommandSender sender){
        if (sender instanceof Player) {
            Player player = (Player) sender;
            //Get the Domain block the player is in
            DomainBlock domainBlock = Provide.currentField(player);
            if (domainBlock != null) {
                //Player is in a field
                if(DomainBlockManager.owner(player, domainBlock)){
                    //Player is the owner
                    HashMap<String, String> parameters = new HashMap<>();
                    parameters.put("<%blocktype%>", domainBlock.config().DisplayName);
                    //Add resize wand to inventory
                    ItemStack wand = Resize.wand();
                    // The Resize is registered only if the wand fits; when it does not, a refusal
                    // sound plays at the player's location and nothing is stored in live data.
                    if(InventoryFunctions.addItemsToPlayerInventory(player, wand, false)){
                        //Wand is in space - display information on how to use
                        SendMessage.toPlayer("block_opened_to_resize", "This <%blocktype%> field has been opened for resize", player, true, parameters);
                        SendMessage.toPlayer("block_opened_to_resize1", "Use the wand to set each corner of the desired size", player, true, parameters);
                        SendMessage.toPlayer("block_opened_to_resize2", "Left click corner 1 and Right click corner 2", player, true, parameters);
                        SendMessage.toPlayer("block_opened_to_resize3", "When you have set both corners, right click the Domain block with the wand to set the field size", player, true, parameters);
                        // The new Resize carries only the placed id, with corners to come from
                        // wand clicks as the instructions above describe. Any open process the
                        // player already had is replaced.
                        Domain.getInstance().getLiveData().openBlocks.put(player.getUniqueId(), new Resize(domainBlock.placedId()));
                        OpenDomainBlock.openEffects(player, domainBlock);        
                    }else{
                        //Player does not have an empty space for the resize wand
                        Sounds.playSoundWorld(player.getLocation(), 0.5f, 1.0f, Sound.ENTITY_VILLAGER_NO);
                        SendMessage.toPlayer("unable_give_resize_wand", "&4Sorry, you must have an open inventory slot to get the resize wand", player, true, null);
                    }
                }else{
                    //Player is not the owner
                    SendMessage.toPlayer("command_no_perm_do", "&4You do not have permission to do that", player, true, null);
                }
            }else{
                //Player is not within a field
                SendMessage.toPlayer("no_field", "&4No Domain field found", player, true, null);
            }
        } else {
            // Command cannot be run from console
            SendMessage.toSender("command_no_console", "&4That command cannot be run from console",sender, true, null);
        }  
    }

    /**
     * Gives a named online player a Domain block by config key. The console may always give; a
     * player needs bypass, and one without it is refused and nothing further runs because canGive
     * stays false.
     */
    public static void give(CommandSender sender, Map<Integer, String>arguments) {
        boolean canGive = false;
        if (sender instanceof Player) {
            Player player = (Player) sender;
            //Check for bypass
            if (Check.hasBypass(player)){
                canGive = true;
            }else{
                SendMessage.toPlayer("command_no_perm_do", "&4You do not have permission to do that", player, true, null);
            }
        }else{
            canGive = true;
        }
        if(canGive){
            // Argument 1 is the recipient's name and argument 2 the block key; both are required,
            // otherwise the usage text is sent.
            if(arguments.containsKey(1) && arguments.containsKey(2)){
                //Find online player
                Player givePlayer = PlayerFunctions.playerFromName(arguments.get(1));
                if(givePlayer == null){
                    SendMessage.toSender("command_give_to_invalid_player", "&4Invalid player", sender, true, null);
                    return;
                }
                if (Domain.getInstance().getLiveData().getFieldConfigs() != null) {
                    for (Blueprint.Config config : Domain.getInstance().getLiveData().getFieldConfigs()) {
                        // Matching is by config Key ignoring case and stops at the first match.
                        if (config != null && config.Key.equalsIgnoreCase(arguments.get(2))) {
                            //Put the item in the players inventory
                            InventoryFunctions.addItemsToPlayerInventory(givePlayer, config.getItem(), true);
                            // The success message goes to the recipient only; the sender gets no
                            // confirmation on this path.
                            SendMessage.toPlayer("command_give_success", "&2SUCCESS &f- Domain block has been placed in your inventory", givePlayer, true, null);
                            return;
                        }
                    }
                    HashMap<String, String> placeHolder = new HashMap<>();
                    placeHolder.put("<%blocklist%>", Domain.getInstance().getLiveData().getBlockList());
                    SendMessage.toSender("command_give_invalid_type", "&4That block does not exist.  Valid block names are: <%blocklist%>", sender, true, placeHolder);
                } else {
                    HashMap<String, String> placeHolder = new HashMap<>();
                    placeHolder.put("<%blocklist%>", Domain.getInstance().getLiveData().getBlockList());
                    SendMessage.toSender("command_give_invalid_type", "&4That block does not exist.  Valid block names are: <%blocklist%>", sender, true, placeHolder);
                }
            }else{
                //Invalid command
                SendMessage.toSender("usage_give", "/domain give &b<player name> &b<block name>", sender, true, null);                
            }
        }
    }

    /**
     * Adds or removes a clan tag on the allow list of the sender's current field. Checks run in a
     * fixed order: the clan dependency, both arguments, the tag itself, then sender type, field
     * and ownership. A console sender therefore passes tag validation before being told it cannot
     * run the command.
     */
    public static void clan(CommandSender sender, Map<Integer, String>arguments) {
        //Confirm Myriad Clans is loaded
        if(Domain.getInstance().getDependencies().hasMyriadClans()){
            //Check if arguments provided
            if (arguments.containsKey(1) && arguments.containsKey(2)) {
                // The tag is uppercased, its colour codes converted and then stripped, so the
                // compared and stored tag is plain uppercase text.
                String clanTag = ChatColor.stripColor(Locale.colorToString(arguments.get(2).toUpperCase()));
                if(Myriad.validClan(clanTag)){
                    //Valid clan tag
                    if(sender instanceof Player){
                        Player player = (Player) sender;
                        //Get the Domain block the player is in
                        DomainBlock domainBlock = Provide.currentField(player);
                        if (domainBlock != null) {
                            //Player is in a field
                            if (DomainBlockManager.owner(player, domainBlock)) {
                                //Player is the owner
                                HashMap<String, String> placeHolder = new HashMap<>();
                                placeHolder.put("<%clan%>", clanTag);
                                // Argument 1 picks the action ignoring case; each action checks
                                // membership first, so the block is saved only when the list
                                // actually changes.
                                switch (arguments.get(1).toLowerCase()) {
                                    case "allow" -> {
                                        //Check if the clan is already on the list
                                        if(domainBlock.clanAllowed().contains(clanTag)){
                                            //Clan is already on the list
                                            SendMessage.toPlayer("clan_add_already_in", "&cUnable to add <%clan%> to this field, as it is already allowed", player, true, placeHolder);
                                        }else{
                                            //Clan is not already on the list
                                            domainBlock.addClanAllowed(clanTag);  
                                            domainBlock.dirty(true);
                                            domainBlock.save();
                                            SendMessage.toPlayer("clan_add_allow_success", "Clan <%clan%> has been allowed to this field", player, true, placeHolder);
                                        }
                                    }
                                    case "disallow" -> {
                                        if(domainBlock.clanAllowed().contains(clanTag)){
                                            //Clan is already on the list, so remove
                                            domainBlock.removeClanAllowed(clanTag);  
                                            domainBlock.dirty(true);
                                            domainBlock.save();
                                            SendMessage.toPlayer("clan_remove_success", "Clan <%clan%> has been removed from access to this field", player, true, placeHolder);                                    
                                        }else{
                                            //Clan is not on the list
                                            SendMessage.toPlayer("clan_remove_not_in", "&cUnable to remove <%clan%> from this field, it is not currently allowed", player, true, placeHolder);
                                        }
                                    }
                                    default -> {
                                        //Invalid command
                                        SendMessage.toPlayer("command_clan_usage", "Usage: /domain clan &2allow&r|&4disallow&r|&b <clan>", player, true, null);
                                    }
                                }
                            }else{
                                //Player is not the owner
                                SendMessage.toPlayer("command_no_perm_do", "&4You do not have permission to do that", player, true, null);
                            }
                        }else{
                            //Player not within a field
                            SendMessage.toPlayer("command_not_in_field", "&4You are not currently in a Domain field", player, true, null);
                        }
                    }else{
                        // Command cannot be run from console
                        SendMessage.toSender("command_no_console", "&4That command cannot be run from console", sender, true, null);
                    }
                }else{
                    //Invalid clan tag
                    SendMessage.toSender("clan_add_allow_fail", "&4Unable to add clan to field - Invalid clan tag", sender, true, null);
                }
            }else{
                // Usage message
                SendMessage.toSender("command_clan_usage", "Usage: /domain clan &2allow&r|&4disallow&r|&b <clan>", sender, true, null);
            }
        }else{
            // Myriad Clans is not loaded
            SendMessage.toSender("command_clan_req_simpleclans", "&4The /domain clan command requires Myriad Clans", sender, true, null);
        }
    }

    /**
     * Finds Domain blocks by owner, type or world and shows them. The console, admins and players
     * in bypass may search. Argument 1 picks what to match and argument 2 the term; players get
     * pages of ten clickable rows, the console one plain line per block.
     */
    public static void search(CommandSender sender, Map<Integer, String> arguments) {
        boolean canSearch = false;
        if (sender instanceof Player) {
            Player player = (Player) sender;
            // Check if player is an Admin
            if (Check.permission(player, "domain.admin")) {
                canSearch = true;
            }
            // Check for bypass
            if (Check.hasBypass(player)){
                canSearch = true;
            }
        }else{
            //Console
            canSearch = true;
        }
        if(canSearch){
            // Get search parameters
            if (arguments.containsKey(1) && arguments.containsKey(2)) {
                String searchOwner = "";
                String searchType = "";
                String searchWorld = "";          
                // The switch sets exactly one of the three search strings, so only one filter
                // below is active per call and a block is added at most once.
                switch (arguments.get(1).toLowerCase()) {
                    case "owner" -> {
                        searchOwner = arguments.get(2);
                    }                       
                    case "type" -> {
                        searchType = arguments.get(2);
                    }                       
                    case "world" -> {
                        searchWorld = arguments.get(2);
                    }                      
                    default -> {
                        //Usage
                        SendMessage.toSender("usage_search", "Usage: /domain search &bowner&f|&btype&f|&bworld &6<search term>&r", sender, true, null);
                        return;
                    }
                }
                List<DomainBlock> domainBlocks = new ArrayList<>();
                // The owner name is resolved inside the loop, once per block, and a player who
                // never joined matches nothing. Type compares the config Key ignoring case; world
                // compares world UIDs and finds nothing when no loaded world has that name.
                for (DomainBlock domainBlock : DomainBlockManager.getAll()) {
                    //Check if search criteria matches any domain block
                    if(!StringFunctions.isNullOrEmpty(searchOwner) && domainBlock.owner() != null){
                        //Search by owner
                        OfflinePlayer offlinePlayer = PlayerFunctions.offlinePlayerFromName(searchOwner);
                        if(offlinePlayer != null && offlinePlayer.hasPlayedBefore()){
                            if(domainBlock.owner().equals(offlinePlayer.getUniqueId())){
                                domainBlocks.add(domainBlock);
                            }
                        }
                    }
                    if(!StringFunctions.isNullOrEmpty(searchType)){
                        //Search by type
                        if(domainBlock.config().Key.equalsIgnoreCase(searchType)){
                            domainBlocks.add(domainBlock);
                        }
                    }
                    if(!StringFunctions.isNullOrEmpty(searchWorld)){
                        //Search by world
                        World world = Bukkit.getWorld(searchWorld);
                        if(world != null){
                            if(domainBlock.blockLocation().getWorld().getUID().equals(world.getUID())){
                                domainBlocks.add(domainBlock);
                            }
                        }
                    }
                }
                // An empty result ends here with a message, so the paging below always has at
                // least one item.
                if(domainBlocks.size() == 0){
                    //There are no results for the search criteria
                    SendMessage.toSender("command_search_no_results", "&4No Domain fields found that match your search criteria", sender, true, null);
                    return;
                }          
                if (sender instanceof Player) {
                    Player player = (Player) sender;
                    // Page size is ten. Argument 3, when numeric, is the 1-based page number and
                    // is turned into a 0-based index. Example: 25 results form pages of 10, 10 and
                    // 5; page 3 gives index 2 and shows five rows.
                    int pageItems = 10;
                    //Default the page to 1
                    int pageNum = 1;

                    if(arguments.containsKey(3) && NumberFunctions.isInt(arguments.get(3))){
                        pageNum = NumberFunctions.stringToInt(arguments.get(3));
                    }
                    pageNum = pageNum -1;
                    List<List<DomainBlock>> pages = new ArrayList<>();
                    // subList returns views onto domainBlocks, so that list must not change while
                    // the pages are in use.
                    for (int i = 0; i < domainBlocks.size(); i += pageItems) {
                        pages.add(domainBlocks.subList(i, Math.min(i + pageItems, domainBlocks.size())));
                    }
                    if (pages.size() > 0) {
                        // An index outside the page range, such as page 0 or page 4 of three,
                        // sends nothing at all.
                        if(pageNum >= 0 && pageNum < pages.size()){
                            List<DomainBlock> lstDomainBlock = pages.get(pageNum);
                            if (lstDomainBlock.size() > 0) {
                                SendMessage.toSender("command_search_header", "&5Search Results", sender, true, null);
                            }
                            for (DomainBlock pagedDomainBlock : lstDomainBlock) {
                                // Admin blocks show as Admin Block; for others the owner's name is
                                // looked up, and Unknown is kept when that player never joined.
                                String ownerName = "Unknown";
                                //Get the owner of the Domain block to display
                                if (pagedDomainBlock.adminBlock()) {
                                    ownerName = "Admin Block";
                                } else {
                                    OfflinePlayer offlineOwner = Bukkit.getOfflinePlayer(pagedDomainBlock.owner());              
                                    if (offlineOwner.hasPlayedBefore()) {
                                        ownerName = offlineOwner.getName();
                                    }
                                }
                                //Display the Domain block information
                                HashMap<String, String> placeHolder = new HashMap<>();
                                placeHolder.put("<%owner%>", ownerName);
                                placeHolder.put("<%blocktype%>", ChatColor.stripColor(pagedDomainBlock.config().DisplayName));
                                placeHolder.put("<%name%>", ChatColor.stripColor(pagedDomainBlock.fieldName()));
                                placeHolder.put("<%location%>", WorldFunctions.simpleReadable(pagedDomainBlock.blockLocation()));
                                // Only the <%name%> token appears in blockInfo; the other
                                // placeholders serve the hover text further down, which receives
                                // the same map.
                                String blockInfo = " <%name%>";
                                for (Map.Entry<String, String> params : placeHolder.entrySet()) {
                                    blockInfo = Locale.colorToString(blockInfo.replace(params.getKey(), params.getValue()));
                                }
                                TextComponent msg = new TextComponent("");  
                                TextComponent open_msg = new TextComponent(Locale.localeText("command_list_fields_open", " &r[&bOpen&r]", null));
                                open_msg.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder(Locale.localeText("command_list_fields_open_info", "&fThis will open the Domain block menu", null)).create()));
                                open_msg.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/domain open_gui " + pagedDomainBlock.placedId()));
                                msg.addExtra(open_msg);
                                //allow the player to teleport to the field
                                Player tpPlayer = (Player) sender;
                                TextComponent tp_msg = new TextComponent(Locale.localeText("command_search_player_fields_tp", " &r[&bTP&r]", null));
                                tp_msg.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder(Locale.localeText("command_search_player_fields_tp_info", "&fThis will teleport you to the closest available spot to the domain block", null)).create()));
                                tp_msg.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/domain teleport_to " + pagedDomainBlock.placedId()));
                                msg.addExtra(tp_msg);
                                // Disable and Delete buttons are added only for senders holding
                                // domain.admin; players who reach here through bypass alone get
                                // Open and TP only.
                                if (Check.permission(player, "domain.admin")) {
                                    //The command is being sent by an admin player, allow the admin to disable or delete the field
                                    TextComponent disable_msg = new TextComponent(Locale.localeText("command_search_player_fields_disable", " &r[&9Disable&r]", null));
                                    disable_msg.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder(Locale.localeText("command_search_player_fields_disable_info", "&fThis will disable the block", null)).create()));
                                    disable_msg.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/domain disable_block " + pagedDomainBlock.placedId()));
                                    msg.addExtra(disable_msg);
                                    TextComponent delete_msg = new TextComponent(Locale.localeText("command_search_player_fields_delete", " &r[&4Delete&r]", null));
                                    delete_msg.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder(Locale.localeText("command_search_player_fields_delete_info", "&fThis will delete the block", null)).create()));
                                    delete_msg.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/domain delete_block " + pagedDomainBlock.placedId()));
                                    msg.addExtra(delete_msg);
                                }
                                TextComponent info_msg = new TextComponent(blockInfo);
                                info_msg.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder(Locale.localeText("search_hover_text", "Owner: <%owner%>\n&rType: <%blocktype%>\n&rLocation: <%location%>", placeHolder)).create()));
                                msg.addExtra(info_msg);
                                
                                sender.spigot().sendMessage(msg);
                            }
                        
                            // A Next button appears only when a later page exists. Example: on
                            // page 2 of three, pageNum is 1, 1 + 1 < 3 holds, and the button
                            // reruns the search from arguments 0 to 2 with page 3.
                            if (pageNum + 1 < pages.size()) {
                                //Display next button
                                int nextPage = pageNum + 2;
                                TextComponent paging = new TextComponent(Locale.localeText("next", "&f[&bNext&f]",null));
                                String args = "";
                                for (Map.Entry<Integer, String>arg : arguments.entrySet()){
                                    if(arg.getKey() < 3){
                                        args += " " + arg.getValue();
                                    }else{
                                        args += " " + pageNum +1;
                                    }
                                }
                                paging.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/domain " + arguments.get(0) + " " + arguments.get(1) + " " + arguments.get(2) + " " + nextPage));
                                sender.spigot().sendMessage(paging);
                            }
                        }
                    }else{
                        //No domain fields in the pages found
                        SendMessage.toSender("command_search_no_results", "&4No Domain fields found that match your search criteria", sender, true, null);
                    }
               }else{
                    //The command has been sent by the console
                    for (DomainBlock notPagedDomainBlock : domainBlocks) {
                        //Display Domain block information
                        HashMap<String, String> placeHolder = new HashMap<>();
                        // Console rows are unpaged and carry the placed id as plain text, since
                        // the console cannot click chat components.
                        placeHolder.put("<%placed_id%>","" + notPagedDomainBlock.placedId());
                        placeHolder.put("<%name%>",ChatColor.stripColor(notPagedDomainBlock.fieldName()));
                        placeHolder.put("<%blocktype%>", ChatColor.stripColor(notPagedDomainBlock.config().DisplayName));
                        placeHolder.put("<%location%>", WorldFunctions.simpleReadable(notPagedDomainBlock.blockLocation()));
                        SendMessage.toSender("search_nonpaged", "Id: <%placed_id%> Name: <%name%> Type: <%blocktype%> Location <%location%>", sender, true, placeHolder);
                    }
               }
            } else {
                // The search term is not provided
                SendMessage.toSender("usage_search", "Usage: /domain search &bowner&f|&btype&f|&bworld &6<search term>&r", sender, true, null);
            }    
        }else{
            // The person doing the search does not have sufficient permissions
            SendMessage.toSender("command_no_perm_do", "&4You do not have permission to do that", sender, true, null);
        }
    }

    /**
     * Lists the sender's own fields in pages of ten, with the same paging rules as search and the
     * page number taken from argument 1. Requires domain.field; console senders are refused.
     */
    public static void me(CommandSender sender, Map<Integer, String> arguments) {
        boolean canSearch = false;
        if (sender instanceof Player) {
            Player player = (Player) sender;
            // Check if player has Region Access permission
            if (Check.permission(player, "domain.field")) {
                canSearch = true;
            }
            if(canSearch){
                List<DomainBlock> domainBlocks = new ArrayList<>();                
                // Blocks with no owner are skipped by the null check before the UUID comparison.
                for (DomainBlock domainBlock : DomainBlockManager.getAll()) {
                    //Check if the owner search criteria matches any domain block
                    if(domainBlock.owner() != null && domainBlock.owner().equals(player.getUniqueId())){
                        domainBlocks.add(domainBlock);
                    }
                }
                if(domainBlocks.size() == 0){
                    //There are no results for the search criteria
                    SendMessage.toSender("command_me_no_results", "&4No Domain fields found", sender, true, null);
                    return;
                }
                int pageItems = 10;
                //Default the page to 1
                int pageNum = 1;
                if(arguments.containsKey(1) && NumberFunctions.isInt(arguments.get(1))){
                    pageNum = NumberFunctions.stringToInt(arguments.get(1));
                }
                // Example: 12 owned fields give pages of 10 and 2; argument 2 gives index 1 and
                // shows the last two, with no Next button.
                pageNum = pageNum -1;
                List<List<DomainBlock>> pages = new ArrayList<>();
                for (int i = 0; i < domainBlocks.size(); i += pageItems) {
                    pages.add(domainBlocks.subList(i, Math.min(i + pageItems, domainBlocks.size())));
                }
                if (pages.size() > 0) {
                    if(pageNum >= 0 && pageNum < pages.size()){
                        List<DomainBlock> lstDomainBlock = pages.get(pageNum);
                        if (lstDomainBlock.size() > 0) {
                            SendMessage.toSender("command_me_header", "&5Your Domain Fields", sender, true, null);
                        }
                        for (DomainBlock pagedDomainBlock : lstDomainBlock) {
                            String ownerName = "Unknown";
                            //Get the owner of the Domain block to display
                            if (pagedDomainBlock.adminBlock()) {
                                ownerName = "Admin Block";
                            } else {
                                OfflinePlayer offlineOwner = Bukkit.getOfflinePlayer(pagedDomainBlock.owner());              
                                if (offlineOwner.hasPlayedBefore()) {
                                    ownerName = offlineOwner.getName();
                                }
                            }
                            //Display the Domain block information
                            HashMap<String, String> placeHolder = new HashMap<>();
                            placeHolder.put("<%owner%>", ownerName);
                            placeHolder.put("<%blocktype%>", ChatColor.stripColor(pagedDomainBlock.config().DisplayName));
                            placeHolder.put("<%name%>", ChatColor.stripColor(pagedDomainBlock.fieldName()));
                            placeHolder.put("<%location%>", WorldFunctions.simpleReadable(pagedDomainBlock.blockLocation()));
                            String blockInfo = " <%name%>";
                            for (Map.Entry<String, String> params : placeHolder.entrySet()) {
                                blockInfo = Locale.colorToString(blockInfo.replace(params.getKey(), params.getValue()));
                            } 
                            TextComponent msg = new TextComponent("");
                            TextComponent open_msg = new TextComponent(Locale.localeText("command_list_fields_open", " &r[&bOpen&r]", null));
                            open_msg.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder(Locale.localeText("command_list_fields_open_info", "&fThis will open the Domain block menu", null)).create()));
                            open_msg.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/domain open_gui " + pagedDomainBlock.placedId()));
                            msg.addExtra(open_msg);
                            // The TP button is offered only when the config allows players to
                            // teleport to their own fields; the Open button is always added.
                            if(Domain.getInstance().getDomainConfig().getAllowSelfTeleportToField()){
                                //allow the player to teleport to the field
                                Player tpPlayer = (Player) sender;
                                TextComponent tp_msg = new TextComponent(Locale.localeText("command_search_player_fields_tp", " &r[&bTP&r]", null));
                                tp_msg.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder(Locale.localeText("command_search_player_fields_tp_info", "&fThis will teleport you to the closest available spot to the domain block", null)).create()));
                                tp_msg.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/domain teleport_to " + pagedDomainBlock.placedId()));
                                msg.addExtra(tp_msg);
                            }                            
                            TextComponent info_msg = new TextComponent(blockInfo);
                            info_msg.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder(Locale.localeText("search_hover_text", "Owner: <%owner%>\n&rType: <%blocktype%>\n&rLocation: <%location%>", placeHolder)).create()));
                            msg.addExtra(info_msg);
                            sender.spigot().sendMessage(msg);
                        }
                    
                        if (pageNum + 1 < pages.size()) {
                            //Display next button
                            int nextPage = pageNum + 2;
                            TextComponent paging = new TextComponent(Locale.localeText("next", "&f[&bNext&f]",null));
                            String args = "";
                            for (Map.Entry<Integer, String>arg : arguments.entrySet()){
                                if(arg.getKey() < 3){
                                    args += " " + arg.getValue();
                                }else{
                                    args += " " + pageNum +1;
                                }
                            }
                            // The Next button runs /domain followed by argument 0 and the next
                            // 1-based page number, so from page 1 it requests page 2.
                            paging.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/domain " + arguments.get(0) + " " + nextPage));
                            sender.spigot().sendMessage(paging);
                        }
                    }
                }else{
                    //No domain fields in the pages found
                    SendMessage.toSender("command_me_no_results", "&4No Domain fields found", sender, true, null);
                }
            }else{
                // The person doing the search does not have sufficient permissions
                SendMessage.toSender("command_no_perm_do", "&4You do not have permission to do that", sender, true, null);
            }             
        }else{
            //Console
            SendMessage.toSender("command_no_console", "&4That command cannot be run from console", sender, true, null);
        }
    }

    /**
     * Opens the main GUI for the block whose placed id is argument 1, for its owner only. A
     * missing or non-numeric id gives the invalid-id message.
     */
    public static void openMainGUI(CommandSender sender, Map<Integer, String>arguments){
        if (sender instanceof Player) {
            Player player = (Player)sender;
            if(arguments.containsKey(1)){
                if(NumberFunctions.isInt(arguments.get(1))){
                    DomainBlock domainBlock = DomainBlockManager.get(NumberFunctions.stringToInt(arguments.get(1)));
                    if (domainBlock != null) {
                        // Domain block found
                        if (DomainBlockManager.owner(player, domainBlock)) {
                            MainGUI gui = new MainGUI(domainBlock, player);
                            player.openInventory(gui.getInventory());
                        }else {
                            SendMessage.toPlayer("command_no_perm_do", "&4You do not have permission to do that",player, true, null);
                        }
                    }else {
                        // An id with no block gives the same no-permission reply as a block the
                        // player does not own.
                        SendMessage.toPlayer("command_no_perm_do", "&4You do not have permission to do that", player, true, null);
                    }
                }else{
                    SendMessage.toPlayer("command_opengui_invalid_blockid", "&4Invalid Domain block ID",player, true, null);
                }
            }else{
                SendMessage.toPlayer("command_opengui_invalid_blockid", "&4Invalid Domain block ID",player, true, null);
            }
        } else {
            // Command cannot be run from console
            SendMessage.toSender("command_no_console", "&4That command cannot be run from console", sender, true, null);
        }       
    }

    /**
     * Opens the main GUI for the field the player stands in, if they own it; unlike openMainGUI it
     * takes no id.
     */
    public static void openGUI(CommandSender sender, Map<Integer, String>arguments){
        if (sender instanceof Player) {
            Player player = (Player)sender;
            DomainBlock domainBlock = Provide.currentField(player);
            if (domainBlock != null) {
                // Player is in a field
                if (DomainBlockManager.owner(player, domainBlock)) {
                    MainGUI gui = new MainGUI(domainBlock, player);
                    player.openInventory(gui.getInventory());       
                }else {
                    SendMessage.toPlayer("command_no_perm_do", "&4You do not have permission to do that",player, true, null);
                }
            }else {
                SendMessage.toPlayer("no_field", "&4No Domain field found", player, true, null);
            }
        } else {
            // Command cannot be run from console
            SendMessage.toSender("command_no_console", "&4That command cannot be run from console", sender, true, null);
        }       
    }

    /**
     * Teleports an admin to open space near the block whose placed id is argument 1. Non-admins
     * and unknown ids both get the no-permission reply.
     */
    public static void tp_to_block(CommandSender sender, Map<Integer, String> arguments){
        if (sender instanceof Player) {
            Player player = (Player)sender;
            if(arguments.containsKey(1)){
                if(NumberFunctions.isInt(arguments.get(1))){
                    DomainBlock domainBlock = DomainBlockManager.get(NumberFunctions.stringToInt(arguments.get(1)));
                    if (domainBlock != null) {
                        // Domain block found
                        if (Check.permission(player, "domain.admin")) {
                            //Player has admin perms
                            Block nearestEmptySpace = Check.getNearestEmptySpace(domainBlock.blockLocation().getBlock(), 10);
                            // The search around the block's location is given a limit of 10; when
                            // it finds nothing the player stays put and is told no safe place was
                            // found.
                            if(nearestEmptySpace != null){
                                player.teleport(nearestEmptySpace.getLocation());
                            }else{
                                SendMessage.toSender("command_tpblock_tp_error", "&4Unable to teleport, there may not be a safe place nearby", sender, true, null);
                            }
                        } else {
                            SendMessage.toPlayer("command_no_perm_do", "&4You do not have permission to do that",player, true, null);
                        }
                    }else {
                        SendMessage.toPlayer("command_no_perm_do", "&4You do not have permission to do that", player, true, null);
                    }
                }else{
                    SendMessage.toPlayer("command_tpblock_invalid_blockid", "&4Invalid Domain block ID",player, true, null);
                }
            }else{
                SendMessage.toPlayer("command_tpblock_invalid_blockid", "&4Invalid Domain block ID",player, true, null);
            }
        } else {
            // Command cannot be run from console
            SendMessage.toSender("command_no_console", "&4That command cannot be run from console", sender, true, null);
        } 
    }

    /**
     * Admin-only: marks the block whose placed id is argument 1 as inactive, flags it dirty and
     * saves it. The block record stays, unlike with delete_block.
     */
    public static void disable_block(CommandSender sender, Map<Integer, String> arguments) {
        if (sender instanceof Player) {
            Player player = (Player) sender;
            if (arguments.containsKey(1)) {
                if(NumberFunctions.isInt(arguments.get(1))){
                    DomainBlock domainBlock = DomainBlockManager.get(NumberFunctions.stringToInt(arguments.get(1)));
                    if (domainBlock != null) {
                        // Domain block found
                        if (Check.permission(player, "domain.admin")) {
                            //Player has admin perms
                            domainBlock.active(false);
                            domainBlock.dirty(true);
                            domainBlock.save();
                            SendMessage.toSender("admin_disable_block_success", "&aSUCCESS &f- Field has been &4disabled", sender, true, null);
                        } else {
                            SendMessage.toPlayer("command_no_perm_do", "&4You do not have permission to do that",player, true, null);
                        }
                    }else {
                        SendMessage.toPlayer("command_no_perm_do", "&4You do not have permission to do that", player, true, null);
                    }
                }else{
                    SendMessage.toPlayer("command_disable_invalid_blockid", "&4Invalid Domain block ID",player, true, null);
                }
            }else{
                SendMessage.toPlayer("command_tpblock_invalid_blockid", "&4Invalid Domain block ID",player, true, null);
            }
        } else {
            // Command cannot be run from console
            SendMessage.toSender("command_no_console", "&4That command cannot be run from console", sender, true, null);
        }         
    }

    /**
     * Admin-only: removes the block whose placed id is argument 1 through
     * DomainBlockManager.delete. Unknown ids get the no-permission reply, as in disable_block.
     */
    public static void delete_block(CommandSender sender, Map<Integer, String> arguments) {
        if (sender instanceof Player) {
            Player player = (Player) sender;
            if (arguments.containsKey(1)) {
                if(NumberFunctions.isInt(arguments.get(1))){
                    DomainBlock domainBlock = DomainBlockManager.get(NumberFunctions.stringToInt(arguments.get(1)));
                    if (domainBlock != null) {
                        // Domain block found
                        if (Check.permission(player, "domain.admin")) {
                            //Player has admin perms
                            DomainBlockManager.delete(domainBlock.placedId());
                            SendMessage.toSender("admin_delete_block_success", "&aSUCCESS &f- Field has been &4removed", sender, true, null);
                        } else {
                            SendMessage.toPlayer("command_no_perm_do", "&4You do not have permission to do that",player, true, null);
                        }
                    }else {
                        SendMessage.toPlayer("command_no_perm_do", "&4You do not have permission to do that", player, true, null);
                    }
                }else{
                    SendMessage.toPlayer("command_delete_block_invalid_blockid", "&4Invalid Domain block ID",player, true, null);
                }
            }else{
                SendMessage.toPlayer("command_delete_block_invalid_blockid", "&4Invalid Domain block ID",player, true, null);
            }
        } else {
            // Command cannot be run from console
            SendMessage.toSender("command_no_console", "&4That command cannot be run from console", sender, true, null);
        }         
    }

    /**
     * Writes each inactive field's placed id and file path to the server log and tells the sender
     * to look there; nothing is deleted. Admins and the console may run it.
     */
    public static void purge_list(CommandSender sender) {
        boolean allowPurgeList = false;
        if (sender instanceof Player) {
            Player player = (Player) sender;
            if (Check.permission(player, "domain.admin")) {
                allowPurgeList = true;
            } else {
                SendMessage.toPlayer("command_no_perm_do", "&4You do not have permission to do that",player, true, null);
                return;
            }
        }else{
            allowPurgeList = true;
        }
        if(allowPurgeList){
            if(Domain.getInstance().getLiveData().inactiveFields != null){
                if(Domain.getInstance().getLiveData().inactiveFields.size() > 0){
                    for(DomainBlock inactiveField : Domain.getInstance().getLiveData().inactiveFields){
                        // getFile is asked for each field's file by placed id and its absolute
                        // path is logged, so the list can be checked on disk before purge is run.
                        Logging.log("Purge", "Inactive Domain Field: " + inactiveField.placedId() + " - " + DomainBlockManager.getFile(inactiveField.placedId()).getAbsoluteFile());
                    }
                    SendMessage.toSender("command_purge_list", "&4List of fields that can be purged has been sent to console", sender, true, null);
                }else{
                    SendMessage.toSender("command_purge_none", "&4There are no fields to purge", sender, true, null);                    
                }
            } else {
                SendMessage.toSender("command_purge_none", "&4There are no fields to purge", sender, true, null);
            }
        }
    }

    /**
     * Deletes every field in the inactive set. Only the console may run it; any player, admin or
     * not, is refused.
     */
    public static void purge(CommandSender sender){
        if (sender instanceof Player) {
            SendMessage.toSender("command_no_perm_do", "&4You do not have permission to do that", sender, true, null);
            return;         
        }
        if(Domain.getInstance().getLiveData().inactiveFields != null){
            if(Domain.getInstance().getLiveData().inactiveFields.size() > 0){
                for(DomainBlock inactiveField : Domain.getInstance().getLiveData().inactiveFields){
                    Logging.log("Purge", "Purging " + inactiveField.placedId());
                    DomainBlockManager.delete(inactiveField.placedId());
                }
                // The set is replaced with a new empty one after the loop instead of being changed
                // during it. No success message is sent; the log holds one line per purged id.
                Domain.getInstance().getLiveData().inactiveFields = new HashSet<>();  
            }else{
                SendMessage.toSender("command_purge_none", "&4There are no fields to purge", sender, true, null);                    
            }
        }else{
            SendMessage.toSender("command_purge_none", "&4There are no fields to purge", sender, true, null);               
        }
    }

    /**
     * Completes a rental. Argument 1 must parse to the sender's own UUID and argument 2 to a
     * positive placed id before RentManager.rent is called. Each failure, a console sender
     * included, is only logged at debug level with no reply.
     */
    public static void rentConfirm(CommandSender sender, Map<Integer, String>arguments){
        if(arguments.containsKey(1) && arguments.containsKey(2)){
            UUID uuid = StringFunctions.uuidFromString(arguments.get(1));
            int placedId = -1;
            if(NumberFunctions.isInt(arguments.get(2))){
                placedId = NumberFunctions.stringToInt(arguments.get(2));
            }
            // Example: placed id 0, or a UUID belonging to another player, fails this check; the
            // sender must be the player whose UUID appears in the command.
            if(uuid != null && placedId > 0 && sender instanceof Player && ((Player)sender).getUniqueId().equals(uuid)){
                if(!RentManager.rent(placedId, uuid)){
                    Logging.debug("CommandFunctions", "rentConfirm", "Renting failed");
                }   
            }else{
                Logging.debug("CommandFunctions", "rentConfirm", "Renting failed");
            }
        }else{
            Logging.debug("CommandFunctions", "rentConfirm", "Renting failed");
        }
    }

    /**
     * Replies with the plugin's display name and the version from its plugin description.
     */
    public static void version(CommandSender sender) {
        HashMap<String, String> versionParam = new HashMap<>();
        versionParam.put("<%name%>", Domain.getInstance().getInternalDisplayName());
        versionParam.put("<%ver%>", Domain.getInstance().getDescription().getVersion());
        SendMessage.toSender("version", "<%name%> - Version <%ver%>", sender, true, versionParam);
    }

    /**
     * Flips the shared spawnEventStatus flag in live data for admins and the console, logs the new
     * state and reports it. The flag is not written to config here.
     */
    public static void toggleSpawnEvent(CommandSender sender){
        boolean canToggle = false;
        if (sender instanceof Player) {
            Player player = (Player) sender;
            if (Check.permission(player, "domain.admin")) {
                canToggle = true;
            }
        }else{
            canToggle = true;
        }
        if(canToggle){
            //Toggle the spawn event
            Domain.getInstance().getLiveData().spawnEventStatus = !Domain.getInstance().getLiveData().spawnEventStatus;
            if(Domain.getInstance().getLiveData().spawnEventStatus){
                Logging.log("Creature Spawn Event", "Enabled");
                SendMessage.toSender("spawn_event_enabled", "Spawn event is enabled", sender, true, null);
            }else{
                Logging.log("Creature Spawn Event", "Disabled");
                SendMessage.toSender("spawn_event_disabled", "Spawn event is disabled", sender, true, null);
            }   
        }else{
            SendMessage.toSender("command_no_perm_do", "&4You do not have permission to do that", sender, true, null);
        }
    }

    /**
     * Same toggle pattern for moveEventStatus; the flag lives only in live data and this method
     * does not persist it.
     */
    public static void togglePlayerMove(CommandSender sender){
        boolean canToggle = false;
        if (sender instanceof Player) {
            Player player = (Player) sender;
            if (Check.permission(player, "domain.admin")) {
                canToggle = true;
            }
        }else{
            canToggle = true;
        }
        if(canToggle){
            //Toggle the move event
            Domain.getInstance().getLiveData().moveEventStatus = !Domain.getInstance().getLiveData().moveEventStatus;
            if(Domain.getInstance().getLiveData().moveEventStatus){
                Logging.log("Player Move Event", "Enabled");
                SendMessage.toSender("move_event_enabled", "Player Move event is enabled", sender, true, null);
            }else{
                Logging.log("Player Move Event", "Disabled");
                SendMessage.toSender("move_event_disabled", "Player Move event is disabled", sender, true, null);
            }   
        }else{
            SendMessage.toSender("command_no_perm_do", "&4You do not have permission to do that", sender, true, null);
        }
    }

    /**
     * Sends the user help text to every sender and the admin block only to the console and to
     * players holding domain.admin.
     */
    public static void help(CommandSender sender) {
        boolean isAdmin = false;
        if (sender instanceof Player) {
            Player player = (Player)sender;
            if (Check.permission(player, "domain.admin")) {
                isAdmin = true;
            }
        } else {
            // Assume the console has admin access
            isAdmin = true;          
        }
        SendMessage.toSender("help_user", "&lDomain Help" + 
        "\n&5/domain allow &b<player name>&r - Allows a player into the current field" + 
        "\n&5/domain buy&r - Allows you to buy a Domain block" +         
        "\n&5/domain disallow &b<player name>&r - Disallows a player from the current field" +         
        "\n&5/domain display &bclear&f|&bcorners&f|&bcube&f|&bring&r - Displays the current field" + 
        "\n&5/domain get &6<block type>&r - Allows you to get a Domain Block" + 
        "\n&5/domain list&r - Lists all the fields at your current location" + 
        "\n&5/domain search &bowner&f|&btype&f|&bworld &6<search term>&r - Searches for Domain Blocks" + 
        "\n&5/domain url&r - Displays the URL for the help pages for Domain", sender, true, null);            
        if(isAdmin){
            SendMessage.toSender("help_admin", "&lAdmin Commands" + 
            "\n&d/domain bypass&r - Toggles bypass mode" + 
            "\n&d/domain debug&r - Toggles debug mode &4[use with caution]" +         
            "\n&d/domain give &6<player name> &6<block name>&r - Gives a Domain block to the player" +         
            "\n&d/domain purge &4- Purges old Domain Blocks [USE WITH EXTREME CAUTION!]&r" + 
            "\n&d/domain purge_list&r - Lists the Domain Blocks that can be purged" + 
            "\n&d/domain reload&r - Reloads the config" + 
            "\n&d/domain version&r - Displays the current version", sender, true, null);  
        }
    }

    /**
     * Returns a player to where they stood before an idle kick. It needs domain.idle.back, an idle
     * system enabled by a positive getIdleCyclesBeforeKick value, and an entry for the player in
     * the idle map.
     */
    public static void idleBack(CommandSender sender){
        if (sender instanceof Player) {
            Player player = (Player) sender;
            // Check if player has use of the back permission
            if (Check.permission(player, "domain.idle.back")) {
                //Check if idle system is active
                if(Domain.getInstance().getDomainConfig().getIdleCyclesBeforeKick() > 0){
                    //player can use the back command
                    if(Domain.getInstance().getLiveData().idleMap.containsKey(player.getUniqueId())){
                        Idle idle = Domain.getInstance().getLiveData().idleMap.get(player.getUniqueId());
                        // back decides the outcome; each BackResult listed maps to one message,
                        // and any other result is silent.
                        Idle.BackResult backResult = idle.back();
                        switch(backResult){
                            case SUCCESS -> {
                                //Player has been returned to their previous location
                                SendMessage.toSender("command_back_success", "&2You have been returned to your prior location", sender, true, null);
                            }
                            case LOCATION_NOT_SAFE -> {
                                //Location has not been returned to their previous location
                                SendMessage.toSender("command_back_not_safe", "&4Unable to return to prior idle location as it is not a safe place to teleport to", sender, true, null);
                            }
                            case NO_PRIOR_LOCATION -> {
                                //Player does not have a prior idle location (already returned?)
                                SendMessage.toSender("command_back_no_prior", "&4No prior idle location found", sender, true, null);
                            }
                            case TOO_FAR_FROM_KICKED_TO -> {
                                //Player has moved too far from where they were kicked to
                                SendMessage.toSender("command_back_too_far", "&4Unable to return to prior idle location, you have moved too far from where you were kicked to", sender, true, null);
                            }
                            default -> {
                            }
                        }
                    }else{
                        //Player does not have a prior idle location (already returned?)
                        SendMessage.toSender("command_back_no_prior", "&4No prior idle location found", sender, true, null);
                    }
                }else{
                    //Idle back is disabled in config
                    SendMessage.toSender("command_back_disabled", "&4Idle kick is disabled, so the Back command cannot be used", sender, true, null);
                }
            }else{
                SendMessage.toSender("command_no_perm_do", "&4You do not have permission to do that", sender, true, null);
            }
        }else{
            // Command cannot be run from console
            SendMessage.toSender("command_no_console", "&4That command cannot be run from console", sender, true, null);
        } 
    }

    /**
     * Kicks an online player from a field: argument 1 is the placed id and argument 2 the target's
     * UUID as text. The sender must own the field or have bypass.
     */
    public static void whoInKick(CommandSender sender, Map<Integer, String> arguments){
        // Arguments: <domain id> <player uuid>
        if (sender instanceof Player) {
            Player senderPlayer = (Player)sender;
            //Check for arguments
            if(arguments.containsKey(1) && arguments.containsKey(2)){
                if(NumberFunctions.isInt(arguments.get(1))){
                    DomainBlock domainBlock = DomainBlockManager.get(NumberFunctions.stringToInt(arguments.get(1)));
                    if(domainBlock != null){
                        Player player = null;
                        // An unparseable UUID and an offline player both end as Invalid player.
                        UUID uuid = StringFunctions.uuidFromString(arguments.get(2));
                        if(uuid != null){
                            player = Bukkit.getPlayer(uuid);
                        }
                        if(player == null){
                            SendMessage.toPlayer("command_who_kick_invalid_player", "&4Invalid player", senderPlayer, true, null);
                            return;
                        }
                        // Check if the sending player is the domain block owner or has admin bypass
                        if(DomainBlockManager.owner(senderPlayer, domainBlock) || Check.hasBypass(senderPlayer)){
                           //Kick the player from the domain block
                           domainBlock.kickFromField(player);
                           // The notice goes to the kicked player; the sender gets no
                           // confirmation.
                           SendMessage.toPlayer("command_who_kick_success", "&4You have been kicked from the Domain field", player, true, null);
                        }else{
                            //Player does not have permission 
                            SendMessage.toPlayer("command_no_perm_do", "&4You do not have permission to do that", senderPlayer, true, null);
                        }
                    }else{
                        SendMessage.toPlayer("command_who_kick_invalid_domain", "&4Invalid domain block", senderPlayer, true, null);
                    }
                }else{
                    SendMessage.toPlayer("command_who_kick_invalid_domain", "&4Invalid domain block", senderPlayer, true, null);
                }
            }else{
                SendMessage.toPlayer("command_who_kick_invalid_usage", "&4Invalid usage", senderPlayer, true, null);
            }          
        }else{
            // Command cannot be run from console
            SendMessage.toSender("command_no_console", "&4That command cannot be run from console", sender, true, null);
        }
    }

    // <editor-fold defaultstate="collapsed" desc="Deprecated Code">
    @Deprecated
    public static void allowPlayer(Player player, DomainBlock domainBlock, String newPlayer){
        //Loop through all online players to see if this player is online with a matching name
        boolean foundPlayer = false;
        // Allow routine driven by a typed name: it scans online players only, matching name or
        // display name case-insensitively after removing ~ and colour codes, and the first match
        // wins. It does not check that player owns domainBlock; that is left to the caller.
        UUID playerUUID = null;
        for(Player onlinePlayer : Bukkit.getOnlinePlayers()){
            String onlinePlayerName = ChatColor.stripColor(onlinePlayer.getName().replace("~",""));
            String onlineDisplayPlayerName = ChatColor.stripColor(onlinePlayer.getDisplayName().replace("~",""));
            if(newPlayer.equalsIgnoreCase(onlinePlayerName) || newPlayer.equalsIgnoreCase(onlineDisplayPlayerName)){
                //player found
                playerUUID = onlinePlayer.getUniqueId();
                break;
            }
        }
        if(playerUUID != null){
            Bukkit.getOfflinePlayer(playerUUID);
            //Make sure the uuid is not already on the list
            if(domainBlock.allowed().contains(playerUUID)){
                //Already in the list
                SendMessage.toPlayer("allow_player_already_in", "&4Player is already allowed into this field", player, true, null);        
                SendMessage.toPlayer("allow_player_not_found1", "&4Player add cancelled.  You are now returned to chat.", player, true, null);            
                return;
            }
            //Append the uuid to the allow list and set dirty
            domainBlock.addAllowed(playerUUID);
            domainBlock.dirty(true);
            domainBlock.save();
            SendMessage.toPlayer("allow_player_found", "&2SUCCESS - Player has been added to the field", player, true, null);
        }else{
            SendMessage.toPlayer("allow_player_not_found", "&4Unable to allow player.  Player not found", player, true, null);
            SendMessage.toPlayer("allow_player_not_found1", "&4Player add cancelled.  You are now returned to chat.", player, true, null);            
        }
    }

    /**
     * Removal counterpart with the same online-only name matching. Success sends no message; a
     * name with no online match and a player not on the list get the same reply.
     */
    @Deprecated
    public static void disallowPlayer(Player player, DomainBlock domainBlock, String newPlayer){
        //Loop through all online players to see if this player is online with a matching name
        UUID playerUUID = null;
        for(Player onlinePlayer : Bukkit.getOnlinePlayers()){
            String onlinePlayerName = ChatColor.stripColor(onlinePlayer.getName().replace("~",""));
            String onlineDisplayPlayerName = ChatColor.stripColor(onlinePlayer.getDisplayName().replace("~",""));
            if(newPlayer.equalsIgnoreCase(onlinePlayerName) || newPlayer.equalsIgnoreCase(onlineDisplayPlayerName)){
                //player found
                playerUUID = onlinePlayer.getUniqueId();
                break;
            }
        }
        if(playerUUID != null){
            //Make sure the uuid is on the allow list
            if(domainBlock.allowed().contains(playerUUID)){
                //Already in the list
                domainBlock.removeAllowed(playerUUID);
                domainBlock.dirty(true);
                domainBlock.save();
            }else{
                SendMessage.toPlayer("disallow_player_not_found", "&4Unable to disallow player.  Player does not have access here", player, true, null);
            }
        }else{
            SendMessage.toPlayer("disallow_player_not_found", "&4Unable to disallow player.  Player does not have access here", player, true, null);
        }
    }

    /**
     * Removes every player from the plugin's bypass boss bar, leaving the bar itself in place.
     */
    @Deprecated
    public static void removeBypassBar(){
        Logging.debug("CommandFunctions", "removeBypassBar()", "Removing current Bypass bars");
        BossBar bar = Domain.getInstance().getBypassBar();
        for(Player barPlayer : bar.getPlayers()){
            bar.removePlayer(barPlayer);
        }
    }

    /**
     * Lists online players in bypass mode for senders holding domain.bypass.snitch and for the
     * console. UUIDs whose player is offline are removed from the bypass set while the list is
     * built.
     */
    @Deprecated
    public static void bypassCheck(CommandSender sender) {
        boolean hasPerm = false;
        if (sender instanceof Player) {
            if (Check.permission(sender, "domain.bypass.snitch")) {
                    hasPerm = true;
            }
        }else{
            hasPerm = true;
        }
        if (hasPerm) {
            if(Domain.getInstance().getLiveData().getBypassPlayers() != null){
                if(Domain.getInstance().getLiveData().getBypassPlayers().size() > 0){
                    String playerList="";
                    String playerMsg = Locale.localeText("bypass_snitch_count", "The following players are in Domain Bypass Mode: &d<%players%>", null);
                    for(UUID bypassPlayerUUID : Domain.getInstance().getLiveData().getBypassPlayers()){
                        Player bypassPlayer = Bukkit.getPlayer(bypassPlayerUUID);
                        if(bypassPlayer != null){
                            playerList += bypassPlayer.getName() +", ";
                        }else{
                            Domain.getInstance().getLiveData().removeBypassPlayer(bypassPlayerUUID);
                        }
                    }
                    //Remove the trailing ,
                    playerList += "#";
                    // The trailing separator is cut by appending # and replacing the final ", #".
                    // Example: "Ann, Bob, " becomes "Ann, Bob, #" and then "Ann, Bob".
                    playerList = playerList.replace(", #", "");
                    playerMsg = playerMsg.replace("<%players%>", playerList);
                    SendMessage.toSender("na", playerMsg, sender, true, null);
                }else{
                    //There are no players in the dataset
                    SendMessage.toSender("bypass_snitch_none", "There are no players currently in bypass mode", sender, true, null);
                }
            }else{
                SendMessage.toSender("bypass_snitch_none", "There are no players currently in bypass mode", sender, true, null);
            }
        } else {
            SendMessage.toSender("command_no_perm", "&4You do not have permission to use this command", sender, true, null);
        }
    }

    /**
     * Turns a block into an admin block: clears the owner, sets the admin flag, flags dirty and
     * saves. A player sender also has their open-domain-block process removed.
     */
    @Deprecated
    public static void makeAdminBlock(CommandSender sender, DomainBlock domainBlock){
        domainBlock.owner(null);
        domainBlock.adminBlock(true);
        domainBlock.dirty(true);
        domainBlock.save();
        SendMessage.toSender("command_adminblock_success", "&2SUCCESS - Block has been converted to an Admin block", sender, true, null);
        if(sender instanceof Player){
            Player player = (Player)sender;
            Domain.getInstance().getLiveData().openDomainBlockRemove(player.getUniqueId());
        }
    }

    /**
     * Player overload of the same conversion; it always removes the player's open-domain-block
     * process afterwards.
     */
    @Deprecated
    public static void makeAdminBlock(Player player, DomainBlock domainBlock) {
        domainBlock.owner(null);
        domainBlock.adminBlock(true);
        domainBlock.dirty(true);
        domainBlock.save();
        SendMessage.toPlayer("command_adminblock_success", "&2SUCCESS - Block has been converted to an Admin block", player, true, null);
        Domain.getInstance().getLiveData().openDomainBlockRemove(player.getUniqueId());
    }

    /**
     * Search that takes owner, type and world terms directly and hands them to
     * Provide.searchBlocks. A header precedes the first row, and a no-results message is sent when
     * the list is empty.
     */
    @Deprecated
    public static void search(CommandSender sender, String owner, String blockType, String worldName) {
        List<DomainBlock> DomainBlocks = Provide.searchBlocks(owner,blockType,worldName);
        if(DomainBlocks != null){
            int i = 0;
            for (DomainBlock domainBlock : DomainBlocks) {
                i++;
                if (i == 1) {
                    // Get Message for player in field
                    SendMessage.toSender("command_search_header", "&5Search Results", sender, true, null);
                }
                HashMap<String, String> locateparameters = new HashMap<>();

                // Blocks with the admin flag or no owner show the localised Admin Block label; an
                // owner whose name is unknown shows Unknown Owner.
                if(domainBlock.adminBlock() || domainBlock.owner() == null){
                    //Admin Block
                    locateparameters.put("<%owner%>", Locale.localeText("admin_block", "&6Admin Block", null));                
                }else{
                    OfflinePlayer offlinePlayer = Bukkit.getOfflinePlayer(domainBlock.owner());
                    if(offlinePlayer != null){
                        if(offlinePlayer.getName() != null){
                            //Display the player name
                            locateparameters.put("<%owner%>", offlinePlayer.getName());                
                        }else{
                            //Display Unknown
                            locateparameters.put("<%owner%>", Locale.localeText("unknown_block_owner", "&4Unknown Owner", null));                       
                        }
                    }else{
                        //Display Unknown
                        locateparameters.put("<%owner%>", Locale.localeText("unknown_block_owner", "&4Unknown Owner", null));                       
                    }
                }
                locateparameters.put("<%blocktype%>", domainBlock.config().DisplayName);
                String blockInfo = "<%owner%> &f- <%blocktype%>&r - ";
                if (locateparameters != null) {
                    for (Map.Entry<String, String> params : locateparameters.entrySet()) {                    
                        blockInfo = Locale.colorToString(blockInfo.replace(params.getKey(), params.getValue()));
                    }
                }
                TextComponent msg = new TextComponent("* ");                
                TextComponent info_msg = new TextComponent(blockInfo);

                info_msg.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder(Locale.colorToString(Convert.locationToShortFancyString(Provide.locationFromDomainBlock(domainBlock)))).create()));
                msg.addExtra(info_msg);
                // Each row, with its TP, Disable and Delete buttons, is sent only inside this
                // Player branch.
                if (sender instanceof Player) {
                    Player tpPlayer = (Player) sender;
                    TextComponent extra_msg = new TextComponent(Locale.localeText("command_search_player_fields_tp", " &r[&bTP&r]",null));
                    extra_msg.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder(Locale.localeText("command_search_player_fields_tp_info","&fThis will teleport you to the closest available spot to the domain block",null)).create()));
                    extra_msg.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/domain teleport_to " + domainBlock.placedId()));
                    msg.addExtra(extra_msg);
                    TextComponent disable_msg = new TextComponent(Locale.localeText("command_search_player_fields_disable", " &r[&9Disable&r]", null));
                    disable_msg.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder(Locale.localeText("command_search_player_fields_disable_info","&fThis will disable the block",null)).create()));
                    disable_msg.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND,"/domain disable_block " + domainBlock.placedId()));
                    msg.addExtra(disable_msg);
                    TextComponent delete_msg = new TextComponent(Locale.localeText("command_search_player_fields_delete", " &r[&4Delete&r]", null));
                    delete_msg.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder(Locale.localeText("command_search_player_fields_delete_info","&fThis will delete the block",null)).create()));
                    delete_msg.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND,"/domain delete_block " + domainBlock.placedId()));
                    msg.addExtra(delete_msg);
                    sender.spigot().sendMessage(msg);
                }
            }
            if(i == 0){
                //There are no results for the search criteria
                SendMessage.toSender("command_search_no_results", "&4No Domain fields found that match your search criteria", sender, true, null);
            }
        }
    }

    /**
     * Merges the field the player has open in COMMANDS mode through BlockCommands.mergeField, if
     * the player owns it, then ends the open process. Every other state of the open process gets
     * the must-open-field reply.
     */
    @Deprecated
    public static void merge(CommandSender sender) {
        if (sender instanceof Player) {
            Player player = (Player) sender;
            //Check if the player has initiated the open block process
            if (Domain.getInstance().getLiveData().openDomainBlockExists(player.getUniqueId())) {
                OpenDomainBlock openDomainBlock = Domain.getInstance().getLiveData().openDomainBlockGet(player.getUniqueId());
                if (openDomainBlock != null) {
                    // Only an open process of type COMMANDS qualifies, and the placed id stored in
                    // it selects the block.
                    if (openDomainBlock.getOpenDomainBlockType().equals(OpenDomainBlockType.COMMANDS)) {
                        //Correct type of process
                        DomainBlock pbMerge = Provide.domainBlockByID(openDomainBlock.getPlacedID());
                        //Confirm the user is the owner of the domain block
                        if (DomainBlockManager.owner(player, pbMerge)) {
                            BlockCommands.mergeField(player, pbMerge);
                            // Remove the open Domain block process
                            Domain.getInstance().getLiveData().openDomainBlockRemove(player.getUniqueId());
                        } else {
                            // You do not have permission to do that
                            SendMessage.toPlayer("command_no_perm_do", "&4You do not have permission to do that", player, true, null);
                        }
                    } else {
                        // Warn the player about using /opendomainblock only in commands mode
                        SendMessage.toPlayer("command_must_open_field", "&4You must open the field to commands first", player, true, null);
                    }
                } else {
                    // Warn the player about using /opendomainblock only in commands mode
                    SendMessage.toPlayer("command_must_open_field", "&4You must open the field to commands first", player, true, null);
                }
            } else {
                // Warn the player about using /opendomainblock only in commands mode
                SendMessage.toPlayer("command_must_open_field", "&4You must open the field to commands first", player, true, null);
            }
        } else {
            // Command cannot be run from console
            SendMessage.toSender("command_no_console", "&4That command cannot be run from console", sender, true, null);
        }      
    }

    /**
     * Takes back the block of the field open in COMMANDS mode, passing its world block to
     * BlockCommands.removeBlock, then ends the open process. A stored id with no block gives
     * Unexpected Error.
     */
    @Deprecated
    public static void take(CommandSender sender) {
        if (sender instanceof Player) {
            Player player = (Player) sender;
            //Check if the player has initiated the open block process
            if (Domain.getInstance().getLiveData().openDomainBlockExists(player.getUniqueId())) {
                OpenDomainBlock openDomainBlock = Domain.getInstance().getLiveData().openDomainBlockGet(player.getUniqueId());
                if (openDomainBlock != null) {
                    if (openDomainBlock.getOpenDomainBlockType().equals(OpenDomainBlockType.COMMANDS)) {
                        //Correct type of process
                        DomainBlock DomainBlock = Provide.domainBlockByID(openDomainBlock.getPlacedID());
                        if (DomainBlock != null) {
                            //Confirm the user is the owner of the domain block
                            if (DomainBlockManager.owner(player, DomainBlock)) {
                                BlockCommands.removeBlock(player, Provide.blockFromDomainBlock(DomainBlock));
                                SendMessage.toPlayer("command_take_success", "&2SUCCESS &f- You have taken this Domain block", player, true, null);
                                // Remove the open Domain block process
                                Domain.getInstance().getLiveData().openDomainBlockRemove(player.getUniqueId());
                            } else {
                                // You do not have permission to do that
                                SendMessage.toPlayer("command_no_perm_do", "&4You do not have permission to do that", player, true, null);
                            }
                        } else {
                            // Unable to locate the block.
                            SendMessage.toPlayer("command_unexpected_error", "&4Unexpected Error", player, true, null);
                        }
                    } else {
                        // Warn the player about using /opendomainblock only in commands mode
                        SendMessage.toPlayer("command_must_open_field", "&4You must open the field to commands first", player, true, null);
                    }
                } else {
                    // Warn the player about using /opendomainblock only in commands mode
                    SendMessage.toPlayer("command_must_open_field", "&4You must open the field to commands first", player, true, null);
                }
            } else {
                // Warn the player about using /opendomainblock only in commands mode
                SendMessage.toPlayer("command_must_open_field", "&4You must open the field to commands first", player, true, null);
            }
        } else {
            // Command cannot be run from console
            SendMessage.toSender("command_no_console", "&4That command cannot be run from console", sender, true, null);
        }      
    }

    /**
     * Give-to-self by type name. An empty type opens the give GUI; otherwise the item stack from
     * live data is checked for AIR and for a free slot, set to amount 1 and added.
     */
    @Deprecated
    public static void get(CommandSender sender, String type) {
        if (sender instanceof Player) {
            Player player = (Player) sender;
            if (Check.permission(player, "domain.admin")) {
                ItemStack itemStack;
                DomainBlockGiveGUI gui;
                if(type.equals("")){
                    gui = new DomainBlockGiveGUI();
                    gui.setPlayer(player);
                    player.openInventory(gui.getInventory());                    
                }else{
                    if(Domain.getInstance().getLiveData().getAvailableBlocksItemStack(type.toLowerCase()) != null){
                        itemStack = Domain.getInstance().getLiveData().getAvailableBlocksItemStack(type);
                        if(!itemStack.getType().equals(Material.AIR)){
                            // firstEmpty returns -1 for a full inventory, so >= 0 means at least
                            // one free slot.
                            if (player.getInventory().firstEmpty() >= 0) {
                                itemStack.setAmount(1);
                                player.getInventory().addItem(itemStack);
                                SendMessage.toPlayer("command_give_success", "&2SUCCESS &f- Domain block has been placed in your inventory", player, true, null);
                            } else {
                                //Must have empty inventory slot
                                SendMessage.toPlayer("command_give_need_empty_slot", "&4You must have an empty inventory slot to be given a block", player, true, null);
                            }
                        }else{
                            //Display invalid list
                            HashMap<String, String> giveparameters = new HashMap<>();
                            giveparameters.put("<%blocklist%>", Domain.getInstance().getLiveData().getBlockList());
                            SendMessage.toPlayer("command_give_invalid_type", "&4That block does not exist.  Valid block names are: <%blocklist%>", player, true, giveparameters);
                        }
                    }else{
                        //Display invalid list
                        HashMap<String, String> giveparameters = new HashMap<>();
                        giveparameters.put("<%blocklist%>", Domain.getInstance().getLiveData().getBlockList());
                        SendMessage.toPlayer("command_give_invalid_type", "&4That block does not exist.  Valid block names are: <%blocklist%>", player, true, giveparameters);
                    }
                }
            } else {
                SendMessage.toPlayer("command_no_perm_do", "&4You do not have permission to do that", player, true, null);
            }
        } else {
            // Command cannot be run from console
            SendMessage.toSender("command_no_console", "&4That command cannot be run from console", sender, true, null);
        }
    }

    /**
     * Give routine for another player. An admin sender with an empty type sees the give GUI bound
     * to the recipient; the console must name a type. The item is set to amount 1, and both
     * recipient and giver are told the outcome.
     */
    @Deprecated
    public static void give(CommandSender sender, Player recipient, String type) {
        if (sender instanceof Player) {
            Player player = (Player) sender;
            if (Check.permission(player, "domain.admin")) {
                ItemStack itemStack;
                DomainBlockGiveGUI gui;
                if(type.equals("")){
                    gui = new DomainBlockGiveGUI();
                    gui.setPlayer(recipient);
                    player.openInventory(gui.getInventory());                    
                }else{
                    if(Domain.getInstance().getLiveData().getAvailableBlocksItemStack(type.toLowerCase()) != null){
                        itemStack = Domain.getInstance().getLiveData().getAvailableBlocksItemStack(type);
                        if(!itemStack.getType().equals(Material.AIR)){
                            if (recipient.getInventory().firstEmpty() >= 0) {
                                itemStack.setAmount(1);
                                // The block name in the giver's message comes from the item meta
                                // and is empty when the item has none.
                                ItemMeta imeta = itemStack.getItemMeta();
                                HashMap<String, String> placeHolder = new HashMap<>();
                                if(imeta != null){
                                    placeHolder.put("<%block%>", itemStack.getItemMeta().getDisplayName());
                                }else{
                                    placeHolder.put("<%block%>", "");
                                }
                                placeHolder.put("<%player%>", recipient.getName());
                                recipient.getInventory().addItem(itemStack);
                                SendMessage.toPlayer("command_give_success", "Domain block has been placed in your inventory", recipient, true, null);
                                SendMessage.toPlayer("command_give_success_giver", "&2SUCCESS &f- <%player%> has received 1 <%block%>", player, true, placeHolder);
                            } else {
                                //Must have empty inventory slot
                                SendMessage.toPlayer("command_give_need_empty_slot", "&4You must have an empty inventory slot to be given a block", recipient, true, null);
                                SendMessage.toPlayer("command_give_need_empty_slot_giver", "&4Recipient must have an empty inventory slot to be given a block", player, true, null);
                            }
                        }else{
                            //Display invalid list
                            HashMap<String, String> giveparameters = new HashMap<>();
                            giveparameters.put("<%blocklist%>", Domain.getInstance().getLiveData().getBlockList());
                            SendMessage.toPlayer("command_give_invalid_type", "&4That block does not exist.  Valid block names are: <%blocklist%>", player, true, giveparameters);
                        }
                    }else{
                        //Display invalid list
                        HashMap<String, String> giveparameters = new HashMap<>();
                        giveparameters.put("<%blocklist%>", Domain.getInstance().getLiveData().getBlockList());
                        SendMessage.toPlayer("command_give_invalid_type", "&4That block does not exist.  Valid block names are: <%blocklist%>", player, true, giveparameters);
                    }
                }
            } else {
                SendMessage.toPlayer("command_no_perm_do", "&4You do not have permission to do that", player, true, null);
            }
        } else {
            // Console branch: the same lookup and slot checks as for admins, replying to the
            // sender instead of a player.
            if(!type.equals("")){
                if(Domain.getInstance().getLiveData().getAvailableBlocksItemStack(type.toLowerCase()) != null){
                    ItemStack itemStack = Domain.getInstance().getLiveData().getAvailableBlocksItemStack(type);
                    if(!itemStack.getType().equals(Material.AIR)){
                        if (recipient.getInventory().firstEmpty() >= 0) {
                            itemStack.setAmount(1);
                            ItemMeta imeta = itemStack.getItemMeta();
                            HashMap<String, String> placeHolder = new HashMap<>();
                            if(imeta != null){
                                placeHolder.put("<%block%>", itemStack.getItemMeta().getDisplayName());
                            }else{
                                placeHolder.put("<%block%>", "");
                            }
                            placeHolder.put("<%player%>", recipient.getName());
                            recipient.getInventory().addItem(itemStack);
                            SendMessage.toPlayer("command_give_success", "Domain block has been placed in your inventory", recipient, true, null);
                            SendMessage.toSender("command_give_success_giver", "&2SUCCESS &f- <%player%> has received 1 <%block%>", sender, true, placeHolder);
                        } else {
                            //Must have empty inventory slot
                            SendMessage.toPlayer("command_give_need_empty_slot", "&4You must have an empty inventory slot to be given a block", recipient, true, null);
                            SendMessage.toSender("command_give_need_empty_slot_giver", "&4Recipient must have an empty inventory slot to be given a block", sender, true, null);
                        }
                    }else{
                        //Display invalid list
                        HashMap<String, String> giveparameters = new HashMap<>();
                        giveparameters.put("<%blocklist%>", Domain.getInstance().getLiveData().getBlockList());
                        SendMessage.toSender("command_give_invalid_type", "&4That block does not exist.  Valid block names are: <%blocklist%>", sender, true, giveparameters);
                    }
                }else{
                    //Display invalid list
                    HashMap<String, String> giveparameters = new HashMap<>();
                    giveparameters.put("<%blocklist%>", Domain.getInstance().getLiveData().getBlockList());
                    SendMessage.toSender("command_give_invalid_type", "&4That block does not exist.  Valid block names are: <%blocklist%>", sender, true, giveparameters);
                }
            } else {
                // Command cannot be run from console
                SendMessage.toSender("command_no_console", "&4That command cannot be run from console", sender, true, null);
            }
        }
    }

    /**
     * Replaces the enter command of the field open in COMMANDS mode with the text of args after
     * the first element, then ends the open process.
     */
    @Deprecated
    public static void enterCommand(CommandSender sender, String[] args) {
        if (sender instanceof Player) {
            Player player = (Player) sender;
            //Check if the player has initiated the open block process
            if (Domain.getInstance().getLiveData().openDomainBlockExists(player.getUniqueId())) {
                OpenDomainBlock openDomainBlock = Domain.getInstance().getLiveData().openDomainBlockGet(player.getUniqueId());
                if (openDomainBlock != null) {
                    if (openDomainBlock.getOpenDomainBlockType().equals(OpenDomainBlockType.COMMANDS)) {
                        //Correct type of process
                        DomainBlock pbEnter = Provide.domainBlockByID(openDomainBlock.getPlacedID());
                        //Confirm the user is the owner of the Domain block
                        if (DomainBlockManager.owner(player, pbEnter)) {
                            // With an empty args array nothing is saved, but the open process
                            // below is still removed.
                            if(args.length > 0){
                                String argText = "";
                                int argCnt = 0;
                                // args[0] is skipped and the rest are joined with spaces and
                                // trimmed. Example: ["entercommand", "say", "hi"] gives "say hi".
                                for (Object o : args) {
                                    if (argCnt > 0) {
                                        argText = argText + o.toString() + " ";
                                    }
                                    argCnt++;
                                }
                                argText = argText.trim();
                                if (argText != "") {
                                    Logging.debug("Domain", "CommandFunctions.entercommand", "/domain entercommand run by " + sender.getName() + " with enter command: " + argText);
                                    // Clearing first leaves the field with exactly one enter
                                    // command after this call.
                                    pbEnter.clearEnterCommands();                                    
                                    pbEnter.addEnterCommand(argText);
                                    pbEnter.save();
                                    SendMessage.toSender("command_entercmd_success", "&2SUCCESS - Enter Command saved", sender, true, null);
                                    Visualize.clearVisualization(player);
                                } else {
                                    SendMessage.toSender("command_entercmd_error", "&4ERROR - Unable to save Enter Command", sender, true, null);
                                }
                            }
                            // Remove the open Domain block process
                            Domain.getInstance().getLiveData().openDomainBlockRemove(player.getUniqueId());    
                        } else {
                            // You do not have permission to do that
                            SendMessage.toPlayer("command_no_perm_do", "&4You do not have permission to do that", player, true, null);
                        }
                    } else {
                        // Warn the player about using /opendomainblock only in commands mode
                        SendMessage.toPlayer("command_must_open_field", "&4You must open the field to commands first", player, true, null);
                    }
                } else {
                    // Warn the player about using /opendomainblock only in commands mode
                    SendMessage.toPlayer("command_must_open_field", "&4You must open the field to commands first", player, true, null);
                }
            } else {
                // Warn the player about using /opendomainblock only in commands mode
                SendMessage.toPlayer("command_must_open_field", "&4You must open the field to commands first", player, true, null);
            }
        } else {
            // Command cannot be run from console
            SendMessage.toSender("command_no_console", "&4That command cannot be run from console", sender, true, null);
        }      
    }

    /**
     * Same flow as enterCommand for the leave command: args after the first are joined, the leave
     * list is cleared and set to that one command, and the open process ends.
     */
    @Deprecated
    public static void leaveCommand(CommandSender sender, String[] args) {
        if (sender instanceof Player) {
            Player player = (Player) sender;
            //Check if the player has initiated the open block process
            if (Domain.getInstance().getLiveData().openDomainBlockExists(player.getUniqueId())) {
                OpenDomainBlock openDomainBlock = Domain.getInstance().getLiveData().openDomainBlockGet(player.getUniqueId());
                if (openDomainBlock != null) {
                    if (openDomainBlock.getOpenDomainBlockType().equals(OpenDomainBlockType.COMMANDS)) {
                        //Correct type of process
                        DomainBlock pbLeave = Provide.domainBlockByID(openDomainBlock.getPlacedID());
                        //Confirm the user is the owner of the Domain block
                        if (DomainBlockManager.owner(player, pbLeave)) {
                            if(args.length > 0){
                                String argText = "";
                                int argCnt = 0;
                                for (Object o : args) {
                                    if (argCnt > 0) {
                                        argText = argText + o.toString() + " ";
                                    }
                                    argCnt++;
                                }
                                argText = argText.trim();
                                if (argText != "") {
                                    Logging.debug("Domain", "CommandFunctions.leavecommand", "/domain leavecommand run by " + sender.getName() + " with leave command: " + argText);
                                    pbLeave.clearLeaveCommands();
                                    pbLeave.addLeaveCommand(argText);
                                    pbLeave.save();
                                    SendMessage.toSender("command_entercmd_success", "&2SUCCESS - Leave Command saved", sender, true, null);
                                    Visualize.clearVisualization(player);
                                } else {
                                    SendMessage.toSender("command_entercmd_error", "&4ERROR - Unable to save Leave Command", sender, true, null);
                                }
                            }
                            // Remove the open Domain block process
                            Domain.getInstance().getLiveData().openDomainBlockRemove(player.getUniqueId());   
                        } else {
                            // You do not have permission to do that
                            SendMessage.toPlayer("command_no_perm_do", "&4You do not have permission to do that", player, true, null);
                        }
                    } else {
                        // Warn the player about using /opendomainblock only in commands mode
                        SendMessage.toPlayer("command_must_open_field", "&4You must open the field to commands first", player, true, null);
                    }
                } else {
                    // Warn the player about using /opendomainblock only in commands mode
                    SendMessage.toPlayer("command_must_open_field", "&4You must open the field to commands first", player, true, null);
                }
            } else {
                // Warn the player about using /opendomainblock only in commands mode
                SendMessage.toPlayer("command_must_open_field", "&4You must open the field to commands first", player, true, null);
            }
        } else {
            // Command cannot be run from console
            SendMessage.toSender("command_no_console", "&4That command cannot be run from console", sender, true, null);
        }       
    }

    /**
     * Stores the player's current location as the teleport target of the field open in COMMANDS
     * mode, saves the block and ends the open process.
     */
    @Deprecated
    public static void teleport_to(Player player) {
        //Check if the player has initiated the open block process
        if (Domain.getInstance().getLiveData().openDomainBlockExists(player.getUniqueId())) {
            OpenDomainBlock openDomainBlock = Domain.getInstance().getLiveData().openDomainBlockGet(player.getUniqueId());
            if (openDomainBlock != null) {
                if (openDomainBlock.getOpenDomainBlockType().equals(OpenDomainBlockType.COMMANDS)) {
                    //Correct type of process
                    DomainBlock pbEnter = Provide.domainBlockByID(openDomainBlock.getPlacedID());
                    //Confirm the user is the owner of the Domain block
                    if (DomainBlockManager.owner(player, pbEnter)) {
                        // The location is read when the command runs, so the player sets it by
                        // standing where arrivals should appear.
                        pbEnter.teleportTo(player.getLocation());
                        pbEnter.dirty(true);
                        pbEnter.save();
                        Domain.getInstance().getLiveData().openDomainBlockRemove(player.getUniqueId());
                        SendMessage.toPlayer("command_tpto_success", "&2SUCCESS &f- Teleport location has been set", player, true, null);
                    } else {
                        // You do not have permission to do that
                        SendMessage.toPlayer("command_no_perm_do", "&4You do not have permission to do that", player, true, null);
                    }
                } else {
                    // Warn the player about using /opendomainblock only in commands mode
                    SendMessage.toPlayer("command_must_open_field", "&4You must open the field to commands first", player, true, null);
                }
            } else {
                // Warn the player about using /opendomainblock only in commands mode
                SendMessage.toPlayer("command_must_open_field", "&4You must open the field to commands first", player, true, null);
            }
        } else {
            // Warn the player about using /opendomainblock only in commands mode
            SendMessage.toPlayer("command_must_open_field", "&4You must open the field to commands first", player, true, null);
        }
    }

    /**
     * Shows the teleport target of the field open in COMMANDS mode; unlike teleport_to it leaves
     * the open process in place.
     */
    @Deprecated
    public static void list_teleport_to(Player player) {
        //Check if the player has initiated the open block process
        if (Domain.getInstance().getLiveData().openDomainBlockExists(player.getUniqueId())) {
            OpenDomainBlock openDomainBlock = Domain.getInstance().getLiveData().openDomainBlockGet(player.getUniqueId());
            if (openDomainBlock != null) {
                if (openDomainBlock.getOpenDomainBlockType().equals(OpenDomainBlockType.COMMANDS)) {
                    //Correct type of process
                    DomainBlock pbEnter = Provide.domainBlockByID(openDomainBlock.getPlacedID());
                    //Confirm the user is the owner of the Domain block
                    if (DomainBlockManager.owner(player, pbEnter)) {
                        if(pbEnter.teleportTo() != null){
                            SendMessage.toPlayer("na", "TP Location: " + Convert.locationToReadableString(pbEnter.teleportTo()), player, true, null);
                        }else{
                            SendMessage.toPlayer("na", "No TP location", player, true, null);
                        }
                    } else {
                        // You do not have permission to do that
                        SendMessage.toPlayer("command_no_perm_do", "&4You do not have permission to do that", player, true, null);
                    }
                } else {
                    // Warn the player about using /opendomainblock only in commands mode
                    SendMessage.toPlayer("command_must_open_field", "&4You must open the field to commands first", player, true, null);
                }
            } else {
                // Warn the player about using /opendomainblock only in commands mode
                SendMessage.toPlayer("command_must_open_field", "&4You must open the field to commands first", player, true, null);
            }
        } else {
            // Warn the player about using /opendomainblock only in commands mode
            SendMessage.toPlayer("command_must_open_field", "&4You must open the field to commands first", player, true, null);
        }
    }

    /**
     * Lists the fields owned by a player: the one named in argument 1 or, with no argument, the
     * sending player. A console sender with no argument gets Invalid player.
     */
    @Deprecated
    public static void find(CommandSender sender, Map<Integer, String>arguments){
        boolean canFind = false;
        UUID searchPlayerUUID = null;

        if(sender instanceof Player){
            Player player = (Player)sender;
            searchPlayerUUID = player.getUniqueId();
            if (Check.permission(player, "domain.admin")) {
            }
        }
        // A named player must exist and have joined before; otherwise the method replies and
        // returns.
        if(arguments.containsKey(1)){
            //Check that the named player exists
            OfflinePlayer offlinePlayer = PlayerFunctions.offlinePlayerFromName(arguments.get(1));
            if(offlinePlayer == null){
                SendMessage.toSender("command_invalid_player", "&4Invalid player", sender, true, null);
                return;
            }
            if(!offlinePlayer.hasPlayedBefore()){
                SendMessage.toSender("command_invalid_player", "&4Invalid player", sender, true, null);
                return;
            }
            searchPlayerUUID = offlinePlayer.getUniqueId();
        }
        if(searchPlayerUUID == null){
            SendMessage.toSender("command_invalid_player", "&4Invalid player", sender, true, null);
            return;
        }        
        // getOwned is asked for the searched UUID with false as its second argument; an empty or
        // null result gives a message that depends on whether a name was given.
        Set<DomainBlock> domainBlocks = DomainBlockManager.getOwned(searchPlayerUUID, false);
        // The title starts with the typed name, or null with no argument, and is replaced by the
        // stored name when that player has joined before.
        String ownerName = arguments.get(1);
        OfflinePlayer offlinePlayer = Bukkit.getOfflinePlayer(searchPlayerUUID);
        if(offlinePlayer.hasPlayedBefore()){
            ownerName = offlinePlayer.getName();
        }
        if(domainBlocks != null){
            if(domainBlocks.size() <= 0){
                if(arguments.containsKey(1)){
                    //Get Message for player not in field
                    SendMessage.toSender("command_locate_player_no_owned_fields", "Player does not own any Domain fields", sender, true, null);
                }else{
                    SendMessage.toSender("command_locate_no_owned_fields", "You are not the owner of any Domain fields", sender, true, null);
                }
                return;
            }else{
                //Output the owned fields
                HashMap<String, String> placeHolder = new HashMap<>();
                placeHolder.put("<%player%>", ownerName);
                //Print title
                SendMessage.toSender("find_title", "<%player%> Owned Fields", sender, true, placeHolder);
                for (DomainBlock domainBlock : domainBlocks){
                    if(domainBlock != null){
                        Logging.debug("CommandFunctions", "locate", "Owned of placed_id: " + domainBlock.placedId());
                        HashMap<String, String> placeHolder1 = new HashMap<>();
                        placeHolder1.put("<%blocktype%>", domainBlock.config().DisplayName);
                        placeHolder1.put("<%location%>", Convert.locationToFancyString(domainBlock.blockLocation()));
                        SendMessage.toSender("command_locate_info", "<%blocktype%> - <%location%>", sender, true, placeHolder1);
                    }
                }
            }
        }else{
            if(arguments.containsKey(1)){
                //Get Message for player not in field
                SendMessage.toSender("command_locate_player_no_owned_fields", "Player does not own any Domain fields", sender, true, null);
            }else{
                SendMessage.toSender("command_locate_no_owned_fields", "You are not the owner of any Domain fields", sender, true, null);
            }
        }
    }
    // </editor-fold>
}
