/*
 * Builds a 27-slot rent menu for one domain block, with a back button and three rent actions.
 * Clicks are cancelled and each action is limited to the block's owner or a bypass holder; other
 * players get no response. Cost and days buttons put a typed-value entry for the player in the
 * shared openBlocks map, then ask for a number in chat. Closing the menu always saves the block.
 */
package work.torp.domain.gui;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.jetbrains.annotations.NotNull;

import work.torp.domain.Domain;
import work.torp.domain.domainblock.DomainBlock;
import work.torp.domain.domainblock.DomainBlockManager;
import work.torp.domain.domainblock.open.TypedValue;
import work.torp.domain.domainblock.rent.RentManager;
import work.torp.domain.helper.Check;
import work.torp.domain.helper.Locale;
import work.torp.domain.helper.Logging;
import work.torp.domain.helper.SendMessage;

public class RentGUI implements IInventoryGUI {
    private final DomainBlock domainBlock;
    private final Player player;

    public RentGUI(DomainBlock domainBlock, Player player) {
        this.domainBlock = domainBlock;
        this.player = player;
    }

    @NotNull
    @Override
    public Inventory getInventory() {
        // This GUI is the holder; the title is localized with no placeholders.
        Inventory inventory = Bukkit.createInventory(this, 27, Locale.localeText("gui_rent_title", "Rent", null));

        // Action slots are 0 (top-left back button) and 11, 13 and 15 in the middle row; all
        // others get the filler icon.
        for (int i = 0; i < 27; i++) {
            switch (i) {
                case 0: {
                    inventory.setItem(i, GUIHelper.get("back"));
                    break;
                }
                case 11: {
                    inventory.setItem(i, GUIHelper.get("rent_info"));
                    break;
                }
                case 13: {
                    inventory.setItem(i, GUIHelper.get("rent_cost"));
                    break;
                }
                case 15: {
                    inventory.setItem(i, GUIHelper.get("rent_days"));
                    break;
                }
                default: {
                    inventory.setItem(i, GUIHelper.get("na"));
                    break;
                }
            }
        }


        return inventory;
    }

    @Override
    public void onClick(InventoryClickEvent event) {
        // Cancelled up front so no icon can be taken from the menu.
        event.setCancelled(true);

        boolean hasBypass = Check.hasBypass(player);

        switch (event.getRawSlot()) {
            case 0: {
                // Back returns to the info menu for the same block and player; no permission check
                // is applied.
                InfoGUI infoGUI = new InfoGUI(domainBlock, player);
                player.openInventory(infoGUI.getInventory());
                break;
            }
            case 11 : {
                Logging.debug("RentGUI", "onClick", "Rent Info Clicked");

                // Rent info shows only for the owner or a bypass holder, and the menu then closes.
                if (DomainBlockManager.owner(player, domainBlock) || hasBypass) {
                    RentManager.rentInfo(player, domainBlock);
                    player.closeInventory();
                }

                break;
            }
            case 13 : {
                Logging.debug("RentGUI", "onClick", "Rent Cost Clicked");

                if (DomainBlockManager.owner(player, domainBlock) || hasBypass) {
                    // Any pending entry for this player is dropped first, so only one typed value
                    // is held per player at a time.
                    if (Domain.getInstance().getLiveData().openBlocks.containsKey(player.getUniqueId())) {
                        Domain.getInstance().getLiveData().openBlocks.remove(player.getUniqueId());
                    }

                    // The entry records the block's placed id, that a rent cost is expected and
                    // the player, then is stored under the player's UUID.
                    TypedValue rentCostTypedValue = new TypedValue(domainBlock().placedId(), TypedValue.Type.RENT_COST, player);
                    Domain.getInstance().getLiveData().openBlocks.put(player.getUniqueId(), rentCostTypedValue);

                    // Tells the player to type the number in chat and that right-clicking the
                    // domain block cancels it.
                    SendMessage.toPlayer("rent_set_cost_info", "&eEnter the new rent cost in the chat.  It must be a valid number and will not be visible to other players.  Right click the Domain Block to cancel", player, true, null);

                    // The menu closes so the player can use chat.
                    player.closeInventory();
                }

                return;
            }
            case 15 : {
                Logging.debug("RentGUI", "onClick", "Rent Days Clicked");

                if (DomainBlockManager.owner(player, domainBlock) || hasBypass) {
                    // Same replacement of any pending entry as for the rent cost, here for rent
                    // days.
                    if (Domain.getInstance().getLiveData().openBlocks.containsKey(player.getUniqueId())) {
                        Domain.getInstance().getLiveData().openBlocks.remove(player.getUniqueId());
                    }

                    // Marks the expected chat input as a number of rent days for this block.
                    TypedValue rentDaysTypedValue = new TypedValue(domainBlock().placedId(), TypedValue.Type.RENT_DAYS, player);
                    Domain.getInstance().getLiveData().openBlocks.put(player.getUniqueId(), rentDaysTypedValue);

                    SendMessage.toPlayer("rent_set_days_info", "&eEnter the new rent days in the chat.  It must be a valid number and will not be visible to other players.  Right click the Domain Block to cancel", player, true, null);

                    player.closeInventory();
                }

                return;
                }
            default: {
                // Filler and outside slots only log and play the error sound.
                Logging.debug("InfoGUI", "onClick", "Clicked N/A");
                GUIHelper.soundError(player);
                break;
            }
        }

    }

    @Override
    public void onClose(InventoryCloseEvent event) {
        Logging.debug("InfoGUI", "onClose", "Closing Inventory");
        // Saving on every close persists the block even when the close comes from the back button
        // opening another menu.
        domainBlock.save();
    }

    public DomainBlock domainBlock() {
        return domainBlock;
    }
}
