/*
 * Applies a player's typed text as either the rent cost or the rent period in days of one placed
 * domain block. The constructor fixes which block, which setting and which player. Then set()
 * parses the text, stores it on the block, refreshes its rent signs, messages the player, marks
 * the block dirty and saves it, and clears the player's entry in the live openBlocks map.
 */
package work.torp.domain.domainblock.open;

import java.util.HashMap;

import org.bukkit.entity.Player;

import work.torp.domain.Domain;
import work.torp.domain.domainblock.DomainBlock;
import work.torp.domain.domainblock.DomainBlockManager;
import work.torp.domain.domainblock.rent.RentManager;
import work.torp.domain.helper.SendMessage;
import work.torp.domain.util.functions.NumberFunctions;

public class TypedValue implements IOpenDomainBlock {
  /**
   * The block is looked up again through DomainBlockManager on every set call, so a block that has
   * gone returns false instead of being written to.
   */
  private int placedId;
  private Type type;

  private Player player;

  public enum Type {
    RENT_COST,
    RENT_DAYS
  }

  public TypedValue(int placedId, Type type, Player player) {
    this.placedId = placedId;
    this.type = type;
    this.player = player;
  }

  @Override
  public int placedId() {
    return placedId;
  }

  /**
   * Returns true only when the text parses for the chosen type and is stored; a missing block,
   * unparsable text or an unhandled type returns false.
   */
  public boolean set(String value) {

    DomainBlock domainBlock = DomainBlockManager.get(placedId);
    if (domainBlock == null) {
      return false;
    }

    // The error branches also add <%value%>, which holds the raw text.
    HashMap<String, String> placeHolder = new HashMap<String, String>();
    placeHolder.put("<%blocktype%>", domainBlock.config().DisplayName);

    switch (type) {
      case RENT_COST:
        placeHolder.put("<%cost%>", value);
        if (NumberFunctions.isDouble(value)) {
          domainBlock.rentCost(NumberFunctions.stringToDouble(value));
          RentManager.updateSigns(domainBlock.placedId());

          // Zero or a negative value is still stored, but the player is told the field is no
          // longer rentable; for example "0" stores 0.0 and sends rent_set_cost_zero.
          if (NumberFunctions.stringToDouble(value) > 0)
            SendMessage.toPlayer("rent_set_cost", "Rent for this <%blocktype%> field has been set to $<%cost%>", player, true, placeHolder);
          else
            SendMessage.toPlayer("rent_set_cost_zero", "This <%blocktype%> field is no longer available to rent.  Set the cost to at least $1 to make available", player, true, placeHolder);

          domainBlock.dirty(true);
          domainBlock.save();

          // The open entry is removed only on success, so after an error it stays in openBlocks.
          Domain.getInstance().getLiveData().openBlocks.remove(player.getUniqueId());
          return true;
        }
        else {
          placeHolder.put("<%value%>", value);
          SendMessage.toPlayer("rent_set_cost_error", "&cERROR - &fUnable to set rent cost to <%value%>", player, true, placeHolder);
          return false;
        }

      case RENT_DAYS:
        placeHolder.put("<%days%>", value);
        if (NumberFunctions.isInt(value)) {
          domainBlock.rentDays(NumberFunctions.stringToInt(value));
          RentManager.updateSigns(domainBlock.placedId());

          // As with cost, "0" is stored as 0 days and triggers the rent_set_days_zero message.
          if (NumberFunctions.stringToInt(value) > 0)
            SendMessage.toPlayer("rent_set_days", "Number of days in the rent period for this <%blocktype%> field has been set to <%days%>", player, true, placeHolder);
          else
            SendMessage.toPlayer("rent_set_days_zero", "This <%blocktype%> field is no longer available to rent.  Set the number of days in the rent period to at least 1 to make available", player, true, placeHolder);

          domainBlock.dirty(true);
          domainBlock.save();

          Domain.getInstance().getLiveData().openBlocks.remove(player.getUniqueId());
          return true;
        }
        else {
          placeHolder.put("<%value%>", value);
          SendMessage.toPlayer("rent_set_days_error", "&cERROR - &fUnable to set rent days to <%value%>", player, true, placeHolder);
          return false;
        }

      default:
        return false;
    }
  }
}
