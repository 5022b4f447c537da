/* Stand-in for Minecraft's EnderDragonPart; under Forge and NeoForge it is their PartEntity. */
package net.minecraft.world.entity.boss.enderdragon;

import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.entity.PartEntity;

public class EnderDragonPart extends PartEntity<EnderDragon> {
    public final EnderDragon parentMob;
    public final String name;
    private final EntityDimensions size;
    private final Vec3 offset;

    public EnderDragonPart(EnderDragon parent, String name, double width, double height, double dx, double dy, double dz) {
        super(parent);
        this.parentMob = parent;
        this.name = name;
        this.size = new EntityDimensions(width, height);
        this.offset = new Vec3(dx, dy, dz);
    }

    /**
     * The offset is fixed and unrotated here, while Minecraft's dragon repositions its parts every
     * tick, turned by its yaw.
     */
    void follow() {
        setPos(parentMob.getX() + offset.x, parentMob.getY() + offset.y, parentMob.getZ() + offset.z);
    }

    @Override
    public EntityDimensions getDimensions() {
        return size;
    }

    @Override
    public boolean isPickable() {
        return true;
    }

    @Override
    public boolean isAlive() {
        return parentMob.isAlive();
    }
}
