/*
 * Shows the information menu for one placed domain block and acts on clicks in it. getInventory
 * builds a 27-slot inventory whose holder is this object, with a back button, four action buttons
 * and filler items from GUIHelper. onClick cancels every click, then dispatches on the raw slot.
 * Back reopens MainGUI, the info and who buttons print to chat and close the menu, and the flags
 * and rent buttons open FlagsGUI or RentGUI. Each action first checks the option's enabled flag
 * from live data, and bypass players skip that check except on the rent button.
 */
package work.torp.domain.gui;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.ComponentBuilder;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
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
import work.torp.domain.helper.BlockCommands;
import work.torp.domain.helper.Check;
import work.torp.domain.helper.Locale;
import work.torp.domain.helper.Logging;
import work.torp.domain.helper.SendMessage;
import work.torp.domain.util.Sounds;
import work.torp.domain.util.functions.WorldFunctions;

public class InfoGUI implements IInventoryGUI {

    /**
     * The block and the viewing player are fixed at construction. Every click is handled for this
     * player rather than for the event's clicking entity.
     */
    private final DomainBlock domainBlock;
    private final Player player;

    public InfoGUI(DomainBlock domainBlock, Player player) {
        this.domainBlock = domainBlock;
        this.player = player;
    }

    @NotNull
    @Override
    public Inventory getInventory() {
        // Passing this as the holder ties the inventory back to this object through its holder.
        // The 27 slots form three rows of nine, so the buttons at 10, 12, 14 and 16 sit in the
        // middle row at columns 2, 4, 6 and 8, counting from one.
        Inventory inventory = Bukkit.createInventory(this, 27, Locale.localeText("gui_info_title","Info", null));

        // Build Inventory
        for (int i = 0; i < 27; i++) {

            // Every slot gets an item, and slots without a button receive the "na" filler.
            switch (i) {
                case 0:
                    inventory.setItem(i, GUIHelper.get("back"));
                    break;

                case 10:
                    inventory.setItem(i,GUIHelper.get("info_info"));
                    break;

                case 12:
                    inventory.setItem(i,GUIHelper.get("info_who"));
                    break;

                case 14:
                    inventory.setItem(i,GUIHelper.get("info_flags"));
                    break;

                case 16:
                    inventory.setItem(i,GUIHelper.get("info_rent"));
                    break;

                default:
                    inventory.setItem(i, GUIHelper.get("na"));
                    break;
            }
        }
        return inventory;
    }

    @Override
    public void onClick(@NotNull InventoryClickEvent clickPlace) {
        // Cancelling first keeps players from taking or moving menu items, whatever slot was
        // clicked.
        clickPlace.setCancelled(true);

        // Evaluated once per click for the menu's player and reused by every branch below.
        boolean hasBypass = Check.hasBypass(this.player);

        // Main Buttons
        switch (clickPlace.getRawSlot()) {


            /*
                Back Button
            */
            case 0:
            {
                // Back returns to MainGUI for the same block and player, and opening it replaces
                // this menu.
                MainGUI mainGUI = new MainGUI(domainBlock,player);
                player.openInventory(mainGUI.getInventory());
            }
            break;


            /*
                Info Info
            */
            case 10:
            {
                // Starting from false means that if no option is found, only players with bypass
                // can use the button.
                boolean infoEnabled = false;
                GUIOption infoOption = Domain.getInstance().getLiveData().getGUIOption("info_info", Material.PAPER,"&bField Information", "&fDisplays information about your field", true);

                if (infoOption != null) {
                    infoEnabled = infoOption.isEnabled();
                }

                if (infoEnabled || hasBypass) {
                    // Get Info About Block
                    BlockCommands.getBlockInfo(player, domainBlock.blockLocation().getBlock());

                    // Success Click Noise
                    Sounds.playSoundWorld(player.getLocation(), 0.5f, 1f, Sound.UI_BUTTON_CLICK);

                    player.closeInventory();
                } else {
                    GUIHelper.soundError(player);
                }
            }
            break;


            /*
                Info - Who is in the field
            */
            case 12:
            {
                boolean whoEnabled = false;
                GUIOption whoOption = Domain.getInstance().getLiveData().getGUIOption("info_who", Material.ENDER_EYE,"&bWho else is in field?", "&fDisplays a list of other players in your field", true);

                if (whoOption != null) {
                    whoEnabled = whoOption.isEnabled();
                }

                if (whoEnabled || hasBypass) {
                    List<DomainBlock.InField> inFields = domainBlock.inField();
                    List<DomainBlock.InField> visibleInFields = new ArrayList<>();

                    for (DomainBlock.InField inField : inFields) {

                        // Criteria for skipping //
                        if (player.getUniqueId().equals(inField.getPlayer().getUniqueId())) {
                            continue;   // Don't add player who ran command
                        }
                        if (inField.getPlayer().getGameMode().equals(GameMode.SPECTATOR)) {
                            continue;   // Don't add Spectators
                        }
                        if (!player.canSee(inField.getPlayer())) {
                            continue;   // Skip if can't see player
                        }
                        if (Check.hasBypass(inField.getPlayer())) {
                            continue;   // Skip if player can run with bypass
                        }
                        ///////////////////////////

                        // Add to Visible List
                        visibleInFields.add(inField);
                    }

                    // Visible List > 0 ?
                    if (visibleInFields.size() > 0) {
                        TextComponent msg = new TextComponent(Locale.localeText("who_in_title","&lPlayers in Field: ",null));

                        // Build list of who is in field.
                        for (DomainBlock.InField visibleInField : visibleInFields) {

                            // Set Color (Green for Allowed and Red for Not Allowed)
                            HashMap<String, String> placeHolder = new HashMap<>();
                            placeHolder.put("<%player%>",visibleInField.getPlayer().getDisplayName());
                            // The colour defaults to &c, and the second put replaces it with &a
                            // for players allowed in the field. The final text comes from the
                            // who_in locale key.
                            placeHolder.put("<%color%>","&c");
                            if (visibleInField.isAllowed()) {
                                placeHolder.put("<%color%>","&a");
                            }
                            TextComponent playerMsg = new TextComponent(Locale.localeText("who_in","<%color%><%player%>",placeHolder));

                            HashMap<String, String> kickMap = new HashMap<>();
                            kickMap.put("<%kickmessage%>","");
                            // The distance from the domain block to the player is truncated to
                            // whole blocks by the int cast, e.g. 12.9 becomes 12.
                            kickMap.put("<%distance%>",""+(int)domainBlock.blockLocation().distance(visibleInField.getPlayer().getLocation()));
                            kickMap.put("<%location%>",""+ WorldFunctions.simpleFancyReadable(visibleInField.getPlayer().getLocation()));

                            // check config option for adding kick command
                            if ((!visibleInField.isAllowed()) && domainBlock.config().AllowWhoInKick) {
                                // Only players not allowed in the field get a kick link, and only
                                // when the block's AllowWhoInKick setting is on. Clicking the link
                                // makes the viewer run /domain who_in_kick with the block's placed
                                // id and the target's UUID. Otherwise <%kickmessage%> stays empty
                                // and the hover text ends after the distance.
                                kickMap.put("<%kickmessage%>",Locale.localeText("who_in_kickmessage","\n&9Click here to kick the player from the field",null));
                                playerMsg.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/domain who_in_kick " + domainBlock.placedId() + " " +visibleInField.getPlayer().getUniqueId()));
                            }

                            // Set Hover text
                            playerMsg.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT,
                                    new ComponentBuilder(
                                         Locale.localeText("who_in_hover",
                                                "&f<%location%> &f(<%distance%> blocks away)<%kickmessage%>", kickMap))
                                            .create()));

                            // Build Response
                            msg.addExtra(playerMsg);
                            // A space separates the entries, so the line also ends with one
                            // trailing space.
                            msg.addExtra(" ");
                        }
                        player.spigot().sendMessage(msg);
                    } else {
                        SendMessage.toPlayer("gui_block_in_field_none","No other players in this field",player,true,null);
                    }
                    // The click sound and the closing run whether or not anyone was listed.
                    Sounds.playSoundWorld(player.getLocation(), 0.5f, 1f, Sound.UI_BUTTON_CLICK);
                    player.closeInventory();
                } else {
                    GUIHelper.soundError(player);
                }
            }
            break;


            /*
                Info - Flags
            */
            case 14:
            {
                boolean flagsEnabled = false;
                GUIOption flagsOption = Domain.getInstance().getLiveData().getGUIOption("info_flags", Material.YELLOW_BANNER,"&bFlags", "&fDisplays the flags currently assigned to this field", true);

                if (flagsOption != null) {
                    flagsEnabled = flagsOption.isEnabled();
                }

                if (flagsEnabled || hasBypass) {

                    // Open Flags Menu
                    FlagsGUI flagsGUI = new FlagsGUI(DomainBlockManager.get(domainBlock.placedId()),player);
                    // FlagsGUI receives the block fetched again from DomainBlockManager by its
                    // placed id, not the stored field. The menu is not closed first, because
                    // opening the new inventory replaces it.
                    player.openInventory(flagsGUI.getInventory());

                    Sounds.playSoundWorld(player.getLocation(), 0.5f, 1f, Sound.UI_BUTTON_CLICK);
                } else {
                    GUIHelper.soundError(player);
                }

            }
            break;


            /*
                Info - Rental
            */
            case 16:
            {
                    boolean rentEnabled = false;
                    GUIOption rentOption = Domain.getInstance().getLiveData().getGUIOption("info_rent", Material.GOLD_NUGGET,"&bRent Info", "&fDisplays any rent information for this field", true);

                    // No rent cost or days per configuration
                    if ((domainBlock.config().RentCost == 0) && (domainBlock.config().RentDays == 0)) {
                        // A block whose RentCost and RentDays are both 0 has its rent option
                        // switched off, so the click reports the field as not for rent even to
                        // bypass players. For example, cost 0 and days 0 shows rent_not_available,
                        // while cost 50 and days 0 goes on to the owner check.
                        rentOption.setEnabled(false);
                    }


                    // Enable rental information
                    if (rentOption != null) {
                        if (rentOption.isEnabled()) {

                            // Owner or has permissions of bypass
                            if (DomainBlockManager.owner(player, domainBlock) || hasBypass) {

                                // Go to Rental Options
                                Sounds.playSoundWorld(player.getLocation(), 0.5f, 1f, Sound.UI_BUTTON_CLICK);
                                // Only the block's owner, as decided by DomainBlockManager.owner,
                                // or a bypass player reaches RentGUI; anyone else just hears the
                                // error sound, with no message.
                                RentGUI rentGUI = new RentGUI(domainBlock,player);
                                player.openInventory(rentGUI.getInventory());

                            // No permissions and NOT bypass
                            } else {
                                GUIHelper.soundError(player);
                            }

                        // Rent options disabled
                        } else {
                            SendMessage.toPlayer("rent_not_available","&4This field is not available for rent",player,true,null);
                            GUIHelper.soundError(player);
                        }

                    // NO Rental options
                    } else {
                        SendMessage.toPlayer("rent_not_available","&4This field is not available for rent",player,true,null);
                        GUIHelper.soundError(player);
                    }

            }
            break;


            /*
                EVERY OTHER MENU DEFAULT
            */
            default:
                // Raw slots 0 to 26 belong to this menu. A click in the player's own inventory has
                // a raw slot of 27 or more and ends here, as do clicks on filler slots.
                Logging.debug("InfoGUI","onClick","Clicked N/A");
                GUIHelper.soundError(player);
                break;
        }
    }

    @Override
    public void onClose(InventoryCloseEvent closedGUI) {
        // Closing holds nothing to release, so it only writes a debug line.
        Logging.debug("InfoGUI","onClose","Closing Inventory");
    }


    /**
     * Returns the block this menu was opened for.
     */
    public DomainBlock domainBlock() { return domainBlock; }
}
