// Stand-in: TNT block data for the server API; not the real library.
package dev.standin.data;

import org.bukkit.Material;
import org.bukkit.block.data.type.TNT;

public class StandInTNT extends StandInBlockData implements TNT {
    public StandInTNT(Material material) {
        super(material);
    }
}
