/*
 * Finds what a server player is looking at within REACH: getLookTarget casts a block ray from the
 * eye along the view vector, then passes the squared block-hit distance to getNearestEntityHit as
 * a cap. An entity in front of the block therefore wins, and one behind it is ignored. The result
 * is the nearest entity hit if there is one, otherwise the block result, which may be a MISS.
 */
package dev.welvotra.sitoneverything.command;

import dev.welvotra.sitoneverything.compat.MinecraftCompat;

import lombok.experimental.UtilityClass;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

@UtilityClass
public class PlayerLookProbe {

    // Maximum distance probed along the player's view direction
    private static final double REACH = 4.5;

    public static HitResult getLookTarget(ServerPlayer player) {
        Vec3 eyePos = player.getEyePosition();
        // The ray ends REACH blocks out along the view direction, for example 4.5 blocks straight
        // ahead.
        Vec3 lookEnd = eyePos.add(player.getViewVector(1.0F).scale(REACH));

        Level level = MinecraftCompat.getEntityLevel(player);
        BlockHitResult blockHitResult = level.clip(new ClipContext(
            eyePos,
            lookEnd,
            ClipContext.Block.OUTLINE,
            ClipContext.Fluid.NONE,
            player));

        // The cap stays squared to match distanceToSqr: it is 20.25 on a miss, or 9.0 when a block
        // is hit 3 blocks away, which drops any entity past that block.
        double reachLimitSqr = blockHitResult.getType() == HitResult.Type.MISS
            ? REACH * REACH
            : blockHitResult.getLocation().distanceToSqr(eyePos);

        EntityHitResult entityHitResult = getNearestEntityHit(player, level, eyePos, lookEnd, reachLimitSqr);
        if (entityHitResult != null) {
            return entityHitResult;
        }

        return blockHitResult;
    }

    private static EntityHitResult getNearestEntityHit(
        ServerPlayer player,
        Level level,
        Vec3 eyePos,
        Vec3 lookEnd,
        double reachLimitSqr) {
        Entity closestEntity = null;
        Vec3 closestHitPos = null;
        double closestDistanceSqr = reachLimitSqr;
        // Stretches the player's box along the ray and grows it by one block on each side, so
        // boxes the ray crosses are gathered; the player is excluded by passing it to getEntities.
        AABB searchArea = player.getBoundingBox()
            .expandTowards(lookEnd.subtract(eyePos))
            .inflate(1.0D);

        for (Entity candidate : level.getEntities(player, searchArea,
            entity -> entity.isAlive() && !entity.isSpectator() && entity.isPickable())) {
            AABB candidateBox = candidate.getBoundingBox();
            // This is the point where the ray enters the candidate's box; a box the segment misses
            // yields no point and is skipped.
            Vec3 hitPos = candidateBox.clip(eyePos, lookEnd).orElse(null);
            if (hitPos == null) {
                continue;
            }

            double distanceSqr = eyePos.distanceToSqr(hitPos);
            // The comparison is strict: ties keep the earlier candidate, and an entity hit exactly
            // at the block distance loses to the block.
            if (distanceSqr < closestDistanceSqr) {
                closestEntity = candidate;
                closestHitPos = hitPos;
                closestDistanceSqr = distanceSqr;
            }
        }

        if (closestEntity == null) {
            return null;
        }

        return new EntityHitResult(closestEntity, closestHitPos);
    }
}
