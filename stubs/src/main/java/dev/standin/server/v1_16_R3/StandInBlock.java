// Stand-in: a block of a stand-in world (a view on a position, equal by world and x/y/z); not the real library.
package dev.standin.server.v1_16_R3;

import java.util.List;
import java.util.Objects;
import java.util.Set;
import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.BlockState;
import org.bukkit.block.data.BlockData;
import org.bukkit.metadata.MetadataValue;
import org.bukkit.plugin.Plugin;

public class StandInBlock implements Block {
    /** Blocks one can walk through besides air, liquids, signs, buttons, plates and plants. */
    private static final Set<String> PASSABLE = Set.of("FIRE", "SOUL_FIRE", "TORCH", "WALL_TORCH", "REDSTONE_WIRE",
            "REDSTONE_TORCH", "LEVER", "RAIL", "POWERED_RAIL", "DETECTOR_RAIL", "ACTIVATOR_RAIL", "GRASS",
            "TALL_GRASS", "FERN", "LARGE_FERN", "DEAD_BUSH", "VINE", "KELP", "KELP_PLANT", "SEAGRASS", "SUGAR_CANE",
            "WHEAT", "CARROTS", "POTATOES", "BEETROOTS", "NETHER_WART", "SWEET_BERRY_BUSH", "DANDELION", "POPPY",
            "BLUE_ORCHID", "ALLIUM", "AZURE_BLUET", "RED_TULIP", "ORANGE_TULIP", "WHITE_TULIP", "PINK_TULIP",
            "OXEYE_DAISY", "CORNFLOWER", "LILY_OF_THE_VALLEY", "BROWN_MUSHROOM", "RED_MUSHROOM", "COBWEB",
            "BUBBLE_COLUMN", "TRIPWIRE", "TRIPWIRE_HOOK", "STRUCTURE_VOID", "LIGHT");

    private final StandInWorld world;
    private final int x;
    private final int y;
    private final int z;

    StandInBlock(StandInWorld world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    @Override
    public Material getType() {
        return world.typeAt(x, y, z);
    }

    @Override
    public void setType(Material type) {
        world.setType(x, y, z, type);
    }

    @Override
    public BlockData getBlockData() {
        return world.dataAt(x, y, z);
    }

    @Override
    public void setBlockData(BlockData data) {
        world.setData(x, y, z, data);
    }

    /** A snapshot; for signs a Sign state with the lines. */
    @Override
    public BlockState getState() {
        return StandInWorld.isSign(getType()) ? new StandInBlockState.SignState(this) : new StandInBlockState(this);
    }

    @Override
    public World getWorld() {
        return world;
    }

    StandInWorld standInWorld() {
        return world;
    }

    @Override
    public Chunk getChunk() {
        return world.getChunkAt(x >> 4, z >> 4);
    }

    @Override
    public Location getLocation() {
        return new Location(world, x, y, z);
    }

    @Override
    public int getX() {
        return x;
    }

    @Override
    public int getY() {
        return y;
    }

    @Override
    public int getZ() {
        return z;
    }

    @Override
    public Block getRelative(int dx, int dy, int dz) {
        return new StandInBlock(world, x + dx, y + dy, z + dz);
    }

    @Override
    public Block getRelative(BlockFace face) {
        return getRelative(face.getModX(), face.getModY(), face.getModZ());
    }

    /** No day, night or shade: full light everywhere. */
    @Override
    public byte getLightLevel() {
        return 15;
    }

    @Override
    public boolean isEmpty() {
        return getType().isAir();
    }

    @Override
    public boolean isLiquid() {
        Material type = getType();
        return type == Material.WATER || type == Material.LAVA;
    }

    @Override
    public boolean isPassable() {
        Material type = getType();
        String name = type.name();
        return type.isAir() || isLiquid() || PASSABLE.contains(name) || name.endsWith("_SIGN")
                || name.endsWith("_BUTTON") || name.endsWith("_PRESSURE_PLATE") || name.endsWith("_SAPLING")
                || name.endsWith("_TULIP") || name.endsWith("_CORAL") || name.endsWith("_CORAL_FAN")
                || name.endsWith("_BANNER");
    }

    @Override
    public void setMetadata(String key, MetadataValue value) {
        world.metadataAt(x, y, z).set(key, value);
    }

    @Override
    public List<MetadataValue> getMetadata(String key) {
        return world.metadataAt(x, y, z).get(key);
    }

    @Override
    public boolean hasMetadata(String key) {
        return world.metadataAt(x, y, z).has(key);
    }

    @Override
    public void removeMetadata(String key, Plugin owner) {
        world.metadataAt(x, y, z).remove(key, owner);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof StandInBlock b && b.world == world && b.x == x && b.y == y && b.z == z;
    }

    @Override
    public int hashCode() {
        return Objects.hash(world.getName(), x, y, z);
    }

    @Override
    public String toString() {
        return "StandInBlock{" + world.getName() + "," + x + "," + y + "," + z + "=" + getType() + "}";
    }
}
