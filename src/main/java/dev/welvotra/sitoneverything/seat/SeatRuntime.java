/*
 * Holds one seat's stand, anchor and level, fixed at construction, plus an optional ballast that
 * can be swapped. The seat id is the stand's UUID, used as an index key.
 */
package dev.welvotra.sitoneverything.seat;

import java.util.UUID;

import lombok.Getter;
import lombok.RequiredArgsConstructor;
import lombok.Setter;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.decoration.ArmorStand;

@Getter
@RequiredArgsConstructor
public final class SeatRuntime {
    private final ArmorStand seat;
    private final SeatAnchor anchor;
    private final ServerLevel level;
    @Setter
    private Entity ballast;

    public UUID getSeatId() {
        return seat.getUUID();
    }
}
