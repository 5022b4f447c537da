package dev.welvotra.sitoneverything.seat;

import dev.welvotra.sitoneverything.EntityKeys;
import dev.welvotra.sitoneverything.SitOnEverything;
import dev.welvotra.sitoneverything.config.SeatTransform;

import java.util.Map;
import java.util.UUID;

import lombok.RequiredArgsConstructor;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

/**
 * A seat on an entity: it moves and turns with the entity and lasts while the entity is present
 * and alive.
 */
@RequiredArgsConstructor
public final class EntitySeatAnchor implements SeatAnchor {
    private final UUID entityId;
    private final String entityKey;

    @Override
    public String getKey() {
        return entityId.toString();
    }

    /**
     * The transform's x and z are taken from the footprint centre and turned by the entity's yaw.
     */
    @Override
    public Vec3 getPosition(ServerLevel level) {
        Entity entity = level.getEntity(entityId);
        SeatTransform transform = getTransform();
        SeatOffsetMath.RotatedOffset offset = SeatOffsetMath.getRotatedOffset(
            transform.getX() - 0.5D, transform.getZ() - 0.5D, entity.getYRot());
        return entity.position().add(offset.x(), transform.getY(), offset.z());
    }

    @Override
    public float getYaw(ServerLevel level) {
        return level.getEntity(entityId).getYRot();
    }

    @Override
    public boolean isValid(ServerLevel level) {
        Entity entity = level.getEntity(entityId);
        return entity != null && entity.isAlive();
    }

    @Override
    public void clearRiderAttention(ServerLevel level, Entity rider) {
        Mob mob = getRiddenMob(level);
        if (mob != null && rider != null && mob.getTarget() == rider) {
            mob.setTarget(null);
        }
    }

    @Override
    public Mob getRiddenMob(ServerLevel level) {
        return level.getEntity(entityId) instanceof Mob mob ? mob : null;
    }

    /**
     * A baby key without an entry of its own uses its adult's.
     */
    private SeatTransform getTransform() {
        Map<String, SeatTransform> entities = SitOnEverything.getConfig().getEntities();
        SeatTransform transform = entities.get(entityKey);
        return transform != null ? transform : entities.get(EntityKeys.getAdultKey(entityKey));
    }
}
