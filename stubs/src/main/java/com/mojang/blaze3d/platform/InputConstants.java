/* Stand-in for Minecraft's InputConstants: the keys held down in the game window. */
package com.mojang.blaze3d.platform;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.client.Minecraft;

public final class InputConstants {
    public static final Key UNKNOWN = new Key(Type.KEYSYM, -1);
    private static final Set<Integer> HELD = new HashSet<>();

    private InputConstants() {
    }

    /**
     * Answers from the set filled by setKeyDown, not from GLFW as Minecraft does.
     */
    public static boolean isKeyDown(long window, int key) {
        return window == Minecraft.getInstance().getWindow().handle() && HELD.contains(key);
    }

    public static void setKeyDown(int key, boolean down) {
        if (down) {
            HELD.add(key);
        } else {
            HELD.remove(key);
        }
    }

    public enum Type {
        KEYSYM, SCANCODE, MOUSE
    }

    public record Key(Type type, int value) {
        public Type getType() {
            return type;
        }
    }
}
