/*
 * Upgrades a loaded config in place. It rebuilds the block and entity tables from current defaults
 * with the user's entries laid over them, and fills in null access lists. It also resets chosen
 * entity entries whose defaults changed after the stored version. mergeMissingEntries runs these
 * steps in order and reports whether anything changed.
 */
package dev.welvotra.sitoneverything.config;

import java.util.List;
import java.util.Map;
import java.util.NavigableMap;
import java.util.Set;
import java.util.TreeMap;

import lombok.experimental.UtilityClass;

/**
 * Refreshes missing seat-table entries from the current defaults and upgrades the config version.
 */
@UtilityClass
public class SeatConfigMigration {
    public static final int CONFIG_VERSION = 6;

    // Entity keys whose default coordinates changed in the given config version.
    private static final NavigableMap<Integer, Set<String>> RECALIBRATED_ENTITY_KEYS = new TreeMap<>(Map.of(
        3, Set.of("minecraft:wither"),
        4, Set.of(
            "minecraft:skeleton_horse",
            "minecraft:zombie_horse",
            "minecraft:happy_ghast")
        ));
    private static final int BOAT_FAMILY_VERSION = 4;

    public static boolean mergeMissingEntries(SitConfig config) {
        // The old version is read before being overwritten because recalibration needs it, and a
        // version mismatch alone counts as a change.
        int previousVersion = config.getVersion();
        boolean changed = previousVersion != CONFIG_VERSION;
        config.setVersion(CONFIG_VERSION);

        changed |= mergeBlocks(config);
        changed |= mergeEntities(config);
        changed |= normalizeAccessLists(config);
        // This runs after mergeEntities, so keys added from defaults are present when
        // recalibrateEntity checks for them.
        changed |= recalibrateForUpgrade(config, previousVersion);
        return changed;
    }

    private static boolean normalizeAccessLists(SitConfig config) {
        boolean changed = false;
        if (config.getAllow() == null) {
            config.setAllow(new SeatAccessLists());
            changed = true;
        }
        if (config.getDeny() == null) {
            config.setDeny(new SeatAccessLists());
            changed = true;
        }
        changed |= config.getAllow().replaceNullListsWithEmpty();
        changed |= config.getDeny().replaceNullListsWithEmpty();
        return changed;
    }

    static boolean recalibrateForUpgrade(SitConfig config, int previousVersion) {
        boolean changed = false;
        // With false, tailMap takes only versions above the old one. From version 3 only the
        // version-4 keys are reset, from 2 both sets are reset, and from 6 none are.
        for (Set<String> entityKeys : RECALIBRATED_ENTITY_KEYS.tailMap(previousVersion, false).values()) {
            changed |= recalibrateEntities(config, entityKeys);
        }
        // Configs older than version 4 also have every boat and raft entry reset.
        if (previousVersion < BOAT_FAMILY_VERSION) {
            changed |= recalibrateBoatFamily(config);
        }
        return changed;
    }

    private static boolean mergeBlocks(SitConfig config) {
        Map<String, SeatTransform> existing = config.getBlocks();
        Map<String, SeatTransform> merged = DefaultSeatTransforms.createBlockTransforms();
        // User values overwrite defaults, and a null value becomes centered(0).
        existing.forEach((key, value) -> merged.put(key, copyOrCentered(value)));

        // merged contains every existing key, so a size difference means defaults added keys.
        // Edited values alone do not set this flag.
        boolean changed = merged.size() != existing.size();
        config.setBlocks(merged);
        return changed;
    }

    private static boolean mergeEntities(SitConfig config) {
        Map<String, SeatTransform> existing = config.getEntities();
        Map<String, SeatTransform> merged = DefaultSeatTransforms.createEntityTransforms();
        existing.forEach((key, value) -> merged.put(key, copyOrCentered(value)));

        boolean changed = merged.size() != existing.size();
        config.setEntities(merged);
        return changed;
    }

    private static SeatTransform copyOrCentered(SeatTransform value) {
        return value == null ? SeatTransform.centered(0) : value.copy();
    }

    static boolean recalibrateEntities(SitConfig config, Set<String> entityKeys) {
        boolean changed = false;
        for (String key : entityKeys) {
            changed |= recalibrateEntity(config, key);
        }
        return changed;
    }

    // Recalibrates every boat and raft entry present in the entity table.
    private static boolean recalibrateBoatFamily(SitConfig config) {
        boolean changed = false;
        // Iterates over a snapshot of the keys while entries are written back.
        for (String key : List.copyOf(config.getEntities().keySet())) {
            if (!key.endsWith("_boat") && !key.endsWith("_raft")) continue;
            changed |= recalibrateEntity(config, key);
        }
        return changed;
    }

    private static boolean recalibrateEntity(SitConfig config, String key) {
        // A key missing from the table is left absent rather than added.
        if (!config.getEntities().containsKey(key)) return false;

        // The exact default is preferred, then the family default. If there is neither, the user's
        // value is kept.
        SeatTransform corrected = DefaultSeatTransforms.getEntityPreset(key);
        if (corrected == null) corrected = DefaultSeatTransforms.getEntityFamilyPreset(key);
        if (corrected == null) return false;

        config.getEntities().put(key, corrected);
        return true;
    }
}
