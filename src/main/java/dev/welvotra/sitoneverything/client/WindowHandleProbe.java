/*
 * Loader hook that gives the GLFW window handle used to read the Ctrl keys.
 */
package dev.welvotra.sitoneverything.client;

import net.minecraft.client.Minecraft;

@FunctionalInterface
public interface WindowHandleProbe {
    long getWindowHandle(Minecraft minecraft);
}
