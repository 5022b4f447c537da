/*
 * Maps a block key to a representative preset key by testing an ordered list of name rules, where
 * the first match wins, then returns a copy of that preset. DefaultSeatTransforms calls it after
 * an exact-key lookup fails. A null result means no family applies, and the caller derives a
 * height from the block's shape.
 */
package dev.welvotra.sitoneverything.config;

import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import lombok.experimental.UtilityClass;

@UtilityClass
public class BlockFamilyDefaults {

    /**
     * Order matters where suffixes overlap: minecraft:oak_hanging_sign also ends with _sign, so
     * the hanging-sign rule must come first. Suffixes ignore the namespace, so any block key
     * ending in _wall or _slab joins that family.
     */
    private static final List<BlockFamilyRule> RULES = List.of(
        BlockFamilyRule.suffix(BlockCalibrationPresets.DOOR, "_door"),
        BlockFamilyRule.suffix(BlockCalibrationPresets.HANGING_SIGN, "_wall_hanging_sign"),
        BlockFamilyRule.suffix(BlockCalibrationPresets.HANGING_SIGN, "_hanging_sign"),
        BlockFamilyRule.suffix(BlockCalibrationPresets.SIGN, "_wall_sign"),
        BlockFamilyRule.suffix(BlockCalibrationPresets.SIGN, "_sign"),
        BlockFamilyRule.suffix(BlockCalibrationPresets.TRAPDOOR, "_trapdoor"),
        BlockFamilyRule.suffix(BlockCalibrationPresets.BUTTON, "_button"),
        BlockFamilyRule.suffix(BlockCalibrationPresets.PRESSURE_PLATE, "_pressure_plate"),
        BlockFamilyRule.suffix(BlockCalibrationPresets.SLAB, "_slab"),
        BlockFamilyRule.suffix(BlockCalibrationPresets.STAIRS, "_stairs"),
        BlockFamilyRule.suffix(BlockCalibrationPresets.FENCE, "_fence"),
        BlockFamilyRule.suffix(BlockCalibrationPresets.FENCE, "_fence_gate"),
        BlockFamilyRule.suffix(BlockCalibrationPresets.FENCE, "_wall"),
        BlockFamilyRule.suffix(BlockCalibrationPresets.LEAVES, "_leaves"),
        BlockFamilyRule.exact(BlockCalibrationPresets.CAKE, BlockCalibrationPresets.CAKE));

    public static SeatTransform resolveTransform(String blockKey, Map<String, SeatTransform> presets) {
        String representativeKey = resolveRepresentativeKey(blockKey);
        if (representativeKey == null) {
            return null;
        }

        SeatTransform transform = presets.get(representativeKey);
        // Returns null when the map lacks the representative key; otherwise it returns copy()
        // rather than the stored preset.
        return transform == null ? null : transform.copy();
    }

    public static String resolveRepresentativeKey(String blockKey) {
        // Trace: minecraft:birch_wall_hanging_sign fails the _door rule, matches
        // _wall_hanging_sign and yields minecraft:oak_hanging_sign. A null key throws
        // NullPointerException from the first predicate.
        for (BlockFamilyRule rule : RULES) {
            if (rule.matches(blockKey)) {
                return rule.representativeKey();
            }
        }
        return null;
    }

    private record BlockFamilyRule(
        String representativeKey,
        Predicate<String> predicate) {

        private static BlockFamilyRule suffix(String representativeKey, String suffix) {
            return new BlockFamilyRule(representativeKey, key -> key.endsWith(suffix));
        }

        private static BlockFamilyRule exact(String representativeKey, String blockKey) {
            return new BlockFamilyRule(representativeKey, key -> key.equals(blockKey));
        }

        private boolean matches(String key) {
            return predicate.test(key);
        }
    }
}
