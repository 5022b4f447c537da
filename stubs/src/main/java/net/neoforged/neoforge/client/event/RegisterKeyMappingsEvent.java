/* Stand-in for NeoForge's key mapping registration event: a mapping's category must be registered first. */
package net.neoforged.neoforge.client.event;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.neoforged.bus.api.Event;

public class RegisterKeyMappingsEvent extends Event {
    private final Set<String> categories = new HashSet<>();

    public void registerCategory(KeyMapping.Category category) {
        categories.add("key.category." + category.id().getNamespace() + "." + category.id().getPath());
    }

    public void register(KeyMapping keyMapping) {
        if (!categories.contains(keyMapping.getCategory())) {
            throw new IllegalStateException("Unregistered key category " + keyMapping.getCategory());
        }
        Minecraft.getInstance().keyMappings.add(keyMapping);
    }
}
