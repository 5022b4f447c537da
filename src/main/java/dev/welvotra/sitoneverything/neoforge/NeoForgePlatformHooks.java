package dev.welvotra.sitoneverything.neoforge;

import java.util.Set;

import net.minecraft.world.entity.Entity;

/** NeoForge platform hooks reading tags through {@code Entity#entityTags()}. */
public final class NeoForgePlatformHooks
        extends NeoForgePlatformHooksBase {
    /**
     * This is the only method this subclass adds over the base.
     */
    @Override
    public Set<String> getEntityTags(final Entity entity) {
        return entity.entityTags();
    }
}
