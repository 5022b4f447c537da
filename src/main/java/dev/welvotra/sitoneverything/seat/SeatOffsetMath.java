/*
 * Rotates a local (x, z) offset about the vertical axis by a yaw in degrees; e.g. (1, 0) at 90°
 * gives about (0, 1).
 */
package dev.welvotra.sitoneverything.seat;

import lombok.experimental.UtilityClass;

@UtilityClass
public class SeatOffsetMath {
    public RotatedOffset getRotatedOffset(double localX, double localZ, double yawDegrees) {
        double radians = Math.toRadians(yawDegrees);
        double cos = Math.cos(radians);
        double sin = Math.sin(radians);

        return new RotatedOffset(localX * cos - localZ * sin, localX * sin + localZ * cos);
    }

    public record RotatedOffset(double x, double z) {
    }
}
