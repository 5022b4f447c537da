/*
 * Computes how high a passenger sits above an armor-stand seat, using NeoForge's riding geometry.
 */
package dev.welvotra.sitoneverything.neoforge;

import lombok.experimental.UtilityClass;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.phys.Vec3;

/**
 * NeoForge version adapter for the marker-entity seat geometry helpers.
 */
@UtilityClass
public class NeoForgeSeatCompatibility {
    public static double resolvePassengerOffset(
            final ArmorStand seat,
            final Entity passenger) {
        final Vec3 mountedPosition =
                seat.getPassengerRidingPosition(passenger);
        final Vec3 vehicleAttachment =
                passenger.getVehicleAttachmentPoint(seat);
        // The offset is the riding position's y minus the seat's y minus the passenger's
        // attachment y; for example, 65.2 - 64.0 - 0.1 gives 1.1.
        return mountedPosition.y
                - seat.getY()
                - vehicleAttachment.y;
    }
}
