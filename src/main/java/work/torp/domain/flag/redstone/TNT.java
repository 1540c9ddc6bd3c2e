/*
 * Decides whether TNT priming at a block should be cancelled, returning true only when the
 * PREVENT_TNT_PRIMING flag is set in a field with placedId above zero.
 */
package work.torp.domain.flag.redstone;

import java.util.HashMap;

import org.bukkit.block.Block;

import work.torp.domain.Domain;
import work.torp.domain.domainblock.DomainBlock;
import work.torp.domain.flag.Flag;
import work.torp.domain.helper.Logging;
import work.torp.domain.helper.Provide;

public class TNT {

    public static class Priming {
        public static boolean prevent(Block block) {
            // On servers the live data does not report as Paper, the check returns false at once,
            // so priming is never cancelled there.
            if (Domain.getInstance().getLiveData().isPaper() == false)
                return false;
            HashMap<Flag.Type, Boolean> hmFlags = Provide.flagsAtLocation(block.getLocation());
            DomainBlock pblock = Provide.currentField(block.getLocation());
            if (pblock != null && pblock.placedId() > 0) {
                if (hmFlags.get(Flag.Type.PREVENT_TNT_PRIMING) != null) {
                    if (hmFlags.get(Flag.Type.PREVENT_TNT_PRIMING)) {
                        Logging.debug("TNTPriming", "prevent", "TNT Priming cancelled");
                        return true;
                    }
                }
            }
            return false;
        }
    }

}
