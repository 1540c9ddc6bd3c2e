// Stand-in: YamlConfiguration for the server API (on snakeyaml); not the real library.
package org.bukkit.configuration.file;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.serialization.ConfigurationSerializable;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.error.YAMLException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class YamlConfiguration extends FileConfiguration {

    @Override
    public String saveToString() {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        options.setIndent(2);
        options.setWidth(Integer.MAX_VALUE);
        Map<String, Object> tree = toPlain(this);
        return tree.isEmpty() ? "" : new Yaml(options).dump(tree);
    }

    @Override
    public void loadFromString(String contents) throws InvalidConfigurationException {
        Object loaded;
        try {
            // Plain snakeyaml loading: maps carrying Bukkit's '==' type key stay maps and become
            // sections, where Bukkit would rebuild them as ConfigurationSerializable objects.
            loaded = new Yaml(new LoaderOptions()).load(contents);
        } catch (YAMLException e) {
            throw new InvalidConfigurationException("Invalid YAML: " + e.getMessage(), e);
        }
        for (String key : getKeys(false)) {
            set(key, null);
        }
        if (loaded == null) return;
        if (!(loaded instanceof Map<?, ?> map)) {
            throw new InvalidConfigurationException("Top level is not a map");
        }
        for (Map.Entry<?, ?> e : map.entrySet()) {
            String key = String.valueOf(e.getKey());
            if (e.getValue() instanceof Map<?, ?> m) {
                createSection(key, m);
            } else {
                set(key, e.getValue());
            }
        }
    }

    /** Reads the file; a missing file gives an empty configuration, a bad one is reported and skipped. */
    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        try {
            config.load(file);
        } catch (FileNotFoundException e) {
            // a missing file simply means an empty configuration
        } catch (IOException | InvalidConfigurationException e) {
            // Bukkit logs this through its server logger; here it goes to System.err with newlines
            // flattened.
            System.err.println("Cannot load " + file + ": " + String.valueOf(e.getMessage()).replace('\n', ' '));
        }
        return config;
    }

    public static YamlConfiguration loadConfiguration(Reader reader) {
        YamlConfiguration config = new YamlConfiguration();
        try {
            config.load(reader);
        } catch (IOException | InvalidConfigurationException e) {
            System.err.println("Cannot load configuration from stream: " + e.getMessage());
        }
        return config;
    }

    /** Sections become maps and serializable objects their maps, so snakeyaml can write them. */
    private static Map<String, Object> toPlain(ConfigurationSection section) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : section.getValues(false).entrySet()) {
            out.put(e.getKey(), plainValue(e.getValue()));
        }
        return out;
    }

    private static Object plainValue(Object value) {
        if (value instanceof ConfigurationSection s) return toPlain(s);
        // Only the serialized map is written, without the '==' type key that Bukkit adds, so such
        // objects load back as sections.
        if (value instanceof ConfigurationSerializable cs) return plainValue(cs.serialize());
        if (value instanceof Map<?, ?> m) {
            Map<String, Object> out = new LinkedHashMap<>();
            for (Map.Entry<?, ?> e : m.entrySet()) {
                out.put(String.valueOf(e.getKey()), plainValue(e.getValue()));
            }
            return out;
        }
        if (value instanceof List<?> list) {
            List<Object> out = new ArrayList<>();
            for (Object o : list) {
                out.add(plainValue(o));
            }
            return out;
        }
        if (value instanceof Enum<?> en) return en.name();
        return value;
    }
}
