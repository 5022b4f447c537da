package dev.welvotra.sitoneverything.forge;

import lombok.experimental.UtilityClass;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.decoration.ArmorStand;

/**
 * Seat passenger offset compatibility.
 */
@UtilityClass
public class ForgeSeatCompatibility {

    /**
     * Sum of the seat's riding height (m_6048_()) and the passenger's own riding offset
     * (m_6049_()). Passed to SitOnEverything.init as the offset resolver.
     */
    public static double resolvePassengerOffset(ArmorStand seat, Entity passenger) {
        return seat.m_6048_() + passenger.m_6049_();
    }
}
