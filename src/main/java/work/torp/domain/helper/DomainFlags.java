/*
 * Builds a menu entry for every flag type from flags.yml in the plugin's data folder and stores
 * each one in the plugin's live data under the type's enum name. If the file is missing, the
 * bundled copy is written out first. Each type starts with defaults: its enum name, no lore, a
 * lime pane when on, a red pane when off, and unlocked. Values from the file replace these
 * defaults. One exception stops the whole pass and is only logged.
 */
package work.torp.domain.helper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;

import work.torp.domain.Domain;
import work.torp.domain.flag.Flag;
import work.torp.domain.flag.FlagMenuItem;
import work.torp.domain.util.YmlParser;
import work.torp.domain.util.functions.ItemFunctions;
import work.torp.domain.util.functions.StringFunctions;

public class DomainFlags {
    
    public static void loadFlags() {
        Logging.debug("DomainFlags", "loadFlags()", "&aLoading Flags from flags.yml");
        try {
            // The path is relative to the data folder, so a missing folder leads to the same
            // missing-file branch further down.
            File flagsFile = new File(Domain.getInstance().getDataFolder() + "/flags.yml");
            if (!flagsFile.exists()) {
                // Passing false means an existing file is never overwritten. This branch only runs
                // when the file is absent anyway.
                Domain.getInstance().saveResource("flags.yml", false);
            }
            // Existence is checked again because writing the bundled copy may have failed.
            if (flagsFile.exists()) {
                YmlParser ymlParser = new YmlParser(Domain.getInstance(), flagsFile);
                // Keys are built from the uppercased enum name, so a type called BUILD reads
                // flags.BUILD.name, flags.BUILD.lore, and so on.
                for (Flag.Type flagType : Flag.Type.values()) {
                    // Each pass resets these defaults so that values from one type never carry
                    // over to the next.
                    String name = "";
                    List<String> lore = new ArrayList<>();
                    Material iconOn = Material.LIME_STAINED_GLASS_PANE;
                    Material iconOff = Material.RED_STAINED_GLASS_PANE;
                    boolean locked = false;

                    YmlParser.ConfigReturn crName = ymlParser.getStringValue("flags." + flagType.name().toUpperCase() + ".name", flagType.name(), true);
                    if (crName.success()) {
                        name = crName.getString();
                    }

                    // Lore lines are separated by '|' in the config
                    YmlParser.ConfigReturn crLore = ymlParser.getStringValue("flags." + flagType.name().toUpperCase() + ".lore", "", false);
                    if (crLore.success()) {
                        lore = StringFunctions.stringToList(StringFunctions.color(crLore.getString()), "\\|");
                    }

                    YmlParser.ConfigReturn crIconOn = ymlParser.getStringValue("flags." + flagType.name().toUpperCase() + ".icon_on", "", false);
                    // A blank or missing icon setting keeps the default pane rather than resolving
                    // an empty material name.
                    if (crIconOn.success() && !StringFunctions.isNullOrEmpty(crIconOn.getString())) {
                        iconOn = ItemFunctions.materialFromName(crIconOn.getString());
                    }

                    YmlParser.ConfigReturn crIconOff = ymlParser.getStringValue("flags." + flagType.name().toUpperCase() + ".icon_off", "", false);
                    if (crIconOff.success() && !StringFunctions.isNullOrEmpty(crIconOff.getString())) {
                        iconOff = ItemFunctions.materialFromName(crIconOff.getString());
                    }

                    YmlParser.ConfigReturn crLocked = ymlParser.getBooleanValue("flags." + flagType.name().toUpperCase() + ".locked", false, false);
                    if (crLocked.success() && StringFunctions.isNullOrEmpty(crLocked.getString())) {
                        locked = crLocked.getBoolean();
                    }

                    FlagMenuItem flagMenuItem = new FlagMenuItem(flagType, name, lore, iconOn, iconOff, locked);
                    // Entries are keyed by the plain enum name, which is the same text used to
                    // build the config keys.
                    Domain.getInstance().getLiveData().putFlagMenuItem(flagType.name(), flagMenuItem);
                }
            } else {
                Logging.log("&cERROR", "flags.yml does not exist.  This will cause issues with your flag selection.  Download the flags.yml and place it in your Domain folder");
                Logging.error("DomainConfig.init.flagMenuItems.002", "DomainConfig", "init().flagMenuItems", "flags.yml does not exist");
            }
        } catch (Exception ex) {
            // A failure on one type skips that type and every type after it, while entries already
            // stored stay in place.
            Logging.error("DomainConfig.init.flagMenuItems.001", "DomainConfig", "init().flagMenuItems", "Unexpected error getting flag menu items. " + ex.getMessage());
        }
    }
}
