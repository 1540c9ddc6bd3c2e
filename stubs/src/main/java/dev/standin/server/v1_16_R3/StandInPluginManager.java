// Stand-in: the plug-in registry and event bus of the stand-in server (@EventHandler by reflection, priority order); not the real library.
package dev.standin.server.v1_16_R3;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;

public final class StandInPluginManager implements PluginManager {

    /** One @EventHandler method of one listener object. */
    private record Registration(Plugin plugin, Listener listener, Method method, Class<?> eventClass,
                                EventPriority priority, boolean ignoreCancelled) {
    }

    private final Map<String, Plugin> plugins = new LinkedHashMap<>();
    /** Registrations per HandlerList: an event reaches the handlers registered on the list its getHandlers() returns. */
    private final Map<HandlerList, List<Registration>> registrations = new IdentityHashMap<>();

    /** Adds a loaded plug-in (in load order). */
    void add(Plugin plugin) {
        plugins.put(plugin.getName().toLowerCase(), plugin);
    }

    @Override
    public Plugin getPlugin(String name) {
        return plugins.get(name.replace(' ', '_').toLowerCase());
    }

    @Override
    public Plugin[] getPlugins() {
        return plugins.values().toArray(new Plugin[0]);
    }

    @Override
    public boolean isPluginEnabled(String name) {
        return isPluginEnabled(getPlugin(name));
    }

    @Override
    public boolean isPluginEnabled(Plugin plugin) {
        return plugin != null && plugins.containsValue(plugin) && plugin.isEnabled();
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        if (!plugin.isEnabled()) {
            // A listener registered while its plug-in is disabled gets an IllegalStateException
            // here, unlike Bukkit, which throws IllegalPluginAccessException, a RuntimeException
            // that a catch of IllegalStateException does not take.
            throw new IllegalStateException("Plugin attempted to register " + listener + " while not enabled");
        }
        Set<Method> methods = new LinkedHashSet<>();
        for (Method m : listener.getClass().getMethods()) {
            methods.add(m);
        }
        for (Method m : listener.getClass().getDeclaredMethods()) {
            methods.add(m);
        }
        for (Method method : methods) {
            EventHandler annotation = method.getAnnotation(EventHandler.class);
            if (annotation == null || method.isBridge() || method.isSynthetic()) {
                continue;
            }
            Class<?>[] params = method.getParameterTypes();
            if (params.length != 1 || !Event.class.isAssignableFrom(params[0])) {
                plugin.getLogger().severe(plugin.getName() + " attempted to register an invalid EventHandler method signature \""
                        + method.toGenericString() + "\" in " + listener.getClass());
                continue;
            }
            HandlerList list = handlerListOf(params[0]);
            method.setAccessible(true);
            // Registrations are kept only in this manager's map and are never added to the
            // HandlerList itself, so that list's getRegisteredListeners() gets nothing from here,
            // unlike Bukkit, where registerEvents fills the HandlerList.
            registrations.computeIfAbsent(list, k -> new ArrayList<>())
                    .add(new Registration(plugin, listener, method, params[0], annotation.priority(), annotation.ignoreCancelled()));
        }
    }

    /** The HandlerList from the static getHandlerList() of the event class or its nearest superclass declaring one. */
    private static HandlerList handlerListOf(Class<?> eventClass) {
        for (Class<?> c = eventClass; c != null && c != Event.class; c = c.getSuperclass()) {
            try {
                Method m = c.getDeclaredMethod("getHandlerList");
                if (Modifier.isStatic(m.getModifiers())) {
                    m.setAccessible(true);
                    return (HandlerList) m.invoke(null);
                }
            } catch (NoSuchMethodException e) {
                // try the superclass
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot read the HandlerList of " + c.getName(), e);
            }
        }
        throw new IllegalStateException("Unable to find handler list for event " + eventClass.getName()
                + ". Static getHandlerList method required!");
    }

    /** Calls the handlers of the event's HandlerList, LOWEST to MONITOR, in registration order within a priority. */
    @Override
    public void callEvent(Event event) {
        // No thread check is made, unlike Bukkit, which throws IllegalStateException for a
        // synchronous event called off the main thread or an asynchronous one called from it.
        List<Registration> list = registrations.get(event.getHandlers());
        if (list == null) {
            return;
        }
        List<Registration> ordered = new ArrayList<>(list);
        ordered.sort(Comparator.comparing(Registration::priority));
        for (Registration r : ordered) {
            if (!r.plugin().isEnabled() || !r.eventClass().isInstance(event)) {
                continue;
            }
            if (r.ignoreCancelled() && event instanceof Cancellable c && c.isCancelled()) {
                continue;
            }
            try {
                r.method().invoke(r.listener(), event);
            } catch (InvocationTargetException e) {
                System.out.println("[StandIn] Could not pass event " + event.getEventName() + " to " + r.plugin().getName());
                e.getCause().printStackTrace(System.out);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Drops every listener of the plug-in (done when it is disabled). */
    void unregisterAll(Plugin plugin) {
        for (List<Registration> list : registrations.values()) {
            list.removeIf(r -> r.plugin() == plugin);
        }
    }
}
