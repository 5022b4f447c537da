/*
 * Supplies the entity-specific hooks: tags, and the id used when an entity is picked as a seat.
 */
package dev.welvotra.sitoneverything.fabric;

import java.util.Set;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.boss.enderdragon.EnderDragonPart;

/**
 * Fabric implementation of PlatformHooks.
 */
public final class FabricPlatformHooks extends FabricPlatformHooksBase {
    @Override
    public Set<String> getEntityTags(Entity entity) {
        return entity.entityTags();
    }

    @Override
    public int resolveSittableEntityId(Entity entity) {
        // Any ender dragon part resolves to its parent dragon's id, so clicking any part targets
        // the whole dragon.
        if (entity instanceof EnderDragonPart part) {
            return part.parentMob.getId();
        }
        return entity.getId();
    }
}
