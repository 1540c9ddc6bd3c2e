// Stand-in: skull (player head) meta implementation for the server API; not the real library.
package dev.standin.data;

import org.bukkit.OfflinePlayer;
import org.bukkit.inventory.meta.SkullMeta;

import java.util.Objects;
import java.util.UUID;

/** Remembers the owner by UUID (and the player object given, for getOwningPlayer). */
public class StandInSkullMeta extends StandInItemMeta implements SkullMeta {
    private OfflinePlayer owner;

    @Override
    public boolean hasOwner() {
        return owner != null;
    }

    @Override
    public OfflinePlayer getOwningPlayer() {
        return owner;
    }

    @Override
    public boolean setOwningPlayer(OfflinePlayer owner) {
        this.owner = owner;
        return true;
    }

    private UUID ownerId() {
        return owner == null ? null : owner.getUniqueId();
    }

    @Override
    public StandInSkullMeta clone() {
        return (StandInSkullMeta) super.clone();
    }

    @Override
    public boolean equals(Object o) {
        return super.equals(o) && Objects.equals(ownerId(), ((StandInSkullMeta) o).ownerId());
    }

    @Override
    public int hashCode() {
        return super.hashCode() * 31 + Objects.hashCode(ownerId());
    }

    @Override
    protected void extraToString(StringBuilder sb) {
        if (owner != null) sb.append("skull-owner=").append(owner.getUniqueId()).append(", ");
    }
}
