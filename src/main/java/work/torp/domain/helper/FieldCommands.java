/*
 * Sends a protection check to the stopInteractions implementation that matches the server's
 * version, so callers never pick a version class themselves.
 */
package work.torp.domain.helper;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;

import work.torp.domain.util.SpigotVersion;
import work.torp.domain.versions.FieldCommands113;
import work.torp.domain.versions.FieldCommands114;
import work.torp.domain.versions.FieldCommands115;
import work.torp.domain.versions.FieldCommands116;

public class FieldCommands {

    //region Protection
    public static boolean stopInteractions(final Player player, final Block block, final Action interactAction) {
        // The checks run from 1.16 downward and the first one that passes wins. A server that
        // passes none of them falls through to the 1.13 implementation.
        if (SpigotVersion.isVersionSafe(1.16)) {
            return FieldCommands116.stopInteractions(player, block, interactAction);
        } else if (SpigotVersion.isVersionSafe(1.15)) {
            return FieldCommands115.stopInteractions(player, block, interactAction);
        } else if (SpigotVersion.isVersionSafe(1.14)) {
            return FieldCommands114.stopInteractions(player, block, interactAction);
        } else {
            return FieldCommands113.stopInteractions(player, block, interactAction);
        }
    }
    //endregion
}
