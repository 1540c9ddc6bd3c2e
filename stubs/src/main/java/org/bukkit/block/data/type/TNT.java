// Stand-in: TNT block data for the server API; not the real library.
package org.bukkit.block.data.type;

import org.bukkit.block.data.BlockData;

public interface TNT extends BlockData {
}
