// Stand-in: ServerOperator for the server API; not the real library.
package org.bukkit.permissions;

public interface ServerOperator {
    boolean isOp();

    void setOp(boolean value);
}
