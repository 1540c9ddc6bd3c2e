/*
 * Builds a chest-style menu that lists the available Domain blocks, and on a left click gives the
 * clicked block to a target player. getInventory sizes the menu from the count of field configs.
 * It then fills the menu in key order from the live data's available blocks and marks the menu
 * usable. onGUIClick relies on that flag, on the slot count set there, and on the player given
 * through setPlayer, falling back to the clicker when none was set. When no field configs exist, a
 * nine-slot menu of red panes is drawn instead and validGUI is left untouched.
 */
package work.torp.domain.gui;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

import work.torp.domain.Domain;
import work.torp.domain.domainblock.Blueprint;
import work.torp.domain.helper.Locale;
import work.torp.domain.helper.Logging;
import work.torp.domain.helper.Provide;
import work.torp.domain.helper.SendMessage;

public class DomainBlockGiveGUI implements Domain.IGUI {

    /**
     * Set only by a successful getInventory build with configs present; onGUIClick ignores clicks
     * while it is false.
     */
    private boolean validGUI = false;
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
    private int placedID = -1;
    /**
     * Menu size last chosen by getInventory; it also caps how many blocks are placed and decides
     * which clicks close the menu.
     */
    private int slotCount = 9;
    /**
     * Player who receives the given block; when null, the clicking player receives it.
     */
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
        return "DomainBlockGiveGUI";
    }

    @Override
    public void setPlayer(Player player) {
        guiPlayer = player;
    }

    public Inventory getInventory() {

        Logging.debug("BlockGUI", "getInventory()", "key = " + key);

        if (guiPlayer != null) Logging.debug("BlockGUI", "getInventory()", "Player = " + guiPlayer.getDisplayName());

        Logging.debug("BlockGUI", "getInventory()", "placedID = " + Integer.toString(placedID));

        // The default of three rows is kept for 0 to 27 configs, and also for counts above 54,
        // since no branch below matches those. Example: 30 configs fall in the 28 to 36 range and
        // give 36 slots.
        int slots = 27;

        List<Blueprint.Config> lstConfig = Domain.getInstance().getLiveData().getFieldConfigs();

        if (lstConfig != null) {

            if (lstConfig.size() > 9 && lstConfig.size() <= 18) {
                slots = 27;
            }

            if (lstConfig.size() > 18 && lstConfig.size() <= 27) {
                slots = 27;
            }

            if (lstConfig.size() > 27 && lstConfig.size() <= 36) {
                slots = 36;
            }

            if (lstConfig.size() > 36 && lstConfig.size() <= 45) {
                slots = 45;
            }

            if (lstConfig.size() > 45 && lstConfig.size() <= 54) {
                slots = 54;
            }

            slotCount = slots;

            Logging.debug("BlockGUI", "getInventory()", "Slot count: " + Integer.toString(slotCount));

            // Passing this as the holder ties clicks on this inventory back to this object.
            Inventory GUI = Bukkit.createInventory(this, slotCount, "Domain");

            // Add available Domain Blocks to the inventory
            if (Domain.getInstance().getLiveData().getAvailableBlocks() != null) {

                int i = 0;

                // Copying into a TreeMap orders the blocks by their string key, so the layout is
                // the same on every opening.
                TreeMap<String, ItemStack> sorted = new TreeMap<>();

                sorted.putAll(Domain.getInstance().getLiveData().getAvailableBlocks());

                for (Map.Entry<String, ItemStack> domainBlock : sorted.entrySet()) {

                    // Blocks beyond the menu size are dropped rather than placed past the last
                    // slot.
                    if (i >= slotCount) break;

                    GUI.setItem(i, domainBlock.getValue());
                    i++;

                }

            }

            validGUI = true;

            return GUI;

        } else {

            // Fallback when configs are null: a single row of red panes under a localized title.
            slotCount = 9;

            Inventory GUI = Bukkit.createInventory(this, 9, Locale.localeText("gui_give_no_block", "No Domain Blocks Found", null));

            ItemStack itemStackNA = new ItemStack(Material.RED_STAINED_GLASS_PANE, 1);
            ItemMeta itemMetaNA = itemStackNA.getItemMeta();

            if (itemMetaNA != null) {
                // A single-space name hides the default item name on the filler panes.
                itemMetaNA.setDisplayName(" ");
                itemMetaNA.addItemFlags(ItemFlag.HIDE_ATTRIBUTES);
                itemStackNA.setItemMeta(itemMetaNA);
            }

            for (int i = 0; i < 9; i++) {
                GUI.setItem(i, itemStackNA);
            }

            return GUI;

        }

    }

    @Override
    public void onGUIClick(InventoryClickEvent event) {

        if (event.getWhoClicked() instanceof Player) {

            Player player = (Player) event.getWhoClicked();

            // Resolved once per click so that the self and recipient messages below go to the
            // right players.
            Player recipient = guiPlayer;

            if (recipient == null) recipient = player;

            // Cancelled first so that the clicked block never leaves the menu, whichever branch
            // follows.
            event.setCancelled(true);

            if (validGUI) {

                try {

                    if (event.getClick() == ClickType.LEFT) {

                        // Check for an inventory slot before giving the block...
                        int firstEmptySlot = Provide.firstEmptySlot(recipient.getUniqueId());

                        // A negative result means the recipient has no free slot; the giver is
                        // told and nothing is handed out.
                        if (firstEmptySlot < 0) {
                            SendMessage.toPlayer("gui_give_empty_slot", "You must have an empty inventory slot", player, true, null);
                            return;
                        }

                        if (event.getInventory() == null) return;

                        ItemStack itemStack = event.getInventory().getItem(event.getRawSlot());

                        recipient.getInventory().setItem(firstEmptySlot, itemStack);

                        HashMap<String, String> placeHolder = new HashMap<>();

                        if (itemStack != null) {

                            ItemMeta imeta = itemStack.getItemMeta();

                            if (imeta != null) {

                                // The trailing &r resets colour formatting so the block name's
                                // colours do not run into the rest of the message; without meta,
                                // only the reset is inserted.
                                placeHolder.put("<%block%>", itemStack.getItemMeta().getDisplayName() + "&r");

                            } else {
                                placeHolder.put("<%block%>", "&r");
                            }

                            SendMessage.toPlayer("gui_give_success_self", "<%block%> has been placed in your inventory", recipient, true, placeHolder);

                            // The giver gets a second message only when giving to someone else,
                            // reusing the same placeholder map with the recipient's name added.
                            if (!player.getUniqueId().equals(recipient.getUniqueId())) {
                                placeHolder.put("<%player%>", recipient.getName());
                                SendMessage.toPlayer("gui_give_success_recipient", "<%player%> has received 1 <%block%>", player, true, placeHolder);
                            }

                            if (event.getRawSlot() <= slotCount)
                                player.closeInventory();

                        }

                    }

                } catch (Exception ex) {
                    // Clicks outside the GUI are ignored
                }

            }

        }

    }

    @Override
    public void setKey(String key) {
        this.key = key;
    }

    @Override
    public void setPlacedID(int placedID) {
        this.placedID = -1;
    }

    @Override
    public int getPlacedID() {
        // This menu is not tied to a placed block, so it reports -1 for any instance.
        return -1;
    }

}
