// Stand-in: SkullMeta for the server API; not the real library.
package org.bukkit.inventory.meta;

import org.bukkit.OfflinePlayer;

public interface SkullMeta extends ItemMeta {
    boolean hasOwner();

    OfflinePlayer getOwningPlayer();

    /** Sets the head's owner (null clears it); always succeeds in the stand-in. */
    boolean setOwningPlayer(OfflinePlayer owner);
}
