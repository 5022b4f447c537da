/*
 * Wires up the client side of seat hotkeys. It configures SeatHotkeyController with the config
 * directory, the loader-supplied screen, action-bar and window probes, and its key mappings. Then
 * it registers the Ctrl+use hooks and an end-of-tick listener, so the controller is ready before
 * any click or tick reaches it.
 */
package dev.welvotra.sitoneverything.fabric;

import dev.welvotra.sitoneverything.CrashGuard;
import dev.welvotra.sitoneverything.client.ActionBarPublisher;
import dev.welvotra.sitoneverything.client.KeyRegistrar;
import dev.welvotra.sitoneverything.client.ScreenStateProbe;
import dev.welvotra.sitoneverything.client.SeatHotkeyController;
import dev.welvotra.sitoneverything.client.WindowHandleProbe;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.loader.api.FabricLoader;

/**
 * Shared Fabric client bootstrap wiring for loader-specific entrypoints.
 */
final class FabricClientBootstrap {

    static void install(
        ScreenStateProbe screenStateProbe,
        ActionBarPublisher actionBarPublisher,
        WindowHandleProbe windowHandleProbe,
        KeyRegistrar keyRegistrar
    ) {
        SeatHotkeyController.init(FabricLoader.getInstance().getConfigDir());
        SeatHotkeyController.setClientBridge(screenStateProbe, actionBarPublisher, windowHandleProbe);
        SeatHotkeyController.registerKeyMappings(FabricSitCompatibility::createKeyMapping, keyRegistrar);

        FabricCtrlUseHandler.register();

        // Each client tick passes the controller a freshly built seat request sender, with
        // CrashGuard wrapping the call under the client tick label.
        ClientTickEvents.END_CLIENT_TICK.register(client -> CrashGuard.runGuarded("client tick",
            () -> SeatHotkeyController.onEndClientTick(client, FabricSeatNetworking.getSender())));
    }

    private FabricClientBootstrap() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }
}
