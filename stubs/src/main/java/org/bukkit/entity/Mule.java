// Stand-in: Mule for the server API; not the real library.
package org.bukkit.entity;

public interface Mule extends ChestedHorse {
}
