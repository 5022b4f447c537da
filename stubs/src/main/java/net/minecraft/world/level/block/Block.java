/* Stand-in for Minecraft's Block: one state, its boxes, its tags, whether it has a block entity or a use. */
package net.minecraft.world.level.block;

import java.util.List;
import java.util.Set;

import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.VoxelShape;

public class Block {
    private final BlockState state = new BlockState(this);
    public final VoxelShape collision;
    public final VoxelShape outline;
    public final Set<TagKey<Block>> tags;
    public final boolean blockEntity;
    public final boolean usable;

    Block(List<AABB> collision, List<AABB> outline, Set<TagKey<Block>> tags, boolean blockEntity, boolean usable) {
        this.collision = new VoxelShape(collision);
        this.outline = new VoxelShape(outline);
        this.tags = tags;
        this.blockEntity = blockEntity;
        this.usable = usable;
    }

    public BlockState defaultBlockState() {
        return state;
    }
}
