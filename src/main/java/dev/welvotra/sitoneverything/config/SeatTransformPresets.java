/*
 * Looks up seat transforms by exact key and hands back copy() of the stored value instead of the
 * stored object. exact returns null for a miss, and require turns that into an
 * IllegalStateException naming the key.
 */
package dev.welvotra.sitoneverything.config;

import java.util.Map;

/** Exact presets (no partial or wildcard defaulting). */
public final class SeatTransformPresets {
    public static SeatTransform exact(
            final Map<String, SeatTransform> presets, final String key) {
        final SeatTransform transform = presets.get(key);
        // A key mapped to null counts the same as an absent key.
        return transform == null ? null : transform.copy();
    }

    public static SeatTransform require(
            final Map<String, SeatTransform> presets, final String key) {
        final SeatTransform transform = exact(presets, key);
        if (transform == null) {
            throw new IllegalStateException("Missing calibration preset: " + key);
        }
        return transform;
    }

    private SeatTransformPresets() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }
}
