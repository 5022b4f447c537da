/*
 * Implements the registry-backed platform hooks by reading Minecraft's built-in block and entity
 * type registries directly. The methods are final, so subclasses only add the entity-specific
 * hooks.
 */
package dev.welvotra.sitoneverything.fabric;

import dev.welvotra.sitoneverything.compat.PlatformHooks;

import java.util.stream.Stream;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

/**
 * Shared Fabric implementations for platform hook APIs backed by Minecraft registries.
 */
abstract class FabricPlatformHooksBase implements PlatformHooks {
    @Override
    public final Stream<Block> getBlockStream() {
        // Streams every block in the registry, so blocks from other mods are included once they
        // are registered.
        return BuiltInRegistries.BLOCK.stream();
    }

    @Override
    public final Stream<EntityType<?>> getEntityTypeStream() {
        return BuiltInRegistries.ENTITY_TYPE.stream();
    }

    @Override
    public final String getBlockKey(Block block) {
        // Keys come out as namespace:path strings, for example minecraft:stone.
        return BuiltInRegistries.BLOCK.getKey(block).toString();
    }

    @Override
    public final String getEntityTypeKey(EntityType<?> entityType) {
        return BuiltInRegistries.ENTITY_TYPE.getKey(entityType).toString();
    }

    @Override
    public final Level getEntityLevel(Entity entity) {
        return entity.level();
    }
}
