// Stand-in: standing sign block data for the server API; not the real library.
package dev.standin.data;

import org.bukkit.Material;
import org.bukkit.block.BlockFace;
import org.bukkit.block.data.type.Sign;

public class StandInSign extends StandInBlockData implements Sign {
    private BlockFace rotation = BlockFace.SOUTH;

    public StandInSign(Material material) {
        super(material);
    }

    @Override
    public BlockFace getRotation() {
        return rotation;
    }

    @Override
    public void setRotation(BlockFace rotation) {
        this.rotation = rotation;
    }

    @Override
    protected String state() {
        return "rotation=" + rotation.name().toLowerCase();
    }
}
