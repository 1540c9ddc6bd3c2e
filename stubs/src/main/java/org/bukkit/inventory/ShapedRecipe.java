// Stand-in: ShapedRecipe for the server API; not the real library.
package org.bukkit.inventory;

import org.bukkit.Keyed;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A crafting recipe laid out as up to 3 rows of up to 3 characters; each non-space character stands
 * for an ingredient, a space for an empty slot.
 */
public class ShapedRecipe implements Recipe, Keyed {
    private final NamespacedKey key;
    private final ItemStack result;
    private String[] rows = new String[0];
    private final Map<Character, ItemStack> ingredients = new LinkedHashMap<>();

    public ShapedRecipe(NamespacedKey key, ItemStack result) {
        if (result == null || result.getType().isAir()) {
            throw new IllegalArgumentException("Recipe must have non-AIR result.");
        }
        this.key = key;
        this.result = result.clone();
    }

    @Override
    public NamespacedKey getKey() {
        return key;
    }

    @Override
    public ItemStack getResult() {
        return result.clone();
    }

    /** Sets the rows; ingredients for characters no longer in the shape are dropped. */
    public ShapedRecipe shape(String... shape) {
        if (shape == null || shape.length < 1 || shape.length > 3) {
            throw new IllegalArgumentException("Crafting recipes should be 1, 2 or 3 rows, not " + (shape == null ? 0 : shape.length));
        }
        int width = shape[0] == null ? 0 : shape[0].length();
        for (String row : shape) {
            if (row == null || row.length() < 1 || row.length() > 3) {
                throw new IllegalArgumentException("Crafting rows should be 1, 2 or 3 characters, not " + (row == null ? 0 : row.length()));
            }
            if (row.length() != width) {
                throw new IllegalArgumentException("Crafting recipes must be rectangular");
            }
        }
        rows = shape.clone();
        Map<Character, ItemStack> kept = new LinkedHashMap<>();
        for (String row : rows) {
            for (char c : row.toCharArray()) {
                if (c != ' ') kept.put(c, ingredients.get(c));
            }
        }
        ingredients.clear();
        ingredients.putAll(kept);
        return this;
    }

    public ShapedRecipe setIngredient(char symbol, Material material) {
        if (!ingredients.containsKey(symbol)) {
            throw new IllegalArgumentException("Symbol does not appear in the shape: " + symbol);
        }
        ingredients.put(symbol, new ItemStack(material, 1));
        return this;
    }

    public String[] getShape() {
        return rows.clone();
    }

    /** Each shape character (spaces excluded) to its ingredient, or to null if none was set. */
    public Map<Character, ItemStack> getIngredientMap() {
        Map<Character, ItemStack> copy = new LinkedHashMap<>();
        for (Map.Entry<Character, ItemStack> e : ingredients.entrySet()) {
            copy.put(e.getKey(), e.getValue() == null ? null : e.getValue().clone());
        }
        return copy;
    }

    @Override
    public String toString() {
        return "ShapedRecipe{" + key + " -> " + result + ", shape=" + Arrays.toString(rows) + ", ingredients=" + ingredients + "}";
    }
}
