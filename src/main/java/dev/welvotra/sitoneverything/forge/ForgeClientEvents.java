/*
 * Links the client's input and tick events to SeatHotkeyController, which holds the shared hotkey
 * logic. The mod constructor calls register once on the client. It sets up the controller with the
 * config directory, hands it three lambdas (screen check, message display, window handle) and adds
 * the key-mapping listener to the mod bus. The static handlers below are picked up from the game
 * bus through the class annotation. Each passes the tick or click to the controller inside
 * CrashGuard, with a new sender from ForgeSeatNetwork.
 */
package dev.welvotra.sitoneverything.forge;

import com.mojang.blaze3d.platform.InputConstants;

import dev.welvotra.sitoneverything.CrashGuard;
import dev.welvotra.sitoneverything.client.SeatHotkeyController;

import lombok.experimental.UtilityClass;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.loading.FMLPaths;

import org.lwjgl.glfw.GLFW;

/**
 * Forge client-side event wiring for the shared seat hotkey controller.
 */
@UtilityClass
@Mod.EventBusSubscriber(modid = "sitoneverything", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public class ForgeClientEvents {

    /**
     * The controller gets its config directory first, then its client bridge, and only then is the
     * key-mapping listener added.
     */
    public static void register(IEventBus modEventBus) {
        SeatHotkeyController.init(FMLPaths.CONFIGDIR.get());
        SeatHotkeyController.setClientBridge(
                // Screen checks
                client -> client.f_91080_ != null,
                // Message display
                (client, message) -> {
                    // The message is dropped, not failed, when there is no player (f_91074_).
                    if (client.f_91074_ != null) {
                        client.f_91074_.m_5661_(message, true);
                    }
                },
                // Native window handle
                client -> client.m_91268_().m_85439_()
        );
        // RegisterKeyMappingsEvent is posted on the mod bus, not on the game bus this class is
        // annotated for, so it needs this explicit listener.
        modEventBus.addListener(ForgeClientEvents::onRegisterKeyMappings);
    }

    private static void onRegisterKeyMappings(RegisterKeyMappingsEvent event) {
        // The controller decides which keys exist and their defaults. This class only supplies how
        // to build a KeyMapping, plus event::register to hand each mapping to Forge.
        SeatHotkeyController.registerKeyMappings(
                ForgeClientEvents::createKeyMapping,
                event::register
        );
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // ClientTickEvent fires at both START and END of every tick, so checking for END makes the
        // controller run once per tick.
        if (event.phase == TickEvent.Phase.END) {
            CrashGuard.runGuarded(
                    "client tick",
                    () -> SeatHotkeyController.onEndClientTick(Minecraft.m_91087_(), ForgeSeatNetwork.getSender())
            );
        }
    }

    @SubscribeEvent
    public static void onMouseButtonPre(InputEvent.MouseButton.Pre event) {
        // Only a right-button press goes on to the controller. Releases and all other buttons pass
        // through unchanged.
        if (event.getButton() != GLFW.GLFW_MOUSE_BUTTON_RIGHT || event.getAction() != GLFW.GLFW_PRESS) {
            return;
        }

        // The click is canceled only when the guarded action reports that it consumed it.
        // Otherwise the normal use action goes ahead.
        boolean handled = CrashGuard.isGuardedActionHandled(
                "ctrl-use click",
                () -> SeatHotkeyController.handleCtrlUseClick(Minecraft.m_91087_(), ForgeSeatNetwork.getSender())
        );
        if (handled) {
            event.setCanceled(true);
        }
    }

    private static KeyMapping createKeyMapping(String translationKey, int key, String category) {
        // KEYSYM makes the key code count as a keyboard key rather than a scancode or mouse
        // button.
        return new KeyMapping(translationKey, InputConstants.Type.KEYSYM, key, category);
    }
}
