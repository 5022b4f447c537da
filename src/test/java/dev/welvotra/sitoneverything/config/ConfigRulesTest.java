/*
 * Checks the config layer through its static entry points: default seat offsets from
 * DefaultSeatTransforms, upgrades by SeatConfigMigration, member-by-member JSON reading by
 * SeatTransformJson, and glob allow and deny rules in SeatAccessPolicy. Each test builds its input
 * fresh, either from the defaults or by parsing an inline JSON string through read, so no config
 * object is shared between tests. The Fabric platform hooks are installed once, before any test
 * runs.
 */
package dev.welvotra.sitoneverything.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.welvotra.sitoneverything.compat.MinecraftCompat;
import dev.welvotra.sitoneverything.fabric.FabricPlatformHooks;

import java.io.StringReader;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The rules the config rests on: defaults, upgrades, reading the file, and the access lists.
 */
class ConfigRulesTest {

    /**
     * Static setup that runs once for the class, ahead of every test, so each test sees the Fabric
     * hooks already set in MinecraftCompat.
     */
    @BeforeAll
    static void hooks() {
        MinecraftCompat.setHooks(new FabricPlatformHooks());
    }

    /**
     * Wraps literal JSON text in a StringReader so tests can feed readSitConfig inline strings
     * instead of files.
     */
    private static SitConfig read(String json) {
        return SeatTransformJson.readSitConfig(new StringReader(json));
    }

    /**
     * Shorthand for one entry's y offset; a missing key throws NullPointerException, which fails
     * the test rather than yielding a value.
     */
    private static double y(Map<String, SeatTransform> transforms, String key) {
        return transforms.get(key).getY();
    }

    @Test
    void blockDefaultsTakeExactPresetsThenFamiliesThenTagsAndShape() {
        Map<String, SeatTransform> blocks = DefaultSeatTransforms.create().getBlocks();
        assertEquals(-0.6, y(blocks, "minecraft:sand"));
        // Doors are offset along x rather than only y: spruce_door has x 0.10.
        assertEquals(0.10, blocks.get("minecraft:spruce_door").getX());
        // The taller the shape, the more negative the y: carpet -0.52, chest and sand -0.6, wall
        // and fence gate -1.12.
        assertEquals(-1.12, y(blocks, "minecraft:cobblestone_wall"));
        assertEquals(-1.12, y(blocks, "minecraft:oak_fence_gate"));
        assertEquals(-0.60, y(blocks, "minecraft:oak_sign"));
        // Derived from the shape: a carpet is low, a chest is nearly full.
        assertEquals(-0.52, y(blocks, "minecraft:white_carpet"));
        assertEquals(-0.6, y(blocks, "minecraft:chest"));
        // A bed and a candle cake are half height, yet take the full-block height.
        assertEquals(-0.6, y(blocks, "minecraft:red_bed"));
        assertEquals(-0.6, y(blocks, "minecraft:candle_cake"));
        // Air still gets an entry, with y 0.0; y() would throw if the key were missing.
        assertEquals(0.0, y(blocks, "minecraft:air"));
    }

    @Test
    void entityDefaultsCoverPresetsFamiliesSizesAndBabies() {
        Map<String, SeatTransform> entities = DefaultSeatTransforms.create().getEntities();
        assertEquals(0.79, y(entities, "minecraft:cow"));
        assertEquals(0.253, y(entities, "minecraft:oak_boat"));
        assertEquals(1.28, y(entities, "minecraft:zombie"));
        assertEquals(0.0, entities.get("minecraft:chicken").getZ());
        // A baby's entry uses the adult key plus the suffix #baby; the baby cow sits at 0.569
        // against 0.79 for the adult.
        assertEquals(0.569, y(entities, "minecraft:cow#baby"));
        assertEquals(0.129, y(entities, "minecraft:hoglin#baby"));
        // Not every entity type gets a #baby key: the minecart has none.
        assertFalse(entities.containsKey("minecraft:minecart#baby"));
        // A tall unknown mob starts from the villager and grows 0.04 a block, within the jitter.
        double dragon = y(entities, "minecraft:ender_dragon");
        // Expected is 1.28 + 7 * 0.04 = 1.56, and the 0.09 tolerance accepts anything from 1.47 to
        // 1.65.
        assertTrue(Math.abs(dragon - (1.28 + 7 * 0.04)) <= 0.09, "dragon " + dragon);
        // Building the defaults a second time gives the identical dragon value, so the jitter is
        // the same on every build.
        assertEquals(dragon, y(DefaultSeatTransforms.create().getEntities(), "minecraft:ender_dragon"));
    }

    @Test
    void migrationFillsGapsRecalibratesByVersionAndKeepsUserValues() {
        // A version-2 file with user values of 9 for three entities and 0.1 for stone, and no
        // other entries.
        SitConfig old = read("{\"version\": 2, \"blocks\": {\"minecraft:stone\": 0.1},"
            + " \"entities\": {\"minecraft:wither\": 9, \"minecraft:oak_boat\": 9, \"minecraft:cow\": 9}}");
        // Returns true because the merge changed the config; the version is then raised to the
        // current one.
        assertTrue(SeatConfigMigration.mergeMissingEntries(old));
        assertEquals(SeatConfigMigration.CONFIG_VERSION, old.getVersion());
        // For a version-2 file, wither and oak_boat lose their 9 to recalibrated values (2.9 and
        // 0.253), while cow keeps the user's 9 and stone its 0.1.
        assertEquals(2.9, y(old.getEntities(), "minecraft:wither"));
        assertEquals(0.253, y(old.getEntities(), "minecraft:oak_boat"));
        assertEquals(9, y(old.getEntities(), "minecraft:cow"));
        assertEquals(0.1, y(old.getBlocks(), "minecraft:stone"));
        // Sand was absent from the file and is filled in from the defaults.
        assertTrue(old.getBlocks().containsKey("minecraft:sand"));
        // A second merge of the now current config finds nothing to change and returns false.
        assertFalse(SeatConfigMigration.mergeMissingEntries(old));

        // At version 3 the wither's 9 is left alone while oak_boat is still reset, so each
        // recalibration is tied to the versions it covers.
        SitConfig three = read("{\"version\": 3, \"entities\": {\"minecraft:wither\": 9, \"minecraft:oak_boat\": 9}}");
        SeatConfigMigration.mergeMissingEntries(three);
        assertEquals(9, y(three.getEntities(), "minecraft:wither"));
        assertEquals(0.253, y(three.getEntities(), "minecraft:oak_boat"));
    }

    @Test
    void readerFallsBackMemberByMember() {
        // Most members here have a wrong type; each one falls back on its own while the valid
        // values around it are still read.
        SitConfig config = read("{\"version\": \"2\", \"sneakRightClickSitting\": \"yes\","
            + " \"allow\": {\"blocks\": [1, null, \"x\"]}, \"entities\": [],"
            + " \"blocks\": {\"a\": 0.3, \"b\": {\"y\": 0.2, \"z\": \"far\"}, \"c\": \"high\", \"d\": null}}");
        // The version given as the string "2" is not taken as a number and gives 0; the string
        // "yes" gives false.
        assertEquals(0, config.getVersion());
        assertFalse(config.isSneakRightClickSitting());
        // In the allow list, 1 and null are dropped and only the string survives.
        assertEquals(List.of("x"), config.getAllow().getBlocks());
        // Entities given as an array instead of an object read as an empty map.
        assertTrue(config.getEntities().isEmpty());
        // A bare number is read as the entry's y offset.
        assertEquals(0.3, y(config.getBlocks(), "a"));
        SeatTransform b = config.getBlocks().get("b");
        // In an object entry, the missing x and the non-number z both fall back to 0.5, while the
        // valid y of 0.2 is kept.
        assertEquals(List.of(0.5, 0.2, 0.5), List.of(b.getX(), b.getY(), b.getZ()));
        // A string or a null entry still yields an entry with y 0.0, so the key stays in the map.
        assertEquals(0.0, y(config.getBlocks(), "c"));
        assertEquals(0.0, y(config.getBlocks(), "d"));
        // A root that is an array rather than an object still yields a config, with version 0.
        assertEquals(0, read("[1, 2]").getVersion());
    }

    @Test
    void globPatternsMatchWholeKeysCaseSensitively() {
        assertTrue(SeatAccessPolicy.isKeyMatchingPattern("minecraft:oak_boat", "minecraft:*_boat"));
        // The literal _boat after the star must be present, so plain boat fails.
        assertFalse(SeatAccessPolicy.isKeyMatchingPattern("minecraft:boat", "minecraft:*_boat"));
        // The leading and trailing a cannot share the key's single character, so the star never
        // lets the two ends overlap.
        assertFalse(SeatAccessPolicy.isKeyMatchingPattern("a", "a*a"));
        // With two stars each one needs its own stretch of the key: here a and b.
        assertTrue(SeatAccessPolicy.isKeyMatchingPattern("x:a_b_c", "x:*_*_c"));
        assertTrue(SeatAccessPolicy.isKeyMatchingPattern("minecraft:stone", "minecraft:*"));
        assertFalse(SeatAccessPolicy.isKeyMatchingPattern("Minecraft:stone", "minecraft:*"));
        // Without a star a pattern matches only the identical key, not a longer key that starts
        // with it.
        assertFalse(SeatAccessPolicy.isKeyMatchingPattern("minecraft:stone2", "minecraft:stone"));
    }

    @Test
    void denyWinsAnEmptyAllowPermitsAndBabiesAnswerToTheirAdult() {
        // Only a deny list: the empty allow list admits stone, yet the cow's deny also covers the
        // key minecraft:cow#baby.
        SitConfig open = read("{\"deny\": {\"entities\": [\"minecraft:cow\"]}}");
        assertTrue(SeatAccessPolicy.isBlockSittable(open, "minecraft:stone"));
        assertFalse(SeatAccessPolicy.isEntitySittable(open, "minecraft:cow#baby"));

        // Cow is in both lists and deny wins; sheep is in neither and is refused once allow is
        // non-empty; pig#baby passes through its adult, pig.
        SitConfig listed = read("{\"allow\": {\"entities\": [\"minecraft:pig\", \"minecraft:cow\"]},"
            + " \"deny\": {\"entities\": [\"minecraft:cow\"]}}");
        assertTrue(SeatAccessPolicy.isEntitySittable(listed, "minecraft:pig#baby"));
        assertFalse(SeatAccessPolicy.isEntitySittable(listed, "minecraft:cow"));
        assertFalse(SeatAccessPolicy.isEntitySittable(listed, "minecraft:sheep"));
    }
}
