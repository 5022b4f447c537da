/* Stand-in for Minecraft's Level: placed blocks and entities; a client level views the server's. */
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Stream;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;

public class Level implements BlockGetter {
    protected final Map<BlockPos, BlockState> blocks;
    protected final List<Entity> entities;
    private final boolean clientSide;

    protected Level(boolean clientSide, Level shared) {
        this.clientSide = clientSide;
        this.blocks = shared == null ? new HashMap<>() : shared.blocks;
        this.entities = shared == null ? new ArrayList<>() : shared.entities;
    }

    public boolean isClientSide() {
        return clientSide;
    }

    public boolean m_5776_() {
        return clientSide;
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState());
    }

    public void setBlock(BlockPos pos, BlockState state) {
        if (state.isAir()) {
            blocks.remove(pos);
        } else {
            blocks.put(pos, state);
        }
    }

    public boolean addFreshEntity(Entity entity) {
        // Adding always succeeds here and posts no join event, while in Minecraft adding can fail
        // and Forge posts EntityJoinLevelEvent.
        entities.add(entity);
        return true;
    }

    public void removeEntity(Entity entity) {
        entities.remove(entity);
    }

    /** Every entity, multipart entities' parts included. */
    public Stream<Entity> allEntities() {
        return List.copyOf(entities).stream().flatMap(entity -> entity instanceof EnderDragon dragon
            ? Stream.concat(Stream.of(entity), dragon.getSubEntities().stream()) : Stream.of(entity));
    }

    public List<Entity> getEntities(Entity except, AABB area, Predicate<? super Entity> filter) {
        return allEntities()
            .filter(entity -> entity != except && entity.getBoundingBox().intersects(area) && filter.test(entity))
            .toList();
    }

    public Entity getEntity(int id) {
        return allEntities().filter(entity -> entity.getId() == id).findFirst().orElse(null);
    }

    public List<Player> players() {
        return entities.stream().filter(Player.class::isInstance).map(Player.class::cast).toList();
    }

    /** True when no block's collision box overlaps the box. */
    public boolean noCollision(Entity entity, AABB box) {
        // Only block collision boxes count here, while Minecraft's noCollision also counts
        // colliding entities and the world border.
        return blocks.entrySet().stream().noneMatch(entry ->
            boxes(entry.getKey(), entry.getValue().getCollisionShape(this, entry.getKey())).anyMatch(box::intersects));
    }

    /** The nearest block box the ray enters, or a miss at the ray's end. */
    public BlockHitResult clip(ClipContext context) {
        BlockHitResult best = null;
        double bestDistance = Double.MAX_VALUE;
        for (Map.Entry<BlockPos, BlockState> entry : blocks.entrySet()) {
            BlockState state = entry.getValue();
            // The context's fluid mode and entity are ignored here, while in Minecraft
            // ClipContext.Fluid.ANY also stops the ray at fluids.
            VoxelShape shape = context.block() == ClipContext.Block.OUTLINE
                ? state.getShape(this, entry.getKey()) : state.getCollisionShape(this, entry.getKey());
            for (AABB box : boxes(entry.getKey(), shape).toList()) {
                Vec3 hit = box.clip(context.from(), context.to()).orElse(null);
                if (hit != null && hit.distanceToSqr(context.from()) < bestDistance) {
                    bestDistance = hit.distanceToSqr(context.from());
                    best = new BlockHitResult(hit, entry.getKey(), false);
                }
            }
        }
        Vec3 end = context.to();
        return best != null ? best : new BlockHitResult(end, BlockPos.containing(end.x, end.y, end.z), true);
    }

    private static Stream<AABB> boxes(BlockPos pos, VoxelShape shape) {
        return shape.toAabbs().stream().map(box -> box.move(pos.getX(), pos.getY(), pos.getZ()));
    }
}
