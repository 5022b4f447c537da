/*
 * Gives the shared PlatformHooks interface its Forge-side registry lookups: streams over every
 * registered block and entity type, each one's registry key as a string, and an entity's level.
 */
package dev.welvotra.sitoneverything.forge;

import java.util.stream.Stream;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

/**
 * Forge-specific platform hooks.
 */
public final class ForgePlatformHooks extends ForgePlatformHooksBase {

    @Override
    public Stream<Block> getBlockStream() {
        // f_256975_ serves blocks and f_256780_ serves entity types, both here and in the key
        // lookups below. Stream entries and keys therefore come from the same registry.
        return BuiltInRegistries.f_256975_.m_123024_();
    }

    @Override
    public Stream<EntityType<?>> getEntityTypeStream() {
        return BuiltInRegistries.f_256780_.m_123024_();
    }

    @Override
    public String getBlockKey(Block block) {
        return BuiltInRegistries.f_256975_.m_7981_(block).toString();
    }

    @Override
    public String getEntityTypeKey(EntityType<?> entityType) {
        return BuiltInRegistries.f_256780_.m_7981_(entityType).toString();
    }

    @Override
    public Level getEntityLevel(Entity entity) {
        return entity.m_9236_();
    }
}
