/*
 * Cancels block burning wherever PREVENT_BLOCK_BURN is set at the block's location. The cancelled
 * field only ever turns true, and callers read it afterwards.
 */
package work.torp.domain.events.eventcode.block;

import org.bukkit.block.Block;

import work.torp.domain.flag.Flag;
import work.torp.domain.helper.Check;

public class BlockBurn {
  
  private boolean cancelled = false;
  
  public void onBlockBurn(Block block) {
    
    if (Check.hasFlag(block.getLocation(), Flag.Type.PREVENT_BLOCK_BURN)) {
      this.cancelled = true;
      return;
    }
    
  }

  public boolean isCancelled() {
    return this.cancelled;
  }
}
