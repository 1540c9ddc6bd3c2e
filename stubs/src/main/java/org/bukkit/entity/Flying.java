// Stand-in: Flying for the server API; not the real library.
package org.bukkit.entity;

public interface Flying extends Mob {
}
