// Stand-in: ZombieVillager for the server API; not the real library.
package org.bukkit.entity;

public interface ZombieVillager extends Zombie {
    boolean isConverting();
    int getConversionTime();
    void setConversionTime(int ticks);
}
