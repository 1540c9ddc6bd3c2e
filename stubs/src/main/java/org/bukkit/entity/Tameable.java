// Stand-in: Tameable for the server API; not the real library.
package org.bukkit.entity;

public interface Tameable extends Animals {
}
