// Stand-in: Ageable block data (crops and other growing plants) for the server API; not the real library.
package org.bukkit.block.data;

public interface Ageable extends BlockData {
}
