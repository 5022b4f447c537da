/*
 * Holds the PlatformHooks methods that do not vary between Forge hook classes. They are final, so
 * subclasses cannot override them.
 */
package dev.welvotra.sitoneverything.forge;

import dev.welvotra.sitoneverything.compat.PlatformHooks;

import java.util.Set;

import net.minecraft.world.entity.Entity;
import net.minecraftforge.entity.PartEntity;

/**
 * Shared Forge platform-hook behavior.
 */
abstract class ForgePlatformHooksBase implements PlatformHooks {

    @Override
    public final Set<String> getEntityTags(Entity entity) {
        return entity.m_19880_();
    }

    @Override
    public final int resolveSittableEntityId(Entity entity) {
        // A click on any piece of a multipart entity resolves to the parent's id, so the whole
        // entity becomes the seat target.
        if (entity instanceof PartEntity<?> part) {
            return part.getParent().m_19879_();
        }
        return entity.m_19879_();
    }
}
