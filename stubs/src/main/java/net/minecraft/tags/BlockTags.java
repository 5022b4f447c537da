/* Stand-in for Minecraft's block tags that the mod reads. */
package net.minecraft.tags;

import net.minecraft.world.level.block.Block;

/**
 * Holds four tags; Minecraft's BlockTags holds many more.
 */
public final class BlockTags {
    public static final TagKey<Block> FENCES = new TagKey<>("minecraft:fences");
    public static final TagKey<Block> WALLS = new TagKey<>("minecraft:walls");
    public static final TagKey<Block> FENCE_GATES = new TagKey<>("minecraft:fence_gates");
    public static final TagKey<Block> BEDS = new TagKey<>("minecraft:beds");

    private BlockTags() {
    }
}
