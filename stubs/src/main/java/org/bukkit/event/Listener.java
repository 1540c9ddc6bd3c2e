// Stand-in: listener marker interface for the server API; not the real library.
package org.bukkit.event;

public interface Listener {
}
