// Stand-in: Pig for the server API; not the real library.
package org.bukkit.entity;

public interface Pig extends Steerable, Vehicle {
}
