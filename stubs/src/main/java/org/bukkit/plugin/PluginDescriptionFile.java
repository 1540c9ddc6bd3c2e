// Stand-in: a plug-in's plugin.yml (name, main, version, commands, depend, softdepend, permissions) for the server API; not the real library.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.yaml.snakeyaml.Yaml;

public final class PluginDescriptionFile {
    private final String name;
    private final String main;
    private final String version;
    private final String description;
    private final Map<String, Map<String, Object>> commands = new LinkedHashMap<>();
    private final List<String> depend;
    private final List<String> softDepend;
    /** Permission node (lower case) to its default: "true", "false", "op" or "not op". */
    private final Map<String, String> permissionDefaults = new LinkedHashMap<>();
    private final Map<String, Map<String, Boolean>> permissionChildren = new LinkedHashMap<>();

    /** Reads a plugin.yml; name and main are required. */
    public PluginDescriptionFile(InputStream stream) {
        Object loaded = new Yaml().load(stream);
        if (!(loaded instanceof Map<?, ?> map)) {
            throw new IllegalArgumentException("plugin.yml is empty or not a map");
        }
        // Only spaces are replaced here; Bukkit also rejects a name with characters other than
        // letters, digits, space, underscore, period and hyphen.
        name = required(map, "name").replace(' ', '_');
        main = required(map, "main");
        // A missing version gives "" here, whereas Bukkit rejects a plugin.yml without one.
        version = String.valueOf(map.containsKey("version") ? map.get("version") : "");
        description = map.get("description") == null ? null : String.valueOf(map.get("description"));
        // A single value that is not a list becomes a one-element list here; Bukkit requires a
        // list.
        depend = stringList(map.get("depend"));
        softDepend = stringList(map.get("softdepend"));
        if (map.get("commands") instanceof Map<?, ?> cmds) {
            for (Map.Entry<?, ?> e : cmds.entrySet()) {
                Map<String, Object> props = new LinkedHashMap<>();
                if (e.getValue() instanceof Map<?, ?> p) {
                    p.forEach((k, v) -> props.put(String.valueOf(k), v));
                }
                commands.put(String.valueOf(e.getKey()), props);
            }
        }
        if (map.get("permissions") instanceof Map<?, ?> perms) {
            for (Map.Entry<?, ?> e : perms.entrySet()) {
                readPermission(String.valueOf(e.getKey()), e.getValue());
            }
        }
    }

    /** A description for a plug-in built into the stand-in server. */
    public PluginDescriptionFile(String name, String version, String main) {
        this.name = name;
        this.version = version;
        this.main = main;
        this.description = null;
        this.depend = List.of();
        this.softDepend = List.of();
    }

    private void readPermission(String node, Object body) {
        String key = node.toLowerCase();
        // Each node starts from op here; Bukkit also reads a top-level default-permission key that
        // can change this starting default.
        String def = "op";
        if (body instanceof Map<?, ?> p) {
            if (p.containsKey("default")) {
                def = normaliseDefault(String.valueOf(p.get("default")), node);
            }
            if (p.get("children") instanceof Map<?, ?> children) {
                Map<String, Boolean> kids = new LinkedHashMap<>();
                for (Map.Entry<?, ?> c : children.entrySet()) {
                    kids.put(String.valueOf(c.getKey()).toLowerCase(), !Boolean.FALSE.equals(c.getValue()));
                    if (c.getValue() instanceof Map<?, ?>) {
                        readPermission(String.valueOf(c.getKey()), c.getValue());
                    }
                }
                permissionChildren.put(key, kids);
            }
        }
        permissionDefaults.put(key, def);
    }

    private static String normaliseDefault(String value, String node) {
        // Only case and outer spaces are ignored here; Bukkit also strips inner spaces and
        // underscores, so it accepts forms such as "is op" or "not_op" that throw here.
        switch (value.toLowerCase().trim()) {
            case "true":
                return "true";
            case "false":
                return "false";
            case "op": case "isop": case "operator": case "isoperator": case "admin": case "isadmin":
                return "op";
            case "not op": case "!op": case "notop": case "!operator": case "notoperator": case "!admin": case "notadmin":
                return "not op";
            default:
                throw new IllegalArgumentException("permission " + node + ": unknown default '" + value + "'");
        }
    }

    private static String required(Map<?, ?> map, String key) {
        Object v = map.get(key);
        if (v == null) {
            throw new IllegalArgumentException("plugin.yml has no '" + key + "'");
        }
        return String.valueOf(v);
    }

    private static List<String> stringList(Object value) {
        List<String> out = new ArrayList<>();
        if (value instanceof List<?> list) {
            list.forEach(v -> out.add(String.valueOf(v)));
        } else if (value != null) {
            out.add(String.valueOf(value));
        }
        return Collections.unmodifiableList(out);
    }

    public String getName() {
        return name;
    }

    public String getMain() {
        return main;
    }

    public String getVersion() {
        return version;
    }

    public String getDescription() {
        return description;
    }

    public String getFullName() {
        return name + " v" + version;
    }

    public Map<String, Map<String, Object>> getCommands() {
        return commands;
    }

    public List<String> getDepend() {
        return depend;
    }

    public List<String> getSoftDepend() {
        return softDepend;
    }

    /** Declared permission nodes, lower case. */
    public Set<String> getPermissionNames() {
        return permissionDefaults.keySet();
    }

    /** "true", "false", "op" or "not op" for a declared node, else null. */
    public String getPermissionDefault(String node) {
        return permissionDefaults.get(node.toLowerCase());
    }

    /** Children of a declared node with the value they get, empty when none. */
    public Map<String, Boolean> getPermissionChildren(String node) {
        return permissionChildren.getOrDefault(node.toLowerCase(), Map.of());
    }
}
