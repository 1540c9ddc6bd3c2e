/*
 * Makes sure the plugin's default YAML files exist in its data folder. A bundled resource is saved
 * only when no file is already at that path, so edited copies are kept. createResourceFiles covers
 * the top-level config files and createDefaultBlocks the files under Blocks, and both go through
 * saveResourceIfNotExists.
 */
package work.torp.domain.util.functions;

import java.io.File;

import work.torp.domain.Domain;
import work.torp.domain.helper.Logging;

public class DiskFunctions {
    private static boolean fileExists(String filePath) {
        File myfile = new File(filePath);
        return myfile.exists();
    }

    private static void saveResourceIfNotExists(String filePath) {
        // The relative path is joined to the data folder, so "Blocks/fly.yml" is checked at the
        // data folder's Blocks/fly.yml. The false argument asks saveResource not to replace an
        // existing file.
        if (!fileExists(Domain.getInstance().getDataFolder() + File.separator + filePath)) {
            Logging.log("Creating File", " &f- &b" + filePath);
            Domain.getInstance().saveResource(filePath, false);
        }
    }

    public static void createResourceFiles() {
        saveResourceIfNotExists("config.yml");
        saveResourceIfNotExists("flags.yml");
        saveResourceIfNotExists("gui.yml");
        saveResourceIfNotExists("lang.yml");
    }

    public static void createDefaultBlocks() {
        saveResourceIfNotExists("Blocks/city.yml");
        saveResourceIfNotExists("Blocks/cow.yml");
        saveResourceIfNotExists("Blocks/custom.yml");
        saveResourceIfNotExists("Blocks/fly.yml");
        saveResourceIfNotExists("Blocks/griefprevent.yml");
        saveResourceIfNotExists("Blocks/moballow.yml");
        saveResourceIfNotExists("Blocks/nofly.yml");
        saveResourceIfNotExists("Blocks/nopvp.yml");
        saveResourceIfNotExists("Blocks/teleport.yml");
        saveResourceIfNotExists("Blocks/zombie.yml");
    }
}
