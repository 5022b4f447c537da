package dev.welvotra.sitoneverything.client;

import net.minecraft.client.KeyMapping;

/**
 * Each loader builds key mappings its own way; the default key is a GLFW key code.
 */
@FunctionalInterface
public interface KeyMappingFactory {
    KeyMapping create(String translationKey, int defaultKey, String categoryKey);
}
