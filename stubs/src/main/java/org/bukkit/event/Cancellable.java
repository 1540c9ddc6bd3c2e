// Stand-in: cancellable-event interface for the server API; not the real library.
package org.bukkit.event;

public interface Cancellable {

    boolean isCancelled();

    void setCancelled(boolean cancel);
}
