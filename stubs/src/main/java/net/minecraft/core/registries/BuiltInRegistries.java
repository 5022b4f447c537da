/* Stand-in for Minecraft's built-in registries, under their official and SRG names. */
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public final class BuiltInRegistries {
    public static final Registry<Block> BLOCK = new Registry<>();
    public static final Registry<EntityType<?>> ENTITY_TYPE = new Registry<>();
    public static final Registry<Block> f_256975_ = BLOCK;
    public static final Registry<EntityType<?>> f_256780_ = ENTITY_TYPE;

    static {
        // The game's bootstrap: every block and entity type is registered before anyone reads.
        Blocks.bootstrap();
        EntityType.bootstrap();
    }

    private BuiltInRegistries() {
    }
}
