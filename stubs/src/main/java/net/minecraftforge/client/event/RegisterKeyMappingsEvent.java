/* Stand-in for Forge's key mapping registration event. */
package net.minecraftforge.client.event;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraftforge.eventbus.api.Event;

public class RegisterKeyMappingsEvent extends Event {
    public void register(KeyMapping keyMapping) {
        Minecraft.getInstance().keyMappings.add(keyMapping);
    }
}
