/* Stand-in for Minecraft's ItemStack: an item id, or empty. */
package net.minecraft.world.item;

public record ItemStack(String item) {
    public static final ItemStack EMPTY = new ItemStack("minecraft:air");

    public boolean isEmpty() {
        return "minecraft:air".equals(item);
    }
}
