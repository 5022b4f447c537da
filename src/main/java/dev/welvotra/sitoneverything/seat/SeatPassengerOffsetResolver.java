/*
 * Gives the vertical offset used to place a seat stand below the given passenger.
 */
package dev.welvotra.sitoneverything.seat;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.decoration.ArmorStand;

@FunctionalInterface
public interface SeatPassengerOffsetResolver {
    double resolve(ArmorStand seat, Entity passenger);
}
