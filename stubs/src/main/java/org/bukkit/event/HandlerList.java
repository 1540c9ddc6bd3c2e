// Stand-in: per-event-class handler list marker for the server API; not the real library.
// The stand-in PluginManager keeps the registrations itself; this object only identifies the event class.
package org.bukkit.event;

public class HandlerList {

    public HandlerList() {
    }
}
