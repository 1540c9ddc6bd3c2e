/*
 * Rebuilds the live set of wild spawner field configs from wildspawners.yml in the plugin data
 * folder. load clears the current entries first, then stops early if global flags are off or the
 * file is absent. Each key under "spawners" is upper-cased and matched to an entity type; unknown
 * names and types that are not spawnable and alive are skipped. The key's string value names a
 * field config, and only names that resolve to a loaded config are registered.
 */
package work.torp.domain.domainblock;

import java.io.File;

import org.bukkit.entity.EntityType;

import work.torp.domain.Domain;
import work.torp.domain.util.YmlParser;

/**
 * Loads field configurations for wild spawner entity types from wildspawners.yml
 */

public class WildSpawnersManager {
    private Domain domain;
    public WildSpawnersManager(Domain domain) {
        this.domain = domain;
    }

    private File getWildSpawnersFile() {
        return new File(domain.getDataFolder() + File.separator + "wildspawners.yml");
    }


    /**
     * Load the yml file with field configurations for wild spawner entity types
     */
    public void load() {
        // Clearing runs before the global-flag check, so with global flags off a reload leaves no
        // wild spawners registered.
        domain.getLiveData().clearWildSpawners();
        if (!domain.getDomainConfig().useGlobalFlags()) return;

        File wildSpawnersFile = getWildSpawnersFile();
        if (wildSpawnersFile.exists()) {
            YmlParser ymlParser = new YmlParser(domain, wildSpawnersFile);

            YmlParser.ConfigReturn crSpawners = ymlParser.getConfigSection("spawners", false);
            if (crSpawners.success()) {
                for(String key : crSpawners.getConfigSection().getKeys(false)) {
                    EntityType entityType;
                    try {
                        // valueOf throws on an unknown name; the catch turns that into null so one
                        // bad key skips only itself instead of aborting the whole load.
                        entityType = EntityType.valueOf(key.toUpperCase());
                    } catch (IllegalArgumentException e) {
                        entityType = null;
                    }
                    if (entityType != null && entityType.isSpawnable() && entityType.isAlive()) {
                        // The string names the field config that the wild spawner uses.
                        YmlParser.ConfigReturn crSpawner = ymlParser.getStringValue("spawners."+key, "", false);
                        if (crSpawner.success()) {
                            // Verify configuration for domainBlock
                            Blueprint.Config config = Domain.getInstance().getLiveData().getFieldConfig(crSpawner.getString());
                            // A name with no matching field config gives null here, and the entry
                            // is skipped without any message.
                            if (config != null) {
                                domain.getLiveData().addWildSpawner(entityType, config);
                            }
                        }
                    }
                }
            }
        }
    }

}
