/*
 * Decides sittability from the allow and deny pattern lists. A deny match always rejects.
 * Otherwise an empty allow list accepts any key, while a non-empty one needs a match.
 */
package dev.welvotra.sitoneverything.config;

import dev.welvotra.sitoneverything.EntityKeys;

import java.util.List;

import lombok.experimental.UtilityClass;

/**
 * Resolves whether a block or entity is configured to accept sitters.
 */
@UtilityClass
public class SeatAccessPolicy {

    public static boolean isBlockSittable(SitConfig config, String blockKey) {
        return isPermitted(config.getAllow().getBlocks(), config.getDeny().getBlocks(), List.of(blockKey));
    }

    /**
     * A baby key is checked together with its adult key, so adult patterns also allow or deny the
     * baby.
     */
    public static boolean isEntitySittable(SitConfig config, String entityKey) {
        List<String> keys = EntityKeys.isBabyKey(entityKey)
            ? List.of(entityKey, EntityKeys.getAdultKey(entityKey))
            : List.of(entityKey);

        return isPermitted(config.getAllow().getEntities(), config.getDeny().getEntities(), keys);
    }

    private static boolean isPermitted(List<String> allow, List<String> deny, List<String> keys) {
        if (isAnyKeyListed(deny, keys)) return false;
        return allow.isEmpty() || isAnyKeyListed(allow, keys);
    }

    private static boolean isAnyKeyListed(List<String> patterns, List<String> keys) {
        return patterns.stream()
            .anyMatch(pattern -> keys.stream().anyMatch(key -> isKeyMatchingPattern(key, pattern)));
    }

    static boolean isKeyMatchingPattern(String key, String pattern) {
        if (pattern.indexOf('*') < 0) {
            return key.equals(pattern);
        }

        // The -1 limit keeps empty trailing pieces, so a pattern ending in * gives an empty tail
        // that every key ends with.
        String[] parts = pattern.split("\\*", -1);
        if (!key.startsWith(parts[0])) {
            return false;
        }

        int position = parts[0].length();

        for (int i = 1; i < parts.length - 1; i++) {
            int found = key.indexOf(parts[i], position);
            if (found < 0) {
                return false;
            }
            position = found + parts[i].length();
        }

        String tail = parts[parts.length - 1];
        // The length check stops the tail from overlapping text already matched. For key ab and
        // pattern ab*b, the head is ab, position is 2 and the tail is b. Since 2 - 1 < 2, the key
        // is rejected even though ab ends with b.
        return key.length() - tail.length() >= position && key.endsWith(tail);
    }
}
