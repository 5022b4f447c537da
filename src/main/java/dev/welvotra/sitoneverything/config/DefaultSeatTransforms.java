/*
 * Builds the default SitConfig: one transform per registered block and entity type, keyed by
 * registry key, plus a baby key for entities that support a baby variant. Blocks resolve by exact
 * preset, then family preset, then a y from their tags and shape. Entities resolve by exact
 * preset, then family preset, then a y from their bounding box plus a variance seeded from the
 * key. A failure for one key is logged and replaced by a centered fallback. create reads
 * registries through MinecraftCompat, so its hooks must be set first.
 */
package dev.welvotra.sitoneverything.config;

import dev.welvotra.sitoneverything.EntityKeys;
import dev.welvotra.sitoneverything.SitOnEverything;
import dev.welvotra.sitoneverything.compat.MinecraftCompat;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import lombok.experimental.UtilityClass;
import lombok.extern.slf4j.Slf4j;

import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

@UtilityClass
@Slf4j
public class DefaultSeatTransforms {

    /**
     * Example: an adult y of 0.75 gives a baby y of 0.54.
     */
    private static final double BABY_HEIGHT_SCALE = 0.72D;
    private static final double DEFAULT_FULL_BLOCK_Y = -0.60D;
    private static final double DEFAULT_FENCE_FAMILY_Y = -1.12D;
    private static final double DEFAULT_ENTITY_Y = 0.75D;

    /**
     * Built once when the class loads, using the defaults above; every exact and family lookup
     * reads these maps.
     */
    private static final Map<String, SeatTransform> BLOCK_PRESETS = BlockCalibrationPresets.create(
        DEFAULT_FULL_BLOCK_Y,
        DEFAULT_FENCE_FAMILY_Y);

    private static final Map<String, SeatTransform> ENTITY_PRESETS = EntityCalibrationPresets.create();

    public static SitConfig create() {
        SitConfig config = new SitConfig();
        config.setVersion(SeatConfigMigration.CONFIG_VERSION);
        config.setBlocks(createBlockTransforms());
        config.setEntities(createEntityTransforms());
        return config;
    }

    static Map<String, SeatTransform> createBlockTransforms() {
        Map<String, SeatTransform> transforms = new HashMap<>();
        // Sorting by key fixes the order in which entries are resolved and warnings logged. The
        // returned HashMap itself keeps no order, and a repeated key would overwrite the earlier
        // entry.
        MinecraftCompat.getBlockStream()
            .sorted(Comparator.comparing(MinecraftCompat::getBlockKey))
            .forEach(block -> {
                String key = MinecraftCompat.getBlockKey(block);
                transforms.put(key, resolveBlockTransformSafely(key, block.defaultBlockState()));
            });
        return transforms;
    }

    static Map<String, SeatTransform> createEntityTransforms() {
        Map<String, SeatTransform> transforms = new HashMap<>();
        MinecraftCompat.getEntityTypeStream()
            .sorted(Comparator.comparing(MinecraftCompat::getEntityTypeKey))
            .forEach(type -> {
                String key = MinecraftCompat.getEntityTypeKey(type);
                SeatTransform adult = resolveEntityTransformSafely(key, type);
                transforms.put(key, adult);
                // The baby entry is added right after its adult, because its fallback is derived
                // from the adult transform.
                if (SitOnEverything.supportsBabyVariant(key)) {
                    transforms.put(EntityKeys.getBabyKey(key), defaultBabyTransform(key, adult));
                }
            });
        return transforms;
    }

    static SeatTransform getEntityPreset(String key) {
        return SeatTransformPresets.exact(ENTITY_PRESETS, key);
    }

    static SeatTransform getEntityFamilyPreset(String key) {
        return EntityFamilyDefaults.resolveTransform(key, ENTITY_PRESETS);
    }

    private static SeatTransform resolveBlockTransformSafely(String key, BlockState state) {
        try {
            return defaultBlockTransform(key, state);
        } catch (RuntimeException ex) {
            // A runtime failure in the shape or tag queries for one block is logged and replaced,
            // so generation continues for the rest.
            log.warn("Failed to derive a default seat transform for block {}; using a centered fallback.", key, ex);
            return SeatTransform.centered(DEFAULT_FULL_BLOCK_Y);
        }
    }

    private static SeatTransform resolveEntityTransformSafely(String key, EntityType<?> type) {
        try {
            return defaultEntityTransform(key, type);
        } catch (RuntimeException ex) {
            log.warn("Failed to derive a default seat transform for entity {}; using a centered fallback.", key, ex);
            return SeatTransform.centered(DEFAULT_ENTITY_Y);
        }
    }

    /**
     * A calibrated baby preset wins. Otherwise the adult y is scaled, so 0.75 gives 0.54, and x
     * and z are set to 0.5 whatever the adult had.
     */
    static SeatTransform defaultBabyTransform(String adultKey, SeatTransform adult) {
        SeatTransform calibratedBaby = getEntityPreset(EntityKeys.getBabyKey(adultKey));
        if (calibratedBaby != null) {
            return calibratedBaby;
        }

        return new SeatTransform(0.5D, round(adult.getY() * BABY_HEIGHT_SCALE), 0.5D);
    }

    private static SeatTransform defaultBlockTransform(String key, BlockState state) {
        // Resolution order is exact preset, then family preset by name, then a y derived from the
        // state's tags and shape.
        SeatTransform exactTransform = SeatTransformPresets.exact(BLOCK_PRESETS, key);
        if (exactTransform != null) {
            return exactTransform;
        }

        SeatTransform familyTransform = BlockFamilyDefaults.resolveTransform(key, BLOCK_PRESETS);
        if (familyTransform != null) {
            return familyTransform;
        }

        return new SeatTransform(0.5D, deriveBlockY(state), 0.5D);
    }

    private static double deriveBlockY(BlockState state) {
        if (state.isAir()) {
            return 0.0D;
        }

        // Tags are checked before the shape, so fences, walls and gates get the fence-family y
        // whatever their shape height.
        if (isTagged(state, BlockTags.FENCES) || isTagged(state, BlockTags.WALLS)
            || isTagged(state, BlockTags.FENCE_GATES)) {
            return DEFAULT_FENCE_FAMILY_Y;
        }

        if (isTagged(state, BlockTags.BEDS)
            || state.is(Blocks.CAKE)
            || state.is(Blocks.CANDLE_CAKE)) {
            return DEFAULT_FULL_BLOCK_Y;
        }

        // Samples the block centre and buckets the height: up to 0.375 gives -0.52, up to 0.75
        // gives -0.56, and anything above that, or no surface, gives the full-block y. A surface
        // at 0.5 lands in the -0.56 bucket.
        double surfaceHeight = BlockSurfaceProbe.detectSurfaceHeight(state, 0.5D, 0.5D);
        if (surfaceHeight <= 0.0D) {
            return DEFAULT_FULL_BLOCK_Y;
        }

        if (surfaceHeight <= 0.375D) {
            return -0.52D;
        }

        if (surfaceHeight <= 0.75D) {
            return -0.56D;
        }

        return DEFAULT_FULL_BLOCK_Y;
    }

    /**
     * An IllegalStateException from the tag query counts as untagged, so the block falls through
     * to the shape checks instead of reaching the fallback.
     */
    private static boolean isTagged(BlockState state, TagKey<Block> tagKey) {
        try {
            return state.is(tagKey);
        } catch (IllegalStateException ex) {
            return false;
        }
    }

    private static SeatTransform defaultEntityTransform(String key, EntityType<?> type) {
        SeatTransform exactTransform = SeatTransformPresets.exact(ENTITY_PRESETS, key);
        if (exactTransform != null) {
            return exactTransform;
        }

        SeatTransform familyTransform = getEntityFamilyPreset(key);
        if (familyTransform != null) {
            return familyTransform;
        }

        // A box built at the origin is used only for its sizes.
        AABB bounds = type.getDimensions().makeBoundingBox(0.0D, 0.0D, 0.0D);
        double height = bounds.getYsize();
        double baseline = resolveBaselineHeight(bounds, height);
        return new SeatTransform(0.5D, round(applyDeterministicVariance(key, baseline, height)), 0.5D);
    }

    /**
     * Entities 1.8 or taller take the humanoid preset y. Those with a footprint of 1.2 or more, or
     * at least 1.3 tall, take the quadruped y. The rest take the pig preset y, or 0.75 when that
     * preset is absent. For example, height 1.4 with width 0.9 gives the quadruped y.
     */
    private static double resolveBaselineHeight(AABB bounds, double height) {
        if (height >= 1.8D) {
            return SeatTransformPresets.require(ENTITY_PRESETS, EntityCalibrationPresets.HUMANOID).getY();
        }

        double footprint = Math.max(bounds.getXsize(), bounds.getZsize());
        if (footprint >= 1.2D || height >= 1.3D) {
            return SeatTransformPresets.require(ENTITY_PRESETS, EntityCalibrationPresets.QUADRUPED).getY();
        }

        return ENTITY_PRESETS.getOrDefault(EntityCalibrationPresets.PIG, SeatTransform.centered(DEFAULT_ENTITY_Y)).getY();
    }

    /**
     * Seeding Random with String.hashCode gives a key the same variance on every run. The variance
     * lies in [-0.09, 0.09), each block of height above 1 adds 0.04, and the result never drops
     * below 0.05. Example: baseline 0.75, height 1.5 and zero variance give 0.77.
     */
    private static double applyDeterministicVariance(String key, double baseline, double height) {
        Random random = new Random(key.hashCode());
        double variance = (random.nextDouble() - 0.5D) * 0.18D;
        double scaled = baseline + variance + Math.max(0.0D, (height - 1.0D) * 0.04D);
        return Math.max(0.05D, scaled);
    }

    /**
     * Rounds to three decimals: 0.5404 becomes 0.54.
     */
    private static double round(double value) {
        return Math.round(value * 1000.0D) / 1000.0D;
    }
}
