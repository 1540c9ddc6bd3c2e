// Stand-in: Nameable for the server API; not the real library. The plug-in calls none of its members.
package org.bukkit;

public interface Nameable {
}
