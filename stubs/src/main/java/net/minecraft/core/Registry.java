/* Stand-in for Minecraft's registries: ids to values, official names and the SRG ones that the Forge classes use. */
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceLocation;

public final class Registry<T> {
    private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> byValue = new LinkedHashMap<>();

    public <V extends T> V register(String path, V value) {
        ResourceLocation id = new ResourceLocation("minecraft", path);
        // A repeated path overwrites here; Minecraft's registry throws on a duplicate key.
        byId.put(id, value);
        byValue.put(value, id);
        return value;
    }

    public T get(Identifier id) {
        return byId.get(new ResourceLocation(id.getNamespace(), id.getPath()));
    }

    public Stream<T> stream() {
        return byId.values().stream();
    }

    public Identifier getKey(T value) {
        return byValue.get(value);
    }

    public Stream<T> m_123024_() {
        return stream();
    }

    public ResourceLocation m_7981_(T value) {
        return byValue.get(value);
    }
}
