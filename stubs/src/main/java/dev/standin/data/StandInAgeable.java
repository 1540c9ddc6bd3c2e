// Stand-in: block data of growing plants for the server API; not the real library.
package dev.standin.data;

import org.bukkit.Material;
import org.bukkit.block.data.Ageable;

public class StandInAgeable extends StandInBlockData implements Ageable {
    public StandInAgeable(Material material) {
        super(material);
    }
}
