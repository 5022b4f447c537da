package dev.welvotra.sitoneverything.client;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.mojang.blaze3d.platform.InputConstants;

import dev.welvotra.sitoneverything.compat.MinecraftCompat;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;

import lombok.experimental.UtilityClass;
import lombok.extern.slf4j.Slf4j;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;

import org.lwjgl.glfw.GLFW;

/**
 * Client side of sitting: the sit key and Ctrl + right-click both send the crosshair target to the
 * server. The loaders hand in how to read the screen state and the window and how to show a
 * message.
 */
@Slf4j
@UtilityClass
public class SeatHotkeyController {

    private static final String SETTINGS_FILE = "sitoneverything-client.json";
    private static final String SIT_KEY = "key.sitoneverything.sit";
    private static final String CATEGORY_KEY = "key.category.sitoneverything";
    private static final String NOTHING_TO_SIT_ON_MESSAGE = "There is nothing to sit on here.";
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private static ClientSettings settings = new ClientSettings();
    private static ScreenStateProbe screenStateProbe;
    private static ActionBarPublisher actionBarPublisher;
    private static WindowHandleProbe windowHandleProbe;
    private static KeyMapping sitKey;

    /**
     * Reads the client settings; a missing file is written with the defaults. A file that cannot
     * be read leaves the defaults in force.
     */
    public static void init(Path configDir) {
        Path path = configDir.resolve(SETTINGS_FILE);
        settings = new ClientSettings();
        try {
            if (Files.exists(path)) {
                try (Reader reader = Files.newBufferedReader(path)) {
                    ClientSettings loaded = GSON.fromJson(reader, ClientSettings.class);
                    settings = loaded == null ? settings : loaded;
                }
            } else {
                Files.createDirectories(configDir);
                try (Writer writer = Files.newBufferedWriter(path)) {
                    GSON.toJson(settings, writer);
                }
            }
        } catch (IOException | RuntimeException ex) {
            log.warn("Client settings {} could not be read or written; using defaults.", path, ex);
        }
    }

    public static void setClientBridge(
        ScreenStateProbe screenProbe,
        ActionBarPublisher publisher,
        WindowHandleProbe windowProbe) {
        screenStateProbe = screenProbe;
        actionBarPublisher = publisher;
        windowHandleProbe = windowProbe;
    }

    public static void registerKeyMappings(KeyMappingFactory factory, KeyRegistrar registrar) {
        sitKey = factory.create(SIT_KEY, GLFW.GLFW_KEY_Z, CATEGORY_KEY);
        registrar.register(sitKey);
    }

    /**
     * Each click of the sit key sends the crosshair target, unless a screen is open. With no
     * target the action bar says so.
     */
    public static void onEndClientTick(Minecraft minecraft, SeatRequestSender sender) {
        if (sitKey == null) {
            return;
        }
        while (sitKey.consumeClick()) {
            if (!screenStateProbe.isScreenOpen(minecraft) && !sendTarget(minecraft, sender)) {
                actionBarPublisher.publish(minecraft, Component.literal(NOTHING_TO_SIT_ON_MESSAGE));
            }
        }
    }

    /**
     * True, and the target sent, only for a Ctrl + use with no screen open, a target in view and
     * the setting on.
     */
    public static boolean handleCtrlUseClick(Minecraft minecraft, SeatRequestSender sender) {
        return settings.ctrlUseSitting
            && !screenStateProbe.isScreenOpen(minecraft)
            && isCtrlDown(windowHandleProbe.getWindowHandle(minecraft))
            && sendTarget(minecraft, sender);
    }

    private static boolean isCtrlDown(long window) {
        return InputConstants.isKeyDown(window, GLFW.GLFW_KEY_LEFT_CONTROL)
            || InputConstants.isKeyDown(window, GLFW.GLFW_KEY_RIGHT_CONTROL);
    }

    /**
     * A block result of type MISS is no target.
     */
    private static boolean sendTarget(Minecraft minecraft, SeatRequestSender sender) {
        HitResult hitResult = minecraft.hitResult;
        if (hitResult instanceof EntityHitResult entityHitResult) {
            sender.sendEntityRequest(MinecraftCompat.resolveSittableEntityId(entityHitResult.getEntity()));
            return true;
        }
        if (hitResult instanceof BlockHitResult blockHitResult && hitResult.getType() == HitResult.Type.BLOCK) {
            sender.sendBlockRequest(blockHitResult.getBlockPos(), blockHitResult.getLocation());
            return true;
        }
        return false;
    }

    private static final class ClientSettings {
        private boolean ctrlUseSitting = true;
    }
}
