package dev.welvotra.sitoneverything.seat;

import lombok.experimental.UtilityClass;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.decoration.ArmorStand;

/**
 * The passenger that keeps a seated mob ridden.
 */
@UtilityClass
public class SeatBallast {
    /**
     * An invisible, silent, gravity-free, invulnerable stand at the mob, carrying the tag. The
     * caller adds it to the level.
     */
    public static ArmorStand create(ServerLevel level, Mob mob, String tag) {
        ArmorStand ballast = new ArmorStand(level, mob.getX(), mob.getY(), mob.getZ());
        ballast.setInvisible(true);
        ballast.setSilent(true);
        ballast.setNoGravity(true);
        SeatInvulnerability.makeInvulnerable(ballast);
        ballast.addTag(tag);
        return ballast;
    }
}
