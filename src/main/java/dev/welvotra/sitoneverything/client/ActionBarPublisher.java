/*
 * Loader hook that shows a message on the client's action bar.
 */
package dev.welvotra.sitoneverything.client;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

@FunctionalInterface
public interface ActionBarPublisher {
    void publish(Minecraft minecraft, Component message);
}
