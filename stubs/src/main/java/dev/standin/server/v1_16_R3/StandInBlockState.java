// Stand-in: a snapshot of a block (type, data, sign lines) written back by update(); not the real library.
package dev.standin.server.v1_16_R3;

import java.util.List;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.Sign;
import org.bukkit.block.data.BlockData;
import org.bukkit.metadata.MetadataValue;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.plugin.Plugin;

public class StandInBlockState implements BlockState {
    protected final StandInBlock block;
    private final Material takenType;
    private BlockData data;

    StandInBlockState(StandInBlock block) {
        this.block = block;
        this.data = block.getBlockData();
        this.takenType = data.getMaterial();
    }

    @Override
    public Block getBlock() {
        return block;
    }

    @Override
    public Material getType() {
        return data.getMaterial();
    }

    @Override
    public void setType(Material type) {
        if (type != data.getMaterial()) {
            data = type.createBlockData();
        }
    }

    @Override
    public BlockData getBlockData() {
        return data.clone();
    }

    @Override
    public void setBlockData(BlockData data) {
        this.data = data.clone();
    }

    @Override
    public World getWorld() {
        return block.getWorld();
    }

    @Override
    public Location getLocation() {
        return block.getLocation();
    }

    @Override
    public int getX() {
        return block.getX();
    }

    @Override
    public int getY() {
        return block.getY();
    }

    @Override
    public int getZ() {
        return block.getZ();
    }

    @Override
    public boolean update() {
        return update(false);
    }

    /** Writes the snapshot back; without force only while the block still has the type it had when taken. */
    @Override
    public boolean update(boolean force) {
        if (!force && block.getType() != takenType) {
            return false;
        }
        block.setBlockData(data);
        return true;
    }

    @Override
    public void setMetadata(String key, MetadataValue value) {
        block.setMetadata(key, value);
    }

    @Override
    public List<MetadataValue> getMetadata(String key) {
        return block.getMetadata(key);
    }

    @Override
    public boolean hasMetadata(String key) {
        return block.hasMetadata(key);
    }

    @Override
    public void removeMetadata(String key, Plugin owner) {
        block.removeMetadata(key, owner);
    }

    /** The state of a sign block: its four lines go back with update(). */
    static class SignState extends StandInBlockState implements Sign {
        private final String[] lines;

        SignState(StandInBlock block) {
            super(block);
            this.lines = block.standInWorld().signLines(block.getX(), block.getY(), block.getZ());
        }

        @Override
        public String getLine(int index) {
            return lines[index];
        }

        @Override
        public void setLine(int index, String line) {
            lines[index] = line == null ? "" : line;
        }

        @Override
        public String[] getLines() {
            return lines.clone();
        }

        @Override
        public boolean update(boolean force) {
            if (!super.update(force)) {
                return false;
            }
            block.standInWorld().setSignLines(block.getX(), block.getY(), block.getZ(), lines);
            return true;
        }

        @Override
        public PersistentDataContainer getPersistentDataContainer() {
            return block.standInWorld().tileDataAt(block.getX(), block.getY(), block.getZ());
        }
    }
}
