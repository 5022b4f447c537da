/*
 * Names the representative block keys and builds their calibrated seat transforms.
 * BlockFamilyDefaults maps other blocks onto these keys, and DefaultSeatTransforms looks blocks up
 * in the result. Full blocks and leaves share the caller's fullBlockY, the fence family uses
 * fenceFamilyY, and the other heights are fixed. Each call returns a new LinkedHashMap in
 * insertion order.
 */
package dev.welvotra.sitoneverything.config;

import java.util.LinkedHashMap;
import java.util.Map;

import lombok.experimental.UtilityClass;

@UtilityClass
public class BlockCalibrationPresets {

    /**
     * Each constant is both a key in the map from create and a representative key in the family
     * rules; CAKE is also matched exactly.
     */
    public static final String FULL_BLOCK = "minecraft:sand";
    public static final String LEAVES = "minecraft:birch_leaves";
    public static final String FENCE = "minecraft:oak_fence";
    public static final String CAKE = "minecraft:cake";
    public static final String DOOR = "minecraft:spruce_door";
    public static final String TRAPDOOR = "minecraft:oak_trapdoor";
    public static final String BUTTON = "minecraft:oak_button";
    public static final String PRESSURE_PLATE = "minecraft:oak_pressure_plate";
    public static final String SLAB = "minecraft:oak_slab";
    public static final String STAIRS = "minecraft:birch_stairs";
    public static final String SIGN = "minecraft:oak_sign";
    public static final String HANGING_SIGN = "minecraft:oak_hanging_sign";

    public static Map<String, SeatTransform> create(double fullBlockY, double fenceFamilyY) {
        Map<String, SeatTransform> presets = new LinkedHashMap<>();

        presets.put(FULL_BLOCK, SeatTransform.centered(fullBlockY));
        presets.put(LEAVES, SeatTransform.centered(fullBlockY));
        presets.put(FENCE, SeatTransform.centered(fenceFamilyY));
        presets.put(CAKE, SeatTransform.centered(-0.75D));
        // The only entry built with explicit x and z instead of centered, with x shifted to 0.10.
        presets.put(DOOR, new SeatTransform(0.10D, -0.61D, 0.5D));
        presets.put(TRAPDOOR, SeatTransform.centered(-0.52D));
        presets.put(BUTTON, SeatTransform.centered(-0.56D));
        presets.put(PRESSURE_PLATE, SeatTransform.centered(-0.52D));
        presets.put(SLAB, SeatTransform.centered(-0.56D));
        presets.put(STAIRS, SeatTransform.centered(-1.08D));
        presets.put(SIGN, SeatTransform.centered(-0.60D));
        presets.put(HANGING_SIGN, SeatTransform.centered(-0.56D));

        return presets;
    }
}
