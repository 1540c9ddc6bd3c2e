// Stand-in: ItemFrame for the server API; not the real library.
package org.bukkit.entity;

public interface ItemFrame extends Hanging {
}
