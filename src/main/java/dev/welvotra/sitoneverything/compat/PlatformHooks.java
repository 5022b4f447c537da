/*
 * Contract a loader implements so shared code can reach registries and entity data;
 * MinecraftCompat forwards every call to one instance. Keys are string registry ids such as
 * minecraft:oak_slab.
 */
package dev.welvotra.sitoneverything.compat;

import java.util.Set;
import java.util.stream.Stream;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

public interface PlatformHooks {

    Stream<Block> getBlockStream();

    Stream<EntityType<?>> getEntityTypeStream();

    String getBlockKey(Block block);

    String getEntityTypeKey(EntityType<?> entityType);

    Level getEntityLevel(Entity entity);

    Set<String> getEntityTags(Entity entity);

    int resolveSittableEntityId(Entity entity);
}
