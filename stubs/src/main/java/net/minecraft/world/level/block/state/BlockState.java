/* Stand-in for Minecraft's BlockState: the one state of its block. */
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class BlockState {
    private final Block block;

    public BlockState(Block block) {
        this.block = block;
    }

    public Block getBlock() {
        return block;
    }

    public boolean isAir() {
        return block == Blocks.AIR;
    }

    public boolean is(Block other) {
        return block == other;
    }

    public boolean is(TagKey<Block> tag) {
        return block.tags.contains(tag);
    }

    public boolean hasBlockEntity() {
        return block.blockEntity;
    }

    /**
     * Level and position are ignored here, while in Minecraft some blocks' shapes depend on them.
     */
    public VoxelShape getCollisionShape(BlockGetter level, BlockPos pos) {
        return block.collision;
    }

    public VoxelShape getShape(BlockGetter level, BlockPos pos) {
        return block.outline;
    }
}
