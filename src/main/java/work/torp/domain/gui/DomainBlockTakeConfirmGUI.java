/*
 * Shows a one-row yes/no prompt before a player takes back a placed Domain block, and performs the
 * take on confirmation. setPlacedID must be called before getInventory. getInventory reloads the
 * item options from live data, looks up the placed block and draws either the prompt or a row of
 * error panes. onGUIClick handles left clicks on slot 3 (cancel) and slot 5 (take), checks
 * ownership, deletes the block's record and returns the item unless the block is one-time-use. On
 * a valid menu, every click ends by clearing the player's open-confirm entry and closing the menu.
 */
package work.torp.domain.gui;

import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

import work.torp.domain.Domain;
import work.torp.domain.domainblock.DomainBlock;
import work.torp.domain.domainblock.DomainBlockManager;
import work.torp.domain.domainblock.Visualize;
import work.torp.domain.helper.Convert;
import work.torp.domain.helper.Locale;
import work.torp.domain.helper.Logging;
import work.torp.domain.helper.Provide;
import work.torp.domain.helper.SendMessage;
import work.torp.domain.util.Particles;
import work.torp.domain.util.Sounds;
import work.torp.domain.util.functions.InventoryFunctions;

public class DomainBlockTakeConfirmGUI implements Domain.IGUI {

    /**
     * Options by key, refilled by loadOptions on each getInventory call; getOption reads from this
     * map.
     */
    private HashMap<String, GUIOption> guiOptions = new HashMap<>();
    /**
     * Set once getInventory resolves a non-negative placedID, even when no block matches it;
     * clicks do nothing beyond cancelling until then.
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
    /**
     * Placed block to take; -1 until setPlacedID is called, and getInventory shows the error row
     * for any negative value.
     */
    private int placedID = -1;
    private int slotCount = 9;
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
        return "DomainBlockTakeConfirmGUI";
    }

    @Override
    public void setPlayer(Player player) {
        guiPlayer = player;
    }

    private void loadOptions() {

        // Each option is requested by key, together with a material, a name and lore given
        // alongside it.
        guiOptions.put("na", Domain.getInstance().getLiveData().getGUIOption("na", Material.BLACK_STAINED_GLASS_PANE, "&0.", "", true));
        guiOptions.put("disabled", Domain.getInstance().getLiveData().getGUIOption("disabled", Material.BLACK_STAINED_GLASS_PANE, "", "&fThis option is not available", true));
        guiOptions.put("back", Domain.getInstance().getLiveData().getGUIOption("back", Material.NETHER_STAR, "&bBack", "&fReturn to previous page", true));
        guiOptions.put("error", Domain.getInstance().getLiveData().getGUIOption("error", Material.RED_STAINED_GLASS_PANE, "", "", true));

        guiOptions.put("take_yes", Domain.getInstance().getLiveData().getGUIOption("take_yes", Material.GREEN_STAINED_GLASS_PANE, "&2Yes", "&fTakes the Domain block, removing the field", true));
        guiOptions.put("take_no", Domain.getInstance().getLiveData().getGUIOption("take_no", Material.RED_STAINED_GLASS_PANE, "&4No", "&fCancels taking the Domain block", true));

    }

    /**
     * Never returns null: an unknown key yields a barrier item named after the key, whose lore
     * says the option is missing from the config.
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

    public Inventory getInventory() {

        Logging.debug("BlockGUI", "getInventory()", "key = " + key);

        loadOptions();

        if (guiPlayer != null) Logging.debug("BlockGUI", "getInventory()", "Player = " + guiPlayer.getDisplayName());

        if (placedID >= 0) {

            DomainBlock pb = Provide.domainBlockByID(placedID);

            if (pb != null) {

                // Layout: No in slot 3, Yes in slot 5 and filler in the other seven slots;
                // onGUIClick matches these positions by raw slot.
                Inventory GUI = Bukkit.createInventory(this, 9, Locale.localeText("gui_sure_text", "Are you sure?", null));

                GUI.setItem(3, getOption("take_no").getItemStack());
                GUI.setItem(5, getOption("take_yes").getItemStack());

                ItemStack itemStackNA = getOption("na").getItemStack();
                GUI.setItem(0, itemStackNA);
                GUI.setItem(1, itemStackNA);
                GUI.setItem(2, itemStackNA);
                GUI.setItem(4, itemStackNA);
                GUI.setItem(6, itemStackNA);
                GUI.setItem(7, itemStackNA);
                GUI.setItem(8, itemStackNA);

                validGUI = true;

                return GUI;

            } else {

                // The ID no longer resolves to a block, so the row is filled with error panes.
                // validGUI is still set, so a click closes the menu and clears the open-confirm
                // entry.
                Inventory GUI = Bukkit.createInventory(this, 9, Locale.localeText("gui_invalid", "Invalid Domain Block", null));

                final ItemStack itemStackError = getOption("error").getItemStack();

                for (int i = 0; i <= 8; i++) {
                    GUI.setItem(i, itemStackError);
                }

                validGUI = true;

                return GUI;

            }

        } else {

            // With a negative placedID only the error row is drawn and validGUI is not set, so
            // clicks on this menu are only cancelled.
            Inventory GUI = Bukkit.createInventory(this, 9, Locale.localeText("gui_invalid", "Invalid Domain Block", null));

            final ItemStack itemStackError = getOption("error").getItemStack();

            for (int i = 0; i <= 8; i++) {
                GUI.setItem(i, itemStackError);
            }

            return GUI;

        }

    }

    @Override
    public void onGUIClick(InventoryClickEvent event) {

        if (event.getWhoClicked() instanceof Player) {

            Player player = (Player) event.getWhoClicked();

            // Cancelled before any check so that no item leaves the menu, even when the click is
            // otherwise ignored.
            event.setCancelled(true);

            if (validGUI) {

                if (event.getClick() == ClickType.LEFT) {

                    // Looked up again at click time, so a block removed since the menu opened is
                    // treated as missing and only the cleanup at the end runs.
                    DomainBlock domainBlock = Provide.domainBlockByID(placedID);

                    // Cloned up front so the particle and sound effects still have a location
                    // after the block's record is deleted.
                    Location domainBlockLocation = domainBlock != null ? domainBlock.blockLocation().clone() : null;

                    if (domainBlock != null) {

                        switch (event.getRawSlot()) {

                            case 3: // No
                                SendMessage.toPlayer("gui_take_cancel", "Domain block Take cancelled", player, true, null);

                                Particles.denyBlock(domainBlockLocation);
                                Sounds.playSoundWorld(domainBlockLocation, 0.2f, 1.0f, Sound.ENTITY_GENERIC_EXTINGUISH_FIRE);

                                break;

                            case 5: // Yes - take the block back

                                if (domainBlock != null) {

                                    // Only a player that DomainBlockManager.owner accepts may take
                                    // the block; anyone else gets a denial message and deny
                                    // effects.
                                    if (DomainBlockManager.owner(player, domainBlock)) {

                                        Block block = domainBlock.blockLocation().getBlock();

                                        // A one-time-use block is deleted with no item returned,
                                        // no world-block change here and no success message.
                                        if (domainBlock.config().OneTimeUse) {
                                            DomainBlockManager.delete(domainBlock.placedId());
                                        } else {

                                            ItemStack itemStack = domainBlock.config().getItem().clone();

                                            // The returned stack covers the placed block plus
                                            // every block merged into it; for example, a
                                            // mergedCount of 2 gives a stack of 3.
                                            itemStack.setAmount(domainBlock.mergedCount() + 1);

                                            // The record is deleted before the item is handed over
                                            // and the world block is cleared.
                                            DomainBlockManager.delete(domainBlock.placedId());

                                            InventoryFunctions.addItemsToPlayerInventory(player, itemStack, true);

                                            // Replace the blockstate with AIR
                                            BlockState bs = block.getState();
                                            bs.setType(Material.AIR);
                                            // Passing true forces Bukkit to write the AIR type
                                            // even though it differs from the block's current
                                            // type.
                                            bs.update(true);

                                        }

                                        Particles.takeEffect(domainBlockLocation);
                                        Sounds.playSoundWorld(domainBlockLocation, 0.2f, 1.0f, Sound.BLOCK_CONDUIT_ACTIVATE);

                                        if (!domainBlock.config().OneTimeUse)
                                            SendMessage.toPlayer("gui_take_success", "You have taken this Domain block", player, true, null);

                                        // Removes any field visualization currently shown to the
                                        // taking player.
                                        Visualize.clearVisualization(player);

                                        player.closeInventory();

                                    } else {
                                        SendMessage.toPlayer("gui_take_no_perm", "You do not have permission to take this field", player, true, null);

                                        Particles.denyBlock(domainBlockLocation);
                                        Sounds.playSoundWorld(domainBlockLocation, 0.2f, 1.0f, Sound.ENTITY_GENERIC_EXTINGUISH_FIRE);

                                    }

                                }

                                break;
                        }

                    }

                }

                // Runs after every click on a valid menu, including right clicks and clicks on
                // filler, so the player's pending-take entry is dropped and the menu closes either
                // way.
                Domain.getInstance().getLiveData().removeOpenConfirmTakeByKey(player.getUniqueId());

                player.closeInventory();

            }

        }

    }

    @Override
    public void setKey(String key) {
        this.key = key;
    }

    @Override
    public void setPlacedID(int placedID) {
        this.placedID = placedID;
    }

    @Override
    public int getPlacedID() {
        return placedID;
    }

}
