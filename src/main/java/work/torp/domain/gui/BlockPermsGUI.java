/*
 * Builds and runs a paged 54-slot chest menu that shows each UUID allowed on one DomainBlock as a
 * player head, and lets the clicking player add players, remove them or make one the owner. A
 * caller sets the block ID, and optionally the page, then calls getInventory. That call loads the
 * menu options, builds the grid with this object as the inventory holder, and marks the menu
 * valid; onGUIClick on the same object relies on that state. Clicking a head copies it into slot
 * 48 and switches the control row to edit mode. The remove and make-owner buttons then read the
 * UUID back from that head's first lore line. Page changes and refreshes open a new instance,
 * while adding a player or changing the owner stores a pending entry in live data and tells the
 * player to continue in chat.
 */
package work.torp.domain.gui;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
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
import work.torp.domain.domainblock.OpenDomainBlockType;
import work.torp.domain.helper.BlockCommands;
import work.torp.domain.helper.Convert;
import work.torp.domain.helper.Locale;
import work.torp.domain.helper.Logging;
import work.torp.domain.helper.Provide;
import work.torp.domain.helper.SendMessage;
import work.torp.domain.util.Sounds;
import work.torp.domain.util.functions.PlayerFunctions;

public class BlockPermsGUI implements Domain.IGUI {
    /**
     * Filled by loadOptions at the start of each getInventory call; onGUIClick compares clicked
     * items against these icons, so it only sees configured icons after getInventory has run on
     * this instance.
     */
    private HashMap<String, GUIOption> guiOptions = new HashMap<>();
    /**
     * Becomes true only at the end of a successful getInventory build, after the block was found
     * and options were loaded; onGUIClick ignores every action while it is false.
     */
    private boolean validGUI = false;
    /**
     * One-based page index; only pages 1, 2 and 3 place any heads, each covering 45 sorted
     * entries.
     */
    private int pageNum = 1;

    @Override
    public int getPageNum() {
        return pageNum;
    }

    @Override
    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    private String key = "";
    /**
     * Stays -1 until setPlacedID is called; any negative value makes getInventory return the
     * all-error grid.
     */
    private int placedID = -1;
    /**
     * Six rows of nine: slots 0-44 hold the head list and slots 45-53 form the control row.
     */
    private int slotCount = 54;
    private Player guiPlayer;

    @Override
    public boolean isValidGUI() {
        return validGUI;
    }

    @Override
    public int getSlotCount() {
        return slotCount;
    }

    @Override
    public String getName() {
        return "BlockGUI";
    }

    /**
     * Asks live data for each menu item by key, passing a default material, name and lore. Because
     * it runs on every getInventory call, repeated builds overwrite the same keys instead of
     * adding new ones.
     */
    private void loadOptions() {
        guiOptions.put("na", Domain.getInstance().getLiveData().getGUIOption("na", Material.BLACK_STAINED_GLASS_PANE, "&0.", "", true));
        guiOptions.put("disabled", Domain.getInstance().getLiveData().getGUIOption("disabled", Material.BLACK_STAINED_GLASS_PANE, "", "&fThis option is not available", true));
        guiOptions.put("back", Domain.getInstance().getLiveData().getGUIOption("back", Material.NETHER_STAR, "&bBack", "&fReturn to previous page", true));
        guiOptions.put("error", Domain.getInstance().getLiveData().getGUIOption("error", Material.RED_STAINED_GLASS_PANE, "", "", true));
        guiOptions.put("permission_add", Domain.getInstance().getLiveData().getGUIOption("permission_add", Material.TOTEM_OF_UNDYING, "&bAdd Player", "&fAllows you to add a player to the field", true));
        guiOptions.put("permission_make_owner", Domain.getInstance().getLiveData().getGUIOption("permission_make_owner", Material.END_CRYSTAL, "&bMake Owner", "&fChanges ownership of the block to the player", true));
        guiOptions.put("permission_remove", Domain.getInstance().getLiveData().getGUIOption("permission_remove", Material.BARRIER, "&bRemove Player", "&fRemoves the player from the field permissions", true));
        guiOptions.put("permission_edit_player_blank", Domain.getInstance().getLiveData().getGUIOption("permission_edit_player_blank", Material.YELLOW_STAINED_GLASS_PANE, "", "", true));
        guiOptions.put("permission_add_blank_1", Domain.getInstance().getLiveData().getGUIOption("permission_add_blank_1", Material.GREEN_STAINED_GLASS_PANE, "", "", true));
        guiOptions.put("permission_add_blank_2", Domain.getInstance().getLiveData().getGUIOption("permission_add_blank_2", Material.LIME_STAINED_GLASS_PANE, "", "", true));
        guiOptions.put("permission_previous", Domain.getInstance().getLiveData().getGUIOption("permission_previous", Material.LIGHT_BLUE_CONCRETE, "&bPrevious", "&fGoes to the previous page", true));
        guiOptions.put("permission_previous_disabled", Domain.getInstance().getLiveData().getGUIOption("permission_previous_disabled", Material.GRAY_CONCRETE, "&4Previous", "No previous pages found", true));
        guiOptions.put("permission_next", Domain.getInstance().getLiveData().getGUIOption("permission_next", Material.ORANGE_CONCRETE, "&bNext", "&fGoes to the next page", true));
        guiOptions.put("permission_next_disabled", Domain.getInstance().getLiveData().getGUIOption("permission_next_disabled", Material.GRAY_CONCRETE, "&4Next", "No more pages found", true));
    }

    /**
     * Never returns null: an unknown key yields a barrier item named after the key, with lore
     * saying the option is missing from the config.
     */
    private GUIOption getOption(String key) {
        GUIOption returnOption;
        if (guiOptions.containsKey(key)) {
            returnOption = guiOptions.get(key);
        } else {
            returnOption = new GUIOption(Material.BARRIER, key, Convert.stringToLore("&4This option is missing from the config"), true);
        }
        return returnOption;
    }

    @Override
    public void setPlayer(Player player) {
        guiPlayer = player;
    }

    /**
     * Works in a fixed order: load options, resolve the block, build one head per allowed UUID,
     * pick the title, place this page's heads, pad empty list slots, draw the control row, then
     * set validGUI.
     */
    public Inventory getInventory() {
        Logging.debug("BlockPermsGUI", "getInventory()", "Key = " + key);
        loadOptions();
        // An unset block ID fills every slot with the error item and leaves validGUI false, so
        // later clicks only get the failure message.
        if (placedID < 0) {
            String invalidTitle = Locale.localeText("gui_invalid", "Invalid Domain Block", null);
            Inventory GUI = Bukkit.createInventory(this, slotCount, invalidTitle);
            ItemStack itemStackError = getOption("error").getItemStack();
            for (int i = 0; i < slotCount; i++)
                GUI.setItem(i, itemStackError);
            return GUI;
        } else {
            // A block ID that no longer resolves gets the same error grid as an unset ID.
            DomainBlock pb = Provide.domainBlockByID(placedID);
            if (pb == null) {
                String invalidTitle = Locale.localeText("gui_invalid", "Invalid Domain Block", null);
                Inventory GUI = Bukkit.createInventory(this, slotCount, invalidTitle);
                ItemStack itemStackError = getOption("error").getItemStack();
                for (int i = 0; i < slotCount; i++)
                    GUI.setItem(i, itemStackError);
                return GUI;
            } else {
                // Keying by UUID sorts entries in UUID order, so every new page instance rebuilds
                // the same sequence and the page offsets stay consistent between pages.
                TreeMap<UUID, ItemStack> tmPerms = new TreeMap<>();
                if (pb.allowed() != null) {
                    for (UUID uuid : pb.allowed()) {
                        ItemStack head = PlayerFunctions.head(uuid);
                        // UUIDs whose head cannot be built are skipped entirely, so they are not
                        // shown and do not count toward paging.
                        if (head != null) {
                            ItemMeta headMeta = head.getItemMeta();
                            headMeta.setDisplayName(ChatColor.LIGHT_PURPLE + ChatColor.stripColor(headMeta.getDisplayName()));
                            List<String> lore = new ArrayList<>();
                            // The first lore line must stay the bare UUID string, because the
                            // remove and make-owner clicks parse it back with UUID.fromString.
                            lore.add("" + uuid);
                            // Only the owner's head gets a second lore line, the localized owner
                            // label in gold.
                            if (uuid.equals(pb.owner()))
                                lore.add(ChatColor.GOLD + Locale.localeText("owner_title", "OWNER", null));
                            headMeta.setLore(lore);
                            head.setItemMeta(headMeta);
                            tmPerms.put(uuid, head);
                        }
                    }
                }
                String title = Locale.localeText("gui_perms_title", "Permissions", null);
                String pageCount = "";
                // Up to 45 entries there is no page suffix. From 46 to 90 the suffix is "/2", and
                // from 91 up it is "/3". For example, 50 entries on page 1 gives "Permissions
                // 1/2".
                if (tmPerms.size() > 45) {
                    if (tmPerms.size() > 45 && tmPerms.size() <= 90)
                        pageCount = " " + Integer.toString(pageNum) + "/2";
                    if (tmPerms.size() > 90)
                        pageCount = " " + Integer.toString(pageNum) + "/3";
                }
                Inventory GUI = Bukkit.createInventory(this, slotCount, title + pageCount);
                ItemStack itemStackNA = guiOptions.get("na").getItemStack();
                // Counts every sorted entry, whether or not it lands on this page, so after the
                // loop it equals the total number of heads.
                int position = 0;
                // Entries outside the current page's window are counted but not placed. For
                // example, with 50 entries on page 2, positions 45-49 go to slots 0-4.
                for (Map.Entry<UUID, ItemStack> allowedEntry : tmPerms.entrySet()) {
                    switch (pageNum) {
                        case 1:
                            if (position < 45)
                                GUI.setItem(position, allowedEntry.getValue());
                            break;
                        case 2:
                            if (position >= 45 && position < 90)
                                GUI.setItem(position - 45, allowedEntry.getValue());
                            break;
                        case 3:
                            if (position >= 90 && position < 135)
                                GUI.setItem(position - 90, allowedEntry.getValue());
                            break;
                    }
                    position++;
                }
                // Pads the unused list slots with the filler item. With 30 entries on page 1,
                // slots 30-44 are padded; with 50 entries on page 1 nothing is padded because all
                // 45 slots hold heads.
                if (pageNum == 1 && position < 45)
                    for (int i = position; i < 45; i++)
                        GUI.setItem(i, itemStackNA);
                // Continuing the 50-entry example on page 2: position - 45 is 5, so slots 5-44 get
                // the filler.
                if (pageNum == 2 && position - 45 < 45)
                    for (int i = position - 45; i < 45; i++)
                        GUI.setItem(i, itemStackNA);
                // With 100 entries on page 3, entries 90-99 fill slots 0-9 and this loop pads
                // slots 10-44; the loop does nothing once 45 or more entries remain for this page.
                if (pageNum == 3 && position - 90 < 135)
                    for (int i = position - 90; i < 45; i++)
                        GUI.setItem(i, itemStackNA);
                // Control row in normal mode: 45 back, 46-47 and 49-50 decorative panes, 48 add
                // player, 51 previous, 52 filler, 53 next. Slots 46-50 are replaced in edit mode.
                GUI.setItem(45, getOption("back").getItemStack());
                GUI.setItem(46, getOption("permission_add_blank_1").getItemStack());
                GUI.setItem(47, getOption("permission_add_blank_2").getItemStack());
                GUI.setItem(49, getOption("permission_add_blank_2").getItemStack());
                GUI.setItem(50, getOption("permission_add_blank_1").getItemStack());
                GUI.setItem(52, itemStackNA);
                GUI.setItem(48, getOption("permission_add").getItemStack());
                // Previous is live only past page 1 and when there are at least 45 entries; on
                // page 1 it always shows the disabled icon.
                if ((position >= 45) & (pageNum > 1)) {
                    GUI.setItem(51, getOption("permission_previous").getItemStack());
                } else {
                    GUI.setItem(51, getOption("permission_previous_disabled").getItemStack());
                }
                // Next is live when another page holds entries. For example, 46 entries on page 1
                // or 91 entries on page 2 enable it; exactly 45 on page 1 does not, which matches
                // the missing page suffix.
                if ((position > 45 && pageNum == 1) || (position > 90 && pageNum == 2)) {
                    GUI.setItem(53, getOption("permission_next").getItemStack());
                } else {
                    GUI.setItem(53, getOption("permission_next_disabled").getItemStack());
                }
                // Set only here, after options and block have both been resolved; the click
                // handler depends on this flag.
                validGUI = true;
                return GUI;
            }
        }
    }

    @Override
    public void onGUIClick(InventoryClickEvent event) {
        // Clicks are identified by raw slot, so slots 0-53 are this menu. Clicks in the player's
        // own inventory have higher raw slots and fall through the default branch without effect.
        if (event.getWhoClicked() instanceof Player) {
            Player player = (Player) event.getWhoClicked();
            // Cancelled before any checks, so no item can be taken from or placed into the menu,
            // even when the click is ignored.
            event.setCancelled(true);
            if (event.getClickedInventory() != null)
                if (validGUI) {
                    // Only plain left clicks act; shift, right and other click types are cancelled
                    // and otherwise ignored.
                    if (event.getClick() == ClickType.LEFT) {
                        //ATTEMPT TO GET THE BLOCK
                        DomainBlock domainBlock = Provide.domainBlockByID(placedID);
                        if (domainBlock != null) {
                            //GATHER COMMONLY USED PARAMETERS
                            HashMap<String, String> parameters = new HashMap<>();
                            parameters.put("<%blocktype%>", domainBlock.config().DisplayName);
                            //PROCESS THE CLICK
                            switch (event.getRawSlot()) {
                                // Back opens a new main menu for the same block instead of
                                // restoring an earlier inventory.
                                case 45:
                                    MainGUI homeGUI = new MainGUI(domainBlock, player);
                                    Sounds.playSoundWorld(player.getLocation(), 0.5F, 1.0F, Sound.UI_BUTTON_CLICK);
                                    player.openInventory(homeGUI.getInventory());
                                    break;
                                // Slot 48 has two modes: in normal mode it is the add button, and
                                // in edit mode it holds the selected head. The item's material
                                // decides which one was clicked.
                                case 48:
                                    if (event.getCurrentItem().getType().equals(getOption("permission_add").getIcon())) {
                                        SendMessage.toPlayer("gui_allow_player_info", "&eEnter the name of the player to add using the chat (it won't display to anyone else) or right click the player", player, true, null);
                                        // Records a pending allow-player request for this block
                                        // and player, then closes the menu; the name is supplied
                                        // afterwards through chat or by right-clicking a player,
                                        // as the message says.
                                        Domain.getInstance().getLiveData().openDomainBlockPut(Integer.valueOf(placedID), player.getUniqueId(), OpenDomainBlockType.ALLOW_PLAYER);
                                        Sounds.playSoundWorld(player.getLocation(), 0.5F, 1.0F, Sound.UI_BUTTON_CLICK);
                                        player.closeInventory();
                                        break;
                                    }
                                    // Clicking the selected head again leaves edit mode by
                                    // restoring the normal panes and add button in slots 46-50.
                                    if (event.getCurrentItem().getType().equals(Material.PLAYER_HEAD)) {
                                        event.getClickedInventory().setItem(46, getOption("permission_add_blank_1").getItemStack());
                                        event.getClickedInventory().setItem(47, getOption("permission_add_blank_2").getItemStack());
                                        event.getClickedInventory().setItem(48, getOption("permission_add").getItemStack());
                                        event.getClickedInventory().setItem(49, getOption("permission_add_blank_2").getItemStack());
                                        event.getClickedInventory().setItem(50, getOption("permission_add_blank_1").getItemStack());
                                    }
                                    break;
                                case 47:
                                    // Acts only in edit mode, when slot 47 shows the remove icon
                                    // and slot 48 holds the head chosen from the list.
                                    if (event.getCurrentItem().getType().equals(getOption("permission_remove").getIcon()) && event.getClickedInventory().getItem(48) != null) {
                                        ItemMeta allowedUUIDMeta = event.getClickedInventory().getItem(48).getItemMeta();
                                        if (allowedUUIDMeta != null) {
                                            List<String> lore = allowedUUIDMeta.getLore();
                                            if (lore != null) {
                                                String loreText = lore.get(0);
                                                UUID allowUUID = UUID.fromString(loreText);
                                                // A player cannot remove their own UUID, which is
                                                // compared as case-insensitive strings.
                                                if (allowUUID.toString().equalsIgnoreCase(player.getUniqueId().toString())) {
                                                    SendMessage.toPlayer("gui_remove_player_fail_self", "&4You cannot remove yourself from the field", player, true, null);
                                                    event.setCancelled(true);
                                                    return;
                                                }
                                                // The owner cannot be removed either; this check is
                                                // skipped when the block has no owner.
                                                if (domainBlock.owner() != null && allowUUID.toString().equalsIgnoreCase(domainBlock.owner().toString())) {
                                                    SendMessage.toPlayer("gui_remove_player_is_owner", "&4You cannot remove the owner from the field", player, true, null);
                                                    event.setCancelled(true);
                                                    return;
                                                }
                                                if (allowUUID != null) {
                                                    // After removal, a new menu on the same page is
                                                    // opened so the list and paging reflect the smaller
                                                    // set.
                                                    BlockCommands.removeOwnerAllowed(player, allowUUID, placedID);
                                                    BlockPermsGUI reloadGUI = new BlockPermsGUI();
                                                    reloadGUI.setPlacedID(placedID);
                                                    reloadGUI.setPageNum(pageNum);
                                                    Sounds.playSoundWorld(player.getLocation(), 0.5F, 1.0F, Sound.UI_BUTTON_CLICK);
                                                    player.openInventory(reloadGUI.getInventory());
                                                }
                                            }
                                        }
                                    }
                                    break;
                                // Like remove, this reads the target UUID from the first lore line
                                // of the head held in slot 48 during edit mode.
                                case 49:
                                    if (event.getCurrentItem().getType().equals(getOption("permission_make_owner").getIcon())) {
                                        // The caution message is sent before the already-owner
                                        // check, so the player sees it even when the change is
                                        // refused.
                                        SendMessage.toPlayer("gui_change_owner_warning", "&4CAUTION: Changing Owner cannot be undone", player, true, null);
                                        HashMap<String, String> placeHolder = new HashMap<>();
                                        if (event.getClickedInventory().getItem(48) != null) {
                                            ItemMeta makeOwnerMeta = event.getClickedInventory().getItem(48).getItemMeta();
                                            if (makeOwnerMeta != null) {
                                                List<String> lore = makeOwnerMeta.getLore();
                                                if (lore != null) {
                                                    String loreText = lore.get(0);
                                                    UUID newOwnerUUID = UUID.fromString(loreText);
                                                    if (newOwnerUUID != null) {
                                                        // The player name shown in messages comes from the
                                                        // head's display name with colour codes stripped.
                                                        placeHolder.put("<%playername%>", ChatColor.stripColor(makeOwnerMeta.getDisplayName()));
                                                        // If the selected UUID is already the owner, the
                                                        // menu stays open and no pending entry is created.
                                                        if (newOwnerUUID.equals(domainBlock.owner())) {
                                                            SendMessage.toPlayer("gui_change_owner_already_owner", "&4Unable to change owner. <%playername%> is already set as owner", player, true, placeHolder);
                                                            break;
                                                        }
                                                        SendMessage.toPlayer("gui_change_owner_confirm", "&eTo confirm the new owner, type the following (in pink) exactly in the chat: &dconfirm <%playername%>", player, true, placeHolder);
                                                        // Stores a pending owner change holding the new
                                                        // owner's UUID and name; the menu closes, and the
                                                        // message tells the player to type the confirm line
                                                        // in chat.
                                                        Domain.getInstance().getLiveData().openDomainBlockPut(Integer.valueOf(placedID), player.getUniqueId(), OpenDomainBlockType.OWNER, newOwnerUUID, ChatColor.stripColor(makeOwnerMeta.getDisplayName()));
                                                        Sounds.playSoundWorld(player.getLocation(), 0.5F, 1.0F, Sound.UI_BUTTON_CLICK);
                                                        player.closeInventory();
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    break;
                                case 51:
                                    // Compared by material against the disabled icon; a live
                                    // button opens a new instance one page lower instead of
                                    // redrawing this one.
                                    if (!event.getCurrentItem().getType().equals(getOption("permission_previous_disabled").getIcon())) {
                                        BlockPermsGUI permsBackGUI = new BlockPermsGUI();
                                        permsBackGUI.setPlacedID(placedID);
                                        permsBackGUI.setPageNum(pageNum - 1);
                                        Sounds.playSoundWorld(player.getLocation(), 0.5F, 1.0F, Sound.UI_BUTTON_CLICK);
                                        player.openInventory(permsBackGUI.getInventory());
                                    }
                                    break;
                                case 53:
                                    // As with previous, this relies on getInventory having shown
                                    // the disabled icon on the last page so the page number is not
                                    // pushed past the entries.
                                    if (!event.getCurrentItem().getType().equals(getOption("permission_next_disabled").getIcon())) {
                                        BlockPermsGUI permsNextGUI = new BlockPermsGUI();
                                        permsNextGUI.setPlacedID(placedID);
                                        permsNextGUI.setPageNum(pageNum + 1);
                                        Sounds.playSoundWorld(player.getLocation(), 0.5F, 1.0F, Sound.UI_BUTTON_CLICK);
                                        player.openInventory(permsNextGUI.getInventory());
                                    }
                                    break;
                                default:
                                    // Clicking any list slot enters edit mode: panes at 46 and 50,
                                    // remove at 47, the clicked item at 48 and make-owner at 49.
                                    if (event.getRawSlot() < 45) {
                                        event.getClickedInventory().setItem(46, getOption("permission_edit_player_blank").getItemStack());
                                        event.getClickedInventory().setItem(50, getOption("permission_edit_player_blank").getItemStack());
                                        event.getClickedInventory().setItem(47, getOption("permission_remove").getItemStack());
                                        ItemStack itemStack = event.getCurrentItem();
                                        // Copying the clicked head into slot 48 is what lets the
                                        // remove and make-owner buttons find the selected UUID in
                                        // its lore.
                                        event.getClickedInventory().setItem(48, itemStack);
                                        event.getClickedInventory().setItem(49, getOption("permission_make_owner").getItemStack());
                                    }
                                    break;
                            }
                        }
                    }
                } else {
                    SendMessage.toPlayer("gui_block_fail", "Unable to process action", player, true, null);
                }
        } else {
            // Clicks by non-player entities are logged and not handled; the event is not cancelled
            // in this case.
            Logging.log("BlockEditGUI.onGUIClick(InventoryClickEvent)", "Inventory click event captured for non-player");
        }
    }

    @Override
    public void setKey(String key) {
        this.key = key;
    }

    /**
     * Must be called before getInventory, since the block is looked up by this ID both when
     * building the menu and on every click.
     */
    @Override
    public void setPlacedID(int placedID) {
        this.placedID = placedID;
    }

    @Override
    public int getPlacedID() {
        return placedID;
    }
}
