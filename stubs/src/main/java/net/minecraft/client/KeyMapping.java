/* Stand-in for Minecraft's KeyMapping: counts the clicks of its key until they are consumed. */
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.resources.Identifier;

public class KeyMapping {
    private final String name;
    private final int key;
    private final String categoryKey;
    private int clicks;

    public KeyMapping(String name, InputConstants.Type type, int key, Category category) {
        this(name, type, key, "key.category." + category.id().getNamespace() + "." + category.id().getPath());
    }

    public KeyMapping(String name, InputConstants.Type type, int key, String categoryKey) {
        // The input type is dropped here, unlike Minecraft, which builds its key from type and
        // code.
        this.name = name;
        this.key = key;
        this.categoryKey = categoryKey;
    }

    public String getName() {
        return name;
    }

    public int getKey() {
        return key;
    }

    /** The category's translation key. */
    public String getCategory() {
        return categoryKey;
    }

    public void click() {
        clicks++;
    }

    public boolean consumeClick() {
        if (clicks == 0) {
            return false;
        }
        clicks--;
        return true;
    }

    public record Category(Identifier id) {
        public static Category register(Identifier id) {
            return new Category(id);
        }
    }
}
