// Stand-in: wall sign block data for the server API; not the real library.
package dev.standin.data;

import org.bukkit.Material;
import org.bukkit.block.BlockFace;
import org.bukkit.block.data.type.WallSign;

public class StandInWallSign extends StandInBlockData implements WallSign {
    private BlockFace facing = BlockFace.NORTH;

    public StandInWallSign(Material material) {
        super(material);
    }

    @Override
    public BlockFace getFacing() {
        return facing;
    }

    @Override
    public void setFacing(BlockFace facing) {
        this.facing = facing;
    }

    @Override
    protected String state() {
        return "facing=" + facing.name().toLowerCase();
    }
}
