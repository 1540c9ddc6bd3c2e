// Stand-in: Animals for the server API; not the real library.
package org.bukkit.entity;

public interface Animals extends Ageable {
}
