// Stand-in: a chest-like inventory (menus, horses, crafting grids); not the real library.
package dev.standin.server.v1_16_R3;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import org.bukkit.Material;
import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.AbstractHorseInventory;
import org.bukkit.inventory.CraftingInventory;
import org.bukkit.inventory.HorseInventory;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;

/** Slots hold item stacks or null (empty). addItem and firstEmpty use the storage slots only. */
public class StandInInventory implements Inventory {
    private final InventoryHolder holder;
    private final String title;
    protected final ItemStack[] slots;
    private final List<HumanEntity> viewers = new ArrayList<>();

    public StandInInventory(InventoryHolder holder, int size, String title) {
        this.holder = holder;
        this.title = title == null ? "" : title;
        this.slots = new ItemStack[size];
    }

    public String getTitle() {
        return title;
    }

    /** Number of leading slots addItem/firstEmpty/getStorageContents work on. */
    protected int storageSize() {
        return slots.length;
    }

    private static boolean isEmpty(ItemStack item) {
        return item == null || item.getType().isAir() || item.getAmount() <= 0;
    }

    @Override
    public int getSize() {
        return slots.length;
    }

    @Override
    public ItemStack getItem(int index) {
        return slots[index];
    }

    @Override
    public void setItem(int index, ItemStack item) {
        slots[index] = isEmpty(item) ? null : item.clone();
    }

    @Override
    public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        HashMap<Integer, ItemStack> leftover = new HashMap<>();
        for (int i = 0; i < items.length; i++) {
            ItemStack item = items[i];
            // An empty or null item is skipped silently here, while Bukkit's addItem throws
            // IllegalArgumentException when any element is null.
            if (isEmpty(item)) {
                continue;
            }
            int remaining = item.getAmount();
            int max = item.getMaxStackSize();
            for (int s = 0; s < storageSize() && remaining > 0; s++) {
                ItemStack there = slots[s];
                if (there != null && there.isSimilar(item) && there.getAmount() < max) {
                    int moved = Math.min(remaining, max - there.getAmount());
                    there.setAmount(there.getAmount() + moved);
                    remaining -= moved;
                }
            }
            while (remaining > 0 && firstEmpty() >= 0) {
                ItemStack stack = item.clone();
                stack.setAmount(Math.min(remaining, max));
                slots[firstEmpty()] = stack;
                remaining -= stack.getAmount();
            }
            if (remaining > 0) {
                ItemStack rest = item.clone();
                rest.setAmount(remaining);
                leftover.put(i, rest);
            }
        }
        return leftover;
    }

    @Override
    public HashMap<Integer, ItemStack> removeItem(ItemStack... items) {
        HashMap<Integer, ItemStack> missing = new HashMap<>();
        for (int i = 0; i < items.length; i++) {
            ItemStack item = items[i];
            if (isEmpty(item)) {
                continue;
            }
            int remaining = item.getAmount();
            for (int s = 0; s < slots.length && remaining > 0; s++) {
                ItemStack there = slots[s];
                if (there != null && there.isSimilar(item)) {
                    int taken = Math.min(remaining, there.getAmount());
                    there.setAmount(there.getAmount() - taken);
                    if (there.getAmount() <= 0) {
                        slots[s] = null;
                    }
                    remaining -= taken;
                }
            }
            if (remaining > 0) {
                ItemStack rest = item.clone();
                rest.setAmount(remaining);
                missing.put(i, rest);
            }
        }
        return missing;
    }

    @Override
    public int firstEmpty() {
        for (int s = 0; s < storageSize(); s++) {
            if (slots[s] == null) {
                return s;
            }
        }
        return -1;
    }

    @Override
    public int first(Material material) {
        // A null material just gives -1 here (and false from contains), while Bukkit's
        // first(Material) throws IllegalArgumentException for null.
        for (int s = 0; s < slots.length; s++) {
            if (slots[s] != null && slots[s].getType() == material) {
                return s;
            }
        }
        return -1;
    }

    @Override
    public boolean contains(Material material) {
        return first(material) >= 0;
    }

    @Override
    public ItemStack[] getContents() {
        return slots.clone();
    }

    @Override
    public void setContents(ItemStack[] items) {
        for (int s = 0; s < slots.length; s++) {
            setItem(s, s < items.length ? items[s] : null);
        }
    }

    @Override
    public ItemStack[] getStorageContents() {
        return Arrays.copyOf(slots, storageSize());
    }

    @Override
    public void clear() {
        Arrays.fill(slots, null);
    }

    @Override
    public void clear(int index) {
        slots[index] = null;
    }

    @Override
    public InventoryHolder getHolder() {
        return holder;
    }

    @Override
    public List<HumanEntity> getViewers() {
        return new ArrayList<>(viewers);
    }

    void addViewer(HumanEntity viewer) {
        if (!viewers.contains(viewer)) {
            viewers.add(viewer);
        }
    }

    void removeViewer(HumanEntity viewer) {
        viewers.remove(viewer);
    }

    /** Walks every slot in order, empty ones as null. */
    @Override
    public Iterator<ItemStack> iterator() {
        // This walks a copy of the slots taken at the call, so nothing done through the iterator
        // reaches the inventory, unlike Bukkit, whose inventory iterator is a ListIterator whose
        // set writes into the slot.
        return Arrays.asList(getContents()).iterator();
    }

    /** A crafting table: slot 0 is the result, 1-9 the grid. */
    public static class Crafting extends StandInInventory implements CraftingInventory {
        public Crafting(InventoryHolder holder) {
            super(holder, 10, "Crafting");
        }

        @Override
        protected int storageSize() {
            return 0;
        }

        @Override
        public ItemStack getResult() {
            return getItem(0);
        }

        @Override
        public void setResult(ItemStack result) {
            setItem(0, result);
        }

        @Override
        public ItemStack[] getMatrix() {
            return Arrays.copyOfRange(slots, 1, 10);
        }

        @Override
        public void setMatrix(ItemStack[] contents) {
            for (int i = 0; i < 9; i++) {
                setItem(i + 1, i < contents.length ? contents[i] : null);
            }
        }
    }

    /** A horse's inventory: slot 0 saddle, slot 1 armour (or the first chest slot for donkeys and mules). */
    public static class Horse extends StandInInventory implements HorseInventory, AbstractHorseInventory {
        public Horse(InventoryHolder holder, int size) {
            super(holder, size, "Horse");
        }

        @Override
        public ItemStack getSaddle() {
            return getItem(0);
        }

        @Override
        public void setSaddle(ItemStack saddle) {
            setItem(0, saddle);
        }
    }
}
