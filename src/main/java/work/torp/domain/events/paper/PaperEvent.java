/*
 * Paper listener that logs the location of a TNT block being primed. It then asks
 * TNT.Priming.prevent about that block and cancels the prime event when the answer is true.
 */
package work.torp.domain.events.paper;

import com.destroystokyo.paper.event.block.TNTPrimeEvent;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

import work.torp.domain.flag.redstone.TNT;
import work.torp.domain.helper.Convert;
import work.torp.domain.helper.Logging;

public class PaperEvent implements Listener{

    /**
     * Cancels the priming if the TNT priming rules prevent it for the block.
     * 
     * @param event TNTPrimeEvent
     */

    @EventHandler
    public void onTNTPrimed(TNTPrimeEvent event) {
        Logging.debug("PaperEvent", "onTNTPrimed", "TNT Prime Event Started");
        Logging.debug("PaperEvent", "onTNTPrimed",
        "Block Location: " + Convert.locationToShortFancyString(event.getBlock().getLocation()));
        // Only the block is passed to prevent, so this handler's decision does not depend on what
        // caused the priming.
        if (TNT.Priming.prevent(event.getBlock())) {
            Logging.debug("PaperEvent", "onTNTPrimed", "TNT Prime Event Cancelled");
            event.setCancelled(true);
            return;
        }
    }
}
