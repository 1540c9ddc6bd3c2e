package work.torp.domain.domainblock.actions;

import java.util.HashMap;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.block.data.BlockData;
import org.bukkit.block.data.type.Sign;
import org.bukkit.block.data.type.WallSign;
import org.bukkit.entity.Player;

import work.torp.domain.Domain;
import work.torp.domain.domainblock.DomainBlock;
import work.torp.domain.domainblock.DomainBlockManager;
import work.torp.domain.domainblock.rent.RentManager;
import work.torp.domain.flag.Flag;
import work.torp.domain.flag.FlagManager;
import work.torp.domain.helper.Check;
import work.torp.domain.helper.Convert;
import work.torp.domain.helper.Locale;
import work.torp.domain.helper.Logging;
import work.torp.domain.helper.SendMessage;
import work.torp.domain.util.functions.WorldFunctions;

/**
 * This class handles actions on blocks (building and breaking)
 * It will validate the requested action and notify the player if it is denied
 */
public class BlockAction implements IDomainAction {
    private Player player;
    private Location location;
    private HashMap<String,String> placeHolder = new HashMap<>();
    private boolean hasBypass = false;
    private boolean isAllowed = false; // Allowed to act at the location

    /**
     * With a null player, hasBypass and isAllowed stay false. With a null location, the location
     * placeholders are absent. build and breakBlock use location without checking, so it must be
     * non-null for them.
     */
    public BlockAction(Player player, Location location) {
        if (player != null) {
            this.player = player;
            placeHolder.put("%player%", player.getName());
            placeHolder.put("%uuid%", player.getUniqueId().toString());

            hasBypass = Check.hasBypass(player);
            isAllowed = Check.isAllowed(player, location);
        }
        if (location != null) {
            this.location = location;
            placeHolder.put("%location%", WorldFunctions.simpleReadable(location));
            placeHolder.put("%blocktype%", location.getBlock().getType().name().toLowerCase().replace("_"," "));
        }
    }

    /**
     * Check if the player can build at location
     * @param isDomainBlock whether the block is a domain block or not
     * @param denyMessageCode the message code to send to player if not allowed
     * @param denyMessage the message to send to player if not allowed
     * @param useActionBar whether to show message on actionbar
     * @return whether it is allowed or not
     */
    public boolean build(boolean isDomainBlock, String denyMessageCode, String denyMessage, boolean useActionBar) {
        boolean allowBuild = true;
        boolean allowDomainBlocks = true;
        boolean noBuild = false;

        /**
         * Check flags
         */
        if (FlagManager.hasFlag(Flag.Type.PREVENT_BUILD, location)) {
            allowBuild = false;
            allowDomainBlocks = false;
        }
        if (FlagManager.hasFlag(Flag.Type.PREVENT_BUILD_EXCEPT_DOMAINBLOCK, location)) {
            allowBuild = false;
            allowDomainBlocks = true;
        }

        // Bypass or access overrides both flags.
        if (hasBypass||isAllowed) {
            allowBuild = true;
            allowDomainBlocks = true;
        }

        if (allowBuild == false) {
           // Building is denied
           noBuild = true;
        }

        // A denied build is lifted only for domain blocks, and only if no PREVENT_BUILD-only flag
        // blocked them.
        if (isDomainBlock) {
           // domainBlock is being placed
           if (allowDomainBlocks) {
               // domainBlock are allowed
               noBuild = false;
           }
        }

       // Step 1. Have the player been denied and message is being returned?
        if (noBuild) {
            // This path uses player, so a denial needs a non-null player.
            float volume = 0.5f;
            player.getWorld().playSound(location.getBlock().getLocation(), Sound.ENTITY_VILLAGER_NO, volume, 1.0f);

            // An empty message code plays the sound only and sends no message.
            if (denyMessageCode.equalsIgnoreCase("")==false) {
                if (useActionBar) SendMessage.actionBar(player, Locale.localeText(denyMessageCode, denyMessage, placeHolder));
                else SendMessage.toPlayer(denyMessageCode, denyMessage, player, true, placeHolder);
            }
            return false; // not allowed
        }


        /**
         * Notify player and console about bypass for others
         */
        if (hasBypass&&isAllowed==false) {
           // Notify about bypass building
           placeHolder.put("%blocktype%", location.getBlock().getType().name().toLowerCase().replace("_"," "));
           // Reached whenever the player has bypass without access, even if no flag denied the
           // build. Every such placement is therefore warned and logged.
           placeHolder.put("%location%", Convert.locationToReadableString(location));
           SendMessage.toPlayer("build_bypass", "&4BYPASS WARNING - %blocktype% block placed due to bypass mode", player, true, placeHolder);
           Logging.bypass(player, "placed " + location.getBlock().getType().name().toLowerCase().replace("_"," ") + " at " + Convert.locationToReadableString(location.getBlock().getLocation()));
        }
        return true;
    }

    /**
     * Attempt to allow block breaking
     * @param useActionBar whether to show message on actionbar
     * @return whether it is allowed or not
     */
    public boolean breakBlock(boolean useActionBar) {

        // Domain blocks are never breakable here, even with bypass. With a null player, the break
        // is still refused, just without a message.
        if (DomainBlockManager.isDomainBlock(location.getBlock())) {
            if (player != null) {
                if (useActionBar)
                    SendMessage.actionBar(player, Locale.localeText("block_break_domainblock", "&4You cannot break this domain block - To remove, the owner can open the field and select Take", placeHolder));
                else
                    SendMessage.toPlayer("block_break_domainblock", "&4You cannot break this domain block - To remove, the owner can open the field and select Take", player, true, placeHolder);
            }
            return false;
        }

        /**
         * PREVENT_BREAK flag
         *  - Should allow breaking blocks in fields the player has access to
         */

        if (FlagManager.hasFlag(Flag.Type.PREVENT_BREAK, location)) {
            // Inside a field, only the field's access list decides and bypass is not consulted.
            // Outside a field, the live-data bypass state decides rather than Check.hasBypass.
            // Both paths need a non-null player.
            if (DomainBlockManager.inField(location)) {
                // Break block inside domain field
                DomainBlock domainBlock = DomainBlockManager.get(location);
                if (domainBlock.hasAccess(player)==false) {
                    if (useActionBar)
                        SendMessage.actionBar(player, Locale.localeText("break_not_allowed", "&4Sorry, you cannot break blocks here", placeHolder));
                    else
                        SendMessage.toPlayer("break_not_allowed", "&4Sorry, you cannot break blocks here", player, true, placeHolder);
                    return false;
                }
                // Allow block break
            } else if (Domain.getInstance().getLiveData().hasBypass(player.getUniqueId()) == false) {
                // Block break is denied outside field
                if (useActionBar)
                    SendMessage.actionBar(player, Locale.localeText("break_not_allowed", "&4Sorry, you cannot break blocks here", placeHolder));
                else
                    SendMessage.toPlayer("break_not_allowed", "&4Sorry, you cannot break blocks here", player, true, placeHolder);
                return false;
            } else {
                // Allow breakage with bypass
                placeHolder.put("%blocktype%", location.getBlock().getType().name().toLowerCase().replace("_", " "));
                SendMessage.toPlayer("break_bypass", "&4BYPASS WARNING - %blocktype% block broken due to bypass mode", player, true, placeHolder);
                Logging.bypass(player, "broke " + location.getBlock().getType().name().toLowerCase().replace("_", " ") + " at " + Convert.locationToReadableString(location.getBlock().getLocation()));
                // Allow block break
            }
        }

        BlockData blockData = location.getBlock().getBlockData();
        // Runs only after every denial check has passed, so a refused break keeps its rent sign
        // registered.
        if (blockData instanceof Sign || blockData instanceof WallSign) {
            // Check if sign is being removed and run any tasks if so
            DomainBlock domainBlock = RentManager.domainBlockFromSign(location.getBlock());
            if (domainBlock != null) {
                Logging.debug("BlockAction", "breakBlock", "Rent Sign broken");
                RentManager.removeRentSign(domainBlock, location.getBlock());
            }
        }

        // Without PREVENT_BREAK, any non-domain block may be broken regardless of access.
        return true;
    }


}
