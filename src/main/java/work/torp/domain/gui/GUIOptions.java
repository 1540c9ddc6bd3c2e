/*
 * Reads gui.yml from the plugin data folder and registers one menu option per valid entry in live
 * data, where GUIHelper.get and the menu classes later look it up by the same key. loadOptions
 * copies the bundled gui.yml when no file exists, then walks each direct child of the top-level
 * gui section. Every entry starts from defaults and is overridden by its material, name, lore and
 * enabled values. Disabled entries take their material and lore from the shared gui.disabled
 * entry, and any exception ends the whole load in one catch.
 */
package work.torp.domain.gui;

import java.io.File;

import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

import work.torp.domain.Domain;
import work.torp.domain.helper.Convert;
import work.torp.domain.helper.Logging;

// GUI Options Loader
public class GUIOptions {

    // Load the options from File gui.yml
    public static void loadOptions() {
        Logging.debug("GUIOptions","loadOptions()","&aLoading GUI Options from gui.yml");
        try {
            File customYml = new File(Domain.getInstance().getDataFolder() + "/gui.yml");

            if (!customYml.exists()) {
                // saveResource with replace set to false copies the gui.yml packaged in the plugin
                // jar and leaves an existing file untouched, so user edits survive a reload.
                Domain.getInstance().saveResource("gui.yml",false);
            }

            // The file is checked again after the copy attempt, so the YAML is only read when a
            // file is actually on disk; otherwise the else branch logs that gui.yml is missing.
            if (customYml.exists()) {
                FileConfiguration customConfig = YamlConfiguration.loadConfiguration(customYml);

                // Ensure properly formatted
                if (customConfig.contains("gui")) {

                    // Get Sections
                    for (String key : customConfig.getConfigurationSection("gui").getKeys(false)) {

                        // Create Defaults
                        boolean validMaterial = false;
                        // Each key starts from these defaults. Only validMaterial and validName
                        // decide at the end whether the entry is stored, so a missing or bad lore
                        // or enabled value never blocks an entry.
                        boolean validName = false;
                        // BARRIER is only a placeholder for enabled entries, because an entry
                        // whose own material fails validation is never stored. It becomes the real
                        // material of a disabled entry when gui.disabled.material is unusable.
                        Material material = Material.BARRIER;
                        String name = "";
                        String lore = "";
                        boolean enabled = true;


                        // .material
                        if (customConfig.contains("gui." + key + ".material")) {

                            // Material names go through Convert.stringToMaterial. A null result
                            // and AIR are both rejected, each under its own error code (002 and
                            // 001), and validMaterial stays false.
                            if (customConfig.isString("gui." + key + ".material")) {
                                Material fileMaterial = Convert.stringToMaterial(customConfig.getString("gui." + key + ".material"));

                                if (fileMaterial != null) {
                                    if(!fileMaterial.equals(Material.AIR)) {
                                        material = fileMaterial;
                                        validMaterial = true;

                                    // material equals Air
                                    } else {
                                        Logging.dev("DomainConfig", "loadGUIOption", "Material is not a valid material for: " + key);
                                        Logging.error("DomainConfig.loadGUIOption.001","DomainConfig","loadGUIOption","gui." + key + ".material is not a valid material");
                                    }

                                // material is null
                                } else {
                                    Logging.dev("DomainConfig", "loadGUIOption", "Material returned null for: " + key);
                                    Logging.error("DomainConfig.loadGUIOption.002","DomainConfig","loadGUIOption","gui." + key + ".material is not a valid material");
                                }

                            // material is not string
                            } else {
                                Logging.dev("DomainConfig", "loadGUIOption", "Material name not a string for: " + key);
                                Logging.error("DomainConfig.loadGUIOption.003","DomainConfig","loadGUIOption","gui." + key + ".material is not a String value");
                            }
                        }

                        // .name
                        if (customConfig.contains("gui." + key + ".name")) {

                            // An empty name is treated like a missing one. It is only logged at
                            // dev level, but validName stays false, so the entry is still dropped
                            // at the end.
                            if (customConfig.isString("gui." + key + ".name")) {
                                String fileName = customConfig.getString("gui." + key + ".name");

                                if (fileName != null) {
                                    if (!fileName.equals("")) {
                                        name = fileName;
                                        validName = true;

                                        // name blank - NO error, Just use Default value
                                    } else {
                                        Logging.dev("DomainConfig", "loadGUIOption", "Name is blank for: " + key);
                                    }

                                // Null name - NO error, Just use Default value
                                } else {
                                    Logging.dev("DomainConfig", "loadGUIOption", "Name is blank for: " + key);
                                }

                            // Name isn't a string
                            } else {
                                Logging.dev("DomainConfig", "loadGUIOption", "Name isn't a string for: " + key);
                                Logging.error("DomainConfig.loadGUIOption.004","DomainConfig","loadGUIOption","gui." + key + ".name is not a String value");
                            }
                        }

                        // .lore
                        if (customConfig.contains("gui." + key + ".lore")) {
                            // Lore is optional. A non-empty string replaces the default empty
                            // lore, an empty string keeps it, and a non-string value is logged as
                            // error 005 without skipping the entry.
                            if (customConfig.isString("gui." + key + ".lore")) {
                                String fileLore = customConfig.getString("gui." + key + ".lore");

                                if (!fileLore.equals("")) {
                                    lore = fileLore;
                                }

                            // NOT a valid lore string
                            } else {
                                Logging.dev("DomainConfig", "loadGUIOption", "Lore is not a string for: " + key);
                                Logging.error("DomainConfig.loadGUIOption.005","DomainConfig","loadGUIOption","gui." + key + ".lore is not a String value");
                            }

                        // Lore does not exist
                        } else {
                            Logging.dev("DomainConfig", "loadGUIOption", "Lore does not exist for: " + key);
                        }

                        // .enabled
                        if (customConfig.contains("gui." + key + ".enabled")){
                            // A non-boolean enabled value is logged as error 006 and the entry
                            // stays enabled, because enabled keeps its default of true.
                            if (customConfig.isBoolean("gui." + key + ".enabled")){
                                enabled = customConfig.getBoolean("gui." + key + ".enabled");

                                // For a disabled entry, the material and lore are swapped for the
                                // shared gui.disabled values, while the entry's own name is kept.
                                // Example: back with material NETHER_STAR, name &bBack and enabled
                                // false, in a file without a gui.disabled section, is stored as a
                                // BARRIER item named &bBack with the lore "&fThis option is not
                                // available".
                                if (!enabled) {
                                    // Any failure along this chain (missing, not a string, unknown
                                    // or AIR) falls back to BARRIER, and none of these cases is
                                    // logged.
                                    if (customConfig.contains("gui.disabled.material")) {
                                        if (customConfig.isString("gui.disabled.material")) {
                                            Material disabledMaterial = Convert.stringToMaterial(customConfig.getString("gui.disabled.material"));

                                            if (disabledMaterial != null) {
                                                if (!disabledMaterial.equals(Material.AIR)) {
                                                    material = disabledMaterial;
                                                } else{
                                                    material = Material.BARRIER;
                                                }
                                            } else {
                                                material = Material.BARRIER;
                                            }
                                        } else {
                                            material = Material.BARRIER;
                                        }
                                    } else {
                                        material = Material.BARRIER;
                                    }


                                    // An empty or non-string gui.disabled.lore falls back to the
                                    // fixed "not available" text, so a disabled entry never ends
                                    // up with empty lore.
                                    if (customConfig.contains("gui.disabled.lore")) {
                                        if (customConfig.isString("gui.disabled.lore")) {
                                            lore = customConfig.getString("gui.disabled.lore");

                                            if (lore.equals("")) {
                                                lore = "&fThis option is not available";
                                            }
                                        } else {
                                            lore = "&fThis option is not available";
                                        }
                                    } else {
                                        lore = "&fThis option is not available";
                                    }
                                }
                            } else {
                                Logging.dev("DomainConfig", "loadGUIOption", "Enabled flag is not a boolean: " + key);
                                Logging.error("DomainConfig.loadGUIOption.006","DomainConfig","loadGUIOption","gui." + key + ".enabled is not a boolean value");
                            }
                        }

                        // Valid Material and Name.
                        if (validMaterial && validName) {
                            // The entry's own material must have validated even when it is
                            // disabled and was replaced above, so a disabled entry with a bad
                            // material is still skipped. The lore string is converted with
                            // Convert.stringToLore, and putGUIOption stores the option under the
                            // YAML key that GUIHelper.get uses.
                            GUIOption guiOption = new GUIOption(material, name, Convert.stringToLore(lore), enabled);

                            // Add the option to the GUI options
                            Domain.getInstance().getLiveData().putGUIOption(key, guiOption);
                        }


                    }

                }

            } else {
                Logging.log("&cERROR","gui.yml does not exist.  This will cause issues with your GUI Options.  Download the gui.yml and place it in your Domain folder");
                Logging.error("GUIOptions.loadOptions.002","GUIOptions","loadOptions()","gui.yml does not exist");
            }

        } catch (Exception ex) {
            // Options stored before the exception stay in live data, and the remaining keys are
            // not processed.
            Logging.error("GUIOptions.loadOptions.001","GUIOptions","loadOptions()","Unexpected error getting GUI options. " + ex.getMessage());
        }
    }
}
