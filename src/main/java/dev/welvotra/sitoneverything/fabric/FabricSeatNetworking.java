/*
 * Connects seat requests to the network. The server side hands each received request to
 * SitOnEverything, and the client side gets a sender that wraps block or entity targets in
 * SeatRequest payloads.
 */
package dev.welvotra.sitoneverything.fabric;

import dev.welvotra.sitoneverything.CrashGuard;
import dev.welvotra.sitoneverything.SitOnEverything;
import dev.welvotra.sitoneverything.client.SeatRequestSender;
import dev.welvotra.sitoneverything.network.SeatRequest;

import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.Vec3;

/**
 * Registers the Fabric seat request receiver and routes seat requests into {@link SitOnEverything}.
 */
public final class FabricSeatNetworking {

    public static void registerServerReceiver() {
        // server.execute queues the handling as a task on the server, and CrashGuard wraps it
        // under the seat request label.
        FabricSitCompatibility.registerServerReceiver((server, player, request) ->
            server.execute(() -> CrashGuard.runGuarded("seat request handling",
                () -> SitOnEverything.handleSeatRequest(player, request))));
    }

    public static SeatRequestSender getSender() {
        // A new stateless sender is built on each call, and both of its methods go through
        // FabricSitCompatibility.send.
        return new SeatRequestSender() {
            @Override
            public void sendBlockRequest(BlockPos blockPos, Vec3 hitLocation) {
                FabricSitCompatibility.send(SeatRequest.forBlock(blockPos, hitLocation));
            }

            @Override
            public void sendEntityRequest(int entityId) {
                FabricSitCompatibility.send(SeatRequest.forEntity(entityId));
            }
        };
    }

    private FabricSeatNetworking() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }
}
