// Stand-in: Ageable for the server API; not the real library.
package org.bukkit.entity;

public interface Ageable extends Creature {
    void setBaby();
    void setAdult();
    boolean isAdult();
}
