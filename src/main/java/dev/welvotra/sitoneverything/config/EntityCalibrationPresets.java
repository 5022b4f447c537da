/*
 * Builds the default seat-transform table, keyed by namespaced entity id, with baby-keyed entries
 * for hoglin and piglin. The key constants also serve as representatives: EntityFamilyDefaults
 * maps whole families onto HUMANOID, QUADRUPED, SMALL_FLIER, FISH, MINECART, BOAT and GHAST. Its
 * resolveTransform only yields a value when this table holds that key. create fills one
 * insertion-ordered map by calling the grouped put helpers in a fixed order.
 */
package dev.welvotra.sitoneverything.config;

import dev.welvotra.sitoneverything.EntityKeys;

import java.util.LinkedHashMap;
import java.util.Map;

import lombok.experimental.UtilityClass;

/**
 * Shared baseline calibrations for "canonical" entities in each family.
 * Family variants can use these through parse-time defaults and one-way recalibration.
 */
@UtilityClass
public class EntityCalibrationPresets {
    /**
     * Family representatives that EntityFamilyDefaults resolves other members to, so removing one
     * leaves its whole family without a default. FISH and SMALL_FLIER hold the axolotl and allay
     * keys.
     */
    public static final String SMALL_FLIER = "minecraft:allay";
    public static final String QUADRUPED = "minecraft:cow";
    public static final String HUMANOID = "minecraft:villager";
    public static final String FISH = "minecraft:axolotl";
    public static final String MINECART = "minecraft:minecart";
    public static final String BOAT = "minecraft:boat";

    /**
     * Keys that get an individual entry in create. Several of them, such as PIG, HORSE, HOGLIN and
     * BOGGED, are also family members in EntityFamilyDefaults, so the table holds both their own
     * value and their family's.
     */
    public static final String BLAZE = "minecraft:blaze";
    public static final String ARMADILLO = "minecraft:armadillo";
    public static final String BAT = "minecraft:bat";
    public static final String BEE = "minecraft:bee";
    public static final String BOGGED = "minecraft:bogged";
    public static final String BREEZE = "minecraft:breeze";
    public static final String CAMEL = "minecraft:camel";
    public static final String CAT = "minecraft:cat";
    public static final String CAVE_SPIDER = "minecraft:cave_spider";
    public static final String CHICKEN = "minecraft:chicken";
    public static final String COD = "minecraft:cod";
    public static final String CREEPER = "minecraft:creeper";
    public static final String DOLPHIN = "minecraft:dolphin";
    public static final String DONKEY = "minecraft:donkey";
    public static final String DROWNED = "minecraft:drowned";
    public static final String ELDER_GUARDIAN = "minecraft:elder_guardian";
    public static final String ENDERMAN = "minecraft:enderman";
    public static final String ENDERMITE = "minecraft:endermite";
    public static final String EVOKER = "minecraft:evoker";
    public static final String FOX = "minecraft:fox";
    public static final String FROG = "minecraft:frog";
    public static final String GHAST = "minecraft:ghast";
    public static final String GOAT = "minecraft:goat";
    public static final String GUARDIAN = "minecraft:guardian";
    public static final String HOGLIN = "minecraft:hoglin";
    /**
     * Derived from the adult key by EntityKeys.getBabyKey rather than written as a literal, so
     * baby hoglins get an entry of their own (0.129 against 0.880 for the adult).
     */
    public static final String HOGLIN_BABY = EntityKeys.getBabyKey("minecraft:hoglin");
    public static final String HORSE = "minecraft:horse";
    public static final String IRON_GOLEM = "minecraft:iron_golem";
    public static final String MAGMA_CUBE = "minecraft:magma_cube";
    public static final String MULE = "minecraft:mule";
    public static final String OCELOT = "minecraft:ocelot";
    public static final String PANDA = "minecraft:panda";
    public static final String PARROT = "minecraft:parrot";
    public static final String PHANTOM = "minecraft:phantom";
    public static final String PIG = "minecraft:pig";
    /**
     * Only the baby piglin has an entry here, and adult piglins fall under the humanoid family.
     */
    public static final String PIGLIN_BABY = EntityKeys.getBabyKey("minecraft:piglin");
    public static final String PILLAGER = "minecraft:pillager";
    public static final String PUFFERFISH = "minecraft:pufferfish";
    public static final String RABBIT = "minecraft:rabbit";
    public static final String SALMON = "minecraft:salmon";
    public static final String SHEEP = "minecraft:sheep";
    public static final String SILVERFISH = "minecraft:silverfish";
    public static final String SNIFFER = "minecraft:sniffer";
    public static final String SPIDER = "minecraft:spider";
    public static final String SQUID = "minecraft:squid";
    public static final String STRIDER = "minecraft:strider";
    public static final String TADPOLE = "minecraft:tadpole";
    public static final String WARDEN = "minecraft:warden";
    public static final String WITHER = "minecraft:wither";
    public static final String WITHER_SKELETON = "minecraft:wither_skeleton";
    public static final String WOLF = "minecraft:wolf";

    /**
     * Returns a new map on every call, so callers may change it without affecting later calls. If
     * a key were put twice, the later helper's value would win while the key kept its first
     * position in the LinkedHashMap.
     */
    public static Map<String, SeatTransform> create() {
        Map<String, SeatTransform> presets = new LinkedHashMap<>();
        putBaselines(presets);
        putLivestock(presets);
        putPets(presets);
        putAquatic(presets);
        putFliers(presets);
        putHostiles(presets);
        putPiglinFamily(presets);
        putLargeMobs(presets);
        putVehicles(presets);
        return presets;
    }

    /**
     * Villager and cow are the humanoid and quadruped baselines. Pig is not a representative but a
     * quadruped member with its own, lower value.
     */
    private static void putBaselines(Map<String, SeatTransform> presets) {
        presets.put(HUMANOID, SeatTransform.centered(1.28));
        presets.put(QUADRUPED, SeatTransform.centered(0.79));
        presets.put(PIG, SeatTransform.centered(0.28));
    }

    private static void putLivestock(Map<String, SeatTransform> presets) {
        presets.put(ARMADILLO, SeatTransform.centered(0.042));
        // Camel, chicken and frog use the three-value constructor instead of centered, giving all
        // three coordinates explicitly with 0.5 first.
        presets.put(CAMEL, new SeatTransform(0.5, 1.475, 0.810));
        presets.put(CHICKEN, new SeatTransform(0.5, 0.125, 0.000));
        presets.put(DONKEY, SeatTransform.centered(0.581));
        presets.put(GOAT, SeatTransform.centered(0.530));
        presets.put(HORSE, SeatTransform.centered(0.790));
        presets.put(MULE, SeatTransform.centered(0.580));
        presets.put(PANDA, SeatTransform.centered(0.700));
        presets.put(SHEEP, SeatTransform.centered(0.641));
        presets.put(SNIFFER, SeatTransform.centered(1.480));
        presets.put(STRIDER, SeatTransform.centered(1.050));
    }

    private static void putPets(Map<String, SeatTransform> presets) {
        // Cat and rabbit have negative values, so negative numbers are valid entries in this
        // table.
        presets.put(CAT, SeatTransform.centered(-0.097));
        presets.put(FOX, SeatTransform.centered(0.060));
        presets.put(OCELOT, SeatTransform.centered(0.018));
        presets.put(RABBIT, SeatTransform.centered(-0.167));
        presets.put(WOLF, SeatTransform.centered(0.150));
    }

    private static void putAquatic(Map<String, SeatTransform> presets) {
        // Under the axolotl key this is the fish-family fallback, which tropical fish relies on
        // because it has no entry of its own.
        presets.put(FISH, SeatTransform.centered(-0.188));
        presets.put(COD, SeatTransform.centered(-0.308));
        presets.put(DOLPHIN, SeatTransform.centered(-0.067));
        presets.put(ELDER_GUARDIAN, SeatTransform.centered(1.802));
        presets.put(FROG, new SeatTransform(0.5, -0.189, 1.150));
        presets.put(GUARDIAN, SeatTransform.centered(0.343));
        presets.put(PUFFERFISH, SeatTransform.centered(-0.448));
        presets.put(SALMON, SeatTransform.centered(-0.138));
        presets.put(SQUID, SeatTransform.centered(0.270));
        presets.put(TADPOLE, SeatTransform.centered(-0.418));
    }

    private static void putFliers(Map<String, SeatTransform> presets) {
        // Vex is listed as a small flier in EntityFamilyDefaults but has no entry here, so it uses
        // this allay value.
        presets.put(SMALL_FLIER, SeatTransform.centered(-0.029));
        presets.put(BAT, SeatTransform.centered(0.172));
        presets.put(BEE, SeatTransform.centered(-0.005));
        // Also reached by minecraft:happy_ghast, which EntityFamilyDefaults maps onto GHAST by
        // exact match.
        presets.put(GHAST, SeatTransform.centered(3.406));
        presets.put(PARROT, SeatTransform.centered(-0.139));
        presets.put(PHANTOM, SeatTransform.centered(-0.315));
    }

    /**
     * Bogged, drowned, evoker, pillager and wither skeleton are also humanoid-family members, so
     * their entries exist alongside the villager baseline.
     */
    private static void putHostiles(Map<String, SeatTransform> presets) {
        presets.put(BLAZE, SeatTransform.centered(1.098));
        presets.put(BOGGED, SeatTransform.centered(1.567));
        presets.put(BREEZE, SeatTransform.centered(1.118));
        presets.put(CAVE_SPIDER, SeatTransform.centered(-0.062));
        presets.put(CREEPER, SeatTransform.centered(1.036));
        presets.put(DROWNED, SeatTransform.centered(1.310));
        presets.put(ENDERMAN, SeatTransform.centered(2.116));
        presets.put(ENDERMITE, SeatTransform.centered(-0.329));
        presets.put(EVOKER, SeatTransform.centered(1.320));
        presets.put(MAGMA_CUBE, SeatTransform.centered(1.351));
        presets.put(PILLAGER, SeatTransform.centered(1.340));
        presets.put(SILVERFISH, SeatTransform.centered(-0.356));
        presets.put(SPIDER, SeatTransform.centered(0.149));
        presets.put(WITHER_SKELETON, SeatTransform.centered(1.700));
    }

    private static void putPiglinFamily(Map<String, SeatTransform> presets) {
        presets.put(HOGLIN, SeatTransform.centered(0.880));
        presets.put(HOGLIN_BABY, SeatTransform.centered(0.129));
        presets.put(PIGLIN_BABY, SeatTransform.centered(0.532));
    }

    private static void putLargeMobs(Map<String, SeatTransform> presets) {
        presets.put(IRON_GOLEM, SeatTransform.centered(2.077));
        presets.put(WARDEN, SeatTransform.centered(2.344));
        // The wither key is in SeatConfigMigration's recalibration table, so configs upgraded from
        // before version 3 have their wither entry replaced.
        presets.put(WITHER, SeatTransform.centered(2.900));
    }

    /**
     * The minecart and boat family representatives. Every minecart variant, chest boats and any
     * key ending in _boat or _raft resolve to one of these two.
     */
    private static void putVehicles(Map<String, SeatTransform> presets) {
        presets.put(MINECART, SeatTransform.centered(0.315));
        presets.put(BOAT, SeatTransform.centered(0.253));
    }
}
