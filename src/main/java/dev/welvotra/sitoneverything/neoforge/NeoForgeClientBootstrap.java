/*
 * Sets up the client hotkey service on NeoForge. install gives SeatHotkeyController the config
 * directory and the three client probes, then adds a key-mapping listener to the given bus. The
 * static handlers, registered through EventBusSubscriber for the client only, call the controller
 * after each client tick and on each right mouse press. Both pass the current Minecraft instance
 * and NeoForgeSeatNetwork's sender. install is what initializes the controller these handlers
 * call.
 */
package dev.welvotra.sitoneverything.neoforge;

import dev.welvotra.sitoneverything.CrashGuard;
import dev.welvotra.sitoneverything.client.ActionBarPublisher;
import dev.welvotra.sitoneverything.client.ScreenStateProbe;
import dev.welvotra.sitoneverything.client.SeatHotkeyController;
import dev.welvotra.sitoneverything.client.WindowHandleProbe;

import lombok.experimental.UtilityClass;

import net.minecraft.client.Minecraft;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;

import org.lwjgl.glfw.GLFW;

/**
 * Registers the shared client services and their NeoForge keymap and tick adapters.
 */
@UtilityClass
@EventBusSubscriber(modid = "sitoneverything", value = Dist.CLIENT)
public class NeoForgeClientBootstrap {
    public static void install(
            final IEventBus eventBus,
            final ScreenStateProbe screenStateProbe,
            final ActionBarPublisher actionBarPublisher,
            final WindowHandleProbe windowHandleProbe) {
        SeatHotkeyController.init(FMLPaths.CONFIGDIR.get());
        SeatHotkeyController.setClientBridge(
                screenStateProbe,
                actionBarPublisher,
                windowHandleProbe);
        // onRegisterKeyMappings is private and has no SubscribeEvent annotation, so this listener
        // is what calls it.
        eventBus.addListener(NeoForgeClientBootstrap::onRegisterKeyMappings);
    }

    private static void onRegisterKeyMappings(
            final RegisterKeyMappingsEvent event) {
        // The category must exist first: createKeyMapping looks it up by key and throws
        // IllegalStateException for any key that registerCategory has not seen.
        NeoForgeClientCompat.registerCategory(
                event,
                "key.category.sitoneverything");
        SeatHotkeyController.registerKeyMappings(
                NeoForgeClientCompat::createKeyMapping,
                event::register);
    }

    @SubscribeEvent
    public static void onClientTick(final ClientTickEvent.Post event) {
        CrashGuard.runGuarded("client tick", () ->
                SeatHotkeyController.onEndClientTick(
                        Minecraft.getInstance(),
                        NeoForgeSeatNetwork.getSender()));
    }

    @SubscribeEvent
    public static void onMouseButtonPre(
            final InputEvent.MouseButton.Pre event) {
        // Only a right-button press reaches the controller.
        if (event.getButton() != GLFW.GLFW_MOUSE_BUTTON_RIGHT
                || event.getAction() != GLFW.GLFW_PRESS) {
            return;
        }
        final boolean handled = CrashGuard.isGuardedActionHandled(
                "ctrl-use click",
                () -> SeatHotkeyController.handleCtrlUseClick(
                        Minecraft.getInstance(),
                        NeoForgeSeatNetwork.getSender()));
        if (handled) {
            // Canceling keeps a press the controller has taken from reaching its normal handling.
            event.setCanceled(true);
        }
    }
}
