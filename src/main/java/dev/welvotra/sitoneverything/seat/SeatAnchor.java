package dev.welvotra.sitoneverything.seat;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

/**
 * What a seat is fixed to: a block or an entity.
 */
public interface SeatAnchor {
    /**
     * Names the place (a position or an entity UUID), not the config key.
     */
    String getKey();

    /**
     * The rider position that the config transform gives.
     */
    Vec3 getPosition(ServerLevel level);

    float getYaw(ServerLevel level);

    boolean isValid(ServerLevel level);

    void clearRiderAttention(ServerLevel level, Entity rider);

    /**
     * The mob the seat is fixed to, or null.
     */
    Mob getRiddenMob(ServerLevel level);
}
