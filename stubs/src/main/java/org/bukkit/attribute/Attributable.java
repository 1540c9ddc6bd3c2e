// Stand-in: Attributable for the server API; not the real library.
package org.bukkit.attribute;

public interface Attributable {
    AttributeInstance getAttribute(Attribute attribute);
}
