package dev.welvotra.sitoneverything.neoforge;

import lombok.experimental.UtilityClass;

import net.neoforged.bus.api.IEventBus;

/**
 * Bridges the client-side probes to the shared client service.
 */
@UtilityClass
public class NeoForgeClientEvents {
    /**
     * Wires the open-screen, overlay-message and window-handle probes into
     * {@link NeoForgeClientBootstrap}.
     */
    public static void register(final IEventBus modEventBus) {
        NeoForgeClientBootstrap.install(
                modEventBus,
                minecraft -> minecraft.gui.screen() != null,
                (minecraft, message) -> {
                    // Overlay messages are dropped when there is no player, for example outside a
                    // world.
                    if (minecraft.player != null) {
                        minecraft.player.sendOverlayMessage(message);
                    }
                },
                minecraft -> minecraft.getWindow().handle());
    }
}
