/*
 * Holds hooks to optional server plugins (WorldGuard, Myriad and Vault's economy), looked up by
 * name through the server's plugin manager. Each hook method stores the plugin and sets its flag
 * only when the lookup finds it. Until then the matching getter returns null. The economy provider
 * lives in a static field shared by every instance.
 */
package work.torp.domain.live;

import com.sk89q.worldguard.WorldGuard;
import com.sk89q.worldguard.bukkit.WorldGuardPlugin;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.RegisteredServiceProvider;

import work.torp.domain.Domain;
import work.torp.domain.helper.Logging;
import work.torp.myriad.Myriad;

public class Dependencies {
    private static Economy econ = null;
    
    // Vault Stuff
    private boolean vaultExists = false;
    public boolean hasVault() {
        return vaultExists;
    }
    /**
     * Set only by the caller; setupEconomy neither reads nor updates this flag.
     */
    public void setVault(boolean vault) {
        this.vaultExists = vault;
    }
    
    // WorldGuard Stuff
    private boolean hasWorldGuard = false;
    private WorldGuardPlugin worldGuard;
    public boolean hookWorldGuard() {
        Plugin plug = Domain.getInstance().getServer().getPluginManager().getPlugin("WorldGuard");
        if (plug != null) {
            this.worldGuard = (WorldGuardPlugin) plug;
            this.hasWorldGuard = true;
            return true;
        }
        return false;
    }
    public WorldGuardPlugin getWorldGuardPlugin() {
        return worldGuard;
    }
    public WorldGuard getWorldGuard() {
        // Returns the WorldGuard singleton directly, whether or not hookWorldGuard succeeded.
        return WorldGuard.getInstance();
    }
    public boolean hasWorldGuard() {
        return this.hasWorldGuard;
    }
    
    // MyriadClans Stuff
    private boolean hasMyriadClans = false;
    private Myriad mc;
    public boolean hookMyriadClans() {
        Plugin plug = Domain.getInstance().getServer().getPluginManager().getPlugin("Myriad");
        if (plug != null) {
            this.mc = (Myriad) plug;
            this.hasMyriadClans = true;
            return true;
        }
        return false;
    }
    
    /**
     * Null until hookMyriadClans succeeds; hooks.Myriad checks for that null before calling the
     * API.
     */
    public Myriad getMyriadClans() {
        return mc;
    }
    
    public boolean hasMyriadClans() {
        return this.hasMyriadClans;
    }

    // Economy Stuff
    public boolean setupEconomy() {
        try {
            // Checking for the Vault plugin first avoids querying the services manager when Vault
            // is absent.
            if (Domain.getInstance().getServer().getPluginManager().getPlugin("Vault") == null) {
                return false;
            }
            RegisteredServiceProvider<Economy> rsp = Domain.getInstance().getServer().getServicesManager().getRegistration(Economy.class);
            if (rsp == null) {
                return false;
            }
            Dependencies.econ = rsp.getProvider();
            // False when a registration exists but its provider is null; any exception is logged
            // and also reported as false.
            return Dependencies.econ != null;
        } catch (Exception ex) {
            Logging.debug("Domain", "setupEconomy", "Unexpected Error - "+ex.getMessage());
            return false;
        }
    }
    public Economy getEconomy() {
        return Dependencies.econ;
    }


    
}
