/* Stand-in for Minecraft's blocks: a small registry with real-sized collision and outline boxes. */
package net.minecraft.world.level.block;

import java.util.List;
import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.phys.AABB;

public final class Blocks {
    private static final List<AABB> NONE = List.of();
    private static final List<AABB> FULL = List.of(new AABB(0, 0, 0, 1, 1, 1));
    private static final List<AABB> POST = List.of(new AABB(0.375, 0, 0.375, 0.625, 1, 0.625));
    private static final List<AABB> TALL_POST = List.of(new AABB(0.375, 0, 0.375, 0.625, 1.5, 0.625));

    public static final Block AIR = register("air", NONE, NONE, Set.of(), false, false);
    public static final Block STONE = register("stone", FULL, FULL, Set.of(), false, false);
    public static final Block SAND = register("sand", FULL, FULL, Set.of(), false, false);
    public static final Block OAK_PLANKS = register("oak_planks", FULL, FULL, Set.of(), false, false);
    public static final Block OAK_SLAB = simple("oak_slab", List.of(new AABB(0, 0, 0, 1, 0.5, 1)));
    /**
     * Stairs, door and gate each have one fixed shape here, while in Minecraft facing, half or the
     * open flag changes it, and an open gate has no collision.
     */
    public static final Block BIRCH_STAIRS = simple("birch_stairs",
        List.of(new AABB(0, 0, 0, 1, 0.5, 1), new AABB(0, 0.5, 0.5, 1, 1, 1)));
    public static final Block OAK_FENCE = register("oak_fence", TALL_POST, POST, Set.of(BlockTags.FENCES), false, false);
    public static final Block COBBLESTONE_WALL = register("cobblestone_wall",
        List.of(new AABB(0.25, 0, 0.25, 0.75, 1.5, 0.75)), List.of(new AABB(0.25, 0, 0.25, 0.75, 1, 0.75)),
        Set.of(BlockTags.WALLS), false, false);
    public static final Block OAK_FENCE_GATE = register("oak_fence_gate",
        List.of(new AABB(0, 0, 0.375, 1, 1.5, 0.625)), List.of(new AABB(0, 0, 0.375, 1, 1, 0.625)),
        Set.of(BlockTags.FENCE_GATES), false, true);
    public static final Block WHITE_CARPET = simple("white_carpet", List.of(new AABB(0, 0, 0, 1, 0.0625, 1)));
    public static final Block CAKE = usable("cake", List.of(new AABB(0.0625, 0, 0.0625, 0.9375, 0.5, 0.9375)), Set.of(), false);
    /**
     * This is the same box as cake, while Minecraft's candle cake adds the candle's box on top.
     */
    public static final Block CANDLE_CAKE = usable("candle_cake",
        List.of(new AABB(0.0625, 0, 0.0625, 0.9375, 0.5, 0.9375)), Set.of(), false);
    public static final Block RED_BED = usable("red_bed", List.of(new AABB(0, 0, 0, 1, 0.5625, 1)), Set.of(BlockTags.BEDS), false);
    public static final Block CHEST = usable("chest", List.of(new AABB(0.0625, 0, 0.0625, 0.9375, 0.875, 0.9375)), Set.of(), true);
    public static final Block SPRUCE_DOOR = usable("spruce_door", List.of(new AABB(0, 0, 0, 1, 1, 0.1875)), Set.of(), false);
    public static final Block OAK_SIGN = register("oak_sign", NONE, List.of(new AABB(0.25, 0, 0.25, 0.75, 1, 0.75)),
        Set.of(), true, true);

    private Blocks() {
    }

    /** Called by the registries' bootstrap; loading this class registers every block. */
    public static void bootstrap() {
    }

    private static Block simple(String path, List<AABB> shape) {
        return register(path, shape, shape, Set.of(), false, false);
    }

    private static Block usable(String path, List<AABB> shape, Set<TagKey<Block>> tags, boolean blockEntity) {
        return register(path, shape, shape, tags, blockEntity, true);
    }

    private static Block register(String path, List<AABB> collision, List<AABB> outline, Set<TagKey<Block>> tags,
                                  boolean blockEntity, boolean usable) {
        return BuiltInRegistries.BLOCK.register(path, new Block(collision, outline, tags, blockEntity, usable));
    }
}
