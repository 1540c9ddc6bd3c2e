/*
 * Builds a 27-slot chest menu for one domain block and routes clicks in it to the block's actions.
 * getInventory fills the middle row with four action icons and everything else with filler, and
 * the GUI itself is the inventory's holder. onClick reads the raw slot and checks whether that
 * action's GUI option is enabled, with a bypass permission overriding a disabled option. It then
 * shows the field, opens the edit, info or permissions menu, or plays a refusal sound.
 */
package work.torp.domain.gui;

import java.util.HashMap;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.jetbrains.annotations.NotNull;

import work.torp.domain.Domain;
import work.torp.domain.domainblock.DomainBlock;
import work.torp.domain.domainblock.DomainBlockManager;
import work.torp.domain.domainblock.Visualize;
import work.torp.domain.helper.Check;
import work.torp.domain.helper.Locale;
import work.torp.domain.helper.Logging;
import work.torp.domain.util.Sounds;

/**
 * Each instance is tied to one block and one player, both fixed at construction, so a fresh
 * MainGUI is built per opening.
 */
public class MainGUI implements IInventoryGUI {
    /**
     * The block whose field, settings and permissions every button acts on.
     */
    private final DomainBlock domainBlock;
    /**
     * The viewer whose bypass status, location and open inventory the click handlers use.
     */
    private final Player player;

    public MainGUI(DomainBlock domainBlock, Player player) {
        this.domainBlock = domainBlock;
        this.player = player;
    }

    @NotNull
    @Override
    public Inventory getInventory() {
        // Substitution map for the localized title, so the block's field name can appear inside
        // translated text.
        HashMap<String, String> placeHolder = new HashMap<>();

        // Colour codes are stripped so the title shows the plain field name, e.g. a coloured
        // "Iron" becomes "Iron Field".
        placeHolder.put("<%blocktype%>", ChatColor.stripColor(domainBlock.fieldName()));

        String title = Locale.localeText("gui_main_title", "<%blocktype%> Field", placeHolder);
        // Admin blocks replace the normal title with the admin variant, which uses the same
        // placeholder.
        if (domainBlock.adminBlock()) {
            title = Locale.localeText("gui_main_title_admin", "ADMIN - <%blocktype%>", placeHolder);
        }

        // Passing this GUI as holder links the created inventory back to the object whose onClick
        // and onClose handle it.
        Inventory inventory = Bukkit.createInventory(this, 27, title);

        // The 27 slots form three rows of nine, so 10, 12, 14 and 16 are spaced along the middle
        // row.
        for (int i = 0; i < 27; i++) {
            switch (i) {
                case 10: {
                    inventory.setItem(i, GUIHelper.get("display_field"));
                    break;
                }
                case 12: {
                    inventory.setItem(i, GUIHelper.get("edit_field"));
                    break;
                }
                case 14: {
                    inventory.setItem(i, GUIHelper.get("info"));
                    break;
                }
                case 16: {
                    inventory.setItem(i, GUIHelper.get("permission"));
                    break;
                }
                // Every slot without an action gets the filler icon, so no slot is left empty.
                default:
                    inventory.setItem(i, GUIHelper.get("na"));
            }
        }
        return inventory;
    }

    @Override
    public void onClick(InventoryClickEvent event) {
        // Cancelling first stops any icon from being taken or moved, whichever branch runs.
        event.setCancelled(true);

        // Computed once per click; it lets a player use buttons whose option is disabled.
        boolean hasBypass = Check.hasBypass(player);

        // Raw slots 0 to 26 are this menu; clicks in the player's own inventory have higher raw
        // slots and fall to the default branch.
        switch (event.getRawSlot()) {
            case 10: {
                // The button counts as enabled unless an option is found that says otherwise, so a
                // null lookup leaves it usable.
                boolean displayEnabled = true;

                GUIOption displayOption = Domain.getInstance().getLiveData().getGUIOption("display_field",
                        Material.BEACON,
                        "&bDisplay Field",
                        "&fVisualize the field", true);

                if (displayOption != null) {
                    displayEnabled = displayOption.isEnabled();
                }

                if (displayEnabled || hasBypass) {
                    // Any earlier visualization is cleared before the block is masked and this
                    // field is drawn, so displays do not pile up.
                    Visualize.clearVisualization(player);
                    Visualize.maskBlock(domainBlock.placedId(), player, Material.BEACON);

                    Visualize.displayField(player, domainBlock, 0, true, false, true);

                    Sounds.playSoundWorld(player.getLocation(), 0.5F, 1F, Sound.UI_BUTTON_CLICK);
                    // The menu closes so the player can see the field being displayed.
                    player.closeInventory();
                } else {
                    Sounds.playSoundWorld(player.getLocation(), 0.5F, 1F, Sound.ENTITY_VILLAGER_NO);
                }
                break;
            }
            case 12: {
                boolean editEnabled = true;

                GUIOption editOption = Domain.getInstance().getLiveData().getGUIOption("edit_field",
                                        Material.ENCHANTING_TABLE,
                                        "&bEdit Field",
                                        "&fAccess the Domain Edit Menu", true);

                if (editOption != null) {
                    editEnabled = editOption.isEnabled();
                }


                // Same gate as the other buttons: the option's enabled flag or the player's
                // bypass.
                if (editEnabled || hasBypass) {
                    // The edit menu is configured by setters with the block's placed id and the
                    // player before its inventory is built.
                    BlockEditGUI editGUI = new BlockEditGUI();
                    editGUI.setPlacedID(domainBlock.placedId());
                    editGUI.setPlayer(player);

                    Sounds.playSoundWorld(player.getLocation(), 0.5F, 1F, Sound.UI_BUTTON_CLICK);
                    player.openInventory(editGUI.getInventory());
                } else {
                    Sounds.playSoundWorld(player.getLocation(), 0.5F, 1F, Sound.ENTITY_VILLAGER_NO);
                }
                break;
            }
            case 14: {
                boolean infoEnabled = true;

                GUIOption infoOption = Domain.getInstance().getLiveData().getGUIOption("info",
                        Material.KNOWLEDGE_BOOK,
                        "&bField Information",
                        "&fOpens the Domain Information Menu", true);

                if (infoOption != null) {
                    infoEnabled = infoOption.isEnabled();
                }

                if (infoEnabled || hasBypass) {
                    // The info menu receives the block looked up again by its placed id rather
                    // than the block held here.
                    InfoGUI infoGUI = new InfoGUI(DomainBlockManager.get(domainBlock.placedId()), player);
                    player.openInventory(infoGUI.getInventory());
                    Sounds.playSoundWorld(player.getLocation(), 0.5F, 1F, Sound.UI_BUTTON_CLICK);
                } else {
                    Sounds.playSoundWorld(player.getLocation(), 0.5F, 1F, Sound.ENTITY_VILLAGER_NO);
                }

                break;
            }
            case 16: {
                boolean permEnabled = true;

                GUIOption permOption = Domain.getInstance().getLiveData().getGUIOption("permission",
                        Material.PLAYER_HEAD,
                        "&bPermissions",
                        "&fOpens the Domain Permissions menu|&eMay take a few moments to open", true);

                if (permOption != null) {
                    permEnabled = permOption.isEnabled();
                }

                if (permEnabled || hasBypass) {
                    // Configured like the edit menu, by placed id and player before getInventory
                    // is called.
                    BlockPermsGUI permsGUI = new BlockPermsGUI();
                    permsGUI.setPlacedID(domainBlock.placedId());
                    permsGUI.setPlayer(player);

                    Sounds.playSoundWorld(player.getLocation(), 0.5F, 1F, Sound.UI_BUTTON_CLICK);
                    player.openInventory(permsGUI.getInventory());
                } else {
                    Sounds.playSoundWorld(player.getLocation(), 0.5F, 1F, Sound.ENTITY_VILLAGER_NO);
                }

                break;
            }
            default: {
                // Filler or outside slots only log and play the error sound.
                Logging.debug("InfoGUI", "onClick", "Clicked N/A");
                GUIHelper.soundError(player);
                break;
            }
        }
    }

    @Override
    public void onClose(InventoryCloseEvent event) {
        Logging.debug("MainGUI", "onClose", "Closing Inventory");
    }

    /**
     * Exposes the block this menu was opened for.
     */
    public DomainBlock domainBlock() {
        return domainBlock;
    }
}
