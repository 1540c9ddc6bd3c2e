// Stand-in: Sign (block state) for the server API; not the real library.
package org.bukkit.block;

public interface Sign extends TileState {
    String getLine(int index);
    void setLine(int index, String line);
    String[] getLines();
}
