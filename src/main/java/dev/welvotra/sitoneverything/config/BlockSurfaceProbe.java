/*
 * Estimates how high a block state's top surface sits, in block-local units. It reads the
 * collision shape, or the outline shape when there is no collision, and takes the highest box
 * covering the sample point. When no covering box rises above zero, it falls back to the tallest
 * box. An empty shape gives 0.
 */
package dev.welvotra.sitoneverything.config;

import java.util.Comparator;

import lombok.experimental.UtilityClass;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.EmptyBlockGetter;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.VoxelShape;

@UtilityClass
public class BlockSurfaceProbe {

    public static double detectSurfaceHeight(BlockState state, double sampleX, double sampleZ) {
        VoxelShape shape = resolveShape(state);
        if (shape.isEmpty()) {
            return 0.0D;
        }

        double sampled = highestBoxAt(shape, sampleX, sampleZ);
        return sampled > 0.0D ? sampled : tallestBox(shape);
    }

    private static VoxelShape resolveShape(BlockState state) {
        // Both shapes are queried without world context, at BlockPos.ZERO in an empty block
        // getter.
        VoxelShape collisionShape = state.getCollisionShape(EmptyBlockGetter.INSTANCE, BlockPos.ZERO);
        return collisionShape.isEmpty()
            ? state.getShape(EmptyBlockGetter.INSTANCE, BlockPos.ZERO)
            : collisionShape;
    }

    private static double highestBoxAt(VoxelShape shape, double sampleX, double sampleZ) {
        double best = 0.0D;

        for (AABB box : shape.toAabbs()) {
            // Bounds are inclusive, so a point on a box edge counts; a box spanning y 0 to 0.5
            // over the centre gives 0.5.
            if (sampleX >= box.minX && sampleX <= box.maxX && sampleZ >= box.minZ && sampleZ <= box.maxZ) {
                best = Math.max(best, box.maxY);
            }
        }

        return best;
    }

    private static double tallestBox(VoxelShape shape) {
        return shape.toAabbs().stream()
            .max(Comparator.comparingDouble(box -> box.maxY))
            .map(box -> box.maxY)
            .orElse(0.0D);
    }
}
