// Stand-in: Ghast for the server API; not the real library.
package org.bukkit.entity;

public interface Ghast extends Flying {
}
