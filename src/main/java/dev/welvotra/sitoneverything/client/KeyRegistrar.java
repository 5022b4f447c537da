/*
 * Loader hook that registers a built key mapping, such as the sit key.
 */
package dev.welvotra.sitoneverything.client;

import net.minecraft.client.KeyMapping;

@FunctionalInterface
public interface KeyRegistrar {
    void register(KeyMapping keyMapping);
}
