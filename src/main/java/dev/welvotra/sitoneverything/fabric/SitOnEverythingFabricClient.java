/*
 * Starts the client side by giving the Fabric bootstrap its four client probes and Fabric's key
 * mapping registrar.
 */
package dev.welvotra.sitoneverything.fabric;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;

/**
 * Fabric client-side entrypoint for key registration and seat hotkey wiring.
 */
public final class SitOnEverythingFabricClient implements ClientModInitializer {

    @Override
    public void onInitializeClient() {
        FabricClientBootstrap.install(
            mc -> mc.gui.screen() != null,
            (mc, msg) -> { if (mc.player != null) mc.player.sendOverlayMessage(msg); },
            mc -> mc.getWindow().handle(),
            KeyMappingHelper::registerKeyMapping
        );
    }
}
