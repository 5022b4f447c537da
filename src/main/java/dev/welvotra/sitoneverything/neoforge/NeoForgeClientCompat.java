/*
 * Creates and remembers key-mapping categories under their translation-style key, so key mappings
 * can be built against them later. registerCategory must run for a key before createKeyMapping
 * asks for it.
 */
package dev.welvotra.sitoneverything.neoforge;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.HashMap;
import java.util.Map;

import lombok.experimental.UtilityClass;

import net.minecraft.client.KeyMapping;
import net.minecraft.resources.Identifier;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;

/**
 * NeoForge version adapter for client-only registrations.
 */
@UtilityClass
public class NeoForgeClientCompat {
    /**
     * Static, so categories outlive a single event; through computeIfAbsent each key is built and
     * registered with the event only on its first call.
     */
    private static final Map<String, KeyMapping.Category> CATEGORIES =
            new HashMap<>();

    public static void registerCategory(
            final RegisterKeyMappingsEvent event,
            final String categoryKey) {
        // The path is the key minus the 13-character "key.category." prefix, so
        // "key.category.sitoneverything" becomes sitoneverything:sitoneverything. A shorter key
        // throws StringIndexOutOfBoundsException.
        CATEGORIES.computeIfAbsent(categoryKey, key -> {
            final KeyMapping.Category category = new KeyMapping.Category(
                    Identifier.fromNamespaceAndPath(
                            "sitoneverything",
                            key.substring("key.category.".length())));
            event.registerCategory(category);
            return category;
        });
    }

    public static KeyMapping createKeyMapping(
            final String translationKey,
            final int defaultKey,
            final String categoryKey) {
        final KeyMapping.Category category = CATEGORIES.get(categoryKey);
        if (category == null) {
            throw new IllegalStateException(
                    "Key category was not registered: " + categoryKey);
        }
        // The input type comes from InputConstants.UNKNOWN, so defaultKey is read as a code of
        // that type.
        return new KeyMapping(
                translationKey,
                InputConstants.UNKNOWN.getType(),
                defaultKey,
                category);
    }
}
