/* Stand-in for Forge's PartEntity. One stand-in game serves both Forge and NeoForge, so it is NeoForge's too. */
package net.minecraftforge.entity;

import net.minecraft.world.entity.Entity;

public abstract class PartEntity<T extends Entity> extends net.neoforged.neoforge.entity.PartEntity<T> {
    protected PartEntity(T parent) {
        super(parent);
    }
}
