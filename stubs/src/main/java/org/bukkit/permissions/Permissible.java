// Stand-in: Permissible for the server API; not the real library.
package org.bukkit.permissions;

import java.util.Set;

public interface Permissible extends ServerOperator {
    boolean hasPermission(String name);

    /** Every permission explicitly set on this object, with its value. */
    Set<PermissionAttachmentInfo> getEffectivePermissions();
}
