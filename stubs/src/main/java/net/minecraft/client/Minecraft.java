/* Stand-in for Minecraft's client: screen, player, window and crosshair target, under official and SRG names. */
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.phys.HitResult;

public class Minecraft {
    private static Minecraft instance;

    public final Gui gui = new Gui(this);
    public final List<KeyMapping> keyMappings = new ArrayList<>();
    private final Window window = new Window(0x5170L);
    public Screen screen;
    public Screen f_91080_;
    public LocalPlayer player;
    public LocalPlayer f_91074_;
    public HitResult hitResult;

    public Minecraft() {
        instance = this;
    }

    public static Minecraft getInstance() {
        return instance;
    }

    public static Minecraft m_91087_() {
        return instance;
    }

    public Window getWindow() {
        return window;
    }

    public Window m_91268_() {
        return window;
    }

    public void setScreen(Screen newScreen) {
        // Only stores the screen here; Minecraft also closes the old screen and initialises the
        // new one.
        screen = newScreen;
        f_91080_ = newScreen;
    }

    public void setPlayer(LocalPlayer newPlayer) {
        player = newPlayer;
        f_91074_ = newPlayer;
    }
}
