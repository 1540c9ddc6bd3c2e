// Stand-in: Donkey for the server API; not the real library.
package org.bukkit.entity;

public interface Donkey extends ChestedHorse {
}
