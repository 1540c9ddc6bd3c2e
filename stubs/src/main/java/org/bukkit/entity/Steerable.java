// Stand-in: Steerable for the server API; not the real library.
package org.bukkit.entity;

public interface Steerable extends Animals {
    boolean hasSaddle();
    void setSaddle(boolean saddled);
}
