/*
 * Reads, writes and removes Integer, Double and String values stored on items, each under a
 * NamespacedKey made from the plugin instance returned by Domain.getInstance() and the caller's
 * key. Every ItemStack overload hands off to its ItemMeta twin. The stack setters and remove then
 * write the meta back onto the stack. A null meta makes the has methods return false, the get
 * methods return the caller's default, and the set and remove methods do nothing.
 */
package work.torp.domain.util;

import org.bukkit.NamespacedKey;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;

import work.torp.domain.Domain;

/**
 * Container class for PersistentData
 * Contains has, get and set operations for Integer, Double and String values,
 * plus removal of a key.
 */
public class PersistentData {

    /* ======================================== *
     * Integer Functions
     * ======================================== */
    public static boolean hasInt(ItemStack itemStack, String key) {
        return hasInt(itemStack.getItemMeta(), key);
    }

    /**
     * True only when the key holds a value of the INTEGER type, so a key that holds a String or
     * Double under the same name still gives false here.
     */
    public static boolean hasInt(ItemMeta itemMeta, String key) {
        // The key is built before the null check, so the NamespacedKey is created even when there
        // is no meta to look in.
        NamespacedKey namedKey = new NamespacedKey(Domain.getInstance(), key);
        if (itemMeta != null) {
            PersistentDataContainer container = itemMeta.getPersistentDataContainer();
            if (container.has(namedKey, PersistentDataType.INTEGER)) {
                return true;
            }
        }

        return false;
    }

    public static int getInt(ItemStack itemStack, String key, int defaultValue) {
        return getInt(itemStack.getItemMeta(), key, defaultValue);
    }

    /**
     * Starts from the default and replaces it only when an INTEGER value is present. A missing
     * meta, a missing key or a value of another type all return defaultValue unchanged.
     */
    public static int getInt(ItemMeta itemMeta, String key, int defaultValue) {
        int returnValue = defaultValue;
        NamespacedKey namedKey = new NamespacedKey(Domain.getInstance(), key);
        if (itemMeta != null) {
            PersistentDataContainer container = itemMeta.getPersistentDataContainer();
            if (container.has(namedKey, PersistentDataType.INTEGER)) {
                // The has check just above means get finds a value here, so unboxing the Integer
                // into the int returnValue has a value to work with.
                returnValue = container.get(namedKey, PersistentDataType.INTEGER);
            }
        }
        return returnValue;
    }

    /**
     * The value is set on a meta taken from the stack and then written back with setItemMeta, so
     * the stack itself carries the new value; dropping that last step would leave the stack
     * unchanged.
     */
    public static void setInt(ItemStack itemStack, String key, int value) {
        ItemMeta itemMeta = itemStack.getItemMeta();
        setInt(itemMeta, key, value);
        itemStack.setItemMeta(itemMeta);
    }

    /**
     * Writes onto the given meta only. The caller must still apply this meta to its ItemStack for
     * the value to show on the item.
     */
    public static void setInt(ItemMeta itemMeta, String key, int value) {
        NamespacedKey namedKey = new NamespacedKey(Domain.getInstance(), key);
        if (itemMeta != null) {
            PersistentDataContainer container = itemMeta.getPersistentDataContainer();
            container.set(namedKey, PersistentDataType.INTEGER, value);
        }
    }

    /* ======================================== *
     * Double Functions
     * ======================================== */

    public static boolean hasDouble(ItemStack itemStack, String key) {
        return hasDouble(itemStack.getItemMeta(), key);
    }

    public static boolean hasDouble(ItemMeta itemMeta, String key) {
        NamespacedKey namedKey = new NamespacedKey(Domain.getInstance(), key);
        if (itemMeta != null) {
            PersistentDataContainer container = itemMeta.getPersistentDataContainer();
            if (container.has(namedKey, PersistentDataType.DOUBLE)) {
                return true;
            }
        }

        return false;
    }

    /**
     * The default is an int that is widened to double, so a default of 5 comes back as 5.0 when no
     * DOUBLE value is stored.
     */
    public static double getDouble(ItemStack itemStack, String key, int defaultValue) {
        return getDouble(itemStack.getItemMeta(), key, defaultValue);
    }

    /**
     * Works like the integer getter but checks for the DOUBLE type, so a key stored with setInt
     * returns the default here rather than a converted number.
     */
    public static double getDouble(ItemMeta itemMeta, String key, int defaultValue) {
        double returnValue = defaultValue;
        NamespacedKey namedKey = new NamespacedKey(Domain.getInstance(), key);
        if (itemMeta != null) {
            PersistentDataContainer container = itemMeta.getPersistentDataContainer();
            if (container.has(namedKey, PersistentDataType.DOUBLE)) {
                returnValue = container.get(namedKey, PersistentDataType.DOUBLE);
            }
        }
        return returnValue;
    }

    /**
     * Same read, modify and write-back order as the integer stack setter, so the stack receives
     * the updated meta.
     */
    public static void setDouble(ItemStack itemStack, String key, double value) {
        ItemMeta itemMeta = itemStack.getItemMeta();
        setDouble(itemMeta, key, value);
        itemStack.setItemMeta(itemMeta);
    }

    public static void setDouble(ItemMeta itemMeta, String key, double value) {
        NamespacedKey namedKey = new NamespacedKey(Domain.getInstance(), key);
        if (itemMeta != null) {
            PersistentDataContainer container = itemMeta.getPersistentDataContainer();
            container.set(namedKey, PersistentDataType.DOUBLE, value);
        }
    }

    /* ======================================== *
     * String Functions
     * ======================================== */

    public static boolean hasString(ItemStack itemStack, String key) {
        return hasString(itemStack.getItemMeta(), key);
    }

    public static boolean hasString(ItemMeta itemMeta, String key) {
        NamespacedKey namedKey = new NamespacedKey(Domain.getInstance(), key);
        if (itemMeta != null) {
            PersistentDataContainer container = itemMeta.getPersistentDataContainer();
            if (container.has(namedKey, PersistentDataType.STRING)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Uses an empty string as the default, so callers cannot tell an absent key from a stored
     * empty value without calling hasString.
     */
    public static String getString(ItemStack itemStack, String key) {
        return getString(itemStack, key, "");
    }

    public static String getString(ItemStack itemStack, String key, String defaultValue) {
        return getString(itemStack.getItemMeta(), key, defaultValue);
    }

    /**
     * Returns the stored STRING when present. Otherwise it returns defaultValue, which is also the
     * result when itemMeta is null.
     */
    public static String getString(ItemMeta itemMeta, String key, String defaultValue) {
        String returnValue = defaultValue;
        NamespacedKey namedKey = new NamespacedKey(Domain.getInstance(), key);
        if (itemMeta != null) {
            PersistentDataContainer container = itemMeta.getPersistentDataContainer();
            if (container.has(namedKey, PersistentDataType.STRING)) {
                returnValue = container.get(namedKey, PersistentDataType.STRING);
            }
        }
        return returnValue;
    }

    public static void setString(ItemStack itemStack, String key, String value) {
        ItemMeta itemMeta = itemStack.getItemMeta();
        setString(itemMeta, key, value);
        itemStack.setItemMeta(itemMeta);
    }

    /**
     * Only touches the given meta; callers working on an ItemMeta must set it back on their stack
     * themselves.
     */
    public static void setString(ItemMeta itemMeta, String key, String value) {
        NamespacedKey namedKey = new NamespacedKey(Domain.getInstance(), key);
        if (itemMeta != null) {
            PersistentDataContainer container = itemMeta.getPersistentDataContainer();
            container.set(namedKey, PersistentDataType.STRING, value);
        }
    }

    /**
     * Writes the meta back after removal so the key is gone from the stack, not just from a
     * detached meta.
     */
    public static void remove(ItemStack itemStack, String key) {
        ItemMeta itemMeta = itemStack.getItemMeta();
        remove(itemMeta, key);
        itemStack.setItemMeta(itemMeta);
    }

    /**
     * Removes by key alone, with no type given, so whatever value is stored under this key is
     * cleared.
     */
    public static void remove(ItemMeta itemMeta, String key ) {
        NamespacedKey namedKey = new NamespacedKey(Domain.getInstance(), key);
        if (itemMeta != null) {
            PersistentDataContainer container = itemMeta.getPersistentDataContainer();
            container.remove(namedKey);
        }
    }

}
