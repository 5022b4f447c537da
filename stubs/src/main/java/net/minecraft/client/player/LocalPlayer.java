/* Stand-in for Minecraft's LocalPlayer: messages are printed as they arrive. */
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

import standin.Game;

public class LocalPlayer extends Player {
    public LocalPlayer(ClientLevel level) {
        super(level);
    }

    public void sendOverlayMessage(Component message) {
        m_5661_(message, true);
    }

    /** SRG: displayClientMessage. */
    public void m_5661_(Component message, boolean actionBar) {
        // Printed here, not shown in chat or action bar.
        Game.print((actionBar ? "[action bar] " : "[chat] ") + message.getString());
    }
}
