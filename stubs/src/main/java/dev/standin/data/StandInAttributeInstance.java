// Stand-in: an attribute value held by a living entity; not the real library.
package dev.standin.data;

import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;

/** Holds a base value; with no modifiers in the stand-in, the value is the base value. */
public class StandInAttributeInstance implements AttributeInstance {
    private final Attribute attribute;
    private double baseValue;

    public StandInAttributeInstance(Attribute attribute) {
        this.attribute = attribute;
        this.baseValue = attribute.getDefaultValue();
    }

    @Override
    public Attribute getAttribute() {
        return attribute;
    }

    @Override
    public double getBaseValue() {
        return baseValue;
    }

    @Override
    public void setBaseValue(double value) {
        this.baseValue = value;
    }

    @Override
    public double getValue() {
        return baseValue;
    }
}
