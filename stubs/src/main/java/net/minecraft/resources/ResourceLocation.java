/* Stand-in for the older Minecraft's ResourceLocation, the name Forge's classes use for an Identifier. */
package net.minecraft.resources;

public class ResourceLocation extends Identifier {
    public ResourceLocation(String namespace, String path) {
        super(namespace, path);
    }
}
