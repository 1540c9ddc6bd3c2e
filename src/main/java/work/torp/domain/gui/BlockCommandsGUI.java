/*
 * Builds and handles a three-row chest menu for one placed domain block, offering a back button, a
 * teleport wand, an admin-block toggle and commands run when someone enters or leaves the field. A
 * caller sets the block ID and the viewing player, then calls getInventory, which looks the block
 * up, fills every slot and marks the menu valid only when it is fully built. onGUIClick looks the
 * block up again by the same ID and acts on left clicks in the five active slots, but only once
 * the menu has been marked valid. The guiOptions map, placedID and validGUI are the state shared
 * between building the menu and handling its clicks.
 */
package work.torp.domain.gui;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

import work.torp.domain.Domain;
import work.torp.domain.domainblock.DomainBlock;
import work.torp.domain.domainblock.OpenDomainBlock;
import work.torp.domain.domainblock.OpenDomainBlockType;
import work.torp.domain.domainblock.open.Teleport;
import work.torp.domain.helper.Check;
import work.torp.domain.helper.Convert;
import work.torp.domain.helper.Locale;
import work.torp.domain.helper.Logging;
import work.torp.domain.helper.Provide;
import work.torp.domain.helper.SendMessage;
import work.torp.domain.util.Sounds;

public class BlockCommandsGUI implements Domain.IGUI {

    /**
     * Menu items keyed by option name ("na", "back", "teleport", and so on), refilled from live
     * data each time getInventory runs; put replaces any earlier entry under the same key.
     */
    private HashMap<String, GUIOption> guiOptions = new HashMap<>();
    /**
     * Set to true only at the end of a successful getInventory; it stays false on both error
     * screens and on a block with no config, so onGUIClick then only answers with a failure
     * message.
     */
    private boolean validGUI = false;
    /**
     * Only ever written by setKey and read by the debug log in getInventory.
     */
    private String key = "";
    /**
     * ID of the placed domain block shown; the default -1 fails the "placedID >= 0" test, so
     * getInventory builds the invalid-block screen until setPlacedID is called.
     */
    private int placedID = -1;
    private int pageNum = 1;
    /**
     * @return the pageNum
     */
    public int getPageNum() {
        return pageNum;
    }

    /**
     * @param pageNum the pageNum to set
     */
    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    /**
     * 27 slots are three rows of nine: slots 0-8, 9-17 and 18-26. Both the error fill loops and
     * the hard-coded slot numbers below depend on this size.
     */
    private int slotCount = 27;
    /**
     * Used for debug logging and as the receiver of the error message when the block has no
     * config; it may be null if setPlayer was never called.
     */
    private Player guiPlayer;

    /**
     * @return the validGUI
     */
    public boolean isValidGUI() {
        return validGUI;
    }

    /**
     * @return the slotCount
     */
    public int getSlotCount() {
        return slotCount;
    }

    /**
     * Fixed identifier for this menu type; it does not change with the block or player.
     */
    public String getName() {
        return "CommandGUI";
    }

    public void setPlayer(Player player) {
        this.guiPlayer = player;
    }    
    
    /**
     * Returns one of three inventories: the full command menu when the block exists and has a
     * config, a screen of red error panes when placedID is negative or no block has that ID, or
     * null when the block has no config. Each inventory is created with this object as its holder.
     */
    public Inventory getInventory() {
        Logging.debug("BlockCommandsGUI", "getInventory()", "key = " + this.key);
        if (this.guiPlayer!= null) Logging.debug("BlockCommandsGUI", "getInventory()", "Player = " + this.guiPlayer.getDisplayName());
        else Logging.debug("BlockCommandsGUI", "getInventory()", "Player = NULL");
        // A negative ID skips the lookup entirely and goes to the final else branch.
        if (this.placedID >= 0) {
            DomainBlock pb = Provide.domainBlockByID(placedID);
            if (pb != null) {
                // Passing this as the holder ties the opened inventory back to this object and its
                // placedID.
                Inventory GUI = Bukkit.createInventory(this, slotCount, Locale.localeText("gui_commands_title", "Commands", null));
                // Each option is given a default material, name and lore; the live data decides
                // what stack is actually returned, which may be null, and the branches below fall
                // back to built-in items for most slots when it is.
                guiOptions.put("na",Domain.getInstance().getLiveData().getGUIOption("na", Material.BLACK_STAINED_GLASS_PANE, "&0.", "", true));
                guiOptions.put("back",Domain.getInstance().getLiveData().getGUIOption("back", Material.NETHER_STAR, "&bBack", "&fReturn to previous page", true));                
                guiOptions.put("error",Domain.getInstance().getLiveData().getGUIOption("error", Material.RED_STAINED_GLASS_PANE, "", "", true));
                guiOptions.put("teleport", Domain.getInstance().getLiveData().getGUIOption("teleport", Material.END_CRYSTAL, "&bTeleport", "&fGives a teleport-to wand to set the|&fteleport location of the field", true));
                guiOptions.put("teleport_disabled",Domain.getInstance().getLiveData().getGUIOption("teleport_disabled", Material.END_CRYSTAL, "&4Teleport disabled - Flag not set", "&fYou must set the Teleport flag in order to|&faccess the teleport to command", true));
                guiOptions.put("adminblock", Domain.getInstance().getLiveData().getGUIOption("adminblock", Material.END_CRYSTAL, "&bAdmin Block", "&fConvert this to an Admin Block", true));
                guiOptions.put("adminblock_set", Domain.getInstance().getLiveData().getGUIOption("adminblock_set", Material.PLAYER_HEAD, "&4Admin Block", "&4Convert back to a player block", true));
                guiOptions.put("command_on_enter", Domain.getInstance().getLiveData().getGUIOption("command_on_enter", Material.REPEATING_COMMAND_BLOCK, "&bRun Command On Enter", "&fAllows you to set the command to run|&fwhen someone enters the field", true));
                guiOptions.put("command_on_enter_disabled", Domain.getInstance().getLiveData().getGUIOption("command_on_enter_disabled", Material.BARRIER, "&4Run Command On Enter disabled - Flag not set", "&fYou must set the Run Command flag in order to|&faccess Run Command on Enter", true));
                guiOptions.put("command_on_leave", Domain.getInstance().getLiveData().getGUIOption("command_on_leave", Material.CHAIN_COMMAND_BLOCK, "&bRun Command On Leave", "&fAllows you to set the command to run|&fwhen someone leaves the field", true));
                guiOptions.put("command_on_leave_disabled", Domain.getInstance().getLiveData().getGUIOption("command_on_leave_disabled", Material.BARRIER, "&4Run Command On Leave disabled - Flag not set", "&fYou must set the Run Command flag in order to|&faccess Run Command on Leave", true));
                // One filler stack fills every slot except the five active ones (0, 10, 12, 14,
                // 16): slots 1-9, 11, 13, 15 and 17-26, which is 22 slots, so 22 + 5 = 27.
                ItemStack itemStackNA = guiOptions.get("na").getItemStack();
                GUI.setItem(1, itemStackNA);
                GUI.setItem(2, itemStackNA);
                GUI.setItem(3, itemStackNA);
                GUI.setItem(4, itemStackNA);
                GUI.setItem(5, itemStackNA);
                GUI.setItem(6, itemStackNA);
                GUI.setItem(7, itemStackNA);
                GUI.setItem(8, itemStackNA);
                GUI.setItem(9, itemStackNA);
                GUI.setItem(11, itemStackNA);
                GUI.setItem(13, itemStackNA);
                GUI.setItem(15, itemStackNA);
                GUI.setItem(17, itemStackNA);
                GUI.setItem(18, itemStackNA);
                GUI.setItem(19, itemStackNA);
                GUI.setItem(20, itemStackNA);
                GUI.setItem(21, itemStackNA);
                GUI.setItem(22, itemStackNA);
                GUI.setItem(23, itemStackNA);
                GUI.setItem(24, itemStackNA);
                GUI.setItem(25, itemStackNA);
                GUI.setItem(26, itemStackNA);
                // Slot 0 is the back button; clicking it opens BlockEditGUI for the same block.
                GUI.setItem(0, guiOptions.get("back").getItemStack());
                Logging.debug("BlockCommandGUI", "getInventory", "Checking Teleport Flag");
                // With the teleport flag, slot 10 gets a compass named "Teleport"; without it, the
                // teleport_disabled item or a barrier is used instead.
                if (Check.hasTeleportFlag(pb)) {
                    Logging.debug("BlockCommandGUI", "getInventory", "Has teleport flag");
                    if (guiOptions.containsKey("teleport")) {
                        Logging.debug("BlockCommandsGUI", "getInventory()", "guiOptions for teleport exists");
                        GUIOption goTeleport = guiOptions.get("teleport");
                        if (goTeleport != null) {
                            ItemStack teleportGUIOption = goTeleport.getItemStack();
                            if (teleportGUIOption != null) {
                                // The configured item is replaced by a compass carrying the teleport location
                                teleportGUIOption = new ItemStack(Material.COMPASS, 1);
                                ItemMeta teleportMeta = teleportGUIOption.getItemMeta();
                                if (teleportMeta != null) {
                                    teleportMeta.setDisplayName("Teleport");
                                    // The current teleport target is added as lore only when one
                                    // has been set, so a block with no target shows a compass with
                                    // no lore.
                                    if (pb.teleportTo() != null) {
                                        Logging.debug("BlockCommandGUI", "getInventory", "TP To is not null");
                                        List<String> tpLore = new ArrayList<>();
                                        if (teleportMeta.getLore() != null) {
                                            Logging.debug("BlockCommandGUI", "getInventory", "Existing lore is not null");
                                            tpLore = teleportMeta.getLore();
                                        }
                                        Logging.debug("BlockCommandGUI", "getInventory", "Adding fancy lite string");
                                        // The location is turned into readable text and then its
                                        // colour codes are applied before it is added as a lore
                                        // line.
                                        tpLore.add(Locale.colorToString(Convert.locationToFancyString(pb.teleportTo())));
                                        Logging.debug("BlockCommandGUI", "getInventory", "Setting lore");
                                        teleportMeta.setLore(tpLore);
                                    }
                                    else Logging.debug("BlockCommandGUI", "getInventory", "TP To is null");
                                    Logging.debug("BlockCommandGUI", "getInventory", "Setting meta");
                                    teleportGUIOption.setItemMeta(teleportMeta);
                                }
                            } else {
                                Logging.debug("BlockCommandGUI", "getInventory", "GUI Option for tp is null");
                            }
                            // If the configured teleport stack was null, teleportGUIOption is
                            // still null here, so slot 10 is left empty.
                            GUI.setItem(10, teleportGUIOption);
                        } else {
                            Logging.debug("BlockCommandsGUI", "getInventory()", "guiOption is null");
                        }
                    }
                    else Logging.debug("BlockCommandsGUI", "getInventory()", "guiOptions for teleport does not exist");
                } else {
                    Logging.debug("BlockCommandGUI", "getInventory", "Does not have teleport flag");
                    // A barrier named "Teleport - Disabled" is built only when live data returns
                    // no stack for teleport_disabled.
                    ItemStack teleportGUIOption = guiOptions.get("teleport_disabled").getItemStack();
                    if (teleportGUIOption == null) {
                        teleportGUIOption = new ItemStack(Material.BARRIER, 1);
                        ItemMeta teleportMeta = teleportGUIOption.getItemMeta();
                        teleportMeta.setDisplayName("Teleport - Disabled");
                        teleportGUIOption.setItemMeta(teleportMeta);
                    }
                    GUI.setItem(10, teleportGUIOption);
                }
                // Slot 12 shows the "adminblock_set" item when the block is already an admin block
                // and the "adminblock" item otherwise, so the icon matches the action a click will
                // take.
                if (pb.adminBlock()) {
                    ItemStack adminblockGUIOption = guiOptions.get("adminblock_set").getItemStack();
                    if (adminblockGUIOption == null) {
                        adminblockGUIOption = new ItemStack(Material.BARRIER, 1);
                        ItemMeta teleportMeta = adminblockGUIOption.getItemMeta();
                        teleportMeta.setDisplayName("Admin Block - Already Set");
                        adminblockGUIOption.setItemMeta(teleportMeta);
                    }
                    GUI.setItem(12, adminblockGUIOption);
                } else {
                    ItemStack adminblockGUIOption = guiOptions.get("adminblock").getItemStack();
                    if (adminblockGUIOption == null) {
                        adminblockGUIOption = new ItemStack(Material.END_CRYSTAL, 1);
                        ItemMeta teleportMeta = adminblockGUIOption.getItemMeta();
                        teleportMeta.setDisplayName("Admin Block");
                        adminblockGUIOption.setItemMeta(teleportMeta);
                    }
                    GUI.setItem(12, adminblockGUIOption);
                }
                // One flag decides both slot 14 (enter) and slot 16 (leave); without it, both show
                // their disabled item or a barrier fallback.
                if (Check.hasRunCommandFlag(pb)) {
                    ItemStack onEnterGUIOption = guiOptions.get("command_on_enter").getItemStack();
                    List<String> enterLore = new ArrayList<>();
                    if (onEnterGUIOption == null) {
                        onEnterGUIOption = new ItemStack(Material.REPEATING_COMMAND_BLOCK, 1);
                        ItemMeta onEnterMeta = onEnterGUIOption.getItemMeta();
                        onEnterMeta.setDisplayName("Run Command On Enter");
                        onEnterGUIOption.setItemMeta(onEnterMeta);
                    }
                    // Each stored enter command is appended to any lore the item already has, so
                    // the player can see what will run.
                    if (pb.enterCommands() != null) {
                        ItemMeta onEnterMeta = onEnterGUIOption.getItemMeta();
                        if (onEnterMeta != null) {
                            if (onEnterMeta.getLore() != null) {
                                enterLore = onEnterMeta.getLore();
                            }
                            // Each command gets a grey "&7" prefix and a leading slash: a stored
                            // "spawn" becomes the lore line "&7/spawn" before its colour code is
                            // applied.
                            for (String cmd : pb.enterCommands()) {
                                enterLore.add(Locale.colorToString("&7/" + cmd));
                            }
                            onEnterMeta.setLore(enterLore);
                            onEnterGUIOption.setItemMeta(onEnterMeta);
                        }
                    }
                    GUI.setItem(14, onEnterGUIOption);
                    ItemStack onExitGUIOption = guiOptions.get("command_on_leave").getItemStack();
                    List<String> exitLore = new ArrayList<>();
                    if (onExitGUIOption == null) {
                        onExitGUIOption = new ItemStack(Material.REPEATING_COMMAND_BLOCK, 1);
                        ItemMeta onExitMeta =  onExitGUIOption.getItemMeta();
                        onExitMeta.setDisplayName("Run Command On Leave");
                        onExitGUIOption.setItemMeta(onExitMeta);
                    }
                    // Leave commands are listed the same way as enter commands; the lore is
                    // written back only if the item has meta.
                    if (pb.leaveCommands()!= null) {
                        ItemMeta onExitMeta = onExitGUIOption.getItemMeta();
                        if (onExitMeta != null) {
                            if (onExitMeta.getLore() != null) {
                                exitLore = onExitMeta.getLore();
                            }
                        }
                        for (String cmd: pb.leaveCommands()) {
                            exitLore.add(Locale.colorToString("&7/" + cmd));
                        }
                        if (onExitMeta != null) {
                            onExitMeta.setLore(exitLore);
                            onExitGUIOption.setItemMeta(onExitMeta);
                        }
                    }
                    GUI.setItem(16, onExitGUIOption);
                } else {
                    ItemStack onEnterGUIOption = guiOptions.get("command_on_enter_disabled").getItemStack();
                    if (onEnterGUIOption == null) {
                        onEnterGUIOption = new ItemStack(Material.BARRIER, 1);
                        ItemMeta onEnterMeta = onEnterGUIOption.getItemMeta();
                        onEnterMeta.setDisplayName("Run Command on Enter - Disabled");
                        onEnterGUIOption.setItemMeta(onEnterMeta);
                    }
                    GUI.setItem(14, onEnterGUIOption);
                    ItemStack onExitGUIOption = guiOptions.get("command_on_leave_disabled").getItemStack();
                    if (onExitGUIOption == null) {
                        onExitGUIOption = new ItemStack(Material.BARRIER, 1);
                        ItemMeta onExitMeta = onExitGUIOption.getItemMeta();
                        onExitMeta.setDisplayName("Run Command on Leave - Disabled");
                        onExitGUIOption.setItemMeta(onExitMeta);
                    }
                    GUI.setItem(16, onExitGUIOption);  
                }
                
                // This check runs after the menu is built; on failure the player gets an error
                // message, null is returned and validGUI stays false.
                if (pb.config() == null) {
                    Logging.error("BlockCommandsGUI.getInventory.001", "BlockCommandsGUI", "getInventory()", "Unknown block type");
                    SendMessage.toPlayer("gui_error", "&4ERROR &f- Unexpected error opening menu", this.guiPlayer, true, null);
                    return null;
                }
                // Only this path lets onGUIClick act on a click.
                this.validGUI = true;
                return GUI;
            } //end if (pb != null)
            else {
                // The ID was valid but no block has it; every one of the 27 slots gets the error
                // pane and validGUI is not set.
                Inventory GUI = Bukkit.createInventory(this, slotCount, Locale.localeText("gui_invalid", "Invalid Domain Block", null));
                guiOptions.put("error",Domain.getInstance().getLiveData().getGUIOption("error", Material.RED_STAINED_GLASS_PANE, "", "", true));
                ItemStack itemStackError = guiOptions.get("error").getItemStack();
                for (int i = 0; i < slotCount; i++) {
                    GUI.setItem(i, itemStackError);
                }
                return GUI;
            }
        }
        else {
            // Same error screen as above, used when no block ID was set.
            Inventory GUI = Bukkit.createInventory(this, slotCount, Locale.localeText("gui_invalid", "Invalid Domain Block", null));
            guiOptions.put("error",Domain.getInstance().getLiveData().getGUIOption("error", Material.RED_STAINED_GLASS_PANE, "", "", true));
            ItemStack itemStackError = guiOptions.get("error").getItemStack();
            for (int i = 0; i < slotCount; i++) {
                GUI.setItem(i, itemStackError);
            }
            return GUI;
        }
    }
    
    /**
     * Cancels every click by a player so no item can be moved out of the menu, then acts only on
     * left clicks in a valid menu. Non-player clickers are logged and ignored.
     */
    @Override
    public void onGUIClick(final InventoryClickEvent event) {
        if (event.getWhoClicked() instanceof Player) {
            Player player = (Player) event.getWhoClicked();
            // Cancelling comes before any other check, so clicks on error screens are blocked as
            // well.
            event.setCancelled(true);
            // An invalid menu (error screen or missing config) only gets a "Unable to process
            // action" reply.
            if (this.validGUI) {
            if (event.getClick() == ClickType.LEFT) {
                // The block is looked up again by ID, so actions apply to its current state rather
                // than to what was shown when the menu opened. If it has since been removed, the
                // click does nothing.
                DomainBlock domainBlock = Provide.domainBlockByID(placedID);
                
                if (domainBlock != null) {
                    HashMap<String, String> parameters = new HashMap<>();
                    parameters.put("<%blocktype%>", domainBlock.config().DisplayName);
                    // Raw slots 0-26 are the menu itself; clicks in the player's own inventory
                    // have higher raw slots, match no case and so do nothing.
                    switch(event.getRawSlot()) {
                        case 0:
                            BlockEditGUI editGUI = new BlockEditGUI();
                            editGUI.setPlacedID(placedID);
                            editGUI.setPlayer(player);
                            player.openInventory(editGUI.getInventory());
                            Sounds.playSoundWorld(player.getLocation(), 0.5f, 1.0f, Sound.UI_BUTTON_CLICK);
                            break;                        
                        case 10:
                            // Slots 10, 12, 14 and 16 all require admin rights; other players only
                            // get a permission message.
                            if (Check.isAdmin(player)) {
                                ItemStack wand = Teleport.wand();                             
                                boolean hasItemInHand = false;
                                if (player.getInventory().getItemInMainHand() != null) {
                                    Logging.debug("BlockCommandsGUI", "get Teleport Wand", "Item in hand: " + player.getInventory().getItemInMainHand().getType().name());
                                    // The wand is given only when the main hand holds AIR; any
                                    // other item sends the "FAILED" message and leaves the case
                                    // before any open-block entry is stored.
                                    if (!player.getInventory().getItemInMainHand().getType().equals(Material.AIR)) hasItemInHand = true;                                      
                                }
                                if (!hasItemInHand) {
                                    player.getInventory().setItemInMainHand(wand);   
                                    SendMessage.toPlayer("teleport_wand_given", "&aYou have been given a teleport wand.  Left click the block you wish to teleport to with the wand.  When selected, left click the Domain block with the wand to set the location", player, true, null);
                                }
                                else {
                                    SendMessage.toPlayer("teleport_wand_not_given", "&cFAILED &f- Your main hand must be empty", player, true, null);
                                    break;
                                }
                                // The Teleport open entry is stored and the menu closed only when
                                // the wand was given.
                                Domain.getInstance().getLiveData().openBlocks.put(player.getUniqueId(), new Teleport(domainBlock.placedId()));
                                // Unlike slots 14 and 16, this call uses the variant without
                                // visualization and then closes the menu so the player can use the
                                // wand.
                                OpenDomainBlock.openEffectsWithoutVisualization(player, domainBlock);
                                player.closeInventory();
                            }                            
                            else {
                                SendMessage.toPlayer("gui_invalid_perm", "&4You do not have permission to access this command", player, true, null);
                            }
                            break;
                            
                        case 12:
                            if (Check.isAdmin(player)) {
                                // A click toggles the flag: a player block becomes an admin block,
                                // and an admin block goes back to being a player block.
                                if (!domainBlock.adminBlock()) {
                                    domainBlock.adminBlock(true);
                                    // Marking the block dirty before save() records that it
                                    // changed.
                                    domainBlock.dirty(true);
                                    domainBlock.save();
                                    Sounds.playSoundWorld(player.getLocation(), 0.5f, 1.0f, Sound.UI_BUTTON_CLICK);
                                    player.closeInventory();
                                    SendMessage.toPlayer("command_adminblock_success", "&2SUCCESS - Block has been converted to an Admin block", player, true, null);
                                } else {
                                    domainBlock.adminBlock(false);
                                    // Converting back makes the clicking admin the new owner of
                                    // the block.
                                    domainBlock.owner(player.getUniqueId());
                                    domainBlock.dirty(true);
                                    domainBlock.save();
                                    Sounds.playSoundWorld(player.getLocation(), 0.5f, 1.0f, Sound.UI_BUTTON_CLICK);
                                    player.closeInventory();
                                    SendMessage.toPlayer("command_adminblock_back_success", "&2SUCCESS - Block has been converted from an Admin block", player, true, null);
                                }
                            }
                            else {
                                SendMessage.toPlayer("gui_invalid_perm", "&4You do not have permission to access this command", player, true, null);
                            }
                            break;
                            
                        case 14:
                            if (Check.isAdmin(player)) {
                                Sounds.playSoundWorld(player.getLocation(), 0.5f, 1.0f, Sound.UI_BUTTON_CLICK);
                                // Registers the player as editing this block's enter command; the
                                // message below asks for the command in chat. This case, and slot
                                // 16, leave the menu open.
                                Domain.getInstance().getLiveData().openDomainBlockPut(domainBlock.placedId(), player.getUniqueId(), OpenDomainBlockType.COMMAND_ENTER);                                
                                OpenDomainBlock.openEffects(player, domainBlock);
                                SendMessage.toPlayer("gui_command_onenter_enter", "&eEnter your command in the chat - The command will not be displayed to any other player but will be saved to the field.  Do not include / in the command.  Example: &5mvtp @p world_nether", player, true, null);
                            }
                            else {
                                SendMessage.toPlayer("gui_invalid_perm", "&4You do not have permission to access this command", player, true, null);
                            }
                            break;
                                
                        case 16:                            
                            if (Check.isAdmin(player)) {
                                Sounds.playSoundWorld(player.getLocation(), 0.5f, 1.0f, Sound.UI_BUTTON_CLICK);
                                // Same as slot 14 but with type COMMAND_LEAVE, so the typed
                                // command is linked to leaving the field.
                                Domain.getInstance().getLiveData().openDomainBlockPut(domainBlock.placedId(), player.getUniqueId(), OpenDomainBlockType.COMMAND_LEAVE);                                
                                OpenDomainBlock.openEffects(player, domainBlock);
                                SendMessage.toPlayer("gui_command_onleave_enter", "&eEnter your command in the chat - The command will not be displayed to any other player but will be saved to the field.  Do not include / in the command.  Example: &5mvtp @p world_nether", player, true, null);
                            }
                            else {
                                SendMessage.toPlayer("gui_invalid_perm", "&4You do not have permission to access this command", player, true, null);
                            }
                            break;                        
                    }                    
                }
            }
        }            
        else {
            // Sent for any click in a menu whose validGUI flag is false.
            SendMessage.toPlayer("gui_block_fail", "Unable to process action", player, true, null);
        }
        }
        else {
            // Only players can act on this menu; any other clicker is just logged.
            Logging.log("BlockCommandsGUI.onGUIClick(InventoryClickEvent)", "Inventory click event captured for non-player");
        }
    }    

    /**
     * Only stored for debug logging in getInventory.
     */
    public void setKey(String key) {
        this.key = key;
    }

    /**
     * Must be called before getInventory; otherwise the -1 default produces the invalid-block
     * screen.
     */
    @Override
    public void setPlacedID(int placedID) {
        this.placedID = placedID;
    }

    @Override
    public int getPlacedID() {
        return this.placedID;
    }

}
