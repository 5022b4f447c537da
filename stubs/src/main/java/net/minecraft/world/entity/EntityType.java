/* Stand-in for Minecraft's entity types: sizes, how to make one, whether a ray can pick it. */
package net.minecraft.world.entity;

import java.util.function.BiFunction;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * Holds only these twelve types, each with a fixed size and two flags, pickable and hostile, that
 * Minecraft's EntityType does not have; in Minecraft, pick checks belong to the entity.
 */
public final class EntityType<T extends Entity> {
    public static final EntityType<Player> PLAYER = register("player", null, 0.6, 1.8, false, false);
    public static final EntityType<ArmorStand> ARMOR_STAND = register("armor_stand", ArmorStand::new, 0.5, 1.975, false, false);
    public static final EntityType<Mob> COW = register("cow", Mob::new, 0.9, 1.4, true, false);
    public static final EntityType<Mob> PIG = register("pig", Mob::new, 0.9, 0.9, true, false);
    public static final EntityType<Mob> SHEEP = register("sheep", Mob::new, 0.9, 1.3, true, false);
    public static final EntityType<Mob> CHICKEN = register("chicken", Mob::new, 0.4, 0.7, true, false);
    public static final EntityType<Mob> VILLAGER = register("villager", Mob::new, 0.6, 1.95, true, false);
    public static final EntityType<Mob> HOGLIN = register("hoglin", Mob::new, 1.3965, 1.4, true, true);
    public static final EntityType<Mob> ZOMBIE = register("zombie", Mob::new, 0.6, 1.95, true, true);
    public static final EntityType<Entity> MINECART = register("minecart", Entity::new, 0.98, 0.7, true, false);
    public static final EntityType<Entity> OAK_BOAT = register("oak_boat", Entity::new, 1.375, 0.5625, true, false);
    public static final EntityType<EnderDragon> ENDER_DRAGON = register("ender_dragon", EnderDragon::new, 16, 8, false, true);

    private final BiFunction<EntityType<T>, Level, T> factory;
    private final EntityDimensions dimensions;
    final boolean pickable;
    public final boolean hostile;

    private EntityType(BiFunction<EntityType<T>, Level, T> factory, EntityDimensions dimensions, boolean pickable, boolean hostile) {
        this.factory = factory;
        this.dimensions = dimensions;
        this.pickable = pickable;
        this.hostile = hostile;
    }

    /** Called by the registries' bootstrap; loading this class registers every type. */
    public static void bootstrap() {
    }

    public EntityDimensions getDimensions() {
        return dimensions;
    }

    /** Null for a type that cannot be spawned by hand (the player). */
    public T create(Level level) {
        return factory == null ? null : factory.apply(this, level);
    }

    /**
     * Gives the key as a string, unlike Minecraft, whose static EntityType.getKey gives a
     * ResourceLocation.
     */
    public String getKey() {
        return BuiltInRegistries.ENTITY_TYPE.getKey(this).toString();
    }

    private static <T extends Entity> EntityType<T> register(String path, BiFunction<EntityType<T>, Level, T> factory,
                                                            double width, double height, boolean pickable, boolean hostile) {
        return BuiltInRegistries.ENTITY_TYPE.register(path,
            new EntityType<>(factory, new EntityDimensions(width, height), pickable, hostile));
    }
}
