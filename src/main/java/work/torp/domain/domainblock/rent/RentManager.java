/*
 * Handles renting of domain fields: whether a field can be rented, charging the renter through
 * Vault and paying the owner, extending or ending leases, and keeping placed rent signs in step
 * with the lease. All lease state lives on DomainBlock objects looked up by placed id through
 * DomainBlockManager. Each change marks the block dirty and saves it, then redraws its signs. Sign
 * text is built by clearSign (offer or N/A), rentSign (renter and end date) or clearSigns (blank),
 * and each of these ends in updateSign. expireCheck scans every block and evicts leases whose end
 * time has passed, while rentConfirm only shows a clickable prompt that precedes a call to rent.
 */
package work.torp.domain.domainblock.rent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.UUID;

import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.ComponentBuilder;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.data.BlockData;
import org.bukkit.block.data.type.Sign;
import org.bukkit.block.data.type.WallSign;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

import work.torp.domain.Domain;
import work.torp.domain.domainblock.DomainBlock;
import work.torp.domain.domainblock.DomainBlockManager;
import work.torp.domain.helper.Locale;
import work.torp.domain.helper.Logging;
import work.torp.domain.helper.SendMessage;
import work.torp.domain.helper.VaultFunctions;
import work.torp.domain.util.PersistentData;
import work.torp.domain.util.functions.StringFunctions;
import work.torp.domain.util.functions.TimestampFunctions;
import work.torp.domain.util.functions.WorldFunctions;

public class RentManager
{
    /**
     * A field is rentable only if it exists, is active, has not expired and has both a positive
     * day count and a positive cost; for example, cost 50 with 0 days gives false.
     */
    public static boolean rentable(int placedId)
    {
        DomainBlock domainBlock = DomainBlockManager.get(placedId);

        if (domainBlock == null || !domainBlock.active() || domainBlock.expired())
            return false;

        return domainBlock.rentDays() > 0 && domainBlock.rentCost() > 0;
    }

    /**
     * Redraws every recorded rent sign of the field: the rented view when a renter is set,
     * otherwise the available or N/A view from clearSign.
     */
    public static void updateSigns(int placedId)
    {
        DomainBlock domainBlock = DomainBlockManager.get(placedId);
        if (domainBlock == null)
            return;

        if (domainBlock.rentSigns() != null)
        {
            for (Location location : domainBlock.rentSigns())
            {
                // Skips locations whose block is no longer a standing or wall sign, or whose state
                // is not a sign, such as a sign that has since been broken.
                if ((!(location.getBlock().getBlockData() instanceof Sign) && !(location.getBlock().getBlockData() instanceof WallSign)) || !(location.getBlock().getState() instanceof org.bukkit.block.Sign))
                    continue;

                // A fresh state snapshot is taken for each location; text set on it reaches the
                // world only when updateSign applies it.
                org.bukkit.block.Sign sign = (org.bukkit.block.Sign) location.getBlock().getState();

                if (!rentable(domainBlock.placedId()))
                    updateSign(sign, "", "", "");

                if (domainBlock.renter() == null)
                    clearSign(sign, domainBlock);
                else
                {
                    // An offline player is looked up, so the sign shows the renter's name whether
                    // or not they are online.
                    OfflinePlayer renter = Bukkit.getOfflinePlayer(domainBlock.renter());
                    rentSign(sign, renter, domainBlock.rentUntil());
                }
            }
        }
    }

    /**
     * Blanks the first three lines of every rent sign of the field, using the same block-type
     * checks as updateSigns.
     */
    public static void clearSigns(DomainBlock domainBlock)
    {
        if (domainBlock == null)
            return;

        if (domainBlock.rentSigns() != null)
        {
            for (Location location : domainBlock.rentSigns())
            {
                if ((!(location.getBlock().getBlockData() instanceof Sign) && !(location.getBlock().getBlockData() instanceof WallSign)) || !(location.getBlock().getState() instanceof org.bukkit.block.Sign))
                    continue;

                org.bukkit.block.Sign sign = (org.bukkit.block.Sign) location.getBlock().getState();

                updateSign(sign, "", "", "");
            }
        }
    }

    /**
     * The end time is epoch milliseconds and prints as month, day and four-digit year, each
     * separated by a dash.
     */
    public static void rentSign(org.bukkit.block.Sign sign, OfflinePlayer offlinePlayer, long until)
    {
        String rented = Locale.localeText("sign_rented", "&0[&4Rented&0]", null);

        Date date = new Date();
        date.setTime(until);
        String dateString = new SimpleDateFormat("MM-dd-yyyy").format(date);

        // Line one is the rented header, line two the renter's name and line three the lease end
        // date.
        updateSign(sign, rented, offlinePlayer.getName(), dateString);
    }

    /**
     * Shows the rent header in both cases; lines two and three show the cost and day count only
     * when rentable passes, otherwise line two shows N/A and line three is blank.
     */
    public static void clearSign(org.bukkit.block.Sign sign, DomainBlock domainBlock)
    {
        HashMap<String, String> placeHolder = new HashMap<>();

        String top = Locale.localeText("sign_rent", "&0&l[&d&lRent&0&l]", null);
        String line2 = "";
        String line3 = "";
        if (rentable(domainBlock.placedId()))
        {
            // Numbers are turned into text by string concatenation, so a cost of 25.5 fills the
            // cost placeholder with 25.5.
            placeHolder.put("<%cost%>", "" + domainBlock.rentCost());
            placeHolder.put("<%days%>", "" + domainBlock.rentDays());

            line2 = Locale.localeText("sign_cost", "&lCost: &b&l$<%cost%>", placeHolder);
            line3 = Locale.localeText("sign_days", "&lDays: &b&l<%days%>", placeHolder);
        } else
            line2 = Locale.localeText("rent_na", "&4N/A", null);

        updateSign(sign, top, line2, line3);
    }

    /**
     * Every sign redraw in this class ends here; a null sign is ignored.
     */
    public static void updateSign(org.bukkit.block.Sign sign, String line1, String line2, String line3)
    {
        if (sign == null)
            return;

        // Only indices 0 to 2 are written, so the fourth sign line keeps whatever it already held.
        sign.setLine(0, line1);
        sign.setLine(1, line2);
        sign.setLine(2, line3);
        // The state is applied 20 ticks later, about one second at the normal tick rate;
        // update(true) forces the write even if the block type has changed.
        Bukkit.getScheduler().runTaskLater(Domain.getInstance(), () -> sign.update(true), 20);
    }

    /**
     * Resets each recorded sign to the offer or N/A view from clearSign; unlike the other sign
     * loops it checks only that the block state is a sign.
     */
    public static void resetSigns(DomainBlock domainBlock)
    {
        if (domainBlock == null)
            return;

        if (domainBlock.rentSigns() != null)
        {
            for (Location location : domainBlock.rentSigns())
            {
                if (location.getBlock().getState() instanceof org.bukkit.block.Sign)
                {
                    org.bukkit.block.Sign sign = (org.bukkit.block.Sign) location.getBlock().getState();

                    clearSign(sign, domainBlock);
                }
            }
        }
    }

    /**
     * Does nothing for an unknown block or one with no renter. Only a renter who is online gets
     * the message. The lease is then cleared, with its allowed players and clans emptied and
     * rentUntil set to 0, and the signs are redrawn.
     */
    public static void evict(int placedId)
    {
        DomainBlock domainBlock = DomainBlockManager.get(placedId);
        if (domainBlock == null || domainBlock.renter() == null)
            return;

        // Notify the player
        Player renter = Bukkit.getPlayer(domainBlock.renter());
        if (renter != null)
        {
            HashMap<String, String> placeHolder = new HashMap<>();
            placeHolder.put("<%placed_id%>", domainBlock.placedId() + "");
            placeHolder.put("<%location%>", WorldFunctions.simpleReadable(domainBlock.blockLocation()));

            SendMessage.toPlayer("rent_evict", "&4You are no longer renting field <%placed_id%> at <%location%>", renter, true, placeHolder);
        }

        // While the renter is set these empty the lease's allowed players and clans.
        domainBlock.allowed(new HashSet<>());
        domainBlock.clanAllowed(new HashSet<>());
        domainBlock.renter(null);
        // An end time of 0 together with a null renter is the no-lease state that expireCheck and
        // the other methods skip.
        domainBlock.rentUntil(0);
        domainBlock.dirty(true);
        domainBlock.save();

        // Called after the renter is cleared, so every sign falls into the clearSign branch.
        updateSigns(domainBlock.placedId());
    }

    /**
     * Only prompts for confirmation and never charges; the owner check is made before the
     * already-rented check, and a field that is not rentable only produces a debug log.
     */
    public static void rentConfirm(Player player, int placedId)
    {
        if (player == null)
        {
            Logging.debug("RentManager", "rentConfirm", "No player provided");
            return;
        }

        Logging.debug("RentManager", "rentConfirm", "Confirming " + placedId + " for " + player.getName());
        DomainBlock domainBlock = DomainBlockManager.get(placedId);

        if (domainBlock.owner() != null && player.getUniqueId().equals(domainBlock.owner()))
        {
            SendMessage.toPlayer("rent_own", "&4You cannot rent your own field", player, true, null);
            return;
        }

        if (domainBlock.renter() != null)
        {
            SendMessage.toPlayer("rent_setrented_already_rented", "Unable to rent field - This field is already rented by another player", player, true, null);
            return;
        }

        if (rentable(placedId))
        {
            HashMap<String, String> placeHolder = new HashMap<>();
            placeHolder.put("<%cost%>", "" + domainBlock.rentCost());
            placeHolder.put("<%days%>", "" + domainBlock.rentDays());

            // The prompt and the YES button are joined into a single chat component, so they show
            // as one line.
            TextComponent msg = new TextComponent(Locale.localeText("rent_confirm", "Are you sure you want to rent this field? It costs &b$<%cost%> &rfor &b<%days%>&r days", placeHolder));

            TextComponent rentSure = new TextComponent(Locale.localeText("rent_confirm_yes", " &f[&2YES - Rent the field&f]", null));
            rentSure.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder(Locale.localeText("rent_confirm_info", "&4Clicking YES will rent the field and debit your funds", null)).create()));
            // Clicking the button makes the player run the rentconfirm command with their own UUID
            // and the placed id.
            rentSure.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/domain rentconfirm " + player.getUniqueId().toString() + " " + placedId));
            msg.addExtra(rentSure);

            player.spigot().sendMessage(msg);
        } else
            Logging.debug("RentManager", "rentConfirm", "Field is not rentable");
    }

    /**
     * Returns true only when the balance read, the withdrawal and the lease update all succeed;
     * every other path messages the renter and returns false.
     */
    public static boolean rent(int placedId, UUID renterUUID)
    {
        if (renterUUID == null)
        {
            Logging.debug("RentManager", "rent", "renterUUID provided is null");
            return false;
        }

        // The online player, which may be null, receives messages; the offline player is used for
        // Vault calls and for the name, so payment works for either.
        Player renter = Bukkit.getPlayer(renterUUID);
        OfflinePlayer offlineRenter = Bukkit.getOfflinePlayer(renterUUID);

        String renterName = "Unknown";
        if (offlineRenter.getName() != null)
            renterName = offlineRenter.getName();

        HashMap<String, String> placeHolder = new HashMap<>();
        placeHolder.put("<%renter%>", renterName);
        placeHolder.put("<%placed_id%>", "" + placedId);

        // The placeholder map is filled before this lookup so that even the not-available message
        // can fill in renter and placed id.
        DomainBlock domainBlock = DomainBlockManager.get(placedId);
        if (domainBlock == null)
        {
            SendMessage.toPlayer("rent_setrented_not_available", "&4This field is not currently available to rent", renter, true, placeHolder);
            Logging.debug("RentManager", "rent", "Invalid Domain Block - " + placedId);
            return false;
        }

        placeHolder.put("<%blocktype%>", domainBlock.config().DisplayName);
        placeHolder.put("<%cost%>", "" + domainBlock.rentCost());
        placeHolder.put("<%days%>", "" + domainBlock.rentDays());

        // The same positive cost and day rule as rentable, but without its active or expired
        // checks.
        if (domainBlock.rentCost() <= 0 || domainBlock.rentDays() <= 0)
        {
            SendMessage.toPlayer("rent_setrented_not_available", "&4This field is not currently available to rent", renter, true, placeHolder);
            Logging.debug("RentManager", "rent", "Field is not rentable - Cost: " + domainBlock.rentCost() + " Days: " + domainBlock.rentDays());
            return false;
        }

        // A new lease runs rentDays from now; for example, 7 days from the current time.
        long rentUntil = TimestampFunctions.addDays(TimestampFunctions.now(), domainBlock.rentDays()).getTime();

        // Only the current renter may rent a field that already has a renter, and doing so extends
        // their lease.
        if (domainBlock.renter() != null)
        {
            if (!domainBlock.renter().equals(renterUUID))
            {
                SendMessage.toPlayer("rent_setrented_already_rented", "Unable to rent field - This field is already rented by another player", renter, true, placeHolder);
                OfflinePlayer currentRenter = Bukkit.getOfflinePlayer(domainBlock.renter());
                Logging.debug("RentManager", "rent", "This field is already rented by another player. Renter: " + domainBlock.renter() + " (" + StringFunctions.isNull(currentRenter.getName(), "Unknown") + ")");
                return false;
            }

            // If the lease has not yet run out, the extension is added to its end rather than to
            // now: with 3 days left and rentDays 7, the lease ends 10 days from now.
            if (TimestampFunctions.after(TimestampFunctions.fromLong(domainBlock.rentUntil()), TimestampFunctions.now()))
            {
                Logging.debug("RentManager", "rent", "Extending current lease");
                rentUntil = TimestampFunctions.addDays(TimestampFunctions.fromLong(domainBlock.rentUntil()), domainBlock.rentDays()).getTime();
            }
        }

        // Vault calls return a status object, so each failure path is handled by checking
        // isSuccess instead of catching exceptions.
        VaultFunctions.VaultReturn vrBalance = VaultFunctions.getBalance(offlineRenter);
        if (vrBalance.isSuccess())
        {
            // A balance equal to the cost is enough; for example, a balance of 40 against a cost
            // of 40 passes.
            if (vrBalance.getBalance() >= domainBlock.rentCost())
            {
                VaultFunctions.VaultReturn vrWithdraw = VaultFunctions.withdraw(offlineRenter, domainBlock.rentCost());

                if (vrWithdraw.isSuccess())
                {
                    // The new balance is computed locally from the balance read earlier; for
                    // example, 100 minus 40 gives 60.
                    placeHolder.put("<%newbalance%>", (vrBalance.getBalance() - domainBlock.rentCost()) + "");

                    // Adminblocks rents should not pay out
                    if (!domainBlock.adminBlock() && domainBlock.owner() != null)
                    {
                        OfflinePlayer offlineOwner = Bukkit.getOfflinePlayer(domainBlock.owner());
                        VaultFunctions.VaultReturn vrDeposit = VaultFunctions.deposit(offlineOwner, domainBlock.rentCost());
                        // A failed payout only writes an action-required log; the renter has
                        // already been charged and the rental continues.
                        if (!vrDeposit.isSuccess())
                            Logging.log("&4ACTION_REQUIRED", "&4PAYMENT ERROR\n&fAn error occurred while paying a player for their Domain field being rented\nPlayer: " + offlineOwner.getUniqueId() + " (" + StringFunctions.isNull(offlineOwner.getName(), "Unknown") + ")\nDomain Field: " + placedId + "\nRenter: " + offlineRenter.getUniqueId() + " (" + StringFunctions.isNull(offlineRenter.getName(), "Unknown") + ")\nAction: The owner of the field should be paid " + domainBlock.rentCost());
                    }

                    updateSigns(domainBlock.placedId());

                    SendMessage.toPlayer("rent_setrented_renter_success", "You have been charged $<%cost%> - new balance: &2$<%newbalance%>", renter, true, placeHolder);

                    if (!domainBlock.adminBlock() && domainBlock.owner() != null)
                    {
                        Player owner = Bukkit.getPlayer(domainBlock.owner());
                        // The owner's balance is read again after the deposit so their message
                        // shows the updated amount.
                        placeHolder.put("<%newbalance%>", VaultFunctions.getBalance(Bukkit.getOfflinePlayer(domainBlock.owner())).getBalance() + "");
                        if (owner != null)
                            SendMessage.toPlayer("rent_setrented_owner_success", "<%renter%> has rented your <%blocktype%> field.  You have been paid $<%cost%> - new balance: &2$<%newbalance%>", owner, true, placeHolder);
                    }

                    // The lease fields are set only after the charge has gone through, so a failed
                    // withdrawal leaves the field unchanged.
                    domainBlock.renter(renterUUID);
                    domainBlock.rentUntil(rentUntil);
                    // The field name joins the renter's name, "s ", the block type's display name
                    // and " field".
                    domainBlock.fieldName(renterName + "s " + domainBlock.config().DisplayName + " field");
                    // The welcome and farewell text come from the config defaults, with the type
                    // and player placeholders filled in here.
                    domainBlock.welcomeMessage(Domain.getInstance().getDomainConfig().getDefaultWelcome().replace("<%type%>", domainBlock.config().DisplayName).replace("<%player%>", renterName));
                    domainBlock.farewellMessage(Domain.getInstance().getDomainConfig().getDefaultFarewell().replace("<%type%>", domainBlock.config().DisplayName).replace("<%player%>", renterName));
                    // The renter is added to the allowed players, which evict later empties.
                    domainBlock.addAllowed(renterUUID);

                    domainBlock.dirty(true);
                    // Marked dirty before save, the same order evict and newSign use.
                    domainBlock.save();

                    // Redraws signs now that renter and end date are set, so they show the rented
                    // view.
                    updateSigns(domainBlock.placedId());

                    return true;
                } else
                {
                    // Reached when the balance was enough but the withdrawal failed; nothing is
                    // changed and the error is logged with the renter's UUID.
                    SendMessage.toPlayer("rent_unexpected_error", "Unable to rent field - Unexpected Error, please contact a member of staff", renter, true, placeHolder);
                    Logging.log("RentManager.rent", "&4Unexpected Error withdrawing from player balance\n&4Error: " + vrWithdraw.getMessage() + "\n&4Player UUID: " + renterUUID);
                }
            } else
                SendMessage.toPlayer("rent_setrented_insufficient_funds", "&4You cannot afford to rent this field.", renter, true, placeHolder);
        } else
        {
            SendMessage.toPlayer("rent_unexpected_error", "Unable to rent field - Unexpected Error, please contact a member of staff", renter, true, placeHolder);
            Logging.log("RentManager.rent", "&4Unexpected Error getting player balance\n&4Error: " + vrBalance.getMessage() + "\n&4Player UUID: " + renterUUID);
        }

        return false;
    }


    /**
     * Returns a copy of item as a rent sign with attached persistent data
     *
     * @param item     ItemStack of the sign to convert
     * @param placedId PlacedId to store in persistent data
     * @return New ItemStack if item was a sign, otherwise null
     */
    public static ItemStack rentSign(ItemStack item, int placedId)
    {
        // Non-block materials are rejected first, so createBlockData below is called only on block
        // types.
        if (!item.getType().isBlock())
            return null;

        BlockData blockData = item.getType().createBlockData();
        // Both standing and wall sign materials are accepted; any other block material gives null.
        if (blockData instanceof Sign || blockData instanceof WallSign)
        {
            // The given stack is not changed; the tag, name and lore are set on a clone.
            ItemStack sign = item.clone();
            ItemMeta rentMeta = sign.getItemMeta();

            // The placed id is stored under the domain_rent_sign key, which ties the item to its
            // field when it is placed.
            PersistentData.setInt(rentMeta, "domain_rent_sign", placedId);

            HashMap<String, String> placeHolder = new HashMap<>();
            placeHolder.put("<%placed_id%>", placedId + "");

            rentMeta.setDisplayName(Locale.localeText("rent_sign_name", "&bRent Sign", null));
            // The pipe in the lore text separates lore lines, so the default gives two lines: a
            // label and the field number.
            rentMeta.setLore(StringFunctions.stringToList(Locale.localeText("rent_sign_lore", "&fAutomated rent sign|Domain Field <%placed_id%>", placeHolder), "\\|"));

            sign.setItemMeta(rentMeta);

            return sign;
        } else
            return null;
    }

    /**
     * Processes the realization/setup of a rent signs features
     *
     * @param block     Block object where the sign will be placed
     * @param blockData BlockData from the placed sign
     * @param placedId  PlacedId of the entity to use
     * @return true if a sign was successfully tracked
     */
    public static boolean newSign(Block block, BlockData blockData, int placedId)
    {
        // Returns false without scheduling anything when block or data is missing, or when no
        // field exists for the placed id.
        if (block == null || blockData == null)
        {
            Logging.debug("BlockEvents", "onBlockPlace", "Block or lock Data is null");
            return false;
        }

        Logging.debug("BlockEvents", "onBlockPlace", "Sign Detected");
        Logging.debug("BlockEvents", "onBlockPlace", "Getting Domain Block for placedId = " + placedId);

        DomainBlock domainBlock = DomainBlockManager.get(placedId);

        if (domainBlock != null)
        {
            Logging.debug("BlockEvents", "onBlockPlace", "Domain Block Found");

            if (blockData instanceof Sign)
            {
                Logging.debug("BlockEvents", "onBlockPlace", "Block Data is a Sign");
                Sign signBlockData = (Sign) blockData;

                Logging.debug("BlockEvents", "onBlockPlace", WorldFunctions.simpleReadable(block.getLocation()));
                Logging.debug("BlockEvents", "onBlockPlace", "Rotation: " + signBlockData.getRotation().name());
                Logging.debug("BlockEvents", "onBlockPlace", "Material: " + signBlockData.getMaterial().name());

                Logging.debug("BlockEvents", "onBlockPlace", "Cancelling the event");
                // The rebuild runs two ticks later, after the current placement handling has
                // finished, then restores the same material and rotation and writes the sign text.
                Bukkit.getScheduler().runTaskLater(Domain.getInstance(), () ->
                {
                    Logging.debug("BlockEvents", "onBlockPlace", "Placing pre-populated sign");

                    BlockState bs = block.getState();
                    bs.setType(signBlockData.getMaterial());

                    Sign newBlockData = (Sign) signBlockData.getMaterial().createBlockData();
                    newBlockData.setRotation(signBlockData.getRotation());

                    bs.setBlockData(newBlockData);
                    // update(true) forces the rebuilt state into the world before the sign state
                    // is read back on the next line.
                    bs.update(true);

                    org.bukkit.block.Sign sign = (org.bukkit.block.Sign) block.getState();

                    // Uses the same rented or available choice as updateSigns, but for this one
                    // new sign.
                    if (domainBlock.renter() == null)
                        RentManager.clearSign(sign, domainBlock);
                    else
                    {
                        OfflinePlayer renter = Bukkit.getOfflinePlayer(domainBlock.renter());
                        RentManager.rentSign(sign, renter, domainBlock.rentUntil());
                    }

                    Logging.debug("BlockEvents", "onBlockPlace", "Sign place finished");
                }, 2);
            }

            if (blockData instanceof WallSign)
            {
                Logging.debug("BlockEvents", "onBlockPlace", "Block Data is a Wall Sign");
                WallSign wallSignBlockData = (WallSign) blockData;

                Logging.debug("BlockEvents", "onBlockPlace", WorldFunctions.simpleReadable(block.getLocation()));
                Logging.debug("BlockEvents", "onBlockPlace", "Face: " + wallSignBlockData.getFacing().name());
                Logging.debug("BlockEvents", "onBlockPlace", "Material: " + wallSignBlockData.getMaterial().name());

                // Same delayed rebuild as the standing sign, keeping the wall sign's facing
                // instead of its rotation.
                Bukkit.getScheduler().runTaskLater(Domain.getInstance(), () ->
                {
                    Logging.debug("BlockEvents", "onBlockPlace", "Timed!");
                    BlockState bs = block.getState();
                    bs.setType(wallSignBlockData.getMaterial());

                    WallSign newBlockData = (WallSign) wallSignBlockData.getMaterial().createBlockData();
                    newBlockData.setFacing(wallSignBlockData.getFacing());

                    bs.setBlockData(newBlockData);
                    bs.update(true);

                    org.bukkit.block.Sign sign = (org.bukkit.block.Sign) block.getState();

                    if (domainBlock.renter() == null)
                        RentManager.clearSign(sign, domainBlock);
                    else
                    {
                        OfflinePlayer renter = Bukkit.getOfflinePlayer(domainBlock.renter());
                        RentManager.rentSign(sign, renter, domainBlock.rentUntil());
                    }
                    Logging.debug("BlockEvents", "onBlockPlace", "Wall Sign place finished");
                }, 2);
            }

            // The location is recorded and saved straight away, before either delayed rebuild has
            // run, and true is returned once the field is found.
            domainBlock.addRentSign(block.getLocation());
            domainBlock.dirty(true);
            domainBlock.save();

            return true;
        } else
        {
            Logging.debug("BlockEvents", "onBlockPlace", "No Domain Block Found");
            return false;
        }
    }

    /**
     * Scans every field and each of its sign locations, returning the first field whose sign
     * location matches the block, or null if none does.
     */
    public static DomainBlock domainBlockFromSign(Block block)
    {
        for (DomainBlock domainBlock : DomainBlockManager.getAll())
        {
            if (domainBlock.rentSigns() != null)
            {
                for (Location rentLocation : domainBlock.rentSigns())
                {
                    if (WorldFunctions.blockLocationMatch(block, rentLocation.getBlock()))
                        return domainBlock;
                }
            }
        }

        return null;
    }

    /**
     * Removes every recorded sign location of the field that matches the block's location, saving
     * after each removal.
     */
    public static void removeRentSign(DomainBlock domainBlock, Block block)
    {
        if (domainBlock == null)
        {
            Logging.debug("RentManager", "removeRentSign", "Domain Block is null");
            return;
        }

        if (block == null)
        {
            Logging.debug("RentManager", "removeRentSign", "Block is null");
            return;
        }

        if (domainBlock.rentSigns() != null)
        {
            for (Location rentLocation : domainBlock.rentSigns())
            {
                if (WorldFunctions.match(rentLocation, block.getLocation(), true))
                {
                    Logging.debug("RentManager", "removeRentSign", "Removing " + WorldFunctions.simpleReadable(rentLocation));
                    domainBlock.removeRentSign(rentLocation);
                    domainBlock.dirty(true);
                    domainBlock.save();
                }
            }
        }
    }


    /**
     * Checks if a rent lease has run over, and if so, evicts the renter
     */
    public static void expireCheck()
    {
        Logging.debug("RentManager", "expireCheck", "Checking rent expirations");

        // Runs over every field; fields without a renter are skipped.
        for (DomainBlock domainBlock : DomainBlockManager.getAll())
        {
            Logging.debug("RentManager", "expireCheck", "Checking placedId: " + domainBlock.placedId());

            if (domainBlock.renter() == null)
                continue;

            Logging.debug("RentManager", "expireCheck", "Field has a renter, checking times\nnow: " + TimestampFunctions.now() + "\nuntil: " + TimestampFunctions.fromLong(domainBlock.rentUntil()));
            // A lease counts as over once the current time is after its end time; an end time of 0
            // with a renter set is therefore over at once.
            if (TimestampFunctions.after(TimestampFunctions.now(), TimestampFunctions.fromLong(domainBlock.rentUntil())))
            {
                Logging.debug("RentManager", "expireCheck", "Rent expired for placedId = " + domainBlock.placedId());
                // evict looks the field up again by placed id, then messages the renter, clears
                // the lease and redraws the signs.
                RentManager.evict(domainBlock.placedId());
            } else
                Logging.debug("RentManager", "expireCheck", "Not expired");
        }
    }

    /**
     * Sends the player a framed summary: whether the field is rented and until when, then the cost
     * and days or a not-rentable notice.
     */
    public static void rentInfo(Player player, DomainBlock domainBlock)
    {
        HashMap<String, String> placeHolder = new HashMap<>();
        placeHolder.put("<%cost%>", domainBlock.rentCost() + "");
        placeHolder.put("<%days%>", domainBlock.rentDays() + "");

        // Renter and expiry placeholders are only added when a renter exists; otherwise the rented
        // line is replaced below.
        if (domainBlock.renter() != null)
        {
            OfflinePlayer renter = Bukkit.getOfflinePlayer(domainBlock.renter());
            // getName can return null for a player the server has never seen.
            placeHolder.put("<%renter%>", renter.getName());

            Date date = new Date();
            date.setTime(domainBlock.rentUntil());
            String dateString = new SimpleDateFormat("MM-dd-yyyy").format(date);

            placeHolder.put("<%expires%>", dateString + "");
        }

        // The rented text is built first and then replaced with the available text when there is
        // no renter.
        String currentlyRented = Locale.localeText("rent_info_rented", "&fCurrently rented to <%renter%> until <%expires%>", placeHolder);
        if (domainBlock.renter() == null)
            currentlyRented = Locale.localeText("rent_info_available", "&fNot currently rented out", null);

        String cost = Locale.localeText("rent_info_cost", "&fCost $<%cost%> for <%days%> days", placeHolder);
        // The cost line is replaced when rentable fails, so an inactive or expired field shows the
        // notice even if it has a cost and days set.
        if (!rentable(domainBlock.placedId()))
            cost = Locale.localeText("rent_info_na", "&4Field is not currently set as rentable", placeHolder);

        // The rented and cost lines, already filled in above, are joined into the framed message
        // between separator lines.
        SendMessage.toPlayer("rent_info_title", "\n&b************************************************\n&fRent Info\n&b************************************************\n" + currentlyRented + "\n" + cost + "\n&b************************************************", player, false, placeHolder);
    }
}
