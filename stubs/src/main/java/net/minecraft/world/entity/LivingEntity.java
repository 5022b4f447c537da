/* Stand-in for Minecraft's LivingEntity: babies are half size. */
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public class LivingEntity extends Entity {
    private boolean baby;

    public LivingEntity(EntityType<?> type, Level level) {
        super(type, level);
    }

    public boolean isBaby() {
        return baby;
    }

    /**
     * In Minecraft setBaby starts at Mob; here any living entity.
     */
    public void setBaby(boolean baby) {
        this.baby = baby;
    }

    @Override
    public EntityDimensions getDimensions() {
        EntityDimensions full = super.getDimensions();
        return baby ? new EntityDimensions(full.width() / 2, full.height() / 2) : full;
    }
}
