/*
 * Carries seat requests from client to server over one Forge SimpleChannel. On the client,
 * getSender returns a SeatRequestSender that wraps a block or entity SeatRequest in a
 * SeatRequestPacket and sends it. On the server the packet is decoded, passed to
 * SitOnEverything.handleSeatRequest on the main thread inside CrashGuard, and then marked handled.
 * The mod constructor calls register on every distribution, so both ends know the message type.
 */
package dev.welvotra.sitoneverything.forge;

import dev.welvotra.sitoneverything.CrashGuard;
import dev.welvotra.sitoneverything.SitOnEverything;
import dev.welvotra.sitoneverything.client.SeatRequestSender;
import dev.welvotra.sitoneverything.network.SeatRequest;

import java.util.function.Supplier;

import lombok.experimental.UtilityClass;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

/**
 * Registers Forge networking and marshals seat-selection packets to server logic.
 */
@UtilityClass
public class ForgeSeatNetwork {

    private static final String PROTOCOL_VERSION = "3";
    /**
     * Message id on the channel; client and server must register the packet under the same number.
     */
    private static final int SEAT_REQUEST_PACKET_ID = 0;
    /**
     * acceptMissingOr lets a peer connect if it lacks this channel or reports exactly
     * PROTOCOL_VERSION, and a peer with any other version string is refused. Bumping the version
     * is therefore how incompatible packet layouts are kept apart.
     */
    private static final SimpleChannel CHANNEL = NetworkRegistry.ChannelBuilder.named(
                    new ResourceLocation("sitoneverything", "main")
            ).networkProtocolVersion(() -> PROTOCOL_VERSION)
            .clientAcceptedVersions(NetworkRegistry.acceptMissingOr(PROTOCOL_VERSION))
            .serverAcceptedVersions(NetworkRegistry.acceptMissingOr(PROTOCOL_VERSION))
            .simpleChannel();

    public static void register() {
        // PLAY_TO_SERVER limits the message to client-to-server traffic. consumerMainThread queues
        // handle onto the server thread, so the seat logic it reaches can change the world.
        CHANNEL.messageBuilder(SeatRequestPacket.class, SEAT_REQUEST_PACKET_ID, NetworkDirection.PLAY_TO_SERVER)
                .encoder(SeatRequestPacket::encode)
                .decoder(SeatRequestPacket::decode)
                .consumerMainThread(SeatRequestPacket::handle)
                .add();
    }

    public static SeatRequestSender getSender() {
        // Each call builds a new sender with no fields; every call goes straight to the shared
        // static CHANNEL.
        return new SeatRequestSender() {
            @Override
            public void sendBlockRequest(BlockPos blockPos, Vec3 hitLocation) {
                CHANNEL.sendToServer(new SeatRequestPacket(SeatRequest.forBlock(blockPos, hitLocation)));
            }

            @Override
            public void sendEntityRequest(int entityId) {
                CHANNEL.sendToServer(new SeatRequestPacket(SeatRequest.forEntity(entityId)));
            }
        };
    }

    private record SeatRequestPacket(SeatRequest request) {

        private static SeatRequestPacket decode(FriendlyByteBuf buf) {
            return new SeatRequestPacket(SeatRequest.decode(buf));
        }

        private void encode(FriendlyByteBuf buf) {
            request.encode(buf);
        }

        /**
         * getSender returns null when no player sent the packet, and the request is then dropped.
         * The packet is marked handled in both cases.
         */
        private void handle(Supplier<NetworkEvent.Context> contextSupplier) {
            NetworkEvent.Context context = contextSupplier.get();
            ServerPlayer sender = context.getSender();
            if (sender != null) {
                CrashGuard.runGuarded(
                        "seat request handling",
                        () -> SitOnEverything.handleSeatRequest(sender, request)
                );
            }
            context.setPacketHandled(true);
        }
    }
}
