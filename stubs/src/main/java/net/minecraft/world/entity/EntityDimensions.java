/* Stand-in for Minecraft's EntityDimensions. */
package net.minecraft.world.entity;

import net.minecraft.world.phys.AABB;

public record EntityDimensions(double width, double height) {
    public AABB makeBoundingBox(double x, double y, double z) {
        double half = width / 2;
        return new AABB(x - half, y, z - half, x + half, y + height, z + half);
    }
}
