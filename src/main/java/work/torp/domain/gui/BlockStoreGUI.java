/*
 * Builds a paged chest-style store that lists buyable blocks and sells them to players for economy
 * money. getInventory reads the available blocks and blueprints from the plugin's live data, puts
 * up to 45 priced items on the current page, and records the BlockStore behind each slot in the
 * store map. It also fills the bottom row with filler panes and back/next buttons. onGUIClick
 * cancels each player click, then on a left click either opens a fresh instance for the
 * neighbouring page or sells the block in the clicked slot. getInventory must run before clicks
 * are handled, because it sets validGUI and fills the store map that the click handler reads.
 */
package work.torp.domain.gui;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

import work.torp.domain.Domain;
import work.torp.domain.domainblock.BlockStore;
import work.torp.domain.domainblock.Blueprint;
import work.torp.domain.helper.Locale;
import work.torp.domain.helper.Logging;
import work.torp.domain.helper.Provide;
import work.torp.domain.helper.SendMessage;
import work.torp.domain.util.Sounds;

public class BlockStoreGUI implements Domain.IGUI {

    /**
     * Stays false until getInventory builds a normal store page, so until then every click only
     * gets the "Unable to process action" message.
     */
    private boolean validGUI = false;
    /**
     * One-based page index; page n skips the first (n-1)*45 listable blocks, so page 3 starts at
     * the 91st.
     */
    private int pageNum = 1;

    @Override
    public int getPageNum() {
        return this.pageNum;
    }

    @Override
    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    /**
     * Only written by setKey and read in the debug log of getInventory.
     */
    private String key = "";
    /**
     * Carried over to each new page instance on navigation; stays -1 until setPlacedID is called.
     */
    private int placedID = -1;
    /**
     * Six rows of nine: slots 0 to 44 hold goods and 45 to 53 form the control row.
     */
    private int slotCount = 54;
    /**
     * Maps a slot position to the BlockStore shown there; rebuilt on every getInventory call and
     * read by the purchase branch of onGUIClick.
     */
    private HashMap<Integer, BlockStore> store;
    /**
     * Only used for the debug log in getInventory.
     */
    private Player guiPlayer;

    @Override
    public boolean isValidGUI() {
        return this.validGUI;
    }

    @Override
    public int getSlotCount() {
        return this.slotCount;
    }

    @Override
    public String getName() {
        return "BlockGUI";
    }

    @Override
    public void setPlayer(Player player) {
        this.guiPlayer = player;
    }

    public Inventory getInventory() {
        Logging.debug("BlockGUI", "getInventory()", "key = " + this.key);
        if(this.guiPlayer != null) {
            Logging.debug("BlockGUI", "getInventory()", "Player = " + this.guiPlayer.getDisplayName());
        }
        // A null map sends control to the all-red invalid inventory in the else branch.
        HashMap<String, ItemStack> availableBlocks = Domain.getInstance().getLiveData().getAvailableBlocks();
        if(availableBlocks != null) {
            int position = 0;
            String pageCount = "";
            // The title suffix counts all available blocks, not just listable ones: 45 to 89 gives
            // "n/2", 90 or more gives "n/3", and fewer than 45 gives no suffix; for example, 60
            // blocks on page 2 gives " 2/2".
            if(availableBlocks.size() >= 45) {
                if(availableBlocks.size() >= 45 && availableBlocks.size() < 90) pageCount = " " + Integer.toString(this.pageNum ) + "/" + "2";
                if(availableBlocks.size() >= 90) pageCount = " " + Integer.toString(this.pageNum ) + "/" + "3";
            }
            Inventory GUI = Bukkit.createInventory(this, this.slotCount, Locale.localeText("gui_store_title", "&1Domain Store", null) + pageCount);
            // Blank-named filler pane for the control row; the disabled button is later cloned
            // from it.
            ItemStack itemStackNA = new ItemStack(Material.BLACK_STAINED_GLASS_PANE, 1);
            ItemMeta itemMetaNA = itemStackNA.getItemMeta();
            if(itemMetaNA != null) {
                itemMetaNA.setDisplayName(" ");
                itemMetaNA.addItemFlags(ItemFlag.HIDE_ATTRIBUTES);
                itemStackNA.setItemMeta(itemMetaNA);
            }
            // Back Navigation
            ItemStack itemStackBack = new ItemStack(Material.NETHER_STAR, 1);
            // The Next button is cloned from this star, so both navigation buttons share the item
            // type and differ only in name.
            ItemMeta itemMetaBack = itemStackBack.getItemMeta();
            if(itemMetaBack != null) {
                itemMetaBack.setDisplayName(ChatColor.stripColor(Locale.localeText("gui_back", "Back", null)));
                itemMetaBack.addItemFlags(ItemFlag.HIDE_ATTRIBUTES);
                itemStackBack.setItemMeta(itemMetaBack);
            }
            HashMap<String, Blueprint.Config> availableBlueprints = Domain.getInstance().getLiveData().getAvailableBlueprints();
            this.store = new HashMap<>();
            // Counts down the listable blocks that belong to earlier pages.
            int skip = (this.pageNum - 1) * 45;
            boolean hasNext = false;
            if(availableBlueprints != null) {
                // Pages are cut from the map's iteration order, so a block's page and slot follow
                // that order rather than any sort.
                for(Map.Entry<String, ItemStack> domainBlock : availableBlocks.entrySet()) {
                    ItemStack domainBlockItem = domainBlock.getValue().clone();
                    // Forces a single item so each purchase hands over one block, whatever stack
                    // size is stored.
                    domainBlockItem.setAmount(1);
                    if(domainBlockItem != null && availableBlueprints.containsKey(domainBlock.getKey())) {
                        Blueprint.Config blueprintConfig = availableBlueprints.get(domainBlock.getKey());
                        // Only blocks with a blueprint and a CostToBuy of zero or more are listed
                        // or counted toward skip; a negative cost keeps a block out of the store,
                        // while zero lists it for free.
                        if(blueprintConfig != null && blueprintConfig.CostToBuy >= 0) {
                            if(skip > 0) {
                                skip--;
                                continue;
                            }
                            // Finding a 46th listable block marks a next page and stops; with 50
                            // listable blocks, page 1 shows 45 and enables Next, and page 2 skips
                            // 45, shows 5 and disables Next.
                            if(position >= 45) {
                                hasNext = true;
                                break;
                            }
                            // origBlock goes into the BlockStore unchanged and is what the buyer
                            // receives, while sellBlock gets the display lore, so the bought item
                            // carries no price line.
                            ItemStack origBlock = domainBlockItem.clone();
                            ItemStack sellBlock = domainBlockItem.clone();
                            BlockStore blockStore = new BlockStore(origBlock, blueprintConfig.DisplayName, blueprintConfig.CostToBuy);
                            this.store.put(position, blockStore);
                            ItemMeta domainBlockMeta = sellBlock.getItemMeta();
                            if(domainBlockMeta != null) {
                                List<String> lore = blueprintConfig.Lore;
                                // With no configured lore, the item shows only the price line.
                                if(lore == null) lore = new ArrayList<>();
                                List<String> storeLore = new ArrayList<>();
                                for(String loreLine : lore) {
                                    storeLore.add(Locale.colorToString(loreLine));
                                }
                                HashMap<String, String> placeHolderCost = new HashMap<>();
                                // The placeholder is replaced in the localized text, so a
                                // CostToBuy of 250 shows "Buy price: $250" with the default text.
                                placeHolderCost.put("<%cost%>", Integer.toString(blueprintConfig.CostToBuy));
                                storeLore.add(Locale.localeText("gui_store_buy_lore", "&2Buy price: $<%cost%>", placeHolderCost));
                                domainBlockMeta.setLore(storeLore);
                                sellBlock.setItemMeta(domainBlockMeta);
                                GUI.setItem(position, sellBlock);
                                position++;
                            }
                        }
                    }
                }
            }
            // Fills the whole control row first; slots 51 and 53 are then overwritten with the
            // navigation buttons.
            for (int i = 45; i < this.slotCount; i++) {
                GUI.setItem(i, itemStackNA);
            }
            ItemStack itemStackDisabled = itemStackNA.clone();
            // The click handler treats gray concrete in slot 51 or 53 as a disabled button, so
            // this type must stay distinct from the live buttons.
            itemStackDisabled.setType(Material.GRAY_CONCRETE);
            ItemStack itemStackNext = itemStackBack.clone();
            ItemMeta itemMetaNext = itemStackNext.getItemMeta();
            if(itemMetaNext != null) {
                itemMetaNext.setDisplayName(ChatColor.stripColor(Locale.localeText("gui_next", "Next", null)));
                itemStackNext.setItemMeta(itemMetaNext);
            }
            // Back is live only above page 1 and Next only when the loop found more listable
            // blocks.
            GUI.setItem(51, this.pageNum > 1 ? itemStackBack : itemStackDisabled);
            GUI.setItem(53, hasNext ? itemStackNext : itemStackDisabled);
            // The only place validGUI becomes true.
            this.validGUI = true;

            return GUI;
        }
        else {
            // With no block data the whole grid is red panes and validGUI is left as it was, so on
            // a fresh instance clicks only report failure.
            Inventory GUI = Bukkit.createInventory(this, this.slotCount, Locale.localeText("gui_invalid", "Invalid Domain Block", null));
            ItemStack itemStackNA = new ItemStack(Material.RED_STAINED_GLASS_PANE, 1);
            ItemMeta itemMetaNA = itemStackNA.getItemMeta();
            if(itemMetaNA != null) {
                itemMetaNA.setDisplayName(" ");
                itemMetaNA.addItemFlags(ItemFlag.HIDE_ATTRIBUTES);
                itemStackNA.setItemMeta(itemMetaNA);
            }
            for (int i = 0; i < this.slotCount; i++) {
                GUI.setItem(i, itemStackNA);
            }
            return GUI;
        }
    }

    @Override
    public void onGUIClick(InventoryClickEvent event) {
        if (event.getWhoClicked() instanceof Player) {
            Player player = (Player) event.getWhoClicked();
            // Cancelled before any other check, so players cannot take or move items in this view,
            // even when it is invalid.
            event.setCancelled(true);
            if(this.validGUI) {
                // Shift, right and other click types do nothing beyond the cancel.
                if (event.getClick() == ClickType.LEFT) {
                    // Raw slots number the top inventory 0 to 53 before the player's own
                    // inventory, so slots 51 and 53 are the buttons and anything below 45 is the
                    // goods grid.
                    switch(event.getRawSlot()) {
                        case 51: // Navigate Back
                            // A click on the disabled gray concrete is ignored; otherwise a fresh
                            // instance is built for the previous page so it gets its own store map
                            // and validGUI.
                            if(event.getCurrentItem() != null && !event.getCurrentItem().getType().equals(Material.GRAY_CONCRETE)) {
                                BlockStoreGUI storeBackGUI = new BlockStoreGUI();
                                storeBackGUI.setPlacedID(this.placedID);
                                storeBackGUI.setPageNum(this.pageNum - 1);
                                Sounds.playSoundWorld(player.getLocation(), 0.5f, 1f, Sound.UI_BUTTON_CLICK);
                                player.openInventory(storeBackGUI.getInventory());
                            }
                            break;
                        case 53: // Navigate Next
                            // Same as Back, but the new instance opens on the following page.
                            if(event.getCurrentItem() != null && !event.getCurrentItem().getType().equals(Material.GRAY_CONCRETE)) {
                                BlockStoreGUI storeNextGUI = new BlockStoreGUI();
                                storeNextGUI.setPlacedID(this.placedID);
                                storeNextGUI.setPageNum(this.pageNum + 1);
                                Sounds.playSoundWorld(player.getLocation(), 0.5f, 1f, Sound.UI_BUTTON_CLICK);
                                player.openInventory(storeNextGUI.getInventory());
                            }
                            break;
                        default:
                            // Try and buy block
                            if(event.getRawSlot() < 45) {
                                // Null for empty slots on a partly filled page, in which case the
                                // click does nothing.
                                BlockStore blockStore = this.store.get(event.getRawSlot());
                                if(blockStore != null) {
                                    // Ensure there is a free slot in the player's inventory
                                    int firstEmptySlot = Provide.firstEmptySlot(player.getUniqueId());
                                    if(firstEmptySlot >= 0) {
                                        OfflinePlayer offlinePlayer = Bukkit.getOfflinePlayer(player.getUniqueId());
                                        if(offlinePlayer != null) {
                                            // Ensure the player has the necessary funds to make the purchase
                                            Economy economy = Domain.getInstance().getDependencies().getEconomy();
                                            // The balance is checked against the integer cost
                                            // before withdrawing; a balance of 99.5 against a cost
                                            // of 100 gives the insufficient-funds message showing
                                            // $99.50 through the "#0.00" format.
                                            double playerBalance = economy.getBalance(offlinePlayer);
                                            DecimalFormat formatter = new DecimalFormat("#0.00");
                                            if(playerBalance >= blockStore.getCost()) {
                                                // The withdrawal can still fail, and only a
                                                // successful response hands over the block.
                                                EconomyResponse r = economy.withdrawPlayer(offlinePlayer, blockStore.getCost());
                                                // Check if transaction succeed
                                                if(r.transactionSuccess()) {
                                                    // Uses the slot found before the withdrawal and
                                                    // places a copy of the unmarked block kept in the
                                                    // BlockStore.
                                                    player.getInventory().setItem(firstEmptySlot, blockStore.getBlock());
                                                    HashMap<String, String> placeHolder = new HashMap<>();
                                                    placeHolder.put("<%cost%>", Integer.toString(blockStore.getCost()));
                                                    // The balance is read again after the withdrawal, so
                                                    // the message shows what is left.
                                                    placeHolder.put("<%newbalance%>", formatter.format(economy.getBalance(offlinePlayer)));
                                                    placeHolder.put("<%blocktype%>", blockStore.getBlockType());
                                                    SendMessage.toPlayer("buy_complete", "&2SUCCESS &f- You have purchased a <%blocktype%> block for &4$<%cost%>", player, true, placeHolder);
                                                    SendMessage.toPlayer("buy_complete_newbal", "&2New balance: <%newbalance%>", player,  true, placeHolder);
                                                    // Closes only on success; on a failed withdrawal or
                                                    // lack of funds the store stays open for another
                                                    // try.
                                                    player.closeInventory();
                                                }
                                                // Transaction did not succeed
                                                else {
                                                    SendMessage.toPlayer("buy_error", "&4ERROR &f- Unexpected error purchasing block", player,  true, null);
                                                    // The economy's error text goes to the log, while
                                                    // the player only sees a generic error.
                                                    Logging.log("Block Store", "Unexpected Error purchasing block.  Player: " + player.getName() + " Error: " + r.errorMessage );
                                                }
                                            }
                                            // Player has insufficient funds
                                            else  {
                                                HashMap<String, String> placeHolder = new HashMap<>();
                                                placeHolder.put("<%cost%>", Integer.toString(blockStore.getCost()));
                                                placeHolder.put("<%blocktype%>", blockStore.getBlockType());
                                                placeHolder.put("<%balance%>", formatter.format(playerBalance));
                                                SendMessage.toPlayer("buy_no_funds", "&4Insufficient funds for <%blocktype%> block.  Cost: $<%cost%> Balance $<%balance%>", player, true, placeHolder);
                                            }
                                        }
                                    }
                                    else SendMessage.toPlayer("buy_no_slot", "&4You must have a free slot in your inventory to purchase a Domain block", player, true, null);
                                }
                            }
                    }
                }
            }
            else SendMessage.toPlayer("gui_block_fail", "Unable to process action", player, true, null);
        }
        else Logging.log("BlockEditGUI.onGUIClick(InventoryClickEvent)", "Inventory click event captured for non-player");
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
        return this.placedID;
    }
}
