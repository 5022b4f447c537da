/* Stand-in for Minecraft's EnderDragon: a mob made of parts that rays pick instead of it. */
package net.minecraft.world.entity.boss.enderdragon;

import java.util.List;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class EnderDragon extends Mob {
    private final List<EnderDragonPart> parts = List.of(
        new EnderDragonPart(this, "head", 1, 1, 0, 4, 6), new EnderDragonPart(this, "body", 5, 3, 0, 2, 0));

    public EnderDragon(EntityType<EnderDragon> type, Level level) {
        super(type, level);
    }

    public List<EnderDragonPart> getSubEntities() {
        return parts;
    }

    @Override
    public void setPos(double x, double y, double z) {
        super.setPos(x, y, z);
        if (parts != null) {
            parts.forEach(EnderDragonPart::follow);
        }
    }

    @Override
    public void tick() {
        // The dragon stays where it was put.
    }
}
