/*
 * Static facade over a single PlatformHooks instance: the loader installs it with setHooks, and
 * every accessor forwards to it. Registry streams and keys, an entity's level and tags, and the
 * sittable entity id therefore all come from the platform implementation. Any accessor called
 * before setHooks throws IllegalStateException, and a later setHooks call replaces the hooks.
 */
package dev.welvotra.sitoneverything.compat;

import java.util.Set;
import java.util.stream.Stream;

import lombok.experimental.UtilityClass;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

@UtilityClass
public class MinecraftCompat {

    /**
     * Null until setHooks runs; every accessor reads it through getHooks.
     */
    private static PlatformHooks hooks;

    public static void setHooks(PlatformHooks platformHooks) {
        hooks = platformHooks;
    }

    private static PlatformHooks getHooks() {
        // Read once into a local so that the null check and the returned value see the same
        // reference.
        PlatformHooks h = hooks;
        if (h == null) {
            throw new IllegalStateException(
                "PlatformHooks not initialized. The loader must call MinecraftCompat.setHooks(...) before use."
            );
        }
        return h;
    }

    // ---- Registry Access ----

    public static Stream<Block> getBlockStream() {
        return getHooks().getBlockStream();
    }

    public static Stream<EntityType<?>> getEntityTypeStream() {
        return getHooks().getEntityTypeStream();
    }

    public static String getBlockKey(Block block) {
        return getHooks().getBlockKey(block);
    }

    public static String getEntityTypeKey(EntityType<?> entityType) {
        return getHooks().getEntityTypeKey(entityType);
    }

    // ---- Entity Compat ----

    public static Level getEntityLevel(Entity entity) {
        return getHooks().getEntityLevel(entity);
    }

    public static Set<String> getEntityTags(Entity entity) {
        return getHooks().getEntityTags(entity);
    }

    public static int resolveSittableEntityId(Entity entity) {
        return getHooks().resolveSittableEntityId(entity);
    }
}
