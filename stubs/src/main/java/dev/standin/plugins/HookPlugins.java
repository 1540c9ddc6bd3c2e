// Stand-in: builds the hook plug-ins ("Vault", "WorldGuard", "Myriad") that the stand-in server has by default; not the real library.
package dev.standin.plugins;

import java.io.File;
import java.util.List;
import java.util.function.Supplier;
import org.bukkit.Server;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;
import work.torp.myriad.Myriad;

public final class HookPlugins {
    private HookPlugins() {
    }

    /** New, not yet enabled instances; data folders are pluginsFolder/<name> (never created unless used). */
    public static List<JavaPlugin> create(Server server, File pluginsFolder) {
        return List.of(
                build(server, pluginsFolder, "Vault", VaultPlugin.class, VaultPlugin::new),
                build(server, pluginsFolder, "WorldGuard", WorldGuardStandIn.class, WorldGuardStandIn::new),
                build(server, pluginsFolder, "Myriad", Myriad.class, Myriad::new));
    }

    private static JavaPlugin build(Server server, File pluginsFolder, String name, Class<?> main, Supplier<JavaPlugin> constructor) {
        PluginDescriptionFile description = new PluginDescriptionFile(name, "1.0-standin", main.getName());
        JavaPlugin.prepare(server, description, new File(pluginsFolder, name), null);
        return constructor.get();
    }
}
