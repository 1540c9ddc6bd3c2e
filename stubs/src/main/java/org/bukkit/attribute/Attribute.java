// Stand-in: Attribute for the server API; not the real library.
package org.bukkit.attribute;

public enum Attribute {
    GENERIC_MAX_HEALTH(20.0), GENERIC_MOVEMENT_SPEED(0.1), GENERIC_ATTACK_DAMAGE(1.0);

    private final double defaultValue;

    Attribute(double defaultValue) {
        this.defaultValue = defaultValue;
    }

    /** Value an entity has when nothing changed it. */
    public double getDefaultValue() {
        return defaultValue;
    }
}
