/*
 * Works out where a rider sits and where the seat stand goes beneath them. The anchor's position
 * is tried first; if the player's shrunken box collides there, block anchors alone are lifted in
 * small steps up to 2.0 blocks, while entity anchors fail with null. The stand position is the
 * rider position lowered by the passenger offset.
 */
package dev.welvotra.sitoneverything.seat;

import dev.welvotra.sitoneverything.SitOnEverything;

import lombok.experimental.UtilityClass;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

@UtilityClass
public class SeatPlacement {
    /**
     * The lift search tries heights from 0.05 to 2.0 blocks in 0.05 steps, 40 candidates. Each
     * height is the step count times the step, so no summed rounding error drops 2.0.
     */
    private static final double MAX_LIFT = 2.0D;
    private static final double LIFT_STEP = 0.05D;

    /**
     * A null result means no free spot; SeatManager.sit then refuses the seat.
     */
    public Vec3 resolveRiderPosition(ServerPlayer player, ServerLevel level, SeatAnchor anchor) {
        Vec3 basePosition = anchor.getPosition(level);
        if (hasSpace(player, level, basePosition)) {
            return basePosition;
        }
        if (!(anchor instanceof BlockSeatAnchor)) {
            return null;
        }

        return findLiftedBlockPosition(player, level, basePosition);
    }

    /**
     * E.g. a rider at y 64.5 with a passenger offset of 0.6 puts the stand at y 63.9.
     */
    public Vec3 resolveSeatPosition(ArmorStand seat, Vec3 riderPosition, Entity passenger) {
        double passengerOffset = SitOnEverything.resolvePassengerSeatOffset(seat, passenger);
        return riderPosition.add(0.0D, -passengerOffset, 0.0D);
    }

    private Vec3 findLiftedBlockPosition(ServerPlayer player, ServerLevel level, Vec3 basePosition) {
        // The first candidate is step 1 at 0.05 and the last is step 40 at 2.0; the lowest free
        // height wins.
        for (int step = 1; step * LIFT_STEP <= MAX_LIFT; step++) {
            double lift = step * LIFT_STEP;
            Vec3 candidate = basePosition.add(0.0D, lift, 0.0D);
            if (hasSpace(player, level, candidate)) {
                return candidate;
            }
        }
        return null;
    }

    /**
     * deflate shrinks each side, so a 0.6 by 1.8 box becomes 0.16 wide and 0.7 tall, letting the
     * rider overlap nearby surfaces.
     */
    private boolean hasSpace(ServerPlayer player, Level level, Vec3 riderPosition) {
        AABB movedBox = player.getBoundingBox()
                .move(
                        riderPosition.x - player.getX(),
                        riderPosition.y - player.getY(),
                        riderPosition.z - player.getZ()
                )
                // Shrink the moved player box before testing it for collisions
                .deflate(0.22D, 0.55D, 0.22D);
        return level.noCollision(player, movedBox);
    }
}
