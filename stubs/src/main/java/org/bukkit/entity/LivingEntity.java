// Stand-in: LivingEntity for the server API; not the real library.
package org.bukkit.entity;
import java.util.Collection;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

/**
 * Declares only a handful of the real interface's methods.
 */
public interface LivingEntity extends org.bukkit.attribute.Attributable, Damageable, org.bukkit.projectiles.ProjectileSource {
    boolean addPotionEffect(PotionEffect effect);
    void removePotionEffect(PotionEffectType type);
    boolean hasPotionEffect(PotionEffectType type);
    PotionEffect getPotionEffect(PotionEffectType type);
    Collection<PotionEffect> getActivePotionEffects();
    boolean isGliding();
    void setGliding(boolean gliding);
}
