/*
 * Carries seat requests from client to server on NeoForge. The payload type and codec wrap
 * SeatRequest. register adds a listener that installs the server handler when the mod bus fires
 * the payload registration event. getSender gives the client a sender that wraps each request in
 * the same payload. On the server, each request is queued onto the server thread and run inside
 * CrashGuard, so a failing request is logged and dropped rather than passed on.
 */
package dev.welvotra.sitoneverything.neoforge;

import dev.welvotra.sitoneverything.CrashGuard;
import dev.welvotra.sitoneverything.SitOnEverything;
import dev.welvotra.sitoneverything.client.SeatRequestSender;
import dev.welvotra.sitoneverything.network.SeatRequest;

import lombok.experimental.UtilityClass;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

/**
 * The server-bound seat request payload on NeoForge's payload network.
 */
@UtilityClass
public class NeoForgeSeatNetwork {

    /**
     * Version string given to the payload registrar; both sides register under it.
     */
    private static final String PROTOCOL_VERSION = "1";
    /**
     * The payload id sitoneverything:seat_request, which both sides must agree on for the codec to
     * be matched.
     */
    private static final CustomPacketPayload.Type<SeatRequestPayload> SEAT_REQUEST_TYPE =
            new CustomPacketPayload.Type<>(Identifier.fromNamespaceAndPath("sitoneverything", "seat_request"));
    /**
     * The wire format is exactly what SeatRequest.encode writes and SeatRequest.decode reads.
     */
    private static final StreamCodec<RegistryFriendlyByteBuf, SeatRequestPayload> SEAT_REQUEST_CODEC =
            StreamCodec.of(
                    (buf, payload) -> payload.request().encode(buf),
                    buf -> new SeatRequestPayload(SeatRequest.decode(buf)));

    /**
     * Must run before the mod bus fires the registration event, or the handler is never installed
     * and requests have no receiver.
     */
    public static void register(final IEventBus modEventBus) {
        modEventBus.addListener(NeoForgeSeatNetwork::onRegisterPayloadHandlers);
    }

    /**
     * Handling is queued on the server thread; a request from anything but a server player is
     * ignored.
     */
    private static void onRegisterPayloadHandlers(final RegisterPayloadHandlersEvent event) {
        // playToServer registers the payload in the client-to-server direction only.
        event.registrar(PROTOCOL_VERSION).playToServer(SEAT_REQUEST_TYPE, SEAT_REQUEST_CODEC,
                (payload, context) -> context.enqueueWork(() -> {
                    if (context.player() instanceof final ServerPlayer player) {
                        CrashGuard.runGuarded(
                                "seat request handling",
                                () -> SitOnEverything.handleSeatRequest(player, payload.request()));
                    }
                }));
    }

    /**
     * Returns a new, stateless sender on each call; both methods build a SeatRequest and wrap it
     * the same way the codec expects.
     */
    public static SeatRequestSender getSender() {
        return new SeatRequestSender() {
            @Override
            public void sendBlockRequest(final BlockPos blockPos, final Vec3 hitLocation) {
                ClientPacketDistributor.sendToServer(new SeatRequestPayload(SeatRequest.forBlock(blockPos, hitLocation)));
            }

            @Override
            public void sendEntityRequest(final int entityId) {
                ClientPacketDistributor.sendToServer(new SeatRequestPayload(SeatRequest.forEntity(entityId)));
            }
        };
    }

    /**
     * The record gives SeatRequest a payload type without SeatRequest itself implementing
     * CustomPacketPayload.
     */
    private record SeatRequestPayload(SeatRequest request) implements CustomPacketPayload {
        @Override
        public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
            return SEAT_REQUEST_TYPE;
        }
    }
}
