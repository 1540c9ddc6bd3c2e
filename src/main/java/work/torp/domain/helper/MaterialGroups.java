/*
 * Answers membership questions about Minecraft block, item and entity kinds through Bukkit's
 * Material and EntityType enums. Two string predicates upper-case a name and switch on fixed text,
 * so they never touch a Material constant. The list and set builders create a new collection on
 * each call and append newer constants only when a Provide version check passes. interactions()
 * and redstoneInteractions() combine several smaller builders in a fixed order, and the only
 * shared state is the immutable BEDS set read by isBed.
 */
package work.torp.domain.helper;

import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Sets;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.entity.EntityType;

/***
 * Static groupings of materials and entity types, some depending on the server version
 */
public class MaterialGroups {

    /**
     * Matches without regard to case by upper-casing first in the default locale, so
     * "water_cauldron" becomes "WATER_CAULDRON" and lands in the second group. Plain "CAULDRON" is
     * true on every call. The three filled variants are true only when Provide.is117() returns
     * true, and any name not listed falls through to false. A null argument throws
     * NullPointerException from toUpperCase.
     */
    public static boolean isCauldron(String str) {
        boolean returnVal = false;
        switch(str.toUpperCase()) {
            case "CAULDRON":
                returnVal = true;
                break;
            case "LAVA_CAULDRON":
            case "POWDER_SNOW_CAULDRON":
            case "WATER_CAULDRON":
                // Only the name is compared, so no cauldron Material constant is referenced here,
                // and the version check alone decides whether these three names count.
                if(Provide.is117()) returnVal = true;
                break;
        }
        return returnVal;
    }

    /**
     * Compares the upper-cased name against plain, LEGACY_ and per-wood sign names. For example
     * "oak_wall_sign" returns true and an unlisted name returns false, while null throws
     * NullPointerException. Because only strings are compared, no version check is needed here,
     * even for names the running Material enum lacks.
     */
    public static boolean isSign(String str) {
        boolean returnVal = false;
        switch(str.toUpperCase()) {
            case "SIGN":
            case "WALL_SIGN":
            case "LEGACY_SIGN":
            case "LEGACY_WALL_SIGN":
            case "ACACIA_SIGN":
            case "ACACIA_WALL_SIGN":
            case "BIRCH_SIGN":
            case "BIRCH_WALL_SIGN":
            case "DARK_OAK_SIGN":
            case "DARK_OAK_WALL_SIGN":
            case "JUNGLE_SIGN":
            case "JUNGLE_WALL_SIGN":
            case "OAK_SIGN":
            case "OAK_WALL_SIGN":
            case "SPRUCE_SIGN":
            case "SPRUCE_WALL_SIGN":
            case "WARPED_SIGN":
            case "WARPED_WALL_SIGN":
            case "CRIMSON_SIGN":
            case "CRIMSON_WALL_SIGN":
                returnVal = true;
                break;
        }
        return returnVal;
    }

    /***
     * Gets redstone materials that can be interacted with
     * @return Material List of pressure plates and buttons
     */
    public static List<Material> redstoneInteractions() {
        // Pressure plates come before buttons. Each call builds a fresh ArrayList, so a caller may
        // modify it without affecting later calls.
        List<Material> m = new ArrayList<>();
        m.addAll(pressurePlates());
        m.addAll(buttons());
        return m;
    }

    /***
     * Gets Materials that can be interacted with
     * @return Material List that can be interacted with
     */
    public static List<Material> interactions() {
        // Concatenates thirteen group builders in this order. Each group includes or leaves out
        // its version-gated entries through its own check, so the size of the result depends on
        // what the Provide checks return. No group repeats another's entries, so the list has no
        // duplicates, but it is a list, not a set, and contains() scans it from the start.
        List<Material> m = new ArrayList<>();
        m.addAll(beds());
        m.addAll(doors());
        m.addAll(buttons());
        m.addAll(trapdoors());
        m.addAll(fenceGates());
        m.addAll(pressurePlates());
        m.addAll(shulkerBoxes());
        m.addAll(chests());
        m.addAll(enderChests());
        m.addAll(tnt());
        m.addAll(anvils());
        m.addAll(flowerPots());
        m.addAll(otherInteractions());
        return m;
    }

    /**
     * Built once when the class initializes as an enum-backed immutable set, giving isBed a lookup
     * without building a list. Its sixteen members match those beds() returns, so a change to one
     * needs the same change to the other.
     */
    private static final ImmutableSet<Material> BEDS = Sets.immutableEnumSet(
            Material.BLACK_BED,
            Material.BLUE_BED,
            Material.BROWN_BED,
            Material.CYAN_BED,
            Material.GRAY_BED,
            Material.GREEN_BED,
            Material.LIGHT_BLUE_BED,
            Material.LIGHT_GRAY_BED,
            Material.LIME_BED,
            Material.MAGENTA_BED,
            Material.ORANGE_BED,
            Material.PINK_BED,
            Material.PURPLE_BED,
            Material.RED_BED,
            Material.WHITE_BED,
            Material.YELLOW_BED);
    /**
     * Unlike the list builders, this reads the shared BEDS set, so repeated calls allocate
     * nothing.
     */
    public static boolean isBed(Material material) {
        return BEDS.contains(material);
    }

    /**
     * Returns a new mutable list of the same sixteen beds as BEDS, in the same order.
     * interactions() uses this list, not the set.
     */
    public static List<Material> beds() {
        List<Material> m = new ArrayList<>();
        m.add(Material.BLACK_BED);
        m.add(Material.BLUE_BED);
        m.add(Material.BROWN_BED);
        m.add(Material.CYAN_BED);
        m.add(Material.GRAY_BED);
        m.add(Material.GREEN_BED);
        m.add(Material.LIGHT_BLUE_BED);
        m.add(Material.LIGHT_GRAY_BED);
        m.add(Material.LIME_BED);
        m.add(Material.MAGENTA_BED);
        m.add(Material.ORANGE_BED);
        m.add(Material.PINK_BED);
        m.add(Material.PURPLE_BED);
        m.add(Material.RED_BED);
        m.add(Material.WHITE_BED);
        m.add(Material.YELLOW_BED);
        return m;
    }

    /**
     * Seven doors are always present, and the list grows to nine when Provide.is116() returns
     * true.
     */
    public static List<Material> doors() {
        List<Material> m = new ArrayList<>();
        m.add(Material.ACACIA_DOOR);
        m.add(Material.BIRCH_DOOR);
        m.add(Material.DARK_OAK_DOOR);
        m.add(Material.JUNGLE_DOOR);
        m.add(Material.OAK_DOOR);
        m.add(Material.SPRUCE_DOOR);
        m.add(Material.IRON_DOOR);
        // The warped and crimson constants sit inside the check, so they are reached only when it
        // passes. A Material field that the running enum lacks throws NoSuchFieldError only at the
        // point where it is used.
        if(Provide.is116()) {
            m.add(Material.WARPED_DOOR);
            m.add(Material.CRIMSON_DOOR);
        }
        return m;
    }

    /**
     * Seven buttons always, plus WARPED_BUTTON as an eighth when Provide.is116() returns true.
     * Both redstoneInteractions() and interactions() include this list.
     */
    public static List<Material> buttons() {
        List<Material> m = new ArrayList<>();
        m.add(Material.ACACIA_BUTTON);
        m.add(Material.BIRCH_BUTTON);
        m.add(Material.DARK_OAK_BUTTON);
        m.add(Material.JUNGLE_BUTTON);
        m.add(Material.OAK_BUTTON);
        m.add(Material.SPRUCE_BUTTON);
        m.add(Material.STONE_BUTTON);
        if(Provide.is116()) {
            m.add(Material.WARPED_BUTTON);
        }
        return m;
    }

    /**
     * Seven trapdoors, or nine with the warped and crimson pair when Provide.is116() returns true.
     */
    public static List<Material> trapdoors() {
        List<Material> m = new ArrayList<>();
        m.add(Material.ACACIA_TRAPDOOR);
        m.add(Material.BIRCH_TRAPDOOR);
        m.add(Material.DARK_OAK_TRAPDOOR);
        m.add(Material.JUNGLE_TRAPDOOR);
        m.add(Material.OAK_TRAPDOOR);
        m.add(Material.SPRUCE_TRAPDOOR);
        m.add(Material.IRON_TRAPDOOR);
        if(Provide.is116()) {
            m.add(Material.WARPED_TRAPDOOR);
            m.add(Material.CRIMSON_TRAPDOOR);
        }
        return m;
    }

    /**
     * Six wooden gates always, and seven when Provide.is116() returns true.
     */
    public static List<Material> fenceGates() {
        List<Material> m = new ArrayList<>();
        m.add(Material.ACACIA_FENCE_GATE);
        m.add(Material.BIRCH_FENCE_GATE);
        m.add(Material.DARK_OAK_FENCE_GATE);
        m.add(Material.JUNGLE_FENCE_GATE);
        m.add(Material.OAK_FENCE_GATE);
        m.add(Material.SPRUCE_FENCE_GATE);
        if(Provide.is116()) {
            m.add(Material.WARPED_FENCE_GATE);
        }
        return m;
    }

    /**
     * Nine plates always, including the two weighted plates, plus WARPED_PRESSURE_PLATE as a tenth
     * when Provide.is116() returns true.
     */
    public static List<Material> pressurePlates() {
        List<Material> m = new ArrayList<>();
        m.add(Material.ACACIA_PRESSURE_PLATE);
        m.add(Material.BIRCH_PRESSURE_PLATE);
        m.add(Material.DARK_OAK_PRESSURE_PLATE);
        m.add(Material.JUNGLE_PRESSURE_PLATE);
        m.add(Material.OAK_PRESSURE_PLATE);
        m.add(Material.SPRUCE_PRESSURE_PLATE);
        m.add(Material.STONE_PRESSURE_PLATE);
        m.add(Material.HEAVY_WEIGHTED_PRESSURE_PLATE);
        m.add(Material.LIGHT_WEIGHTED_PRESSURE_PLATE);
        if(Provide.is116()) {
            m.add(Material.WARPED_PRESSURE_PLATE);
        }
        return m;
    }

    /**
     * Sixteen coloured shulker boxes followed by the uncoloured SHULKER_BOX, seventeen in all,
     * with no version check.
     */
    public static List<Material> shulkerBoxes() {
        List<Material> m = new ArrayList<>();
        m.add(Material.BLACK_SHULKER_BOX);
        m.add(Material.BLUE_SHULKER_BOX);
        m.add(Material.BROWN_SHULKER_BOX);
        m.add(Material.CYAN_SHULKER_BOX);
        m.add(Material.GRAY_SHULKER_BOX);
        m.add(Material.GREEN_SHULKER_BOX);
        m.add(Material.LIGHT_BLUE_SHULKER_BOX);
        m.add(Material.LIGHT_GRAY_SHULKER_BOX);
        m.add(Material.LIME_SHULKER_BOX);
        m.add(Material.MAGENTA_SHULKER_BOX);
        m.add(Material.ORANGE_SHULKER_BOX);
        m.add(Material.PINK_SHULKER_BOX);
        m.add(Material.PURPLE_SHULKER_BOX);
        m.add(Material.RED_SHULKER_BOX);
        m.add(Material.WHITE_SHULKER_BOX);
        m.add(Material.YELLOW_SHULKER_BOX);
        m.add(Material.SHULKER_BOX);
        return m;
    }

    /**
     * The chest minecart sits beside the two chest blocks, so a lookup by its type matches this
     * group too.
     */
    public static List<Material> chests() {
        List<Material> m = new ArrayList<>();
        m.add(Material.CHEST);
        m.add(Material.CHEST_MINECART);
        m.add(Material.TRAPPED_CHEST);
        return m;
    }

    /**
     * Returns a one-element list that interactions() appends like any other group.
     */
    public static List<Material> enderChests() {
        List<Material> m = new ArrayList<>();
        m.add(Material.ENDER_CHEST);
        return m;
    }

    /**
     * Two entries: the TNT block and the TNT minecart.
     */
    public static List<Material> tnt() {
        List<Material> m = new ArrayList<>();
        m.add(Material.TNT);
        m.add(Material.TNT_MINECART);
        return m;
    }

    /**
     * All three anvil states are listed, so a chipped or damaged anvil matches as well as a new
     * one.
     */
    public static List<Material> anvils() {
        List<Material> m = new ArrayList<>();
        m.add(Material.ANVIL);
        m.add(Material.CHIPPED_ANVIL);
        m.add(Material.DAMAGED_ANVIL);
        return m;
    }

    /**
     * Holds entity types, not materials. Five types are fixed, and STRIDER is added as a sixth
     * only when Provide.is116() returns true.
     */
    public static List<EntityType> rideable() {
        List<EntityType> m = new ArrayList<>();
        m.add(EntityType.HORSE);
        m.add(EntityType.SKELETON_HORSE);
        m.add(EntityType.DONKEY);
        m.add(EntityType.MULE);
        m.add(EntityType.PIG);
        if(Provide.is116()) m.add(EntityType.STRIDER);
        return m;
    }

    /**
     * Returned as a HashSet, so iteration order is unspecified and contains() is a hash lookup,
     * and each call builds a new set. Thirty-one types are always present, two more are added when
     * Provide.is115() returns true and three more when Provide.is116() does. With both checks
     * passing the set holds thirty-six.
     */
    public static HashSet<EntityType> hostileMobs() {
        HashSet<EntityType> hsMonsters = new HashSet<>();
        hsMonsters.add(EntityType.BAT);
        hsMonsters.add(EntityType.BLAZE);
        hsMonsters.add(EntityType.CAVE_SPIDER);
        hsMonsters.add(EntityType.CREEPER);
        hsMonsters.add(EntityType.DROWNED);
        hsMonsters.add(EntityType.ELDER_GUARDIAN);
        hsMonsters.add(EntityType.ENDERMAN);
        hsMonsters.add(EntityType.ENDERMITE);
        hsMonsters.add(EntityType.EVOKER);
        hsMonsters.add(EntityType.EVOKER_FANGS);
        hsMonsters.add(EntityType.GHAST);
        hsMonsters.add(EntityType.GUARDIAN);
        hsMonsters.add(EntityType.HUSK);
        hsMonsters.add(EntityType.ILLUSIONER);
        hsMonsters.add(EntityType.MAGMA_CUBE);
        hsMonsters.add(EntityType.PHANTOM);
        hsMonsters.add(EntityType.SHULKER);
        hsMonsters.add(EntityType.SILVERFISH);
        hsMonsters.add(EntityType.SKELETON_HORSE);
        hsMonsters.add(EntityType.SKELETON);
        hsMonsters.add(EntityType.SLIME);
        hsMonsters.add(EntityType.SPIDER);
        hsMonsters.add(EntityType.STRAY);
        hsMonsters.add(EntityType.VEX);
        hsMonsters.add(EntityType.VINDICATOR);
        hsMonsters.add(EntityType.WITCH);
        hsMonsters.add(EntityType.WITHER);
        hsMonsters.add(EntityType.WITHER_SKELETON);
        hsMonsters.add(EntityType.ZOMBIE_HORSE);
        hsMonsters.add(EntityType.ZOMBIE);
        hsMonsters.add(EntityType.ZOMBIE_VILLAGER);
        // The two checks are tested separately, not nested, so each group depends only on its own
        // result.
        if(Provide.is115()) {
            hsMonsters.add(EntityType.PILLAGER);
            hsMonsters.add(EntityType.BEE);
        }
        if(Provide.is116()) {
            hsMonsters.add(EntityType.PIGLIN);
            hsMonsters.add(EntityType.HOGLIN);
            hsMonsters.add(EntityType.ZOGLIN);
        }
        // The caller receives its own set and may add or remove types without changing what the
        // next call returns.
        return hsMonsters;
    }

    /**
     * The four fish-in-bucket items, with no version check.
     */
    public static List<Material> fishBuckets() {
        List<Material> m = new ArrayList<>();
        m.add(Material.COD_BUCKET);
        m.add(Material.PUFFERFISH_BUCKET);
        m.add(Material.SALMON_BUCKET);
        m.add(Material.TROPICAL_FISH_BUCKET);
        return m;
    }

    /**
     * Fifty spawn eggs are always included. The three independent checks that follow add one, one
     * and four more, so with all of them passing the list has fifty-six entries.
     */
    public static List<Material> spawnEggs() {
        List<Material> m = new ArrayList<>();
        m.add(Material.BAT_SPAWN_EGG);
        m.add(Material.BLAZE_SPAWN_EGG);
        m.add(Material.CAVE_SPIDER_SPAWN_EGG);
        m.add(Material.CHICKEN_SPAWN_EGG);
        m.add(Material.COD_SPAWN_EGG);
        m.add(Material.COW_SPAWN_EGG);
        m.add(Material.CREEPER_SPAWN_EGG);
        m.add(Material.DOLPHIN_SPAWN_EGG);
        m.add(Material.DONKEY_SPAWN_EGG);
        m.add(Material.DROWNED_SPAWN_EGG);
        m.add(Material.ELDER_GUARDIAN_SPAWN_EGG);
        m.add(Material.ENDERMAN_SPAWN_EGG);
        m.add(Material.ENDERMITE_SPAWN_EGG);
        m.add(Material.EVOKER_SPAWN_EGG);
        m.add(Material.GHAST_SPAWN_EGG);
        m.add(Material.GUARDIAN_SPAWN_EGG);
        m.add(Material.HORSE_SPAWN_EGG);
        m.add(Material.HUSK_SPAWN_EGG);
        m.add(Material.LLAMA_SPAWN_EGG);
        m.add(Material.MAGMA_CUBE_SPAWN_EGG);
        m.add(Material.MOOSHROOM_SPAWN_EGG);
        m.add(Material.MULE_SPAWN_EGG);
        m.add(Material.OCELOT_SPAWN_EGG);
        m.add(Material.PARROT_SPAWN_EGG);
        m.add(Material.PHANTOM_SPAWN_EGG);
        m.add(Material.PIG_SPAWN_EGG);
        m.add(Material.POLAR_BEAR_SPAWN_EGG);
        m.add(Material.PUFFERFISH_SPAWN_EGG);
        m.add(Material.RABBIT_SPAWN_EGG);
        m.add(Material.SALMON_SPAWN_EGG);
        m.add(Material.SHEEP_SPAWN_EGG);
        m.add(Material.SHULKER_SPAWN_EGG);
        m.add(Material.SILVERFISH_SPAWN_EGG);
        m.add(Material.SKELETON_HORSE_SPAWN_EGG);
        m.add(Material.SKELETON_SPAWN_EGG);
        m.add(Material.SLIME_SPAWN_EGG);
        m.add(Material.SPIDER_SPAWN_EGG);
        m.add(Material.SQUID_SPAWN_EGG);
        m.add(Material.STRAY_SPAWN_EGG);
        m.add(Material.TROPICAL_FISH_SPAWN_EGG);
        m.add(Material.TURTLE_SPAWN_EGG);
        m.add(Material.VEX_SPAWN_EGG);
        m.add(Material.VILLAGER_SPAWN_EGG);
        m.add(Material.VINDICATOR_SPAWN_EGG);
        m.add(Material.WITCH_SPAWN_EGG);
        m.add(Material.WITHER_SKELETON_SPAWN_EGG);
        m.add(Material.WOLF_SPAWN_EGG);
        m.add(Material.ZOMBIE_HORSE_SPAWN_EGG);
        m.add(Material.ZOMBIE_SPAWN_EGG);
        m.add(Material.ZOMBIE_VILLAGER_SPAWN_EGG);
        if(Provide.is114()) m.add(Material.PILLAGER_SPAWN_EGG);
        if(Provide.is115()) m.add(Material.BEE_SPAWN_EGG);
        // These four eggs are named only inside this check, so their constants are reached only
        // when Provide.is116() returns true.
        if(Provide.is116()) {
            m.add(Material.ZOMBIFIED_PIGLIN_SPAWN_EGG);
            m.add(Material.HOGLIN_SPAWN_EGG);
            m.add(Material.STRIDER_SPAWN_EGG);
            m.add(Material.ZOGLIN_SPAWN_EGG);
        }
        return m;
    }

    /**
     * Twenty-one potted variants and the empty FLOWER_POT, twenty-two entries. Each potted plant
     * is its own Material, so matching a filled pot needs its own entry.
     */
    public static List<Material> flowerPots() {
        List<Material> m = new ArrayList<>();
        m.add(Material.POTTED_ACACIA_SAPLING);
        m.add(Material.POTTED_ALLIUM);
        m.add(Material.POTTED_AZURE_BLUET);
        m.add(Material.POTTED_BIRCH_SAPLING);
        m.add(Material.POTTED_BLUE_ORCHID);
        m.add(Material.POTTED_BROWN_MUSHROOM);
        m.add(Material.POTTED_CACTUS);
        m.add(Material.POTTED_DANDELION);
        m.add(Material.POTTED_DARK_OAK_SAPLING);
        m.add(Material.POTTED_DEAD_BUSH);
        m.add(Material.POTTED_FERN);
        m.add(Material.POTTED_JUNGLE_SAPLING);
        m.add(Material.POTTED_OAK_SAPLING);
        m.add(Material.POTTED_ORANGE_TULIP);
        m.add(Material.POTTED_OXEYE_DAISY);
        m.add(Material.POTTED_PINK_TULIP);
        m.add(Material.POTTED_POPPY);
        m.add(Material.POTTED_RED_MUSHROOM);
        m.add(Material.POTTED_RED_TULIP);
        m.add(Material.POTTED_SPRUCE_SAPLING);
        m.add(Material.POTTED_WHITE_TULIP);
        m.add(Material.FLOWER_POT);
        return m;
    }

    /**
     * The catch-all group starts with eighteen fixed entries. CAMPFIRE is added under
     * Provide.is114(), the bee nest and beehive under Provide.is115(), and five more entries under
     * Provide.is116(). That gives up to twenty-six entries when every check passes.
     */
    public static List<Material> otherInteractions() {
        List<Material> m = new ArrayList<>();
        m.add(Material.LEVER);
        m.add(Material.ARMOR_STAND);
        m.add(Material.BEACON);
        m.add(Material.BREWING_STAND);
        m.add(Material.CAULDRON);
        m.add(Material.COMPARATOR);
        m.add(Material.CRAFTING_TABLE);
        m.add(Material.DAYLIGHT_DETECTOR);
        m.add(Material.DISPENSER);
        m.add(Material.DROPPER);
        m.add(Material.ENCHANTING_TABLE);
        m.add(Material.FURNACE);
        m.add(Material.FURNACE_MINECART);
        m.add(Material.HOPPER);
        m.add(Material.HOPPER_MINECART);
        m.add(Material.ITEM_FRAME);
        m.add(Material.JUKEBOX);
        m.add(Material.NOTE_BLOCK);
        if(Provide.is114()) m.add(Material.CAMPFIRE);
        if(Provide.is115()) {
            m.add(Material.BEE_NEST);
            m.add(Material.BEEHIVE);
        }
        // Each of these five constants is referenced only after the check passes, in the same way
        // as the newer entries in the other builders.
        if(Provide.is116()) {
            m.add(Material.LODESTONE);
            m.add(Material.RESPAWN_ANCHOR);
            m.add(Material.SMITHING_TABLE);
            m.add(Material.SOUL_CAMPFIRE);
            m.add(Material.TARGET);
        }
        return m;
    }
}
