// Stand-in: the shared way the stand-in server fires an event and reads its outcome; not the real library.
package dev.standin.server.v1_16_R3;

import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

final class Events {
    private Events() {
    }

    /** Fires the event through the plug-ins and tells whether its outcome should be applied (not cancelled). */
    static boolean fire(StandInServer server, Event event) {
        server.callEvent(event);
        return !(event instanceof Cancellable c && c.isCancelled());
    }
}
