// Stand-in: the "Vault" plug-in built into the stand-in server; it registers an Economy service. Not the real library.
package dev.standin.plugins;

import net.milkbowl.vault.economy.Economy;
import org.bukkit.plugin.ServicePriority;
import org.bukkit.plugin.java.JavaPlugin;

public class VaultPlugin extends JavaPlugin {
    private VaultEconomy economy;

    @Override
    public void onEnable() {
        economy = new VaultEconomy();
        getServer().getServicesManager().register(Economy.class, economy, this, ServicePriority.Normal);
    }

    /** The economy registered by this plug-in (null before it is enabled). */
    public VaultEconomy economy() {
        return economy;
    }
}
