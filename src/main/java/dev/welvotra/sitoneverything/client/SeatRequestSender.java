package dev.welvotra.sitoneverything.client;

import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.Vec3;

/**
 * Sends seat requests to the server over the loader's network.
 */
public interface SeatRequestSender {
    void sendBlockRequest(BlockPos blockPos, Vec3 hitLocation);

    void sendEntityRequest(int entityId);
}
