/*
 * Gives the NeoForge platform hooks their registry and entity access through the built-in game
 * registries, leaving only entity tags to the subclass. Every method here is final, so subclasses
 * cannot change this shared behaviour.
 */
package dev.welvotra.sitoneverything.neoforge;

import dev.welvotra.sitoneverything.compat.PlatformHooks;

import java.util.stream.Stream;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.entity.PartEntity;

/** Registry and entity access shared by the NeoForge platform hooks. */
@SuppressWarnings("PMD.AbstractClassWithoutAbstractMethod")
abstract class NeoForgePlatformHooksBase
        implements PlatformHooks {
    @Override
    public final Stream<Block> getBlockStream() {
        return BuiltInRegistries.BLOCK.stream();
    }

    @Override
    public final Stream<EntityType<?>> getEntityTypeStream() {
        return BuiltInRegistries.ENTITY_TYPE.stream();
    }

    @Override
    public final String getBlockKey(final Block block) {
        // Keys render as namespace:path, for example minecraft:oak_stairs.
        return BuiltInRegistries.BLOCK.getKey(block).toString();
    }

    @Override
    public final String getEntityTypeKey(final EntityType<?> entityType) {
        return BuiltInRegistries.ENTITY_TYPE.getKey(entityType).toString();
    }

    @Override
    public final Level getEntityLevel(final Entity entity) {
        return entity.level();
    }

    @Override
    public final int resolveSittableEntityId(final Entity entity) {
        // A part of a multipart entity resolves to its parent's id, so a click on any part targets
        // the whole entity; every other entity keeps its own id.
        if (entity instanceof final PartEntity<?> part) {
            return part.getParent().getId();
        }
        return entity.getId();
    }
}
