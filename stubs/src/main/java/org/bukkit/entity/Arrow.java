// Stand-in: Arrow for the server API; not the real library.
package org.bukkit.entity;

public interface Arrow extends AbstractArrow {
}
