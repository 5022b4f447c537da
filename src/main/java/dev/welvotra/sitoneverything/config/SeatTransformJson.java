/*
 * Builds a SitConfig from JSON by walking the parsed Gson tree by hand. A member that is missing
 * or has the wrong JSON type takes a default instead of being rejected. Malformed JSON still
 * throws from the parser. readSitConfig sends the allow and deny objects through readAccessLists
 * and readPatterns. It sends the blocks and entities objects through readTransforms and
 * readTransform, which turn each value into a SeatTransform. copyTransformMap is the copying step
 * the config's map setters use.
 */
package dev.welvotra.sitoneverything.config;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.Reader;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Consumer;

/** Hand-written Gson mapping for the config object. */
public final class SeatTransformJson {
    public static SitConfig readSitConfig(final Reader reader) {
        final JsonObject root = parseObject(reader);
        final SitConfig config = new SitConfig();
        // A missing or non-numeric version reads as 0, not the 1 a new SitConfig starts with.
        config.setVersion(readInt(root, "version", 0));
        config.setSneakRightClickSitting(readBoolean(root, "sneakRightClickSitting", false));
        // Patterns are added into the lists that the new config's allow and deny objects hand out;
        // an absent or non-object member leaves those lists untouched.
        readAccessLists(root.get("allow"), config.getAllow());
        readAccessLists(root.get("deny"), config.getDeny());
        config.setBlocks(readTransforms(root.get("blocks")));
        config.setEntities(readTransforms(root.get("entities")));
        return config;
    }

    /**
     * Builds a key-sorted TreeMap holding copy() of each value and hands it to the consumer. A
     * null value becomes SeatTransform.centered(0.0). A null key makes TreeMap.put throw
     * NullPointerException.
     */
    public static void copyTransformMap(
            final Map<String, SeatTransform> source,
            final Consumer<Map<String, SeatTransform>> consumer) {
        final Map<String, SeatTransform> copied = new TreeMap<>();
        source.forEach((key, value) -> copied.put(
                key,
                value == null
                        ? SeatTransform.centered(0.0)
                        : value.copy()));
        consumer.accept(copied);
    }

    /**
     * Any top-level value other than an object, such as an array or JSON null, yields an empty
     * object, so every later read takes its fallback.
     */
    private static JsonObject parseObject(final Reader reader) {
        final JsonElement element = JsonParser.parseReader(reader);
        if (element == null || !element.isJsonObject()) {
            return new JsonObject();
        }
        return element.getAsJsonObject();
    }

    private static void readAccessLists(
            final JsonElement element,
            final SeatAccessLists accessLists) {
        if (element == null || !element.isJsonObject()) {
            return;
        }
        final JsonObject object = element.getAsJsonObject();
        readPatterns(object.get("blocks"), accessLists.getBlocks());
        readPatterns(object.get("entities"), accessLists.getEntities());
    }

    private static void readPatterns(
            final JsonElement element,
            final List<String> patterns) {
        if (element == null || !element.isJsonArray()) {
            return;
        }
        for (final JsonElement entry : element.getAsJsonArray()) {
            // Only string entries are kept; numbers, booleans, JSON nulls and nested arrays or
            // objects are skipped without error.
            if (entry != null && entry.isJsonPrimitive()
                    && entry.getAsJsonPrimitive().isString()) {
                patterns.add(entry.getAsString());
            }
        }
    }

    private static boolean readBoolean(
            final JsonObject object,
            final String member,
            final boolean fallback) {
        final JsonElement element = object.get(member);
        // Only a real JSON boolean counts, so the string "true" or the number 1 falls back.
        return element != null && element.isJsonPrimitive()
                && element.getAsJsonPrimitive().isBoolean()
                        ? element.getAsBoolean()
                        : fallback;
    }

    private static int readInt(
            final JsonObject object,
            final String member,
            final int fallback) {
        final JsonElement element = object.get(member);
        return element != null && element.isJsonPrimitive()
                && element.getAsJsonPrimitive().isNumber()
                        ? element.getAsInt()
                        : fallback;
    }

    private static Map<String, SeatTransform> readTransforms(final JsonElement element) {
        final Map<String, SeatTransform> transforms = new TreeMap<>();
        if (element == null || !element.isJsonObject()) {
            return transforms;
        }
        final JsonObject object = element.getAsJsonObject();
        // Every entry gets a transform whatever its JSON type, so no key is dropped, and TreeMap
        // orders the keys by natural String order.
        for (final Map.Entry<String, JsonElement> entry : object.entrySet()) {
            transforms.put(entry.getKey(), readTransform(entry.getValue()));
        }
        return transforms;
    }

    private static SeatTransform readTransform(final JsonElement element) {
        // A null, a JSON null or a non-number primitive or array maps to centered(0.0). A bare
        // number n maps to centered(n), so "key": 0.25 gives centered(0.25). An object is read per
        // axis.
        if (element == null || element.isJsonNull()) {
            return SeatTransform.centered(0.0);
        } else if (element.isJsonPrimitive()
                && element.getAsJsonPrimitive().isNumber()) {
            return SeatTransform.centered(element.getAsDouble());
        } else if (!element.isJsonObject()) {
            return SeatTransform.centered(0.0);
        }
        // Each axis falls back on its own, x and z to 0.5 and y to 0.0, so {"y": 0.3} becomes
        // (0.5, 0.3, 0.5).
        final JsonObject object = element.getAsJsonObject();
        return new SeatTransform(
                readDouble(object, "x", 0.5),
                readDouble(object, "y", 0.0),
                readDouble(object, "z", 0.5));
    }

    private static double readDouble(
            final JsonObject object,
            final String member,
            final double fallback) {
        final JsonElement element = object.get(member);
        return element != null && element.isJsonPrimitive()
                && element.getAsJsonPrimitive().isNumber()
                        ? element.getAsDouble()
                        : fallback;
    }

    private SeatTransformJson() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }
}
