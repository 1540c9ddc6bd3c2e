package work.torp.domain.util;

import java.io.File;
import java.util.List;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

import work.torp.domain.Domain;
import work.torp.domain.helper.Logging;

/**
 * Reads typed values from one YAML file. Every get returns a ConfigReturn whose success() tells
 * whether the key was there with the requested type; otherwise it holds the default. A required
 * key that is missing or of the wrong type is logged as an error naming the file and the path.
 */
public class YmlParser {

    private final FileConfiguration config;
    private final String fileName;

    /**
     * Loads the file at once. The plugin is used to name the file relative to its data folder in
     * error messages, e.g. "Blocks/city.yml".
     */
    public YmlParser(Domain plugin, File file) {
        this.config = YamlConfiguration.loadConfiguration(file);
        String name = file.getPath();
        String folder = plugin == null ? null : plugin.getDataFolder().getPath() + File.separator;
        if (folder != null && name.startsWith(folder)) name = name.substring(folder.length());
        this.fileName = name;
    }

    /**
     * Any single value counts as a string, numbers and booleans included (e.g. locked_to: 12);
     * lists and sections do not.
     */
    public ConfigReturn getStringValue(String path, String defaultValue, boolean required) {
        ConfigReturn cr = new ConfigReturn();
        cr.string = defaultValue;
        if (config.contains(path) && !config.isList(path) && !config.isConfigurationSection(path) && config.getString(path) != null) {
            cr.success = true;
            cr.string = config.getString(path);
        } else report(path, "a text", required);
        return cr;
    }

    public ConfigReturn getIntValue(String path, int defaultValue, boolean required) {
        ConfigReturn cr = new ConfigReturn();
        cr.intValue = defaultValue;
        if (config.isInt(path)) {
            cr.success = true;
            cr.intValue = config.getInt(path);
        } else report(path, "a whole number", required);
        return cr;
    }

    public ConfigReturn getBooleanValue(String path, boolean defaultValue, boolean required) {
        ConfigReturn cr = new ConfigReturn();
        cr.booleanValue = defaultValue;
        if (config.isBoolean(path)) {
            cr.success = true;
            cr.booleanValue = config.getBoolean(path);
        } else report(path, "true or false", required);
        return cr;
    }

    /**
     * Whole numbers are accepted too, e.g. rent_cost: 100.
     */
    public ConfigReturn getDoubleValue(String path, double defaultValue, boolean required) {
        ConfigReturn cr = new ConfigReturn();
        cr.doubleValue = defaultValue;
        if (config.isDouble(path) || config.isInt(path) || config.isLong(path)) {
            cr.success = true;
            cr.doubleValue = config.getDouble(path);
        } else report(path, "a number", required);
        return cr;
    }

    /**
     * Small values that YAML reads as int are accepted too.
     */
    public ConfigReturn getLong(String path, long defaultValue, boolean required) {
        ConfigReturn cr = new ConfigReturn();
        cr.longValue = defaultValue;
        if (config.isLong(path) || config.isInt(path)) {
            cr.success = true;
            cr.longValue = config.getLong(path);
        } else report(path, "a whole number", required);
        return cr;
    }

    /**
     * On success the list is never null; it may be empty.
     */
    public ConfigReturn getStringList(String path, boolean required) {
        ConfigReturn cr = new ConfigReturn();
        if (config.isList(path)) {
            cr.success = true;
            cr.stringList = config.getStringList(path);
        } else report(path, "a list", required);
        return cr;
    }

    public ConfigReturn getConfigSection(String path, boolean required) {
        ConfigReturn cr = new ConfigReturn();
        if (config.isConfigurationSection(path)) {
            cr.success = true;
            cr.section = config.getConfigurationSection(path);
        } else report(path, "a section", required);
        return cr;
    }

    private void report(String path, String expected, boolean required) {
        // 001 = missing, 002 = wrong type
        boolean present = config.contains(path);
        String problem = present ? "is not " + expected : "is missing";
        if (required) {
            Logging.error(present ? "YmlParser.002" : "YmlParser.001", "YmlParser", "get", fileName + ": " + path + " " + problem);
        } else {
            Logging.debug("YmlParser", "get", fileName + ": " + path + " " + problem);
        }
    }

    /**
     * The result of one get: success() and the value of the requested type (the default when not
     * successful). The getters of the other types give null, 0 or false; e.g. getString() of a
     * boolean result is null.
     */
    public static class ConfigReturn {
        private boolean success;
        private String string;
        private int intValue;
        private long longValue;
        private double doubleValue;
        private boolean booleanValue;
        private List<String> stringList;
        private ConfigurationSection section;

        public boolean success() { return success; }
        public String getString() { return string; }
        public int getInt() { return intValue; }
        public long getLong() { return longValue; }
        public double getDouble() { return doubleValue; }
        public boolean getBoolean() { return booleanValue; }
        public List<String> getStringList() { return stringList; }
        public ConfigurationSection getConfigSection() { return section; }
    }
}
