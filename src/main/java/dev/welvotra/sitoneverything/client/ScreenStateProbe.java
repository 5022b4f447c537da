/*
 * Loader hook that tells whether a screen is open; sitting input is ignored while one is.
 */
package dev.welvotra.sitoneverything.client;

import net.minecraft.client.Minecraft;

@FunctionalInterface
public interface ScreenStateProbe {
    boolean isScreenOpen(Minecraft minecraft);
}
