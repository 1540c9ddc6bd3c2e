// Stand-in: the Myriad clan plug-in's main class (what the "Myriad" plug-in is cast to); not the real library.
package work.torp.myriad;

import org.bukkit.plugin.java.JavaPlugin;
import work.torp.myriad.api.MyriadAPI;

public class Myriad extends JavaPlugin {
    private final MyriadAPI api = new MyriadAPI();

    public MyriadAPI getAPI() {
        return api;
    }
}
