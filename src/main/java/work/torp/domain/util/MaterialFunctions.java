package work.torp.domain.util;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.Material;

import work.torp.domain.helper.Check;
import work.torp.domain.helper.Provide;

/**
 * The functions of what things like, buttons, doors, gates, pressure plates,
 * trap doors etc.. An "openable" version with doors, gates and trapdoors
 * Also includes a matching function that is "safe" in case the item doesn't exist in minecraft.
 */
public class MaterialFunctions {

    /* ======================================== *
     * Defined Structures
     * ======================================== */
    public static Set<Material> buttons() {
        // A new mutable set per call, so callers may change the returned set without affecting
        // later calls.
        Set<Material> returnSet = new HashSet<>();

        // Base button types
        returnSet.add(Material.ACACIA_BUTTON);
        returnSet.add(Material.BIRCH_BUTTON);
        returnSet.add(Material.DARK_OAK_BUTTON);
        returnSet.add(Material.JUNGLE_BUTTON);
        returnSet.add(Material.OAK_BUTTON);
        returnSet.add(Material.SPRUCE_BUTTON);
        returnSet.add(Material.STONE_BUTTON);

        // All button types in 1.16+
        if (Check.isVersionSafe(1.16)) {
            // Newer constants are referenced only inside the version check, so a server without
            // them never resolves the field, which would otherwise fail with NoSuchFieldError.
            returnSet.add(Material.WARPED_BUTTON);
            returnSet.add(Material.CRIMSON_BUTTON);
            returnSet.add(Material.POLISHED_BLACKSTONE_BUTTON);
        }

        return returnSet;
    }

    public static Set<Material> doors() {
        Set<Material> returnSet = new HashSet<>();

        // Base door types
        returnSet.add(Material.ACACIA_DOOR);
        returnSet.add(Material.BIRCH_DOOR);
        returnSet.add(Material.DARK_OAK_DOOR);
        returnSet.add(Material.JUNGLE_DOOR);
        returnSet.add(Material.OAK_DOOR);
        returnSet.add(Material.SPRUCE_DOOR);
        returnSet.add(Material.IRON_DOOR);

        // All door types in 1.16+
        if (Check.isVersionSafe(1.16)) {
            returnSet.add(Material.WARPED_DOOR);
            returnSet.add(Material.CRIMSON_DOOR);
        }

        return returnSet;
    }

    public static Set<Material> gates() {
        Set<Material> returnSet = new HashSet<>();

        // Base fence gate types
        returnSet.add(Material.ACACIA_FENCE_GATE);
        returnSet.add(Material.BIRCH_FENCE_GATE);
        returnSet.add(Material.JUNGLE_FENCE_GATE);
        returnSet.add(Material.OAK_FENCE_GATE);
        returnSet.add(Material.SPRUCE_FENCE_GATE);
        returnSet.add(Material.DARK_OAK_FENCE_GATE);

        // All fence gate types in 1.16+
        if (Check.isVersionSafe(1.16)) {
            returnSet.add(Material.CRIMSON_FENCE_GATE);
            returnSet.add(Material.WARPED_FENCE_GATE);
        }

        return returnSet;
    }

    public static Set<Material> pressurePlates() {
        Set<Material> returnSet = new HashSet<>();

        // Base pressure plate types
        returnSet.add(Material.ACACIA_PRESSURE_PLATE);
        returnSet.add(Material.BIRCH_PRESSURE_PLATE);
        returnSet.add(Material.DARK_OAK_PRESSURE_PLATE);
        returnSet.add(Material.JUNGLE_PRESSURE_PLATE);
        returnSet.add(Material.OAK_PRESSURE_PLATE);
        returnSet.add(Material.SPRUCE_PRESSURE_PLATE);
        returnSet.add(Material.STONE_PRESSURE_PLATE);
        returnSet.add(Material.HEAVY_WEIGHTED_PRESSURE_PLATE);
        returnSet.add(Material.LIGHT_WEIGHTED_PRESSURE_PLATE);

        // All pressure plate types in 1.16+
        if (Provide.is116()) {
            // Like the other gated blocks, these constants are touched only when the check passes.
            returnSet.add(Material.CRIMSON_PRESSURE_PLATE);
            returnSet.add(Material.WARPED_PRESSURE_PLATE);
            returnSet.add(Material.POLISHED_BLACKSTONE_PRESSURE_PLATE);
        }

        return returnSet;
    }

    public static Set<Material> trapdoors() {
        Set<Material> returnSet = new HashSet<>();

        // Base trapdoor types
        returnSet.add(Material.ACACIA_TRAPDOOR);
        returnSet.add(Material.BIRCH_TRAPDOOR);
        returnSet.add(Material.DARK_OAK_TRAPDOOR);
        returnSet.add(Material.JUNGLE_TRAPDOOR);
        returnSet.add(Material.OAK_TRAPDOOR);
        returnSet.add(Material.SPRUCE_TRAPDOOR);
        returnSet.add(Material.IRON_TRAPDOOR);

        // All trapdoors types in 1.16+
        if (Check.isVersionSafe(1.16)) {
            returnSet.add(Material.WARPED_TRAPDOOR);
            returnSet.add(Material.CRIMSON_TRAPDOOR);
        }

        return returnSet;
    }

    public static Set<Material> waterBuckets() {
        Set<Material> buckets = new HashSet<>();

        // Present whatever the version.
        buckets.add(Material.WATER_BUCKET);

        // 1.14.X Water Buckets
        if (Check.isVersionSafe(1.14)) {
            // The checks are independent, so a server passing the 1.17 check also runs this block
            // and gets both groups.
            buckets.add(Material.COD_BUCKET);
            buckets.add(Material.SALMON_BUCKET);
            buckets.add(Material.TROPICAL_FISH_BUCKET);
            buckets.add(Material.PUFFERFISH_BUCKET);
        }

        // 1.17.X Water Buckets
        if (Check.isVersionSafe(1.17)) {
            buckets.add(Material.AXOLOTL_BUCKET);
            buckets.add(Material.POWDER_SNOW_BUCKET);
        }

        return buckets;
    }

    /**
     * This is a "safe" matching function, in that you can compare if a set contains a material by its name,
     * without referencing a material constant that may not exist in every version.
     *
     * @param materials    a Set of materials to compare with the string
     * @param materialName a string of the material to check for
     * @return if the string is in the Set of materials
     */
    public static boolean isSafeMatch(Set<Material> materials, String materialName) {
        // Compares by name so callers can test for a material by string without naming a constant
        // this server may lack. A null materialName throws NullPointerException unless the set is
        // empty, and an empty set always returns false.
        for (Material material : materials) {
            if (materialName.equalsIgnoreCase(material.name())) return true;
        }
        return false;
    }

    /**
     * Similar to isSafeMatch(), but will contain the string, with case agnosticism.
     *
     * @param materials    a Set<Material> to check against.
     * @param materialName a String to see if it is contained in the materials.
     * @return if the Set<Material> contains the String, case agnostic.
     */
    public static boolean isSafeContains(Set<Material> materials, String materialName) {
        for (Material material : materials) {
            // Substring test on lower-cased names: "door" matches OAK_DOOR and also OAK_TRAPDOOR,
            // and an empty string matches any non-empty set.
            if (material.name().toLowerCase().contains(materialName.toLowerCase())) return true;
        }
        return false;
    }

    /* ======================================== *
     * isA functions
     * ======================================== */

    // Button methods:
    public static boolean isButton(Material material) {
        // Each call rebuilds the set and reruns its version checks; nothing is cached.
        return buttons().contains(material);
    }

    // Door methods:
    public static boolean isDoor(Material material) {
        return doors().contains(material);
    }

    // Gate methods:
    public static boolean isGate(Material material) {
        return gates().contains(material);
    }

    // Pressure Plate methods:
    public static boolean isPressurePlate(Material material) {
        return pressurePlates().contains(material);
    }

    // Trap Door methods:
    public static boolean isTrapdoor(Material material) {
        return trapdoors().contains(material);
    }

    // Openable methods:
    public static boolean isOpenable(Material material) {
        // Openable means any of the three sets holds it, so up to three sets are built per call.
        return isDoor(material) || isGate(material) || isTrapdoor(material);
    }

    // Redstone methods:
    public static boolean isRedstoneReactive(Material material) {
        return isButton(material) || isPressurePlate(material);
    }

}
