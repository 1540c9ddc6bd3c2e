/*
 * Loads one block definition from a YAML file, turns it into a tagged crafting item and a 3x3
 * shaped recipe, and returns its settings as a Config. addRecipe is the entry point. It first runs
 * loadConfig, which fills the instance fields. It then builds the item from those fields and
 * registers it with the plugin's live data, and builds the recipe grid from the nine position
 * slots through recipeItems and remedyShape. Last, it copies the loaded settings into a new
 * Config. The instance fields are the state shared by these steps, so anything that reads them
 * before loadConfig sees only the initializers. Config.getItem rebuilds the same tagged item later
 * from a stored Config.
 */
package work.torp.domain.domainblock;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.World;
import org.bukkit.entity.EntityType;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.meta.ItemMeta;

import work.torp.domain.Domain;
import work.torp.domain.domainblock.spawner.Spawner;
import work.torp.domain.flag.Flag;
import work.torp.domain.helper.Convert;
import work.torp.domain.helper.Locale;
import work.torp.domain.helper.Logging;
import work.torp.domain.util.PersistentData;
import work.torp.domain.util.YmlParser;
import work.torp.domain.util.functions.StringFunctions;

/**
 * Holds one definition's settings while it is being loaded and exported. loadConfig writes the
 * fields, and addRecipe and the recipe helpers read them. Several fields fall back in loadConfig
 * to values that differ from the initializers declared here.
 */
public class Blueprint {

    /**
     * Stays AIR until loaded, and loadConfig also sets AIR when base_material cannot be read.
     */
    private Material baseMaterial = Material.AIR;
    private Material fieldDisplayMaterial = Material.RED_STAINED_GLASS;
    private Material fieldResizeMaterial = Material.LIME_STAINED_GLASS;
    /**
     * Both the initializer and the loadConfig fallback are 30.
     */
    private int fieldDisplaySecs = 30;
    private String displayName = "";
    private String blockKey = "";
    private List<String> itemLore = new ArrayList<>();
    /**
     * welcomeMsg and farewellMsg are never read by loadConfig, so the Config built in addRecipe
     * always carries these initial empty strings.
     */
    private String welcomeMsg = "";
    private String farewellMsg = "";
    private int volume = 0;
    /**
     * position1 to position9 hold raw material names for the recipe grid in row-major order: 1 to
     * 3 form the top row, 4 to 6 the middle and 7 to 9 the bottom. Only recipeItems reads them,
     * and they are not copied into Config.
     */
    private String position1 = "";
    private String position2 = "";
    private String position3 = "";
    private String position4 = "";
    private String position5 = "";
    private String position6 = "";
    private String position7 = "";
    private String position8 = "";
    private String position9 = "";
    private int fieldOrder = 0;
    private String lockedTo = "";
    private boolean blockInField = true;
    private Set<Flag> flags = new HashSet<>();
    /**
     * These start at 0, but after loadConfig an unreadable cost_to_buy, cost_to_sell,
     * cost_to_place or cost_to_refund becomes -1. Rent cost and rent days fall back to 0 instead.
     */
    private int costToPlace = 0;
    private int costToRefund = 0;
    private int rentCost = 0;
    private int rentDays = 0;
    /**
     * The initializers 5, 2 and 5 only hold before loading. loadConfig falls back to 0 for the
     * radius and both heights when a read fails.
     */
    private int defaultRadius = 5;
    private int defaultHeightUp = 2;
    private int defaultHeightDown = 5;
    /**
     * maxMerge and maxBlocks start at -1 but fall back to 0 after a failed read in loadConfig.
     */
    private int maxMerge = -1;
    private int maxBlocks = -1;
    private boolean inheritPermsFromParent = false;
    /**
     * Holds world names, not UUIDs. Only worlds that were loaded on the server at load time end up
     * here.
     */
    private Set<String> invalidWorlds = new HashSet<>();
    /**
     * Starts at -1, while the loadConfig fallback is 9999.
     */
    private int offlineDays = -1;
    private boolean ignoreYAxis = false;
    private boolean preventResize = false;
    private boolean oneTimeUse = false;
    private boolean visualizeCorners = false;
    private boolean visualizeEyeLevel = false;
    private boolean visualizeRing = false;

    private int costToBuy = 0;
    private int costToSell = 0;

    /**
     * loadConfig adds to this set without clearing it first, unlike flags and invalidWorlds, which
     * it replaces with new sets.
     */
    private Set<Spawner> spawners = new HashSet<>();

    private boolean allowWhoInKick = false;

    private boolean snapToChunk = false;

    /**
     * Must run loadConfig first because every later step reads the fields it sets. The item is
     * registered with live data whether or not the recipe reaches the server. The returned Config
     * shares the lore list and the flag, world and spawner sets with this instance rather than
     * copying them.
     */
    public Config addRecipe(File file) {
        loadConfig(file);

        ItemStack item = new ItemStack(blockBase());
        ItemMeta meta = item.getItemMeta();

        // Tags the item with the block key as read from YAML, before any color stripping.
        // Config.getItem writes the same tag, so items built on either path carry identical
        // persistent data.
        PersistentData.setString(meta, "domain_block", blockKey);

        // displayName was already passed through colorToString in loadConfig, so here it passes
        // through a second time.
        meta.setDisplayName(Locale.colorToString(displayName()));
        // Colors each lore line separately. An empty lore list gives the item an empty lore.
        List<String> coloredLore = new ArrayList<>();
        for (String l : itemLore()) {
            coloredLore.add(Locale.colorToString(l));
        }
        meta.setLore(coloredLore);

        item.setItemMeta(meta);

        Domain.getInstance();
        // The available-blocks entry is keyed by the color-stripped key, and the block list gets
        // the stripped key in lower case. For a key of Home, the item is stored under Home and the
        // list gains home.
        Domain.getInstance().getLiveData().putAvailableBlocks(ChatColor.stripColor(blockKey), item);
        Domain.getInstance().getLiveData().addBlockToBlockList(ChatColor.stripColor(blockKey.toLowerCase()));

        // The recipe key lives in the plugin's namespace, with the block key appended: a block key
        // of home gives domain_key_home.
        NamespacedKey key = new NamespacedKey(Domain.getInstance(), "domain_key_" + blockKey());
        ShapedRecipe recipe = new ShapedRecipe(key, item);
        // Each remedyShape call rebuilds the ingredient list from the unchanged position fields,
        // so the three rows come from one consistent grid.
        recipe.shape(remedyShape().Top, remedyShape().Middle, remedyShape().Bottom);
        // Shape and ingredients both come from recipeItems, so every letter set here also appears
        // in the shape. Each Letter is a single character, which is why only charAt(0) is used.
        for (Ingredient i : recipeItems()) {
            recipe.setIngredient(i.Letter.charAt(0), i.Item);
        }

        // The recipe is always built, but it is only registered with the server when
        // allow_block_build is true in the plugin's main config.
        if (Domain.getInstance().getConfig().getBoolean("allow_block_build")) {
            // Any exception from registration is logged at debug level and swallowed, so the
            // Config is still returned and loading carries on.
            try {
                Bukkit.addRecipe(recipe);
            } catch (Exception ex) {
                Logging.debug("Blueprint", "AddRecipe", "Unable to add recipe for " + recipe.getResult().getItemMeta().getDisplayName() + " - " + ex.getMessage());
            }
        }

        // Copies the loaded values into a plain holder. The collection fields are handed over by
        // reference, so a change to the Config's lore, flags, worlds or spawners also shows in
        // this instance.
        Config c = new Config();
        c.BaseMaterial = baseMaterial;
        c.FieldDisplayMaterial = fieldDisplayMaterial;
        c.FieldResizeMaterial = fieldResizeMaterial;
        c.FieldDisplaySecs = fieldDisplaySecs;
        c.DisplayName = displayName;
        c.Key = blockKey;
        c.Lore = itemLore;
        c.WelcomeMsg = welcomeMsg;
        c.FarewellMsg = farewellMsg;
        c.Volume = volume;
        c.FieldOrder = fieldOrder;
        c.LockedTo = lockedTo;
        c.BlockInField = blockInField;
        c.Flags = flags;
        c.CostToBuy = costToBuy;
        c.CostToSell = costToSell;
        c.CostToPlace = costToPlace;
        c.CostToRefund = costToRefund;
        c.RentCost = rentCost;
        c.RentDays = rentDays;
        c.DefaultRadius = defaultRadius;
        c.DefaultHeightUp = defaultHeightUp;
        c.DefaultHeightDown = defaultHeightDown;
        c.MaxMerge = maxMerge;
        c.MaxBlocks = maxBlocks;
        c.InheritPermsFromParent = inheritPermsFromParent;
        c.InvalidWorlds = invalidWorlds;
        c.OfflineDays = offlineDays;
        c.IgnoreYAxis = ignoreYAxis;
        c.PreventResize = preventResize;
        c.OneTimeUse = oneTimeUse;
        c.VisualizeCorners = visualizeCorners;
        c.VisualizeEyeLevel = visualizeEyeLevel;
        c.VisualizeRing = visualizeRing;
        c.Spawners = spawners;
        c.AllowWhoInKick = allowWhoInKick;
        c.SnapToChunk = snapToChunk;

        return c;
    }

    private Material blockBase() {
        return baseMaterial;
    }

    private String displayName() {
        return displayName;
    }

    private String blockKey() {
        return blockKey;
    }

    private List<String> itemLore() {
        return itemLore;
    }

    /**
     * Builds three three-character rows, with a fixed cell for each letter A to I. A cell with no
     * ingredient stays a space, which ShapedRecipe treats as empty. For example, ingredients in
     * slots 2, 4, 5, 6 and 8 give the rows " B ", "DEF" and " H ".
     */
    private Shape remedyShape() {
        Shape shape = new Shape();

        String shapePos1 = " ";
        String shapePos2 = " ";
        String shapePos3 = " ";
        String shapePos4 = " ";
        String shapePos5 = " ";
        String shapePos6 = " ";
        String shapePos7 = " ";
        String shapePos8 = " ";
        String shapePos9 = " ";

        for (Ingredient i : recipeItems()) {
            // There is no default branch because recipeItems only produces the letters A to I.
            switch (i.Letter) {
                case "A" -> shapePos1 = i.Letter;
                case "B" -> shapePos2 = i.Letter;
                case "C" -> shapePos3 = i.Letter;
                case "D" -> shapePos4 = i.Letter;
                case "E" -> shapePos5 = i.Letter;
                case "F" -> shapePos6 = i.Letter;
                case "G" -> shapePos7 = i.Letter;
                case "H" -> shapePos8 = i.Letter;
                case "I" -> shapePos9 = i.Letter;
            }
        }

        shape.Top = shapePos1 + shapePos2 + shapePos3;
        shape.Middle = shapePos4 + shapePos5 + shapePos6;
        shape.Bottom = shapePos7 + shapePos8 + shapePos9;

        return shape;
    }

    /**
     * Returns ingredients in slot order. A slot is left out when its string converts to null or
     * AIR, which keeps that cell a space in the shape.
     */
    private List<Ingredient> recipeItems() {
        List<Ingredient> i = new ArrayList<>();

        // Position 1
        if (position1 != "") {
            Material m1 = Convert.stringToMaterial(position1);
            if (m1 != null && m1 != Material.AIR) {
                Ingredient ing1 = new Ingredient();
                ing1.Letter = "A";
                ing1.Item = m1;

                i.add(ing1);
            }
        }

        // Position 2
        if (position2 != "") {
            Material m2 = Convert.stringToMaterial(position2);
            if (m2 != null && m2 != Material.AIR) {
                Ingredient ing2 = new Ingredient();
                ing2.Letter = "B";
                ing2.Item = m2;

                i.add(ing2);
            }
        }

        // Position 3
        if (position3 != "") {
            Material m3 = Convert.stringToMaterial(position3);
            if (m3 != null && m3 != Material.AIR) {
                Ingredient ing3 = new Ingredient();
                ing3.Letter = "C";
                ing3.Item = m3;

                i.add(ing3);
            }
        }

        // Position 4
        if (position4 != "") {
            Material m4 = Convert.stringToMaterial(position4);
            if (m4 != null && m4 != Material.AIR) {
                Ingredient ing4 = new Ingredient();
                ing4.Letter = "D";
                ing4.Item = m4;

                i.add(ing4);
            }
        }

        // Position 5
        if (position5 != "") {
            Material m5 = Convert.stringToMaterial(position5);
            if (m5 != null && m5 != Material.AIR) {
                Ingredient ing5 = new Ingredient();
                ing5.Letter = "E";
                ing5.Item = m5;

                i.add(ing5);
            }
        }

        // Position 6
        if (position6 != "") {
            Material m6 = Convert.stringToMaterial(position6);
            if (m6 != null && m6 != Material.AIR) {
                Ingredient ing6 = new Ingredient();
                ing6.Letter = "F";
                ing6.Item = m6;

                i.add(ing6);
            }
        }

        // Position 7
        if (position7 != "") {
            Material m7 = Convert.stringToMaterial(position7);
            if (m7 != null && m7 != Material.AIR) {
                Ingredient ing7 = new Ingredient();
                ing7.Letter = "G";
                ing7.Item = m7;

                i.add(ing7);
            }
        }

        // Position 8
        if (position8 != "") {
            Material m8 = Convert.stringToMaterial(position8);
            if (m8 != null && m8 != Material.AIR) {
                Ingredient ing8 = new Ingredient();
                ing8.Letter = "H";
                ing8.Item = m8;

                i.add(ing8);
            }
        }

        // Position 9
        if (position9 != "") {
            // Slot 9 is the bottom-right cell with letter I.
            Material m9 = Convert.stringToMaterial(position9);
            if (m9 != null && m9 != Material.AIR) {
                Ingredient ing9 = new Ingredient();
                ing9.Letter = "I";
                ing9.Item = m9;

                i.add(ing9);
            }
        }

        return i;
    }

    /**
     * Pairs a single-letter grid symbol with the material that fills that cell.
     */
    public static class Ingredient {
        public String Letter;
        public Material Item;
    }

    /**
     * The three rows passed straight to ShapedRecipe.shape, each three characters long.
     */
    public static class Shape {
        public String Top;
        public String Middle;
        public String Bottom;
    }

    /**
     * A public, mutable snapshot of a loaded definition, returned by addRecipe. Its collection
     * fields are shared with the Blueprint that built it.
     */
    public static class Config {
        public Material BaseMaterial;
        public Material FieldDisplayMaterial;
        public Material FieldResizeMaterial;
        public int FieldDisplaySecs;
        public String DisplayName;
        public String Key;
        public List<String> Lore;
        public String WelcomeMsg;
        public String FarewellMsg;
        public int Volume;
        public int FieldOrder;
        public String LockedTo;
        public boolean BlockInField;
        public Set<Flag> Flags;
        public int CostToBuy;
        public int CostToSell;
        public int CostToPlace;
        public int CostToRefund;
        public int RentCost;
        public int RentDays;
        public int DefaultRadius;
        public int DefaultHeightUp;
        public int DefaultHeightDown;
        public int MaxMerge;
        public int MaxBlocks;
        public boolean InheritPermsFromParent;
        public Set<String> InvalidWorlds;
        public int OfflineDays;
        public boolean IgnoreYAxis;
        public boolean PreventResize;
        public boolean OneTimeUse;
        public boolean VisualizeCorners;
        public boolean VisualizeEyeLevel;
        public boolean VisualizeRing;
        public Set<Spawner> Spawners;
        public boolean AllowWhoInKick;
        public boolean SnapToChunk;

        /**
         * Rebuilds the same item that addRecipe registers: the domain_block tag holds the Key, the
         * display name is colored, and each lore line is colored. Lore is iterated directly, so a
         * hand-built Config needs a non-null list.
         */
        public ItemStack getItem() {
            ItemStack item = new ItemStack(BaseMaterial);
            ItemMeta meta = item.getItemMeta();

            PersistentData.setString(meta, "domain_block", Key);

            meta.setDisplayName(Locale.colorToString(DisplayName));
            List<String> coloredLore = new ArrayList<>();
            for (String l : Lore) {
                coloredLore.add(Locale.colorToString(l));
            }
            meta.setLore(coloredLore);

            item.setItemMeta(meta);

            return item;
        }
    }

    /**
     * Reads every supported key through one YmlParser for the file. Each value is taken from a
     * successful ConfigReturn, and on failure a per-key fallback is assigned. The third argument
     * is true only for base_material, display_name, block_key, volume and each flag value.
     */
    private void loadConfig(File file) {
        Logging.debug("Blueprint", "loadConfig", file.getName());

        YmlParser ymlParser = new YmlParser(Domain.getInstance(), file);

        YmlParser.ConfigReturn crBaseMaterial = ymlParser.getStringValue("base_material", "", true);
        if (crBaseMaterial.success()) {
            baseMaterial = Convert.stringToMaterial(crBaseMaterial.getString());
        } else {
            baseMaterial = Material.AIR;
        }

        // An unreadable field_display_material or field_resize_material falls back to red and lime
        // stained glass, matching the initializers.
        YmlParser.ConfigReturn crFieldDisplayMaterial = ymlParser.getStringValue("field_display_material", "", false);
        if (crFieldDisplayMaterial.success()) {
            fieldDisplayMaterial = Convert.stringToMaterial(crFieldDisplayMaterial.getString());
        } else {
            fieldDisplayMaterial = Material.RED_STAINED_GLASS;
        }

        YmlParser.ConfigReturn crFieldResizeMaterial = ymlParser.getStringValue("field_resize_material", "", false);
        if (crFieldResizeMaterial.success()) {
            fieldResizeMaterial = Convert.stringToMaterial(crFieldResizeMaterial.getString());
        } else {
            fieldResizeMaterial = Material.LIME_STAINED_GLASS;
        }

        YmlParser.ConfigReturn crFieldDisplaySecs = ymlParser.getIntValue("field_display_secs", 30, false);
        if (crFieldDisplaySecs.success()) {
            fieldDisplaySecs = crFieldDisplaySecs.getInt();
        } else {
            fieldDisplaySecs = 30;
        }

        YmlParser.ConfigReturn crDisplayName = ymlParser.getStringValue("display_name", "", true);
        if (crDisplayName.success()) {
            // The name is colored once here, then again when addRecipe and Config.getItem build
            // the item.
            displayName = Locale.colorToString(crDisplayName.getString());
        } else {
            displayName = "";
        }

        YmlParser.ConfigReturn crBlockKey = ymlParser.getStringValue("block_key", "", true);
        if (crBlockKey.success()) {
            blockKey = crBlockKey.getString();
        } else {
            blockKey = "";
        }

        YmlParser.ConfigReturn crLore = ymlParser.getStringValue("lore", "", false);
        if (crLore.success()) {
            // The separator argument is a pipe escaped for use as a regular expression. Without a
            // lore entry the list is empty, not null.
            itemLore = StringFunctions.stringToList(crLore.getString(), "\\|");
        } else {
            itemLore = new ArrayList<>();
        }

        YmlParser.ConfigReturn crVolume = ymlParser.getIntValue("volume", 0, true);
        if (crVolume.success()) {
            volume = crVolume.getInt();
        } else {
            volume = 0;
        }

        // An unreadable position is set to the empty string, so that grid cell stays a space in
        // the recipe.
        YmlParser.ConfigReturn crPosition1 = ymlParser.getStringValue("position_1", "", false);
        if (crPosition1.success()) {
            position1 = crPosition1.getString();
        } else {
            position1 = "";
        }

        YmlParser.ConfigReturn crPosition2 = ymlParser.getStringValue("position_2", "", false);
        if (crPosition2.success()) {
            position2 = crPosition2.getString();
        } else {
            position2 = "";
        }

        YmlParser.ConfigReturn crPosition3 = ymlParser.getStringValue("position_3", "", false);
        if (crPosition3.success()) {
            position3 = crPosition3.getString();
        } else {
            position3 = "";
        }

        YmlParser.ConfigReturn crPosition4 = ymlParser.getStringValue("position_4", "", false);
        if (crPosition4.success()) {
            position4 = crPosition4.getString();
        } else {
            position4 = "";
        }

        YmlParser.ConfigReturn crPosition5 = ymlParser.getStringValue("position_5", "", false);
        if (crPosition5.success()) {
            position5 = crPosition5.getString();
        } else {
            position5 = "";
        }

        YmlParser.ConfigReturn crPosition6 = ymlParser.getStringValue("position_6", "", false);
        if (crPosition6.success()) {
            position6 = crPosition6.getString();
        } else {
            position6 = "";
        }

        YmlParser.ConfigReturn crPosition7 = ymlParser.getStringValue("position_7", "", false);
        if (crPosition7.success()) {
            position7 = crPosition7.getString();
        } else {
            position7 = "";
        }

        YmlParser.ConfigReturn crPosition8 = ymlParser.getStringValue("position_8", "", false);
        if (crPosition8.success()) {
            position8 = crPosition8.getString();
        } else {
            position8 = "";
        }

        YmlParser.ConfigReturn crPosition9 = ymlParser.getStringValue("position_9", "", false);
        if (crPosition9.success()) {
            position9 = crPosition9.getString();
        } else {
            position9 = "";
        }

        YmlParser.ConfigReturn crFieldOrder = ymlParser.getIntValue("field_order", 0, false);
        if (crFieldOrder.success()) {
            fieldOrder = crFieldOrder.getInt();
        } else {
            fieldOrder = 0;
        }

        YmlParser.ConfigReturn crLockedTo = ymlParser.getStringValue("locked_to", "", false);
        if (crLockedTo.success()) {
            lockedTo = crLockedTo.getString();
        } else {
            lockedTo = "";
        }

        YmlParser.ConfigReturn crBlockInField = ymlParser.getBooleanValue("block_in_field", true, false);
        if (crBlockInField.success()) {
            blockInField = crBlockInField.getBoolean();
        } else {
            blockInField = true;
        }

        // Failed reads of buy, sell, place and refund costs give -1, which differs from the 0
        // passed as the parser default.
        YmlParser.ConfigReturn crCostToBuy = ymlParser.getIntValue("cost_to_buy", 0, false);
        if (crCostToBuy.success()) {
            costToBuy = crCostToBuy.getInt();
        } else {
            costToBuy = -1;
        }

        YmlParser.ConfigReturn crCostToSell = ymlParser.getIntValue("cost_to_sell", 0, false);
        if (crCostToSell.success()) {
            costToSell = crCostToSell.getInt();
        } else {
            costToSell = -1;
        }

        YmlParser.ConfigReturn crCostToPlace = ymlParser.getIntValue("cost_to_place", 0, false);
        if (crCostToPlace.success()) {
            costToPlace = crCostToPlace.getInt();
        } else {
            costToPlace = -1;
        }

        YmlParser.ConfigReturn crCostToRefund = ymlParser.getIntValue("cost_to_refund", 0, false);
        if (crCostToRefund.success()) {
            costToRefund = crCostToRefund.getInt();
        } else {
            costToRefund = -1;
        }

        // The YAML key is cost_to_rent, but the value is stored in rentCost.
        YmlParser.ConfigReturn crCostToRent = ymlParser.getIntValue("cost_to_rent", 0, false);
        if (crCostToRent.success()) {
            rentCost = crCostToRent.getInt();
        } else {
            rentCost = 0;
        }

        YmlParser.ConfigReturn crRentDays = ymlParser.getIntValue("rent_days", 0, false);
        if (crRentDays.success()) {
            rentDays = crRentDays.getInt();
        } else {
            rentDays = 0;
        }

        // Each of radius, height up and height down falls back to 0 here, overriding the nonzero
        // initializers.
        YmlParser.ConfigReturn crDefaultRadius = ymlParser.getIntValue("default_radius", 0, false);
        if (crDefaultRadius.success()) {
            defaultRadius = crDefaultRadius.getInt();
        } else {
            defaultRadius = 0;
        }

        YmlParser.ConfigReturn crDefaultHeightUp = ymlParser.getIntValue("default_height_up", 0, false);
        if (crDefaultHeightUp.success()) {
            defaultHeightUp = crDefaultHeightUp.getInt();
        } else {
            defaultHeightUp = 0;
        }

        YmlParser.ConfigReturn crDefaultHeightDown = ymlParser.getIntValue("default_height_down", 0, false);
        if (crDefaultHeightDown.success()) {
            defaultHeightDown = crDefaultHeightDown.getInt();
        } else {
            defaultHeightDown = 0;
        }

        YmlParser.ConfigReturn crMaxMerge = ymlParser.getIntValue("max_merge", 0, false);
        if (crMaxMerge.success()) {
            maxMerge = crMaxMerge.getInt();
        } else {
            maxMerge = 0;
        }

        YmlParser.ConfigReturn crMaxBlocks = ymlParser.getIntValue("max_blocks", 0, false);
        if (crMaxBlocks.success()) {
            maxBlocks = crMaxBlocks.getInt();
        } else {
            maxBlocks = 0;
        }

        // The YAML key is inherit_perms, and the fallback is true although the initializer is
        // false.
        YmlParser.ConfigReturn crInheritPerms = ymlParser.getBooleanValue("inherit_perms", true, false);
        if (crInheritPerms.success()) {
            inheritPermsFromParent = crInheritPerms.getBoolean();
        } else {
            inheritPermsFromParent = true;
        }

        YmlParser.ConfigReturn crInvalidWorlds = ymlParser.getStringList("invalid_worlds", false);
        // Replaced on every load. Names that Bukkit.getWorld cannot resolve are dropped without
        // logging, and each stored name is taken from the World object.
        invalidWorlds = new HashSet<>();
        if (crInvalidWorlds.success() && crInvalidWorlds.getStringList() != null) {
            for (String worldName : crInvalidWorlds.getStringList()) {
                World world = Bukkit.getWorld(worldName);
                if (world != null) {
                    invalidWorlds.add(world.getName());
                }
            }
        }

        // The fallback of 9999 replaces the initial -1 when offline_days is unreadable.
        YmlParser.ConfigReturn crOfflineDays = ymlParser.getIntValue("offline_days", 9999, false);
        if (crOfflineDays.success()) {
            offlineDays = crOfflineDays.getInt();
        } else {
            offlineDays = 9999;
        }

        // ignore_y_axis, prevent_resize and one_time_use all fall back to true, while their
        // initializers are false.
        YmlParser.ConfigReturn crIgnoreYAxis = ymlParser.getBooleanValue("ignore_y_axis", true, false);
        if (crIgnoreYAxis.success()) {
            ignoreYAxis = crIgnoreYAxis.getBoolean();
        } else {
            ignoreYAxis = true;
        }

        YmlParser.ConfigReturn crPreventResize = ymlParser.getBooleanValue("prevent_resize", true, false);
        if (crPreventResize.success()) {
            preventResize = crPreventResize.getBoolean();
        } else {
            preventResize = true;
        }

        YmlParser.ConfigReturn crOneTimeUse = ymlParser.getBooleanValue("one_time_use", true, false);
        if (crOneTimeUse.success()) {
            oneTimeUse = crOneTimeUse.getBoolean();
        } else {
            oneTimeUse = true;
        }

        // The variable says corners only, but the key read is visualize_corners, stored in
        // visualizeCorners.
        YmlParser.ConfigReturn crCornersOnly = ymlParser.getBooleanValue("visualize_corners", false, false);
        if (crCornersOnly.success()) {
            visualizeCorners = crCornersOnly.getBoolean();
        } else {
            visualizeCorners = false;
        }

        YmlParser.ConfigReturn crEyeLevel = ymlParser.getBooleanValue("visualize_eye_level", false, false);
        if (crEyeLevel.success()) {
            visualizeEyeLevel = crEyeLevel.getBoolean();
        } else {
            visualizeEyeLevel = false;
        }

        YmlParser.ConfigReturn crRing = ymlParser.getBooleanValue("visualize_ring", false, false);
        if (crRing.success()) {
            visualizeRing = crRing.getBoolean();
        } else {
            visualizeRing = false;
        }

        YmlParser.ConfigReturn crWhoInKick = ymlParser.getBooleanValue("allow_who_in_kick", false, false);
        if (crWhoInKick.success()) {
            allowWhoInKick = crWhoInKick.getBoolean();
        } else {
            allowWhoInKick = false;
        }

        YmlParser.ConfigReturn crSnapToChunk = ymlParser.getBooleanValue("snap_to_chunk", false, false);
        if (crSnapToChunk.success()) {
            snapToChunk = crSnapToChunk.getBoolean();
        } else {
            snapToChunk = false;
        }

        // Add the spawners defined in the config
        YmlParser.ConfigReturn crSpawnerSection = ymlParser.getConfigSection("spawn", false);
        if (crSpawnerSection.success()) {
            // One entry per entity type in the config
            for (Object key : crSpawnerSection.getConfigSection().getKeys(false).toArray()) {
                // Section keys must be exact EntityType constant names such as ZOMBIE; valueOf
                // does not ignore case. Other keys are skipped.
                EntityType entityType = null;
                try {
                    entityType = EntityType.valueOf(key.toString());
                } catch (IllegalArgumentException ex) {
                    Logging.debug("Blueprint", "loadConfig", "Unknown entity type " + key);
                }
                // Per-entity defaults, reset for each section key. maxDistance 16 and maxEntities
                // 20 only survive when their lookups fail, because the parser default passed for
                // them is 0.
                int amount = 0;
                int multiAmountMax = 0;
                int chance = 0;
                int multiChance = 0;
                // Spawner worlds are kept as UUIDs of worlds loaded at that moment. This differs
                // from invalidWorlds, which keeps names.
                Set<UUID> worlds = new HashSet<>();
                int minLight = 0;
                int maxLight = 0;
                boolean waterReq = false;
                boolean slimeChunkReq = false;
                boolean reqGrass = false;
                int maxDistance = 16;
                int maxEntities = 20;
                int baby = 0;
                // Only a key that valueOf accepted reaches this block. Since valueOf needs the
                // exact constant name, entityType.name() equals the section key in every lookup
                // path below.
                if (entityType != null) {
                    YmlParser.ConfigReturn crSpawnerAmount = ymlParser.getIntValue("spawn." + entityType.name() + ".amount", 0, false);
                    if (crSpawnerAmount.success()) {
                        amount = crSpawnerAmount.getInt();
                    }

                    YmlParser.ConfigReturn crSpawnerMultiAmountMax = ymlParser.getIntValue("spawn." + entityType.name() + ".multi_amount_max", 0, false);
                    if (crSpawnerMultiAmountMax.success()) {
                        multiAmountMax = crSpawnerMultiAmountMax.getInt();
                    }

                    YmlParser.ConfigReturn crSpawnerChance = ymlParser.getIntValue("spawn." + entityType.name() + ".chance", 0, false);
                    if (crSpawnerChance.success()) {
                        chance = crSpawnerChance.getInt();
                    }

                    YmlParser.ConfigReturn crSpawnerMultiChance = ymlParser.getIntValue("spawn." + entityType.name() + ".multi_chance", 0, false);
                    if (crSpawnerMultiChance.success()) {
                        multiChance = crSpawnerMultiChance.getInt();
                    }

                    YmlParser.ConfigReturn crWorlds = ymlParser.getStringList("spawn." + entityType.name() + ".worlds", false);
                    if (crWorlds.success() && crWorlds.getStringList() != null) {
                        for (String worldName : crWorlds.getStringList()) {
                            World world = Bukkit.getWorld(worldName);
                            if (world != null) {
                                worlds.add(world.getUID());
                            }
                        }
                    }

                    YmlParser.ConfigReturn crSpawnerMinLight = ymlParser.getIntValue("spawn." + entityType.name() + ".min_light", 0, false);
                    if (crSpawnerMinLight.success()) {
                        minLight = crSpawnerMinLight.getInt();
                    }

                    YmlParser.ConfigReturn crSpawnerMaxLight = ymlParser.getIntValue("spawn." + entityType.name() + ".max_light", 0, false);
                    if (crSpawnerMaxLight.success()) {
                        maxLight = crSpawnerMaxLight.getInt();
                    }

                    YmlParser.ConfigReturn crSpawnerReqWater = ymlParser.getBooleanValue("spawn." + entityType.name() + ".req_water", false, false);
                    if (crSpawnerReqWater.success()) {
                        waterReq = crSpawnerReqWater.getBoolean();
                    }

                    YmlParser.ConfigReturn crSpawnerReqSlimeChunk = ymlParser.getBooleanValue("spawn." + entityType.name() + ".req_slime_chunk", false, false);
                    if (crSpawnerReqSlimeChunk.success()) {
                        slimeChunkReq = crSpawnerReqSlimeChunk.getBoolean();
                    }

                    YmlParser.ConfigReturn crSpawnerReqGrass = ymlParser.getBooleanValue("spawn." + entityType.name() + ".req_grass", false, false);
                    if (crSpawnerReqGrass.success()) {
                        reqGrass = crSpawnerReqGrass.getBoolean();
                    }

                    YmlParser.ConfigReturn crSpawnerBaby = ymlParser.getIntValue("spawn." + entityType.name() + ".baby", 0, false);
                    if (crSpawnerBaby.success()) {
                        baby = crSpawnerBaby.getInt();
                    }

                    YmlParser.ConfigReturn crSpawnerMaxDistance = ymlParser.getIntValue("spawn." + entityType.name() + ".max_distance", 0, false);
                    if (crSpawnerMaxDistance.success()) {
                        maxDistance = crSpawnerMaxDistance.getInt();
                    }

                    YmlParser.ConfigReturn crSpawnerMaxEntities = ymlParser.getIntValue("spawn." + entityType.name() + ".max_entities", 0, false);
                    if (crSpawnerMaxEntities.success()) {
                        maxEntities = crSpawnerMaxEntities.getInt();
                    }

                    // The constructor takes slimeChunkReq before waterReq, the reverse of the
                    // order in which they are read above.
                    Spawner spawner = new Spawner(entityType, amount, multiAmountMax, chance, multiChance,
                            worlds, minLight, maxLight, slimeChunkReq, waterReq,
                            reqGrass, maxDistance, maxEntities, baby);
                    // Added to the existing set, so loading twice into the same instance keeps the
                    // spawners from the first load.
                    this.spawners.add(spawner);
                }
            }
        }

        YmlParser.ConfigReturn crFlagSection = ymlParser.getConfigSection("flags", false);
        // Replaced on every load, so flags from an earlier load do not carry over.
        flags = new HashSet<>();
        if (crFlagSection.success()) {
            for (Object key : crFlagSection.getConfigSection().getKeys(false).toArray()) {
                // Each key under flags is mapped through Flag.flagFromString, and a null result
                // skips that key.
                Flag.Type flagType = Flag.flagFromString(key.toString());
                if (flagType != null) {
                    // The value is read under flags plus the enum constant's name, not the raw key
                    // text. A key that flagFromString accepts but that differs from the constant's
                    // name is therefore looked up at a different path.
                    YmlParser.ConfigReturn crFlagStatus = ymlParser.getBooleanValue("flags." + flagType.name(), false, true);
                    if (crFlagStatus.success()) {
                        // Every flag built here gets id 0 and the boolean read from YAML.
                        Flag f = new Flag(0, flagType, crFlagStatus.getBoolean());

                        flags.add(f);
                    }
                }
            }
        }
    }

}
