/*
 * Static helpers that act on placed domain blocks for a player: deleting or removing them, showing
 * their details, handing them to a new owner, merging extra blocks into them, and granting or
 * revoking clan and player access. Most methods look up a DomainBlock through Provide, by world
 * block or by placed id, and check ownership or bypass where needed. They then change the block or
 * its access lists, persist it through save() or DomainBlockManager.delete, and report back
 * through SendMessage using placeholder maps. Removal and merging also move money through the
 * Vault Economy obtained from Domain's dependencies.
 */
package work.torp.domain.helper;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

import work.torp.domain.Domain;
import work.torp.domain.domainblock.Blueprint;
import work.torp.domain.domainblock.DomainBlock;
import work.torp.domain.domainblock.DomainBlockManager;
import work.torp.domain.domainblock.Visualize;
import work.torp.domain.domainblock.rent.RentManager;
import work.torp.domain.util.Serialize;

/**
 * Contains various commands to interact with domain blocks
 */
public class BlockCommands
{
    /**
     * Deletes the stored record for the field at this block with no ownership check, no item
     * return and no refund; the world block itself is not touched here. The DomainBlock from
     * Provide is used without a null check, so the caller must pass a block that is a domain
     * block.
     */
    public static void deleteBlock(Player player, Block block)
    {
        Logging.debug("BlockCommands", "deleteBlock", "Deleting Block");
        DomainBlock domainBlock = Provide.domainBlock(block);

        DomainBlockManager.delete(domainBlock.placedId());

        // The in-memory DomainBlock is still readable after the record is deleted, so its display
        // name can be logged here.
        Logging.blockLog("Field deleted: " + player.getName() + " - " + domainBlock.config().DisplayName + " - " + Serialize.getStringFromLocation(block.getLocation()));
    }

    /**
     * Removes a field the player owns, or any field when the player has bypass. Child fields block
     * the removal. On success the world block becomes air, the record is deleted, the blocks go
     * back to the player unless one-time use, and the owner may be refunded through Vault.
     */
    public static void removeBlock(Player player, Block block)
    {
        Logging.debug("BlockCommands", "removeBlock", "Removing Block");
        DomainBlock pblock = Provide.domainBlock(block);

        // A placedId of 0 or less means no placed field was found, so the method does nothing and
        // sends no message.
        if (pblock.placedId() > 0)
        {
            boolean IsOwner = DomainBlockManager.owner(player, pblock);
            boolean HasBypass = Check.hasBypass(player);
            int numBlocks = 0;

            Logging.debug("BlockCommands", "removeBlock", "Getting # of blocks to return");
            // The item count returned is every merged block plus the original, e.g. mergedCount 3
            // gives 4 items and mergedCount 0 gives 1.
            if (pblock.mergedCount() > 0)
            {
                numBlocks = pblock.mergedCount() + 1;
                Logging.debug("BlockCommands", "removeBlock", "Merged blocks found.  # blocks to return: " + Integer.toString(numBlocks));
            }
            else
            {
                numBlocks = 1;
                Logging.debug("BlockCommands", "removeBlock", "No merged blocks found.  # blocks to return: " + Integer.toString(numBlocks));
            }

            // Only the owner (per DomainBlockManager.owner) or a bypass holder may remove;
            // everyone else just gets the refusal message.
            if (!IsOwner && !HasBypass)
            {
                SendMessage.toPlayer(
                        "remove_block_no_perm",
                        "You do not have permission to remove this field",
                        player,
                        true,
                        null);
            }
            else
            {
                boolean preventRemove = false;
                // When the field has no owner UUID, no list is fetched and the child-field check
                // below is skipped entirely.
                OfflinePlayer offplayer  = pblock.owner() != null ? Bukkit.getOfflinePlayer(pblock.owner()) : null;
                List<DomainBlock> lstPB = offplayer != null ? Provide.playerDomainBlocks(offplayer, player) : null;
                Logging.debug("BlockCommands", "removeBlock", "Got list of player placed blocks");
                if (lstPB != null)
                {
                    for (DomainBlock pb : lstPB)
                    {
                        // Each of the owner's other fields whose parent id equals this field's
                        // placedId is a child. Each child produces its own message, and any one of
                        // them is enough to stop the removal.
                        if (pb.placedId()!= pblock.placedId())
                        {
                            Logging.debug("BlockCommands", "removeBlock", "Looping through list of player placed blocks - not field we're trying to remove");
                            Logging.debug("BlockCommands", "removeBlock", "getLockedToPlacedID = " + pb.parent() + " - PlacedID: " + pblock.placedId());
                            if (pb.parent() == pblock.placedId())
                            {
                                HashMap<String,String> parameters = new HashMap<>();
                                parameters.put("<%blocktype%>", pb.config().DisplayName);
                                parameters.put("<%blockname%>", pb.fieldName());
                                SendMessage.toPlayer(
                                        "remove_block_is_child",
                                        "The <%blocktype%> field (<%blockname%>) is a child of the field you are trying to remove.  It must be removed first",
                                        player,
                                        true,
                                        parameters);
                                preventRemove = true;
                            }
                        }
                        else
                        {
                            // The owner's listed copy of this same field overrides the count taken
                            // above, so its mergedCount + 1 decides how many items are returned.
                            numBlocks = pb.mergedCount() + 1;
                        }
                    }
                }

                // The return comes only after the loop, so the player is told about every child
                // before the removal is refused.
                if (preventRemove)
                    return;

                //check to see if they have an empty slot to get their block back
                if (player.getInventory().firstEmpty() >= 0)
                {
                    // The captured state is set to air and force-updated, which clears the block
                    // in the world even if its type has changed since the state was read.
                    BlockState bs = block.getState();
                    bs.setType(Material.AIR);
                    bs.update(true);
                    // Signs are reset while the DomainBlock is still intact, and only then is its
                    // record deleted by placedId.
                    RentManager.resetSigns(pblock);
                    DomainBlockManager.delete(pblock.placedId());
                    Logging.blockLog("Field removed: " + player.getName() + " - " + pblock.config().DisplayName + " - " + Serialize.getStringFromLocation(block.getLocation()));

                    // The returned stack comes from the live data's stack for this config key; its
                    // amount is set to the merged count computed above, and its meta is kept for
                    // the refund lookup below.
                    ItemStack istack = Domain.getInstance().getLiveData().getAvailableBlocksItemStack(pblock.config().Key);
                    istack.setAmount(numBlocks);
                    ItemMeta imeta = istack.getItemMeta();

                    // One-time-use configs give nothing back and only send a notice; the refund
                    // step below still runs either way.
                    if (!pblock.config().OneTimeUse)
                    {
                        player.getInventory().addItem(istack);
                        Logging.debug("BlockEvents", "removeBlock", "Giving " + player.getName() + " - " + Integer.toString(numBlocks) + "x " + imeta.getDisplayName());
                        player.updateInventory();
                    }
                    else
                    {
                        SendMessage.toPlayer(
                                "remove_onetime_use",
                                "&4This block is a one-time use, so you have not received it back",
                                player,
                                true,
                                null);
                    }

                    // Any open command tracked for this player is cleared once the field is gone.
                    Domain.getInstance().getLiveData().removeOpenCommandByKey(player.getUniqueId());

                    //give player refund
                    if (Domain.getInstance().getDependencies().hasVault() && pblock.owner() != null)
                    {
                        // The refund config is found by comparing the colour-stripped display name
                        // of the returned item with each config's display name. Every matching
                        // config with a positive CostToRefund triggers its own deposit, and
                        // nothing happens without Vault or an owner.
                        for (Blueprint.Config c: Domain.getInstance().getLiveData().getFieldConfigs())
                        {
                            if (ChatColor.stripColor(imeta.getDisplayName()).equals(ChatColor.stripColor(c.DisplayName)) && c.CostToRefund > 0)
                            {
                                //grab vault API and give the player money back
                                UUID uuid = pblock.owner();
                                // The money always goes to the field owner, who may differ from
                                // the player removing it and may be offline.
                                OfflinePlayer oplayer = Bukkit.getOfflinePlayer(uuid);
                                Economy economy = Domain.getInstance().getDependencies().getEconomy();
                                Logging.debug("BlockEvents", "removeBlock", "Depositing funds");
                                // The refund scales with the returned blocks, e.g. CostToRefund 50
                                // and numBlocks 3 deposit 150. With bypass it is set to 0, but the
                                // deposit call still runs.
                                int refund = c.CostToRefund * numBlocks;
                                if (HasBypass)
                                    refund = 0;
                                Logging.debug("BlockEvents", "removeBlock", "Refunding " + oplayer.getName() + " - $" + Integer.toString(refund));
                                // transactionSuccess() on the Vault response decides between the
                                // confirmation messages and the error path.
                                EconomyResponse r = economy.depositPlayer(oplayer, refund);
                                if(r.transactionSuccess())
                                {
                                    // Which message is sent depends on whether the remover is the
                                    // owner; a bypass remover who is not the owner gets the
                                    // owner-refunded message.
                                    if (player.getUniqueId().equals(pblock.owner()))
                                    {
                                        if (HasBypass)
                                        {
                                            HashMap<String,String> parameters= new HashMap<>();
                                            // The placeholder holds the per-block CostToRefund,
                                            // not the multiplied refund amount computed above.
                                            parameters.put("<%refundamount%>", Integer.toString(c.CostToRefund));
                                            SendMessage.toPlayer(
                                                    "remove_block_no_refund_bypass",
                                                    "You have not been refunded the $<%refundamount%> as you have Bypass enabled",
                                                    player,
                                                    true,
                                                    parameters);
                                        }
                                        else
                                        {
                                            // The balance is read after the deposit, so the
                                            // message shows the post-refund balance. The "#0.00"
                                            // pattern prints two decimals, e.g. 1234.5 becomes
                                            // "1234.50".
                                            double bal = economy.getBalance(player);

                                            DecimalFormat formatter = new DecimalFormat("#0.00");

                                            HashMap<String,String> parameters= new HashMap<>();
                                            parameters.put("<%refundamount%>", Integer.toString(c.CostToRefund));
                                            parameters.put("<%newbalance%>", formatter.format(bal));
                                            SendMessage.toPlayer(
                                                    "remove_block_refund",
                                                    "You have been refunded $<%refundamount%> - new balance: &2$<%newbalance%>",
                                                    player,
                                                    true,
                                                    parameters);

                                        }
                                    }
                                    else
                                    {
                                        HashMap<String,String> parameters= new HashMap<>();
                                        // The owner's name is resolved from the stored UUID
                                        // through Provide, since the owner may be offline.
                                        parameters.put("<%blockowner%>", Provide.playerNameFromUUID(pblock.owner()));
                                        parameters.put("<%refundamount%>", Integer.toString(c.CostToRefund));
                                        SendMessage.toPlayer(
                                                "remove_block_block_owner_refund",
                                                "The block owner (<%blockowner%>) has been refunded $<%refundamount%>",
                                                player,
                                                true,
                                                parameters);
                                    }

                                }
                                else
                                {
                                    //notify the player and log the error
                                    Logging.log("BlockEvents.onBlockPlace.PlaceDomainField", "Unable to complete transaction to refund domain block. Player: " + oplayer.getName() + " - Amount: " + Integer.toString(c.CostToRefund));
                                    // A failed deposit is logged with the per-block amount, and
                                    // the remover, not the owner, is told.
                                    SendMessage.toPlayer(
                                            "remove_block_deposit_error",
                                            "Unable to deposit funds for the domain block refund.",
                                            player,
                                            true,
                                            null);
                                }
                            }
                        }
                    }
                }
                else
                {
                    // Without a free slot nothing has been changed yet: the block, the record and
                    // the money are all untouched.
                    SendMessage.toPlayer(
                        "remove_block_need_free_slot",
                        "You must have an empty inventory slot in order to remove a field",
                        player,
                        true,
                        null);
                }
            }
        }
    }

    /**
     * Shows a field's id, type, name, owner and used volume to its owner or a bypass holder.
     * Anyone else, and any block that is not a domain block, gets no response at all.
     */
    public static void getBlockInfo(Player player, Block block)
    {
        if (Check.isDomainBlock(block))
        {
            boolean isOwner = false;
            boolean hasBypass = Check.hasBypass(player);
            DomainBlock pb = Provide.domainBlock(block);
            if (DomainBlockManager.owner(player, pb))
                isOwner = true;

            if (isOwner || hasBypass)
            {
                // A disabled field gets a red banner sent ahead of the details.
                if (!pb.active())
                    SendMessage.toPlayer("block_info_disabled", "&4FIELD IS DISABLED", player, true, null );

                // One parameter map feeds all five messages; each template only substitutes the
                // placeholders it contains.
                HashMap<String,String> parameters = new HashMap<>();
                parameters.put("<%placed_id%>", Integer.toString(pb.placedId()));
                parameters.put("<%blocktype%>", pb.config().DisplayName);
                parameters.put("<%blockname%>", pb.fieldName());

                //TODO clean up the parameters maps
                if (pb.owner() != null)
                    parameters.put("<%owner%>", Bukkit.getOfflinePlayer(pb.owner()).getName());
                else if (pb.adminBlock())
                    parameters.put("<%owner%>", Locale.localeText("admin_block", "&6Admin Block", null));
                // <%owner%> is filled from the owner UUID, or from the localized admin label for
                // admin blocks, and is left unset otherwise. Used volume compares the
                // corner-to-corner block count with maxVolume, e.g. "120 of 1000".
                parameters.put("<%usedblocks%>", Integer.toString(Calculate.blockCount(pb.corner1(), pb.corner2())) + " of " + Integer.toString(pb.maxVolume()));
                SendMessage.toPlayer(
                        "block_info_placedid",
                        "Block ID: <%placed_id%>",
                        player,
                        true,
                        parameters);
                SendMessage.toPlayer(
                        "block_info_blocktype",
                        "Block Type: <%blocktype%>",
                        player,
                        true,
                        parameters);
                SendMessage.toPlayer(
                        "block_info_blockname",
                        "Block Name: <%blockname%>",
                        player,
                        true,
                        parameters);
                SendMessage.toPlayer(
                        "block_info_owner",
                        "Block Owner: <%owner%>",
                        player,
                        true,
                        parameters);
                SendMessage.toPlayer(
                        "block_info_usedblocks",
                        "Used blocks: <%usedblocks%>",
                        player,
                        true,
                        parameters);
            }
        }
    }

    /**
     * Hands a field to a new owner with no permission check of its own. An admin block simply
     * loses its admin flag; otherwise the old owner, if online, is told and has their
     * visualization cleared. The new owner, if online, is told, and the block is marked dirty and
     * saved.
     */
    public static void changeOwner(UUID newOwnerUUID, DomainBlock domainBlock)
    {
        // The same parameter map is reused for both the old-owner and new-owner messages.
        HashMap<String,String> parameters = new HashMap<>();
        parameters.put("<%blocktype%>", domainBlock.config().DisplayName);
        parameters.put("<%blockname%>", domainBlock.fieldName());

        if (domainBlock.adminBlock())
        {
            Logging.debug("BlockCommands", "changeOwner", "Domain Block is an Admin Block, removing Admin Block flag");
            domainBlock.adminBlock(false);
        }
        else
        {
            // Bukkit.getPlayer returns null for an offline player, so an offline old owner is
            // neither messaged nor has anything cleared.
            Player old_owner = Bukkit.getPlayer(domainBlock.owner());

            if (old_owner != null)
            {
                SendMessage.toPlayer(
                        "change_owner_old_player",
                        "&4You are no longer the owner of <%blocktype%> field - <%blockname%>",
                        old_owner,
                        true,
                        parameters);
                Visualize.clearVisualization(old_owner);
            }
        }

        Logging.debug("BlockCommands", "changeOwner", "Setting owner to " + newOwnerUUID.toString());
        // The owner is replaced only after the old owner has been notified, because the lookup
        // above reads the current owner.
        domainBlock.owner(newOwnerUUID);

        Player new_owner = Bukkit.getPlayer(newOwnerUUID);
        if (new_owner != null)
        {
            SendMessage.toPlayer(
                    "change_owner_new_player",
                    "&2You are now the owner of <%blocktype%> field - <%blockname%>",
                    new_owner,
                    true,
                    parameters);
        }

        Logging.debug("BlockCommands", "changeOwner", "Saving Domain Block");
        // The block is marked dirty before save, the same order removeOwnerAllowed uses after
        // changing the allowed list.
        domainBlock.dirty(true);
        domainBlock.save();
    }

    /**
     * Persists a field after a change. The player is optional and only affects the debug text, so
     * a null player is allowed here.
     */
    public static void updateField(Player player, DomainBlock pblock)
    {
        if (player != null)
            Logging.debug("BlockCommands", "updateField", "Updating block #" + Integer.toString(pblock.placedId()) + " for " + player.getName());
        else
            Logging.debug("BlockCommands", "updateField", "Updating block #" + Integer.toString(pblock.placedId()) + ".");
        pblock.save();
    }

    /**
     * Merges one more block of the same type into a field. It first finds the config to get the
     * price and merge cap, then checks the held item before any charge. Next it charges unless the
     * config is free or the player has bypass, then consumes one held block, increments
     * mergedCount and saves.
     */
    public static void mergeField(Player player, DomainBlock pblock)
    {
        // canMerge starts false and becomes true right away only for a free config; paid configs
        // set it after the payment step below.
        boolean canMerge = false;
        boolean blockFound = false;
        boolean hasBypass = Check.hasBypass(player);
        int volume = 0;
        // The merge price is the config's CostToPlace, so merging costs the same as placing a new
        // block.
        int cost_to_merge = 0;

        Logging.debug("BlockCommands", "mergeField", "Block Type: " + pblock.config().Key);
        for (Blueprint.Config c: Domain.getInstance().getLiveData().getFieldConfigs())
        {
            Logging.debug("BlockCommands", "mergeField", "Looping through configs - Config type: " + c.Key);
            // The config is matched on colour-stripped keys so that colour codes in either key do
            // not prevent a match.
            if (ChatColor.stripColor(pblock.config().Key).equals(ChatColor.stripColor(c.Key)))
            {
                Logging.debug("BlockCommands", "mergeField", "Config found");
                Logging.debug("BlockCommands", "mergeField", "Cost to place: " + Integer.toString(c.CostToPlace));
                if (c.CostToPlace > 0)
                    cost_to_merge = c.CostToPlace;
                else
                    canMerge = true;

                // The cap applies only without bypass and only when MaxMerge is positive, e.g.
                // MaxMerge 2 with mergedCount 2 is refused and the method returns before any
                // charge.
                if(!Check.hasBypass(player))
                    if (c.MaxMerge > 0)
                        if (pblock.mergedCount() >= c.MaxMerge)
                        {
                            SendMessage.toPlayer(
                                    "merge_maximum_reached",
                                    "Sorry, you have reached your maximum number of field merges",
                                    player,
                                    true,
                                    null);
                            // openDomainBlockRemove is called for this player both here, on
                            // refusal, and after a successful merge.
                            Domain.getInstance().getLiveData().openDomainBlockRemove(player.getUniqueId());
                            return;
                        }
            }
        }

        // The held block is checked before any money moves, so a player without the right block in
        // hand is never charged.
        if (!holdsMatchingBlock(player, pblock))
        {
            HashMap<String,String> parameters = new HashMap<>();
            parameters.put("<%blocktype%>", pblock.config().DisplayName);
            SendMessage.toPlayer(
                    "merge_must_hold_block",
                    "You must be holding a <%blocktype%> domain block in your main hand when merging this field",
                    player,
                    true,
                    parameters);
            return;
        }

        // A non-free merge is charged here; the cost is read from the config's integer price as a
        // double for the balance comparison.
        if (!canMerge)
        {
            Economy economy = Domain.getInstance().getDependencies().getEconomy();
            double cost = cost_to_merge;
            double bal = economy.getBalance(player);

            if(!hasBypass)
            {
                // The balance is checked before withdrawing so that an unaffordable merge sends
                // its own message instead of a failed transaction.
                if (bal >= cost)
                {
                    //withdraw funds
                    Logging.debug("BlockCommands", "mergeField", "Withdrawing funds");
                    // A failed withdrawal is logged with the cost and prior balance, and it leaves
                    // canMerge false so no block is consumed.
                    EconomyResponse r = economy.withdrawPlayer(player, cost_to_merge);
                    if(!r.transactionSuccess())
                    {
                        //notify the player and log the error
                        Logging.log("BlockCommands.mergeField", "Unable to complete transaction to merge domain block. Player: " + player.getName() + " - Amount: " + Double.toString(cost) + " - Balance: " + Double.toString(bal));
                        SendMessage.toPlayer(
                                "merge_withdraw_error",
                                "Unable to withdraw funds for the domain block.  Unable to merge field",
                                player,
                                true,
                                null);
                        canMerge = false;
                    }
                    else
                    {
                        DecimalFormat formatter = new DecimalFormat("#0.00");
                        // The balance is re-read after the withdrawal so the confirmation shows
                        // the new figure.
                        bal = economy.getBalance(player);

                        HashMap<String,String> parameters = new HashMap<>();
                        parameters.put("<%cost%>", Integer.toString(cost_to_merge));
                        parameters.put("<%newbalance%>", formatter.format(bal));

                        SendMessage.toPlayer(
                                "merge_charge_success",
                                "You have been charged $<%cost%> - new balance: &2$<%newbalance%>",
                                player,
                                true,
                                parameters);
                        canMerge = true;
                    }
                }
                else
                {
                    SendMessage.toPlayer(
                            "merge_insufficient_funds",
                            "You cannot afford to merge this domain block",
                            player,
                            true,
                            null);
                    // canMerge is set false explicitly so the consume-and-increment step below is
                    // skipped.
                    canMerge = false;
                }
            }
            else
            {
                // Bypass holders skip the charge entirely and are only told they were not charged.
                SendMessage.toPlayer(
                        "merge_bypass_no_charge",
                        "You have not been charged for this domain block field as you have Bypass enabled",
                        player,
                        true,
                        null);
                canMerge = true;
            }
        }

        if (canMerge)
        {
            // The main-hand stack is read again at this point because payment may have happened
            // since the earlier check.
            ItemStack istack = player.getInventory().getItemInMainHand();
            if (istack != null)
            {
                ItemMeta imeta = player.getInventory().getItemInMainHand().getItemMeta();
                if (imeta != null)
                {
                    for (Blueprint.Config c: Domain.getInstance().getLiveData().getFieldConfigs())
                    {
                        // The held item must match a config by colour-stripped display name and by
                        // this field's key. A single item is replaced with air, and a larger stack
                        // drops by one, e.g. 5 becomes 4.
                        if (ChatColor.stripColor(imeta.getDisplayName()).equals(ChatColor.stripColor(c.DisplayName)) &&
                                c.Key.equals(pblock.config().Key))
                        {
                            if (istack.getAmount() == 1)
                                player.getInventory().setItemInMainHand(new ItemStack(Material.AIR));
                            else
                            {
                                istack.setAmount(istack.getAmount() - 1);
                                player.getInventory().setItemInMainHand(istack);
                            }

                            volume = c.Volume;
                            blockFound = true;
                        }
                    }

                    if (blockFound)
                    {
                        // maxVolume() is read only after mergedCount is incremented and saved, so
                        // the message shows the enlarged volume.
                        pblock.mergedCount(pblock.mergedCount() + 1);
                        updateField(player, pblock);

                        HashMap<String,String> parameters = new HashMap<>();
                        parameters.put("<%maxvolume%>", Integer.toString(pblock.maxVolume()));

                        SendMessage.toPlayer(
                                "merge_complete_new_size",
                                "Fields have been merged, your new max volume is:<%maxvolume%>",
                                player,
                                true,
                                parameters);


                        Logging.debug("BlockCommands", "mergeField", "Domain block #" + Integer.toString(pblock.placedId()) + " has been merged with another block - new size = " + Integer.toString(pblock.maxVolume()));
                        // The effect plays at the player's location as visual feedback for the
                        // merge.
                        player.getWorld().playEffect(player.getLocation(), Effect.ENDERDRAGON_SHOOT, 10);
                        Domain.getInstance().getLiveData().openDomainBlockRemove(player.getUniqueId());
                        Logging.blockLog("Field merged: " + pblock.config().DisplayName + " - " + Serialize.getStringFromLocation(pblock.blockLocation()));
                    }
                    else
                    {
                        // The same must-hold message as the early check is sent when no config
                        // matched the held item at this stage.
                        HashMap<String,String> parameters = new HashMap<>();
                        parameters.put("<%blocktype%>", pblock.config().DisplayName);
                        SendMessage.toPlayer(
                                "merge_must_hold_block",
                                "You must be holding a <%blocktype%> domain block in your main hand when merging this field",
                                player,
                                true,
                                parameters);
                    }
                }
                else
                {
                    HashMap<String,String> parameters = new HashMap<>();
                    parameters.put("<%blocktype%>", pblock.config().DisplayName);
                    SendMessage.toPlayer(
                            "merge_must_hold_block",
                            "You must be holding a <%blocktype%> domain block in your main hand when merging this field",
                            player,
                            true,
                            parameters);
                }
            }
            else
            {
                // This branch, like the one above, sends the must-hold message when the main-hand
                // stack is missing.
                HashMap<String,String> parameters = new HashMap<>();
                parameters.put("<%blocktype%>", pblock.config().DisplayName);
                SendMessage.toPlayer(
                        "merge_must_hold_block",
                        "You must be holding a <%blocktype%> domain block in your main hand when merging this field",
                        player,
                        true,
                        parameters);
            }
        }
    }

    /**
     * Returns true when the main-hand item's colour-stripped display name equals that of any
     * config whose key equals this field's key. A null stack or null meta returns false.
     */
    private static boolean holdsMatchingBlock(Player player, DomainBlock pblock)
    {
        ItemStack istack = player.getInventory().getItemInMainHand();
        if (istack == null || istack.getItemMeta() == null)
            return false;
        ItemMeta imeta = istack.getItemMeta();
        for (Blueprint.Config c: Domain.getInstance().getLiveData().getFieldConfigs())
            if (ChatColor.stripColor(imeta.getDisplayName()).equals(ChatColor.stripColor(c.DisplayName)) && c.Key.equals(pblock.config().Key))
                return true;
        return false;
    }

    /**
     * Grants a clan access to a field by id after Check.isValidClan accepts the tag. An unknown id
     * does nothing and sends no message. Any exception while adding or saving is logged, and the
     * player receives no message in that case.
     */
    public static void addClanAllowed(Player player, String allowed, int placed_id)
    {
        if (Check.isValidClan(allowed))
        {
            Logging.debug("BlockCommands", "addClanAllowed", "Adding: " + allowed);
            DomainBlock pblock = Provide.domainBlockByID(placed_id);
            if (pblock != null)
            {
                Logging.debug("BlockCommands", "addOwnerAllowed", "DomainBlock not null");
                try
                {
                    // The tag is appended to the clanAllowed collection and the field is saved
                    // right away.
                    pblock.clanAllowed().add(allowed);
                    pblock.save();

                    HashMap<String,String> parameters = new HashMap<>();
                    parameters.put("<%clan%>", allowed);
                    SendMessage.toPlayer(
                            "clan_add_allow_success",
                            "Clan <%clan%> has been allowed to this field",
                            player,
                            true,
                            parameters);
                }
                catch (Exception ex)
                {
                    Logging.log("Allow Clan", player.getName() + " was unable to allow access for " + allowed + " to " + pblock.config().DisplayName + " field # " + Integer.toString(pblock.placedId()));
                    Logging.debug("BlockCommands", "addOwnerAllowed", ex.getMessage());
                }

            }
        }
        else
        {
            SendMessage.toPlayer(
                    "clan_add_allow_fail",
                    "&4Unable to add clan to field - Invalid clan tag",
                    player,
                    true,
                    null);
        }
    }

    /**
     * Revokes a clan's access to a field by id once the tag passes validation; an unknown id does
     * nothing silently.
     */
    public static void removeClanAllowed(Player player, String allowed, int placed_id)
    {
        if (Check.isValidClan(allowed))
        {
            DomainBlock pblock = Provide.domainBlockByID(placed_id);
            if (pblock != null)
            {
                try
                {
                    // Removal and saving happen only when the tag is present, but the success
                    // message is sent either way, so removing an absent clan still reports
                    // success.
                    if (pblock.clanAllowed().contains(allowed))
                    {
                        pblock.clanAllowed().remove(allowed);
                        pblock.save();
                    }
                    HashMap<String,String> parameters = new HashMap<>();
                    parameters.put("<%clan%>", allowed);
                    SendMessage.toPlayer(
                            "clan_remove_success",
                            "Clan <%clan%> has been removed from access to this field",
                            player,
                            true,
                            parameters);
                }
                catch (Exception ex)
                {
                    // Exceptions are caught so a failed save only logs and sends the player no
                    // message.
                    Logging.log("Add Flag", player.getName() + " was unable to remove access for " + allowed + " to " + pblock.config().DisplayName + " field # " + Integer.toString(pblock.placedId()));
                    Logging.debug("Domain", "Perm.Remove", ex.getMessage());
                }
            }
        }
        else
        {
            SendMessage.toPlayer(
                    "clan_remove_fail",
                    "&4Unable to remove clan from field - Invalid clan tag",
                    player,
                    true,
                    null);
        }
    }

    /**
     * Removes a player UUID from a field's allowed list with no ownership check of its own. It
     * confirms to the caller and notifies the removed player if they are online. An unknown placed
     * id does nothing, and a UUID that is not on the list gets a failure message.
     */
    public static void removeOwnerAllowed(Player player, UUID removeUUID, int placedId)
    {
        DomainBlock domainBlock = Provide.domainBlockByID(placedId);
        if (domainBlock != null)
        {
            // The offline-player handle supplies the removed player's name for messages and,
            // through getPlayer(), their online instance.
            OfflinePlayer removeOfflinePlayer = Bukkit.getOfflinePlayer(removeUUID);
            if (domainBlock.allowed().contains(removeUUID))
            {
                //remove the allowed player
                domainBlock.removeAllowed(removeUUID);
                domainBlock.dirty(true);
                domainBlock.save();
                HashMap<String,String> parameters = new HashMap<>();
                parameters.put("<%player%>", removeOfflinePlayer.getName());
                SendMessage.toPlayer(
                        "remove_player_success_owner",
                        "&2SUCCESS - <%player%> has been removed from access to this field",
                        player,
                        true,
                        parameters);

                // getPlayer() on an OfflinePlayer is null when that player is offline, so the
                // notice goes only to an online player.
                if (removeOfflinePlayer.getPlayer() != null)
                {
                    HashMap<String,String> parameters1 = new HashMap<>();
                    parameters1.put("<%blocktype%>", domainBlock.config().DisplayName);
                    parameters1.put("<%player%>", player.getDisplayName());
                    SendMessage.toPlayer(
                            "remove_player_success_player",
                            "You have been removed from access to the <%blocktype%> field by <%player%>",
                            removeOfflinePlayer.getPlayer(),
                            true,
                            parameters1);
                }
            }
            else
            {
                SendMessage.toPlayer(
                        "remove_player_fail_not_allowed",
                        "Unable to remove player, they are not allowed to the field",
                        player,
                        true,
                        null);
            }
        }
    }

    public static void resize(DomainBlock domainBlock, Location corner1, Location corner2)
    {
    }
}
