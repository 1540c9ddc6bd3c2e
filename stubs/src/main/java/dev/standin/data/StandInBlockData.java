// Stand-in: plain block data (material only) for the server API; not the real library.
package dev.standin.data;

import org.bukkit.Material;
import org.bukkit.block.data.BlockData;

import java.util.Objects;

/** Base of every block data kind; subclasses add their own state and include it in equals/toString. */
public class StandInBlockData implements BlockData {
    private final Material material;

    public StandInBlockData(Material material) {
        this.material = Objects.requireNonNull(material);
    }

    @Override
    public Material getMaterial() {
        return material;
    }

    @Override
    public StandInBlockData clone() {
        try {
            return (StandInBlockData) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    /** Extra state as "key=value,..." or empty; used by equals and toString. */
    protected String state() {
        return "";
    }

    @Override
    public boolean equals(Object o) {
        return o != null && o.getClass() == getClass() && material == ((StandInBlockData) o).material
                && state().equals(((StandInBlockData) o).state());
    }

    @Override
    public int hashCode() {
        return material.hashCode() * 31 + state().hashCode();
    }

    @Override
    public String toString() {
        String s = state();
        return "minecraft:" + material.name().toLowerCase() + (s.isEmpty() ? "" : "[" + s + "]");
    }
}
