package work.torp.domain.util;

import org.bukkit.Location;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

import work.torp.domain.util.functions.WorldFunctions;

/**
 * Texts for log lines.
 */
public class Serialize {

    /**
     * Same as WorldFunctions.simpleReadable.
     */
    public static String getLiteStringFromLocation(Location location) {
        return WorldFunctions.simpleReadable(location);
    }

    /**
     * The full form of WorldFunctions.serialize, e.g. "world,10,64,-3,0.0,0.0".
     */
    public static String getStringFromLocation(Location location) {
        return String.valueOf(WorldFunctions.serialize(location));
    }

    /**
     * E.g. "3x DIAMOND" or "1x STICK (Domain Resize Wand)" when the item has a display name.
     */
    public static String getFriendlyStringFromItemStack(ItemStack item) {
        if (item == null) return "nothing";
        String text = item.getAmount() + "x " + item.getType().name();
        ItemMeta meta = item.getItemMeta();
        if (meta != null && meta.hasDisplayName()) text += " (" + meta.getDisplayName() + ")";
        return text;
    }
}
