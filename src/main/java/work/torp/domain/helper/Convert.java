package work.torp.domain.helper;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;

import work.torp.domain.util.functions.ItemFunctions;
import work.torp.domain.util.functions.NumberFunctions;
import work.torp.domain.util.functions.StringFunctions;
import work.torp.domain.util.functions.WorldFunctions;

/**
 * Conversions. Most are other names for the util.functions helpers, which hold the work.
 */
public class Convert {

    /**
     * The whole number in the text, or -1 when it is not one.
     */
    public static int integerFromString(String text) {
        return NumberFunctions.isInt(text) ? NumberFunctions.stringToInt(text) : -1;
    }

    /**
     * A location in the named world; the world is null when it is not loaded.
     */
    public static Location locationFromXYZ(String worldName, int x, int y, int z) {
        return new Location(Bukkit.getWorld(worldName), x, y, z);
    }

    /**
     * Same as WorldFunctions.fancyReadable.
     */
    public static String locationToFancyString(Location location) {
        return WorldFunctions.fancyReadable(location);
    }

    /**
     * Same as WorldFunctions.simpleReadable, e.g. "world 10, 64, -3".
     */
    public static String locationToReadableString(Location location) {
        return WorldFunctions.simpleReadable(location);
    }

    /**
     * Same as WorldFunctions.simpleFancyReadable.
     */
    public static String locationToShortFancyString(Location location) {
        return WorldFunctions.simpleFancyReadable(location);
    }

    /**
     * Same as WorldFunctions.simplify.
     */
    public static Location locationToSimpleLocation(Location location) {
        return WorldFunctions.simplify(location);
    }

    /**
     * Same as WorldFunctions.simpleReadable.
     */
    public static String locationToSimpleString(Location location) {
        return WorldFunctions.simpleReadable(location);
    }

    /**
     * Lore lines from text split at '|', with &amp; colour codes translated. "" gives no lines.
     */
    public static List<String> stringToLore(String lore) {
        return StringFunctions.stringToList(StringFunctions.color(lore), "\\|");
    }

    /**
     * Same as ItemFunctions.materialFromName: null when unknown.
     */
    public static Material stringToMaterial(String name) {
        return ItemFunctions.materialFromName(name);
    }
}
