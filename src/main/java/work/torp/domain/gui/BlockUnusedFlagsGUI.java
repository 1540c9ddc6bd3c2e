/*
 * Builds and handles a 54-slot chest menu that lists every flag type except those set by a domain
 * block's config and not by the placed block itself, and lets a player switch each listed flag on
 * or off for that placed block. getInventory looks up the block by placedID and records a status
 * for each flag type in treeFlags. It draws up to 45 entries per page in the top five rows and
 * puts back, previous and next controls in the bottom row. It also records in flagPos which list
 * position holds which flag type, and onGUIClick reads that map, so clicks only resolve after
 * getInventory has run on the same instance. A toggled flag is saved on the block and this same
 * menu is redrawn and reopened, while paging builds a fresh instance with the page number shifted
 * by one.
 */
package work.torp.domain.gui;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

import work.torp.domain.Domain;
import work.torp.domain.domainblock.DomainBlock;
import work.torp.domain.flag.Flag;
import work.torp.domain.flag.FlagMenuItem;
import work.torp.domain.helper.Locale;
import work.torp.domain.helper.Logging;
import work.torp.domain.helper.Provide;
import work.torp.domain.helper.SendMessage;
import work.torp.domain.util.Sounds;

/**
 * Each instance serves one player and one page. Its maps are refilled by getInventory and then
 * read by onGUIClick, so the two must run on the same object in that order.
 */
public class BlockUnusedFlagsGUI implements Domain.IGUI
{ 
    /**
     * Set true only after getInventory has drawn a menu for an existing block. onGUIClick refuses
     * to act while it is false, so the all-error menus cannot change flags.
     */
    private boolean validGUI = false;
    /**
     * One-based page number. getInventory draws flags only for pages 1 to 6, at 45 entries each,
     * so any other value leaves the top five rows without flag items.
     */
    private int pageNum = 1;
    /**
     * Menu items keyed by Flag.Type name. It is read when the instance is built and again after
     * each toggle. A type with no entry here gets a generated item from flagOn or flagOff instead.
     */
    private HashMap<String, FlagMenuItem> flagMenuItems = Domain.getInstance().getLiveData().getFlagMenuItems();
    /**
     * Maps a flag's absolute position in the drawn list, not its slot, to its type, and holds
     * entries for the current page only. For example, slot 3 on page 2 is stored under 48.
     */
    private HashMap<Integer, Flag.Type> flagPos = new HashMap<>();
    /**
     * Status per flag type: 1 is not set, 2 is set only by the block config, and 3 is set on the
     * placed block. The TreeMap iterates in enum declaration order, so positions stay the same
     * across pages and redraws.
     */
    private TreeMap<Flag.Type, Integer> treeFlags = new TreeMap<>();

    @Override
    public int getPageNum()
    {
        return pageNum;
    }

    @Override
    public void setPageNum(int pageNum)
    {
        // Must be set before getInventory, which reads it to choose which band of 45 entries to
        // draw and what the title suffix shows.
        this.pageNum = pageNum;
    }

    //  The inventory key
    @SuppressWarnings("unused")
    private String key = "";   
    //  The domain block that was clicked 
    private int placedID = -1;
    //  Slot count
    private int slotCount = 54;
    //  The GUI options for this inventory
    private HashMap<String, GUIOption> guiOptions = new HashMap<>();
    //  The player who owns the GUI
    private Player guiPlayer;


    /**
     * Fallback item for an allowed flag that has no menu item. It starts from the configurable
     * flag_allow option, renames it to the flag type name, hides attributes and adds a lore line
     * saying the flag is missing from the config file. It also leaves the option stored in
     * guiOptions.
     */
    private ItemStack flagOn(String flagName)
    {
        guiOptions.put("flag_allow",  Domain.getInstance().getLiveData().getGUIOption( "flag_allow", Material.LIME_STAINED_GLASS_PANE, "&2Allow", "Allows the flag in the field", true));
        ItemStack itemStackOn =  guiOptions.get("flag_allow").getItemStack();
        ItemMeta itemMetaOn = itemStackOn.getItemMeta();

        if (itemMetaOn != null)
        {
            itemMetaOn.setDisplayName(Locale.colorToString("&b" + flagName));
            itemMetaOn.addItemFlags(ItemFlag.HIDE_ATTRIBUTES);

            List<String> newLore = new ArrayList<>();
            // Keeps any lore the option already has, so the missing-config notice is added after
            // it rather than replacing it.
            if (itemMetaOn.getLore() != null)
            {
                newLore = itemMetaOn.getLore();
            }

            newLore.add(Locale.localeText("missing_flag_config", "&7This flag is not in the config file. Please update it", null));

            itemMetaOn.setLore(newLore);

            // Edits to the meta only reach the stack once the meta is set back on it.
            itemStackOn.setItemMeta(itemMetaOn);
        }

        return itemStackOn;
    }

    /**
     * Same steps as flagOn but based on the flag_deny option. getInventory uses it for entries
     * with status 1 or 2 that have no menu item.
     */
    private ItemStack flagOff(String flagName)
    {
        guiOptions.put("flag_deny",  Domain.getInstance().getLiveData().getGUIOption( "flag_deny", Material.RED_STAINED_GLASS_PANE, "&4Deny", "Denies the flag in the field", true));
        ItemStack itemStackOff =  guiOptions.get("flag_deny").getItemStack();
        ItemMeta itemMetaOff = itemStackOff.getItemMeta();

        if (itemMetaOff != null)
        {
            itemMetaOff.setDisplayName(Locale.colorToString("&b" + flagName));
            itemMetaOff.addItemFlags(ItemFlag.HIDE_ATTRIBUTES);

            List<String> newLore = new ArrayList<>();
            if (itemMetaOff.getLore() != null)
            {
                newLore = itemMetaOff.getLore();
            }
            
            newLore.add(Locale.localeText("missing_flag_config", "&7This flag is not in the config file. Please update it", null));

            itemMetaOff.setLore(newLore);

            itemStackOff.setItemMeta(itemMetaOff);
        }

        return itemStackOff;
    }


    //  Returns if the GUI is valid
    @Override
    public boolean isValidGUI()
    {
        return validGUI;
    }


    //  Returns the slot count
    @Override
    public int getSlotCount()
    {
        return slotCount;
    }


    //  Returns the GUI name
    @Override
    public String getName()
    {
        return "BlockGUI";
    }


    //  Sets the player for the inventory
    @Override
    public void setPlayer(Player player)
    {
        // getInventory uses this player only in a debug log line. onGUIClick takes the player from
        // the click event instead.
        guiPlayer = player;
    }


    //  Gets the inventory for the player
    public Inventory getInventory()
    {        
        //  Get the gui options
        guiOptions.put("na",                            Domain.getInstance().getLiveData().getGUIOption( "na",                             Material.BLACK_STAINED_GLASS_PANE,   "&0.",                "",                                    true));
        guiOptions.put("disabled",                      Domain.getInstance().getLiveData().getGUIOption( "disabled",                       Material.BLACK_STAINED_GLASS_PANE,   "",                   "&fThis option is not available",      true));
        guiOptions.put("back",                          Domain.getInstance().getLiveData().getGUIOption( "back",                           Material.NETHER_STAR,                "&bBack",             "&fReturn to previous page",           true));
        guiOptions.put("error",                         Domain.getInstance().getLiveData().getGUIOption( "error",                          Material.RED_STAINED_GLASS_PANE,     "",                   "",                                    true));
        guiOptions.put("info_flags_previous",           Domain.getInstance().getLiveData().getGUIOption( "info_flags_previous",            Material.LIGHT_BLUE_CONCRETE,        "&bPrevious",         "&fGoes to the previous page",         true));
        guiOptions.put("info_flags_previous_disabled",  Domain.getInstance().getLiveData().getGUIOption( "info_flags_previous_disabled",   Material.GRAY_CONCRETE,              "&4Previous",         "No previous pages found",             true));
        guiOptions.put("info_flags_next",               Domain.getInstance().getLiveData().getGUIOption( "info_flags_next",                Material.ORANGE_CONCRETE,            "&bNext",             "&fGoes to the next page",             true));
        guiOptions.put("info_flags_next_disabled",      Domain.getInstance().getLiveData().getGUIOption( "info_flags_next_disabled",       Material.GRAY_CONCRETE,              "&4Next",             "No more pages found",                 true));
 
        // These checks only write debug output; nothing later in the method branches on them.
        if (flagMenuItems != null)
        {
            Logging.debug("BlockFlagsGUI", "getInventory()", "flagMenuItems is not null");
            Logging.debug("BlockFlagsGUI", "getInventory()", "flagMenuItems size: " + Integer.toString(flagMenuItems.size()));
        }
        else
        {
            Logging.debug("BlockFlagsGUI", "getInventory()", "flagMenuItems is null");
        }


        if (this.guiPlayer != null)
        {
            Logging.debug("BlockFlagsGUI", "getInventory()", "Player = " + this.guiPlayer.getDisplayName());
        }
        
        //  Get the domain block
        if (placedID >= 0)
        {
            //  Check the block ID
            DomainBlock pb = Provide.domainBlockByID(placedID);

            // A placedID that resolves to no block goes to the else branch, which returns an
            // all-error menu.
            if (pb != null)
            {
                int flagCount = 0;
                // flagPos is instance state reused when the menu is redrawn after a toggle, so
                // positions from the previous draw are dropped before new ones are recorded.
                flagPos.clear();
                // Every flag type starts at status 1. treeFlags itself is not cleared, but this
                // loop overwrites every key, so no status from an earlier draw can survive a
                // redraw.
                for (Flag.Type f : Flag.Type.values())
                {
                    treeFlags.put(f, 1);
                }

                Set<Flag> lstConfigFlags;
                lstConfigFlags = pb.config().Flags;

                if (lstConfigFlags != null)
                {
                    for (Flag flag : lstConfigFlags)
                    {
                        // Config flags mark their type 2, which hides it from the menu unless the
                        // placed block also has that flag.
                        treeFlags.put(flag.getFlagType(), 2);
                        flagCount++;
                    }
                }
            
                //  Get placed block flags
                Set<Flag> lstFlags;
                lstFlags =pb.flags();
                
                if (lstFlags != null)
                {
                    for (Flag flag : lstFlags)
                    {
                        // Placed-block flags are applied last, so status 3 overrides both 1 and 2.
                        // For example, a type that is in the config and also on the block shows as
                        // allowed.
                        treeFlags.put(flag.getFlagType(), 3);
                        flagCount++;
                    }
                }

                String pageCount = "";
                // The page suffix counts only the drawn entries in treeFlags, leaving out config-only
                // ones that take no slot. For example, 50 entries give " 1/2", fewer than 45 give no suffix,
                // and 270 or more also give no suffix.
                int treeFlagsSize = (int) treeFlags.values().stream().filter(v -> v != 2).count();
                // Each full band of 45 drawn entries adds a page, so the denominator works out to
                // size / 45 + 1 in integer division. For example, 100 entries give 2 + 1, which is
                // " n/3".
                if (treeFlagsSize >= 45)
                {
                    if (treeFlagsSize >= 45 && treeFlagsSize < 90)
                    {
                        pageCount = " " + pageNum + "/2";
                    }

                    if (treeFlagsSize >= 90 && treeFlagsSize < 135)
                    {
                        pageCount = " " + pageNum + "/3";
                    }

                    if (treeFlagsSize >= 135 && treeFlagsSize < 180)
                    {
                        pageCount = " " + pageNum + "/4";
                    }

                    if (treeFlagsSize >= 180 && treeFlagsSize < 225)
                    {
                        pageCount = " " + pageNum + "/5";
                    }

                    if (treeFlagsSize >= 225 && treeFlagsSize < 270)
                    {
                        pageCount = " " + pageNum + "/6";
                    }

                }

                //  Create the inventory with a valid domain block
                Inventory GUI = Bukkit.createInventory(this, slotCount, Locale.localeText("gui_flags_title", "Flags", null) + pageCount);

                //  Inventory slots
                ItemStack itemStackNA = guiOptions.get("na").getItemStack();
                // Counts drawn entries (status 1 or 3) across all pages in list order and decides
                // each entry's page and slot. After the loop it equals the total number of drawn
                // entries.
                int position = 0;

                for (Map.Entry<Flag.Type, Integer> flagEntry : treeFlags.entrySet())
                {
                    // AIR is only a starting value. Each status from 1 to 3 replaces it, and every
                    // key in treeFlags holds one of those.
                    ItemStack itemFlag = new ItemStack(Material.AIR, 1);

                    // Status 1 gets the denied look and status 3 the allowed look. An item from
                    // flagMenuItems is used before the generated fallback.
                    if (flagEntry.getValue() == 1) // not allowed
                    {
                        if (flagMenuItems.containsKey(flagEntry.getKey().name()))
                        {
                            itemFlag = flagMenuItems.get(flagEntry.getKey().name()).getItemStackDenied();
                        }
                        else
                        {
                            itemFlag = flagOff(flagEntry.getKey().name());
                        }
                    }

                    // Status 2 items are built here but never placed, because the page switch
                    // below only sets items for entries that are not status 2.
                    if (flagEntry.getValue() == 2) // in block config
                    {
                        if (flagMenuItems.containsKey(flagEntry.getKey().name()))
                        {
                            itemFlag = flagMenuItems.get(flagEntry.getKey().name()).getItemStackNA();
                        }
                        else
                        {
                            itemFlag = flagOff(flagEntry.getKey().name());
                        }
                    }

                    if (flagEntry.getValue() == 3) // allowed
                    {
                        if (flagMenuItems.containsKey(flagEntry.getKey().name()))
                        {
                            itemFlag = flagMenuItems.get(flagEntry.getKey().name()).getItemStackAllowed();
                        }
                        else
                        {
                            itemFlag = flagOn(flagEntry.getKey().name());
                        }
                    }

                    // Each page shows positions 45*(pageNum-1) through 45*pageNum-1, placed at
                    // slot = position minus the page start. For example, on page 3 position 100
                    // lands in slot 10. Entries outside the current page are walked past but not
                    // drawn.
                    switch (pageNum)
                    {
                        case 1 -> {
                            //  Flags MUST be shown in order.
                            if (position < 45)
                            {
                                //  Set the not available items
                                GUI.setItem(position, itemStackNA);

                                //  Set the inventory items
                                if (flagEntry.getValue() != 2)
                                {
                                    GUI.setItem(position, itemFlag);

                                    // Keyed by absolute position, which equals the slot on page 1.
                                    // onGUIClick adds the same page offset back to the clicked
                                    // slot to find it.
                                    flagPos.put(position, flagEntry.getKey());
                                }
                            }
                        }
                        case 2 -> {
                            //  Flags MUST be shown in order.
                            if (position >= 45 && position < 90)
                            {
                                //  Set the not available items
                                GUI.setItem(position - 45, itemStackNA);

                                //  Set the inventory items
                                if (flagEntry.getValue() != 2)
                                {
                                    GUI.setItem(position - 45, itemFlag);

                                    // On page 2 the key is the absolute position, 45 higher than
                                    // the slot just filled.
                                    flagPos.put(position, flagEntry.getKey());
                                }
                            }
                        }
                        case 3 -> {
                            if (position >= 90 && position < 135)
                            {
                                //  Set the not available items
                                GUI.setItem(position - 90, itemStackNA);

                                //  Set the inventory items
                                if (flagEntry.getValue() != 2)
                                {
                                    GUI.setItem(position - 90, itemFlag);

                                    flagPos.put(position, flagEntry.getKey());
                                }
                            }
                        }
                        case 4 -> {
                            if (position >= 135 && position < 180)
                            {
                                //  Set the not available items
                                GUI.setItem(position - 135, itemStackNA);

                                //  Set the inventory items
                                if (flagEntry.getValue() != 2)
                                {
                                    GUI.setItem(position - 135, itemFlag);

                                    flagPos.put(position, flagEntry.getKey());
                                }
                            }
                        }
                        case 5 -> {
                            if (position >= 180 && position < 225)
                            {
                                //  Set the not available items
                                GUI.setItem(position - 180, itemStackNA);

                                //  Set the inventory items
                                if (flagEntry.getValue() != 2)
                                {
                                    GUI.setItem(position - 180, itemFlag);

                                    flagPos.put(position, flagEntry.getKey());
                                }
                            }
                        }
                        case 6 -> {
                            if (position >= 225 && position < 270)
                            {
                                //  Set the not available items
                                GUI.setItem(position - 225, itemStackNA);

                                //  Set the inventory items
                                if (flagEntry.getValue() != 2)
                                {
                                    GUI.setItem(position - 225, itemFlag);

                                    flagPos.put(position, flagEntry.getKey());
                                }
                            }
                        }
                        default -> {
                        }
                    }


                    // Only drawn entries advance position, so hidden config flags leave no gap
                    // between the shown slots.
                    if (flagEntry.getValue() != 2)
                    {
                        position++;
                    }


                }

                //  Inventory slots
                if (pageNum == 1)
                {
                    //  Fill to end with blanks
                    if (position < 45)
                    {
                        // Blanks every slot after the last drawn entry. With 10 entries, slots 10
                        // to 44 get the blank item.
                        for (int i = position; i < 45; i++) 
                        {
                            GUI.setItem(i, itemStackNA);
                        }
                    }
                }

                if (pageNum == 2)
                {
                    //  Fill to end with blanks
                    if ((position - 45) < 45)
                    {
                        // The start is relative to the page. With 60 drawn entries page 2 holds
                        // 15, so slots 15 to 44 are blanked.
                        for (int i = (position - 45); i < 45; i++) 
                        {
                            GUI.setItem(i, itemStackNA);
                        }
                    }
                }

                if (pageNum == 3)
                {
                    //  Fill to end with blanks
                    if ((position - 90) < 135)
                    {
                        // Same fill for page 3, starting at position minus 90. A start of 45 or
                        // more means the page is full and the loop does nothing.
                        for (int i = (position - 90); i < 45; i++) 
                        {
                            GUI.setItem(i, itemStackNA);
                        }
                    }
                }

                if (pageNum == 4)
                {
                    //  Fill to end with blanks
                    if ((position - 135) < 180)
                    {
                        for (int i = (position - 135); i < 45; i++) 
                        {
                            GUI.setItem(i, itemStackNA);
                        }
                    }
                }

                if (pageNum == 5)
                {
                    //  Fill to end with blanks
                    if ((position - 180) < 225)
                    {
                        for (int i = (position - 180); i < 45; i++) 
                        {
                            GUI.setItem(i, itemStackNA);
                        }
                    }
                }

                if (pageNum == 6)
                {
                    //  Fill to end with blanks
                    if ((position - 225) < 270) 
                    {
                        for (int i = (position - 225); i < 45; i++) 
                        {
                            GUI.setItem(i, itemStackNA);
                        }
                    }
                }

                // Slot 45 is the back button. onGUIClick handles it by opening FlagsGUI for the
                // same block.
                GUI.setItem(45, guiOptions.get("back").getItemStack());
                
                // Slots 46 to 50 and 52 hold blanks; onGUIClick has no case for them, so clicks
                // there do nothing.
                GUI.setItem(46, itemStackNA);
                GUI.setItem(47, itemStackNA);
                GUI.setItem(48, itemStackNA);
                GUI.setItem(49, itemStackNA);
                GUI.setItem(50, itemStackNA);


                // Previous is enabled only past page 1 and only when there are at least 45 drawn
                // entries. The single & evaluates both sides, but on booleans it gives the same
                // result as &&.
                if (position >= 45 & pageNum > 1)
                {
                    GUI.setItem(51, guiOptions.get("info_flags_previous").getItemStack());
                }
                else
                {
                    GUI.setItem(51, guiOptions.get("info_flags_previous_disabled").getItemStack());
                }
                
                GUI.setItem(52, itemStackNA);
                
                // Next is enabled when entries continue past the end of the current page. For
                // example, 50 entries on page 1 give 50 > 45, so next is enabled. Page 6 has no
                // case here, so its next button is always the disabled one.
                if (position > 45 && pageNum == 1 ||
                    position > 90 && pageNum == 2 ||
                    position > 135 && pageNum == 3 ||
                    position > 180 && pageNum == 4 ||
                    position > 225 && pageNum == 5)
                {
                    GUI.setItem(53, guiOptions.get("info_flags_next").getItemStack());
                }
                else
                {
                    GUI.setItem(53, guiOptions.get("info_flags_next_disabled").getItemStack());
                }


                //  We have a valid GUI
                validGUI = true;

                // Only this path sets validGUI, so the error menus below leave every click inert.
                return GUI;
            }
            else
            {
                // The block ID did not resolve. Every slot, bottom row included, shows the error
                // item and validGUI stays false.
                Inventory GUI = Bukkit.createInventory(this, slotCount, Locale.localeText("gui_invalid",  "Invalid Domain Block", null));

                ItemStack itemStackError = guiOptions.get("error").getItemStack();

                for (int i=0; i < slotCount; i++) 
                {
                    GUI.setItem(i, itemStackError );
                }

                return GUI;
            }
        }

        // Reached when placedID is negative, as it is by default. The menu is filled entirely with
        // the error item.
        Inventory GUI = Bukkit.createInventory(this, slotCount, Locale.localeText("gui_invalid",  "Invalid Domain Block", null));

        ItemStack itemStackError = guiOptions.get("error").getItemStack();

        for (int i=0; i < slotCount; i++) 
        {
            GUI.setItem(i, itemStackError);
        }

        return GUI;
    }

    
    //  Event handler for inventory clicks
    @Override
    public void onGUIClick(InventoryClickEvent event)
    {
        //  Check it is a player
        if (event.getWhoClicked() instanceof Player)
        {
            //  Get the player object
            Player player = (Player) event.getWhoClicked();

            //  Cancel the event so the item cannot be taken
            event.setCancelled(true);

            //  Check for a valid GUI
            if (validGUI)
            {
                // Only plain left clicks act. Other click types were already cancelled above and
                // are otherwise ignored.
                if (event.getClick() == ClickType.LEFT)
                {                
                    //  Get the domain block from the unique ID
                    DomainBlock domainBlock = Provide.domainBlockByID(placedID);

                    // The block is looked up again on each click rather than kept from
                    // getInventory. If the ID no longer resolves, the click does nothing.
                    if (domainBlock != null)
                    {    
                        //  Parameter collection
                        HashMap<String, String> parameters = new HashMap<>();
                        parameters.put("<%blocktype%>", domainBlock.config().DisplayName);

                        // Raw slots 0 to 53 are this menu. Higher raw slots belong to the player's
                        // own inventory and fall to default, where the < 45 check ignores them.
                        switch (event.getRawSlot())
                        {
                            case 45 -> {
                                // Back leaves this menu for the block's main flags menu. The new
                                // menu gets the block and player directly instead of a placed ID.
                                FlagsGUI flagsGUI = new FlagsGUI(domainBlock, player);

                                //  Play the sound
                                Sounds.playSoundWorld(player.getLocation(), 0.5F, 1.0F, Sound.UI_BUTTON_CLICK);

                                // Open the inventory for a player
                                player.openInventory(flagsGUI.getInventory());
                            }
                            case 51 -> {
                                // Paging is blocked by comparing the clicked item's material with
                                // the disabled option's icon. The enabled and disabled options
                                // must therefore use different materials, or the button can never
                                // page.
                                if (!event.getCurrentItem().getType().equals(guiOptions.get("info_flags_previous_disabled").getIcon()))
                                {
                                    // A new instance is built for the other page, so its own
                                    // getInventory fills its own flagPos and treeFlags. placedID,
                                    // page and player are set before that call because
                                    // getInventory reads them.
                                    BlockUnusedFlagsGUI flagBackGUI = new BlockUnusedFlagsGUI();
                                    flagBackGUI.setPlacedID(this.placedID);
                                    flagBackGUI.setPageNum(pageNum - 1);
                                    flagBackGUI.setPlayer(player);
                                    
                                    //  Play the sound
                                    Sounds.playSoundWorld(player.getLocation(), 0.5F, 1.0F, Sound.UI_BUTTON_CLICK);

                                    // Open the inventory for a player
                                    player.openInventory(flagBackGUI.getInventory());
                                }
                            }
                            case 53 -> {
                                if (!event.getCurrentItem().getType().equals(guiOptions.get("info_flags_next_disabled").getIcon()))
                                {
                                    // Same as going back, but with the page number raised by one.
                                    BlockUnusedFlagsGUI flagNextGUI = new BlockUnusedFlagsGUI();
                                    flagNextGUI.setPlacedID(this.placedID);
                                    flagNextGUI.setPageNum(pageNum + 1);
                                    flagNextGUI.setPlayer(player);
                                    
                                    //  Play the sound
                                    Sounds.playSoundWorld(player.getLocation(), 0.5F, 1.0F, Sound.UI_BUTTON_CLICK);

                                    // Open the inventory for a player
                                    player.openInventory(flagNextGUI.getInventory());
                                }
                            }
                            default -> {
                                if (event.getRawSlot() < 45)
                                {
                                    //  Flag sub-page correction
                                    int position = event.getRawSlot();
                                    // Turns the slot into the absolute position used as flagPos
                                    // keys by adding 45 for each earlier page. For example, slot 7
                                    // on page 4 becomes 7 + 135 = 142.
                                    if (pageNum == 2)
                                    {
                                        position += 45;
                                    }
                                    if (pageNum == 3)
                                    {
                                        position += 90;
                                    }
                                    if (pageNum == 4)
                                    {
                                        position += 135;
                                    }
                                    if (pageNum == 5)
                                    {
                                        position += 180;
                                    }
                                    if (pageNum == 6)
                                    {
                                        position += 225;
                                    }

                                    //  Check if we have a valid menu item
                                    if (flagPos.containsKey(position))
                                    {
                                        //  Check for the clicked flag in the hashmap
                                        if (treeFlags.containsKey(flagPos.get(position)) == true)
                                        {
                                            //  Change allowed state
                                            int flagStatus = treeFlags.get(flagPos.get(position));

                                            // Status 1 adds the flag to the placed block and
                                            // status 3 removes it. Status 2 never gets here,
                                            // because hidden entries are not put in flagPos.
                                            switch (flagStatus)
                                            {
                                                case 1 -> {
                                                    domainBlock.addFlag(new Flag(domainBlock.placedId(), flagPos.get(position), true));
                                                    domainBlock.dirty(true);
                                                    domainBlock.save();
                                                    // The menu items are re-read and this same instance
                                                    // redraws itself. The new status and positions
                                                    // replace the old maps before the next click.
                                                    flagMenuItems = Domain.getInstance().getLiveData().getFlagMenuItems();

                                                    player.openInventory(this.getInventory());
                                                }
                                                case 3 -> {
                                                    domainBlock.removeFlag(new Flag(domainBlock.placedId(), flagPos.get(position), true));
                                                    domainBlock.dirty(true);
                                                    domainBlock.save();
                                                    flagMenuItems = Domain.getInstance().getLiveData().getFlagMenuItems();                                                    
                                                    
                                                    // Reopening with a fresh getInventory shows the
                                                    // removed flag back at status 1, or at status 2 and
                                                    // hidden if the config sets it.
                                                    player.openInventory(this.getInventory());
                                                }
                                                default -> {
                                                }
                                            }
                                        }
                                        else
                                        {
                                            Logging.debug("BlockFlagsGUI", "onGUIClick", "Unable to get flag status");
                                        }
                                    }
                                    else
                                    {
                                        // Reached when the slot held a blank, or the current page
                                        // had no flag drawn at that slot.
                                        Logging.debug("BlockFlagsGUI", "onGUIClick", "Unable to get flag position");
                                    }
                                }
                            }
                        }
                    }
                }
            }
            else
            {
                // Reached for clicks on the error menus, since validGUI stays false there.
                SendMessage.toPlayer("gui_block_fail", "Unable to process action", player, true, null);
            }
        }
        else
        {
            Logging.log("BlockEditGUI.onGUIClick(InventoryClickEvent)", "Inventory click event captured for non-player");
        }
    }

    @Override
    public void setKey(String key)
    {
        this.key = key;
        Logging.debug("BlockUnusedFlagsGUI", "setKey", "Key = " + this.key);
    }

    @Override
    public void setPlacedID(int placedID) 
    {        
        // Must be set before getInventory. A negative value produces the error menu, and
        // onGUIClick uses the same ID to look the block up again.
        this.placedID = placedID;
    }

    @Override
    public int getPlacedID()
    {        
        return placedID;
    }

}
