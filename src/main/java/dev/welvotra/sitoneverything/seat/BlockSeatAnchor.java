package dev.welvotra.sitoneverything.seat;

import dev.welvotra.sitoneverything.SitOnEverything;
import dev.welvotra.sitoneverything.compat.MinecraftCompat;
import dev.welvotra.sitoneverything.config.BlockSurfaceProbe;
import dev.welvotra.sitoneverything.config.SeatTransform;

import lombok.RequiredArgsConstructor;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * A seat on a block. It lasts while the same block stands at the position, and faces the way the
 * player faced when they sat.
 */
@RequiredArgsConstructor
public final class BlockSeatAnchor implements SeatAnchor {
    private final BlockPos pos;
    private final String blockKey;
    private final float yaw;

    @Override
    public String getKey() {
        return "block:" + pos.getX() + "," + pos.getY() + "," + pos.getZ();
    }

    /**
     * The transform's y is measured from the block's surface top at the transform's x and z.
     */
    @Override
    public Vec3 getPosition(ServerLevel level) {
        SeatTransform transform = SitOnEverything.getConfig().getBlocks().get(blockKey);
        BlockState state = level.getBlockState(pos);
        double surface = BlockSurfaceProbe.detectSurfaceHeight(state, transform.getX(), transform.getZ());
        return new Vec3(
            pos.getX() + transform.getX(),
            pos.getY() + surface + transform.getY(),
            pos.getZ() + transform.getZ());
    }

    @Override
    public float getYaw(ServerLevel level) {
        return yaw;
    }

    @Override
    public boolean isValid(ServerLevel level) {
        return blockKey.equals(MinecraftCompat.getBlockKey(level.getBlockState(pos).getBlock()));
    }

    @Override
    public void clearRiderAttention(ServerLevel level, Entity rider) {
        // A block pays no attention to its rider.
    }

    @Override
    public Mob getRiddenMob(ServerLevel level) {
        return null;
    }
}
