/*
 * Completes an open merge for one placed domain block by using up the player's main-hand item to
 * raise the block's merged count. An empty hand cancels the merge and drops the player's entry
 * from the live openBlocks map. Otherwise the held item must carry a block tag whose config key
 * matches the block's, ignoring case. Then the merge limit is checked, a DomainMergeEvent is
 * fired, and CostToPlace is withdrawn through Vault before one item is taken. The block is then
 * marked dirty and saved, the open entry is removed, and the player is told the max volume.
 */
package work.torp.domain.domainblock.open;

import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

import work.torp.domain.Domain;
import work.torp.domain.api.events.domain.DomainMergeEvent;
import work.torp.domain.domainblock.Blueprint;
import work.torp.domain.domainblock.DomainBlock;
import work.torp.domain.domainblock.DomainBlockManager;
import work.torp.domain.helper.Check;
import work.torp.domain.helper.Logging;
import work.torp.domain.helper.SendMessage;
import work.torp.domain.helper.VaultFunctions;

/**
 * Holds only the placed block's id; merge looks the block up again on each call.
 */
public class Merge implements IOpenDomainBlock {
    private int placedId;

    public Merge(int placedId) {
        this.placedId = placedId;
    }

    public int placedId() {
        return placedId;
    }

    public void merge(Player player) {
        Logging.debug("Merge", "merge", "Starting Merge");
        // This is a clone, so the decrement below has to be written back with setItemInMainHand to
        // reach the inventory.
        ItemStack inHand = player.getInventory().getItemInMainHand().clone();
        if (inHand.getType() == Material.AIR) {
            SendMessage.toPlayer("merge_block_cancel", "Domain block merging cancelled", player, true, null);
            Domain.getInstance().getLiveData().openBlocks.remove(player.getUniqueId());
            return;
        }

        // Stays 0.0 unless a charge succeeds. It is shown only in the charge message, which is
        // sent under the same cost and bypass conditions.
        double balance = 0.0d;

        DomainBlock domainBlock = DomainBlockManager.get(placedId);

        if (domainBlock != null) {
            Logging.debug("Merge", "merge", "Domain Block found");
            if (DomainBlockManager.hasBlockTag(inHand)) {
                Logging.debug("Merge", "merge", "Item in hand has a block tag");
                Blueprint.Config config = DomainBlockManager.getConfigFromItem(inHand);

                if (config != null) {
                    if (config.Key.equalsIgnoreCase(domainBlock.config().Key)) {
                        Logging.debug("Merge", "merge", "Config found");
                        // With MaxMerge 3, a block already merged 3 times is refused, and bypass
                        // players skip the limit. This return leaves the player's open entry in
                        // place.
                        if (domainBlock.mergedCount() >= domainBlock.config().MaxMerge && !Check.hasBypass(player)) {
                            SendMessage.toPlayer("merge_maximum_reached", "Sorry, you have reached your maximum number of field merges", player, true, null);
                            return;
                        }

                        DomainMergeEvent domainMergeEvent = new DomainMergeEvent(player, domainBlock);
                        Bukkit.getServer().getPluginManager().callEvent(domainMergeEvent);
                        // A cancelled event leaves the block, the hand item and the balance unchanged.
                        if (domainMergeEvent.isCancelled()) {
                            Logging.debug("Merge", "merge", "Event was cancelled");
                            return;
                        }

                        if (domainBlock.config().CostToPlace > 0) {
                            if (!Check.hasBypass(player)) {
                                OfflinePlayer offlinePlayer = Bukkit.getOfflinePlayer(player.getUniqueId());
                                // The balance is read first, so a player who cannot cover the cost
                                // gets the insufficient-funds message rather than a failed
                                // withdrawal.
                                VaultFunctions.VaultReturn vrBalance = VaultFunctions.getBalance(offlinePlayer);
                                if (!vrBalance.isSuccess()) {
                                    SendMessage.toPlayer("merge_withdraw_error", "Unable to withdraw funds for the domain block.  Unable to merge field", player, true, null);
                                    return;
                                } else {
                                    if (vrBalance.getBalance() >= domainBlock.config().CostToPlace) {
                                        VaultFunctions.VaultReturn vrDebit = VaultFunctions.withdraw(player, domainBlock.config().CostToPlace);

                                        if (!vrDebit.isSuccess()) {
                                            SendMessage.toPlayer("merge_withdraw_error", "Unable to withdraw funds for the domain block.  Unable to merge field", player, true, null);
                                            return;
                                        } else {
                                            // Worked from the balance read before the withdrawal:
                                            // a balance of 500 and a cost of 100 give 400.0 in the
                                            // message.
                                            balance = vrBalance.getBalance() - domainBlock.config().CostToPlace;
                                        }
                                    } else {
                                        SendMessage.toPlayer("merge_insufficient_funds", "You cannot afford to merge this domain block", player, true, null);
                                        return;
                                    }
                                }
                            } else {
                                SendMessage.toPlayer("merge_bypass_no_charge", "You have not been charged for this domain block field as you have Bypass enabled", player, true, null);
                            }
                        }

                        // Remove block from inventory
                        if (inHand.getAmount() > 1) {
                            Logging.debug("Merge", "merge", "Block count in hand > 1, decrementing");
                            inHand.setAmount(inHand.getAmount() - 1);
                            player.getInventory().setItemInMainHand(inHand);
                        } else {
                            Logging.debug("Merge", "merge", "Block count in hand not > 1, setting to air");
                            player.getInventory().setItemInMainHand(new ItemStack(Material.AIR, 1));
                        }
                        Logging.debug("Merge", "merge", "Adding to merge count");
                        // The count rises by exactly one per completed merge, and the block is
                        // saved at once.
                        domainBlock.mergedCount(domainBlock.mergedCount() + 1);
                        domainBlock.dirty(true);
                        domainBlock.save();

                        // Remove from open blocks
                        Domain.getInstance().getLiveData().openBlocks.remove(player.getUniqueId());

                        HashMap<String, String> placeHolder = new HashMap<>();
                        // maxVolume is read after mergedCount has been raised and saved.
                        placeHolder.put("<%maxvolume%>", domainBlock.maxVolume() + "");

                        // Bypass is checked again here. A bypass player was already told they were
                        // not charged, so they get no charge message.
                        if (domainBlock.config().CostToPlace > 0 && !Check.hasBypass(player)) {
                            placeHolder.put("<%cost%>", domainBlock.config().CostToPlace + "");
                            placeHolder.put("<%newbalance%>", balance + "");
                            SendMessage.toPlayer("merge_charge_success", "You have been charged $<%cost%> - new balance: &2$<%newbalance%>", player, true, placeHolder);
                        }

                        SendMessage.toPlayer("merge_complete_new_size", "Fields have been merged, your new max volume is: &b<%maxvolume%>", player, true, placeHolder);
                        Logging.debug("Merge", "merge", "Merge complete");
                    } else {
                        // A tagged item of another key, a tagged item whose config cannot be
                        // resolved, and an untagged item all get this same message, naming this
                        // block's display name. The open entry stays.
                        HashMap<String, String> placeHolder = new HashMap<>();
                        placeHolder.put("<%blocktype%>", domainBlock.config().DisplayName);
                        SendMessage.toPlayer("merge_must_hold_block", "You must be holding a <%blocktype%> domain block in your main hand when merging this field", player, true, placeHolder);
                    }
                } else {
                    HashMap<String, String> placeHolder = new HashMap<>();
                    placeHolder.put("<%blocktype%>", domainBlock.config().DisplayName);
                    SendMessage.toPlayer("merge_must_hold_block", "You must be holding a <%blocktype%> domain block in your main hand when merging this field", player, true, placeHolder);
                }
            } else {
                HashMap<String, String> placeHolder = new HashMap<>();
                placeHolder.put("<%blocktype%>", domainBlock.config().DisplayName);
                SendMessage.toPlayer("merge_must_hold_block", "You must be holding a <%blocktype%> domain block in your main hand when merging this field", player, true, placeHolder);
            }
        } else {
            // Reached when no domain block exists for placedId; the open entry is left as it is.
            SendMessage.toPlayer("merge_error", "&4Unexpected error - Unable to merge field", player, true, null);
        }
    }
}
