// Stand-in: lightning rod block data for the server API; not the real library.
package dev.standin.data;

import org.bukkit.Material;
import org.bukkit.block.BlockFace;
import org.bukkit.block.data.type.LightningRod;

public class StandInLightningRod extends StandInBlockData implements LightningRod {
    private BlockFace facing = BlockFace.UP;
    private boolean powered;

    public StandInLightningRod(Material material) {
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
    public boolean isPowered() {
        return powered;
    }

    @Override
    public void setPowered(boolean powered) {
        this.powered = powered;
    }

    /**
     * Unlike real lightning rod data, which also has waterlogged, only facing and powered count
     * here.
     */
    @Override
    protected String state() {
        return "facing=" + facing.name().toLowerCase() + ",powered=" + powered;
    }
}
