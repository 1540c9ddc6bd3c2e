// Stand-in: ChestedHorse for the server API; not the real library.
package org.bukkit.entity;

public interface ChestedHorse extends AbstractHorse {
}
