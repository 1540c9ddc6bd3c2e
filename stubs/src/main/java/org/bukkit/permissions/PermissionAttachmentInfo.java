// Stand-in: PermissionAttachmentInfo for the server API; not the real library.
package org.bukkit.permissions;

import java.util.Objects;

/** One permission node set on a permissible, with its value. */
public class PermissionAttachmentInfo {
    private final Permissible permissible;
    private final String permission;
    private final boolean value;

    /**
     * Takes no PermissionAttachment and makes no null checks, unlike Bukkit's constructor, which
     * does both.
     */
    public PermissionAttachmentInfo(Permissible permissible, String permission, boolean value) {
        this.permissible = permissible;
        this.permission = permission;
        this.value = value;
    }

    public Permissible getPermissible() {
        return permissible;
    }

    public String getPermission() {
        return permission;
    }

    public boolean getValue() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof PermissionAttachmentInfo other && permissible == other.permissible
                && permission.equals(other.permission) && value == other.value;
    }

    @Override
    public int hashCode() {
        return Objects.hash(System.identityHashCode(permissible), permission, value);
    }
}
