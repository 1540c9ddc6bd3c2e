// Stand-in: registry of services offered by plug-ins (e.g. an economy) for the server API; not the real library.
package org.bukkit.plugin;

public interface ServicesManager {

    <T> void register(Class<T> service, T provider, Plugin plugin, ServicePriority priority);

    /** The highest-priority registration for the service, or null. */
    <T> RegisteredServiceProvider<T> getRegistration(Class<T> service);

    /** The highest-priority provider for the service, or null. */
    <T> T load(Class<T> service);

    void unregisterAll(Plugin plugin);
}
