package work.torp.domain.util;

import org.bukkit.Bukkit;

import work.torp.domain.util.functions.NumberFunctions;

/**
 * This class is to compare two versions of the SpigotMC/Spigot, including PaperMC/Paper
 */
public class SpigotVersion {

    /**
     * isVersionSafe is a version check against the current server version,
     * parsed from the server implementation's package name.
     *
     *      Usage: isVersionSafe(1.16)
     *
     * @param version a double to compare with the server - so 1.16 vs 1.13 (double) for example
     * @return true if the provided version is greater than or equal to the parsed server version,
     *         false if the server version could not be read from the package name.
     */
    public static boolean isVersionSafe(double version) {
        // String.split takes a regex in which "." matches any character, so dots are first turned
        // into commas and the split is done on those.
        String[] array = Bukkit.getServer().getClass().getPackage().getName().replace(".", ",").split(",");

        double versionNum = 999;
        // Only a package name with exactly four segments is parsed; any other shape returns false.
        if (array.length == 4) {
            String[] parts = array[3].replace("v", "").split("_");
            versionNum = NumberFunctions.stringToDouble(parts[0] + "." + parts[1]);
            return (version >= versionNum);
        }
        return false;
    }

    /**
     * getVersion
     * Gets the version in a comfortable format.
     *
     * @return a String representation of the name and version
     */
    public static String getVersion() {
        return getVersionType() + " - " + getBukkitVersion();
    }

    /**
     * getVersionType gets the name for the server (Craftbukkit/Spigot/Paper)
     * @return the name of the server
     */
    private static String getVersionType() {
        return Bukkit.getServer().getName();
    }

    /**
     * getBukkitVersion gets the version of bukkit the server is running
     *
     * @return the bukkit version of the server
     */
    private static String getBukkitVersion() {
        return Bukkit.getServer().getBukkitVersion();
    }
}
