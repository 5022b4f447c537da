/* Stand-in for Minecraft's game window: its native handle. */
package com.mojang.blaze3d.platform;

public record Window(long handle) {
    /** SRG: getWindow, the native handle. */
    public long m_85439_() {
        return handle;
    }
}
