/*
 * Decides whether a block break should be cancelled, storing the verdict in a field that callers
 * read through isCancelled after onBlockBreak. The field's own domain block is always protected.
 * Crops, meaning blocks with Ageable data under the crop flag, are limited to bypass holders, the
 * owner, field-allowed players or clan-allowed players. Other blocks under PREVENT_BREAK follow
 * the same rule. A sign broken there that carries "pid" metadata is also removed from its domain
 * block's rent signs.
 */
package work.torp.domain.events.eventcode.block;

import java.util.HashMap;

import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.block.data.Ageable;
import org.bukkit.entity.Player;

import work.torp.domain.domainblock.DomainBlock;
import work.torp.domain.domainblock.DomainBlockManager;
import work.torp.domain.flag.Flag;
import work.torp.domain.helper.Check;
import work.torp.domain.helper.Convert;
import work.torp.domain.helper.Logging;
import work.torp.domain.helper.MaterialGroups;
import work.torp.domain.helper.Provide;
import work.torp.domain.helper.SendMessage;

public class BlockBreak {

  /**
   * Each onBlockBreak path sets this field, so it holds the verdict of the most recent call.
   */
  private boolean cancelled = false;

  public void onBlockBreak(DomainBlock domainBlock, Block block, Player player) {
    // This if statement stops blocks breaking if they are a domain block
    Logging.debug("Domain_BlockBreakEvent", "BlockBreak", "BlockBreak called");

    // A match between the two converted locations means the block being broken is the field's own
    // domain block.
    Location domainBlockLocation = Convert.locationToSimpleLocation(domainBlock.blockLocation()); 
    Location blockLocation = Convert.locationToSimpleLocation(block.getLocation());
    
    // The domain block is protected from everyone, including bypass holders and breaks with no
    // player. Only a player gets the message.
    if (domainBlockLocation.equals(blockLocation)) {
      this.cancelled = true;
      HashMap<String, String> placeHolder = new HashMap<String, String>();
      placeHolder.put("<%location%>",
          Convert.locationToShortFancyString(block.getLocation()));
      if (player != null) {
        SendMessage.toPlayer("block_break_domainblock", "&4You cannot break this domain block - To remove, the owner can open the field and select Take", player, true, null);
      }
      return;
    }

    // A refused player returns here with cancelled true. Any other case falls through, and because
    // Ageable blocks skip the PREVENT_BREAK branch, the final else sets cancelled false. With a
    // null player this check does nothing.
    if (block.getBlockData() instanceof Ageable
        && Check.hasFlag(blockLocation, Flag.Type.PREVENT_CROP_HARVEST_BY_NONALLOWED)) {
      
      if (player != null) {
        if (Check.hasBypass(player)) {
          Logging.bypass(
              player, "Crop harvested " + block.getType().name() + " at " + Convert.locationToSimpleString(block.getLocation()));
          this.cancelled = false;
        } else {
          if (!DomainBlockManager.owner(player, domainBlock)
              && !Check.isAllowedToField(player, domainBlock)
              && !Check.isClanAllowed(domainBlock, player)) {
            SendMessage.toPlayer("crop_break_refused", "&4You cannot harvest crops in this field", player, true, null);
            this.cancelled = true;
            return;
          }
          this.cancelled = false;
        }
      }
    }

    // Non-crop blocks under PREVENT_BREAK are checked the same way as crops. If there is no
    // player, the break is cancelled.
    if (Check.hasFlag(blockLocation, Flag.Type.PREVENT_BREAK) && !(block.getBlockData() instanceof Ageable)) {
      domainBlockLocation = null;
      blockLocation = null;
      
      if (player != null) {
        if (Check.hasBypass(player)) {
          Logging.bypass(
              player, "Block broken " + block.getType().name() + " at " + Convert.locationToSimpleString(block.getLocation()));
          this.cancelled = false;
        } else {
          if (!DomainBlockManager.owner(player, domainBlock)
              && !Check.isAllowedToField(player, domainBlock)
              && !Check.isClanAllowed(domainBlock, player)) {
            SendMessage.toPlayer("block_break_refused", "&4You cannot break blocks in this field", player, true, null);
            this.cancelled = true;
            return;
          }
          this.cancelled = false;
        }

        // Rental Board is broken
        if (MaterialGroups.isSign(block.getType().name())) {
          Logging.debug("BlockEvents", "onBlockBreak", "Sign broken");
          if (block.hasMetadata("pid") && !block.getMetadata("pid").isEmpty()) {
            int placed_id = Convert.integerFromString(block.getMetadata("pid").get(0).asString());
            DomainBlock pb = Provide.domainBlockByID(placed_id);
            if (pb != null) {
              pb.removeRentSign(block.getLocation());
              Logging.debug("BlockEvents", "onBlockBreak", "Sign removed");
            }
          }
        }
      } else {
        this.cancelled = true;
      }
    } else {
      // This covers an unflagged location or an Ageable block that was not refused above, so the
      // break goes ahead.
      domainBlockLocation = null;
      blockLocation = null;
      this.cancelled = false;
    }
  }
  
  public boolean isCancelled() {
    return this.cancelled;    
  }
}
