/*
 * Maps an entity key to its family's representative key and, through that, to a copy of the
 * representative's seat transform. resolveRepresentativeKey strips any baby form first. It then
 * tests an ordered list of rules (set membership, name suffix, exact key) and returns the first
 * match's representative. resolveTransform looks that key up in a preset map supplied by the
 * caller.
 */
package dev.welvotra.sitoneverything.config;

import dev.welvotra.sitoneverything.EntityKeys;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import lombok.experimental.UtilityClass;

/**
 * Parse-time fallback mapping for entities that share seating behavior.
 */
@UtilityClass
public class EntityFamilyDefaults {

    private static final Set<String> HUMANOIDS = Set.of(
        "minecraft:bogged",
        "minecraft:drowned",
        "minecraft:evoker",
        "minecraft:husk",
        "minecraft:illusioner",
        "minecraft:piglin",
        "minecraft:piglin_brute",
        "minecraft:pillager",
        "minecraft:player",
        "minecraft:skeleton",
        "minecraft:stray",
        "minecraft:villager",
        "minecraft:vindicator",
        "minecraft:wandering_trader",
        "minecraft:witch",
        "minecraft:wither_skeleton",
        "minecraft:zombie",
        "minecraft:zombie_villager",
        "minecraft:zombified_piglin"
    );

    /**
     * Members resolve to the cow preset even when EntityCalibrationPresets holds their own entry,
     * as for wolf, pig and hoglin, because resolving never consults the preset map.
     */
    private static final Set<String> QUADRUPEDS = Set.of(
        "minecraft:armadillo",
        "minecraft:cow",
        "minecraft:goat",
        "minecraft:hoglin",
        "minecraft:horse",
        "minecraft:llama",
        "minecraft:mooshroom",
        "minecraft:mule",
        "minecraft:panda",
        "minecraft:pig",
        "minecraft:polar_bear",
        "minecraft:sheep",
        "minecraft:skeleton_horse",
        "minecraft:sniffer",
        "minecraft:strider",
        "minecraft:trader_llama",
        "minecraft:wolf",
        "minecraft:zoglin",
        "minecraft:zombie_horse"
    );

    private static final Set<String> SMALL_FLIERS = Set.of(
        "minecraft:allay",
        "minecraft:bat",
        "minecraft:bee",
        "minecraft:parrot",
        "minecraft:vex"
    );

    private static final Set<String> FISH = Set.of(
        "minecraft:axolotl",
        "minecraft:cod",
        "minecraft:pufferfish",
        "minecraft:salmon",
        "minecraft:tadpole",
        "minecraft:tropical_fish"
    );

    private static final Set<String> MINECARTS = Set.of(
        "minecraft:chest_minecart",
        "minecraft:command_block_minecart",
        "minecraft:furnace_minecart",
        "minecraft:hopper_minecart",
        "minecraft:minecart",
        "minecraft:spawner_minecart",
        "minecraft:tnt_minecart"
    );

    private static final Set<String> BOATS = Set.of(
        "minecraft:boat",
        "minecraft:chest_boat"
    );

    /**
     * The first matching rule wins, so order matters. minecraft:chest_boat also ends in _boat, but
     * the BOATS set rule catches it first, and both rules lead to the same representative.
     * happy_ghast is matched exactly and goes to the ghast preset.
     */
    private static final List<EntityFamilyRule> RULES = List.of(
        EntityFamilyRule.set(EntityCalibrationPresets.HUMANOID, HUMANOIDS),
        EntityFamilyRule.set(EntityCalibrationPresets.QUADRUPED, QUADRUPEDS),
        EntityFamilyRule.set(EntityCalibrationPresets.SMALL_FLIER, SMALL_FLIERS),
        EntityFamilyRule.set(EntityCalibrationPresets.FISH, FISH),
        EntityFamilyRule.set(EntityCalibrationPresets.MINECART, MINECARTS),
        EntityFamilyRule.set(EntityCalibrationPresets.BOAT, BOATS),
        EntityFamilyRule.suffix(EntityCalibrationPresets.BOAT, "_boat"),
        EntityFamilyRule.suffix(EntityCalibrationPresets.BOAT, "_raft"),
        EntityFamilyRule.exact(EntityCalibrationPresets.GHAST, "minecraft:happy_ghast")
    );

    /**
     * Returns null when no rule matches or when the map lacks the representative key. Otherwise it
     * returns transform.copy() rather than the stored object. For example, minecraft:husk resolves
     * to minecraft:villager, which yields a copy of its 1.28 entry.
     */
    public static SeatTransform resolveTransform(String entityKey, Map<String, SeatTransform> presets) {
        String representativeKey = resolveRepresentativeKey(entityKey);
        if (representativeKey == null) {
            return null;
        }

        SeatTransform transform = presets.get(representativeKey);
        return transform == null ? null : transform.copy();
    }

    /**
     * A baby zombie key is first reduced to its adult key and so resolves to minecraft:villager. A
     * key such as minecraft:creeper matches no set, suffix or exact rule and yields null.
     */
    public static String resolveRepresentativeKey(String entityKey) {
        String baseKey = EntityKeys.getAdultKey(entityKey);
        for (EntityFamilyRule rule : RULES) {
            if (rule.matches(baseKey)) {
                return rule.representativeKey();
            }
        }
        return null;
    }

    /**
     * Pairs a representative key with a test on the adult entity key. The three factories build
     * exact-match, suffix and set-membership tests.
     */
    private record EntityFamilyRule(String representativeKey, Predicate<String> predicate) {
        private static EntityFamilyRule exact(String representativeKey, String entityKey) {
            return new EntityFamilyRule(representativeKey, key -> key.equals(entityKey));
        }

        private static EntityFamilyRule suffix(String representativeKey, String suffix) {
            return new EntityFamilyRule(representativeKey, key -> key.endsWith(suffix));
        }

        private static EntityFamilyRule set(String representativeKey, Set<String> entityKeys) {
            return new EntityFamilyRule(representativeKey, entityKeys::contains);
        }

        private boolean matches(String key) {
            return predicate.test(key);
        }
    }
}
