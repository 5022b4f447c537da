/* Stand-in for Minecraft's Mob: a hostile mob targets the nearest player within 16 blocks on its tick. */
package net.minecraft.world.entity;

import java.util.Comparator;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class Mob extends LivingEntity {
    private LivingEntity target;

    public Mob(EntityType<?> type, Level level) {
        super(type, level);
    }

    public LivingEntity getTarget() {
        return target;
    }

    public void setTarget(LivingEntity target) {
        this.target = target;
    }

    @Override
    public void tick() {
        super.tick();
        if (getType().hostile && target == null) {
            // Here the tick picks the target; Minecraft's mobs pick targets through their AI
            // goals.
            target = level.players().stream()
                .filter(player -> player.position().distanceToSqr(position()) <= 256)
                .min(Comparator.comparingDouble(player -> player.position().distanceToSqr(position())))
                .orElse(null);
        }
    }
}
