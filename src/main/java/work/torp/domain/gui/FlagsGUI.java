/*
 * Shows a paged 54-slot view of a placed Domain block's flags and lets the player toggle them.
 * Both constructors fetch the flags sorted by name and compute the page count at 45 flags per
 * page. getInventory draws the bottom control row and the flags for the current page. onClick
 * handles back, add-flag, paging and toggles; paging opens a fresh FlagsGUI instead of redrawing
 * this one. A toggle changes the block in memory and marks it dirty, and onClose calls save on the
 * block.
 */
package work.torp.domain.gui;

import java.util.TreeMap;

import org.bukkit.Bukkit;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

import work.torp.domain.domainblock.DomainBlock;
import work.torp.domain.flag.Flag;
import work.torp.domain.flag.FlagManager;
import work.torp.domain.helper.Check;
import work.torp.domain.helper.Locale;
import work.torp.domain.helper.Logging;
import work.torp.domain.util.PersistentData;
import work.torp.domain.util.Sounds;

public class FlagsGUI implements IInventoryGUI{

    private DomainBlock domainBlock;
    private Player player;
    /**
     * Flag types keyed by name; the TreeMap keeps them in alphabetical order, so each page shows a
     * stable slice.
     */
    TreeMap<String, Flag.Type> flags;

    private int pageNumber = 0;
    private int totalPages = 0;

    public FlagsGUI(DomainBlock domainBlock, Player player){
        this.domainBlock = domainBlock;
        this.player = player;
        this.pageNumber = 1;
        this.flags = FlagManager.fieldFlagsByName(this.domainBlock);

        // Ceiling division by 45: 46 flags give 46 / 45 + 1 = 2 pages, 90 flags give exactly 2,
        // and no flags give 0.
        if (flags.size() % 45 > 0) {
            this.totalPages = (flags.size() / 45) + 1;
        } else {
            this.totalPages = (flags.size() / 45);
        }
    }
    /**
     * Same as the first constructor, but opens at the given page; the paging buttons pass
     * pageNumber minus or plus one.
     */
    public FlagsGUI(DomainBlock domainBlock, Player player, int pageNumber){
        this.domainBlock = domainBlock;
        this.player = player;
        this.pageNumber = pageNumber;
        this.flags = FlagManager.fieldFlagsByName(this.domainBlock);

        if (flags.size() % 45 > 0) {
            this.totalPages = (flags.size() / 45) + 1;
        } else {
            this.totalPages = (flags.size() / 45);
        }
    }

    @Override
    public Inventory getInventory() {

        Inventory inventory = Bukkit.createInventory(this, 54, Locale.localeText("gui_flags_title", "Flags", null) + " " + pageNumber + "/" + totalPages);


        // Every slot is filled first, with controls at 45, 48, 51 and 53 and filler elsewhere, so
        // slots the flag loop below does not reach stay as filler.
        for (int i = 0; i < 54; i++) {
            switch (i) {
                case 45:
                    inventory.setItem(i, GUIHelper.get("back"));
                    break;
                case 48:
                    if(Check.permission(player, "domain.flag.add")) {
                        inventory.setItem(i, GUIHelper.get("flag_add"));
                    } else {
                        inventory.setItem(i, GUIHelper.get("na"));
                    }
                    break;
                case 51:
                    // Previous is active only after the first page; Next below is active on any
                    // page except the last.
                    if(totalPages > 1 && pageNumber > 1) {
                        inventory.setItem(i, GUIHelper.get("info_flags_previous"));
                    } else {
                        inventory.setItem(i, GUIHelper.get("info_flags_previous_disabled"));
                    }
                    break;
                case 53:
                    if(totalPages > 1 && pageNumber != totalPages) {
                        inventory.setItem(i, GUIHelper.get("info_flags_next"));
                    } else {
                        inventory.setItem(i, GUIHelper.get("info_flags_next_disabled"));

                    }
                    break;
                default:
                    inventory.setItem(i, GUIHelper.get("na"));
                    break;
            }
        }

        int i = 0;
        int j = 0;

        // i counts every flag in name order to choose the page window, while j counts only the
        // flags drawn, so drawn flags are packed from slot 0. For example, page 2 takes the flags
        // with i from 45 to 89.
        for (String key : flags.keySet()) {

            if (i >= ((pageNumber - 1) * 45) && i < (((pageNumber - 1) * 45) + 45)) {

                Flag.Type flagType = flags.get(key);

                // Only flag types present in the block's own flag map are drawn, each item built
                // from that flag's current value.
                if(FlagManager.fieldFlags(domainBlock).containsKey(flagType)){
                    Logging.debug("FlagsGUI", "onInventory", "Field Flags: " + flagType.name());
                    inventory.setItem(j, FlagManager.item(flagType, FlagManager.fieldFlags(domainBlock).get(flagType)));

                    j++;
                }

            }

            i++;

        }

        return inventory;
    }

    @Override
    public void onClick(InventoryClickEvent event) {
        event.setCancelled(true);
        // Raw slots 0 to 53 belong to this menu; any other value falls to default, where the range
        // check ignores it.
        switch (event.getRawSlot()) {
            case 45: //back
                InfoGUI infoGUI = new InfoGUI(domainBlock, player);
                Sounds.playSoundWorld(player.getLocation(), 0.5f, 1.0f, Sound.UI_BUTTON_CLICK);
                player.openInventory(infoGUI.getInventory());
                break;

            case 48:
                if (Check.permission(player, "domain.flag.add")) {
                    BlockUnusedFlagsGUI addGUI = new BlockUnusedFlagsGUI();
                    // The add-flag menu needs its placed ID and player set before getInventory
                    // builds it.
                    addGUI.setPlacedID(domainBlock.placedId());
                    addGUI.setPlayer(player);
                    Sounds.playSoundWorld(player.getLocation(), 0.5f, 1.0f, Sound.UI_BUTTON_CLICK);
                    player.openInventory(addGUI.getInventory());
                } else {
                    GUIHelper.soundError(player);
                }
                break;

            case 51: // Previous
                if(totalPages > 1 && pageNumber > 1){
                    GUIHelper.soundClick(player);
                    FlagsGUI guiPage = new FlagsGUI(domainBlock, player, pageNumber - 1);
                    player.openInventory(guiPage.getInventory());
                } else {
                    GUIHelper.soundError(player);
                }
                break;

            case 53: // Next
                if(player == null){
                    Logging.debug("FlagsGUI", "onClick", "Player is null");
                }
                if(totalPages > 1 && pageNumber != totalPages){
                    GUIHelper.soundClick(player);
                    FlagsGUI guiPage = new FlagsGUI(domainBlock, player, pageNumber + 1);
                    player.openInventory(guiPage.getInventory());
                } else {
                    GUIHelper.soundError(player);
                }
                break;

            default:
                if(event.getRawSlot() >= 0 && event.getRawSlot() < 45){
                    ItemStack clickedItem = event.getInventory().getItem(event.getRawSlot());
                    // Only interact with items that are ours
                    if (PersistentData.hasString(clickedItem, "domain_flag") && PersistentData.hasInt(clickedItem, "domain_flag_status")) {
                        String flagName = PersistentData.getString(clickedItem, "domain_flag");
                        int flagStatus = PersistentData.getInt(clickedItem, "domain_flag_status", 0);
                        Logging.debug("FlagsGUI", "onClick", "Clicked " + flagName + " Status " + flagStatus);
                        Flag.Type flagType;
                        if((flagType = Flag.flagFromString(flagName)) != null){
                            boolean newStatus = false;
                            // A stored 1 turns the flag off and 0 turns it on; any other status
                            // also ends up off, because newStatus starts false.
                            if(flagStatus == 1){
                                Logging.debug("FlagsGUI", "onClick", "Changing " + flagName + " to &4DISABLED");
                                newStatus = false;
                            } else if(flagStatus == 0){
                                Logging.debug("FlagsGUI", "onClick", "Changing " + flagName + " to &2ENABLED");
                                newStatus = true;
                            }
                            // The clicked slot is redrawn in place, so the view matches the new
                            // state without rebuilding the page.
                            event.getInventory().setItem(event.getRawSlot(), FlagManager.item(flagType, newStatus));
                            Flag flag = new Flag(domainBlock.placedId(), flagType, newStatus);
                            // Changes stay in memory and the block is marked dirty; nothing is
                            // written until onClose calls save.
                            domainBlock.removeFlag(flagType);
                            domainBlock.addFlag(flag);
                            domainBlock.dirty(true);
                            GUIHelper.soundClick(player);
                        }
                    } else {
                        Logging.debug("FlagsGUI", "onClick", "Clicked N/A");
                        GUIHelper.soundError(player);
                    }
                }
                break;
        }
    }

    @Override
    public void onClose(InventoryCloseEvent event) {
        Logging.debug("FlagsGUI", "onClose", "Saving Changes");
        // Saves on every close, whether or not any flag was toggled.
        domainBlock.save();
    }

    public DomainBlock domainBlock(){
        return this.domainBlock;
    }
}
