package dev.welvotra.sitoneverything.config;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

/**
 * Where a seat sits. x and z place it across the block or the entity's footprint (0.5 is the
 * centre); y is the rider's height above the block's surface top or the entity's feet.
 */
@Getter
@RequiredArgsConstructor
public final class SeatTransform {
    private final double x;
    private final double y;
    private final double z;

    public static SeatTransform centered(double y) {
        return new SeatTransform(0.5D, y, 0.5D);
    }

    public SeatTransform copy() {
        return new SeatTransform(x, y, z);
    }
}
