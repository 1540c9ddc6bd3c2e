// Stand-in: Waterlogged block data for the server API; not the real library. The plug-in calls none of its members.
package org.bukkit.block.data;

public interface Waterlogged extends BlockData {
}
