package work.torp.domain.util.functions;

import org.bukkit.Material;

public class ItemFunctions {

    /**
     * The material with this name, ignoring case and an optional "minecraft:" prefix, or null when
     * the name is null or unknown.
     */
    public static Material materialFromName(String name) {
        if (name == null) return null;
        return Material.matchMaterial(name);
    }
}
