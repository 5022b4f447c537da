/*
 * Holds the Fabric networking and key-mapping glue. One serverbound payload type carries
 * SeatRequest values and is registered lazily, the first time either sending or the server
 * receiver needs it. Key mappings share categories through a string-keyed cache, and an
 * armor-stand helper derives the seat height offset from vanilla riding geometry.
 */
package dev.welvotra.sitoneverything.fabric;

import com.mojang.blaze3d.platform.InputConstants;

import dev.welvotra.sitoneverything.network.SeatRequest;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.client.KeyMapping;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.phys.Vec3;

/**
 * Thin Fabric-only compatibility layer for custom payloads and shared helper APIs.
 */
public final class FabricSitCompatibility {

    /**
     * Caches categories by their full key, so repeated createKeyMapping calls with the same
     * category key reuse one registered category.
     */
    private static final Map<String, KeyMapping.Category> CATEGORIES = new HashMap<>();
    private static final Identifier SEAT_REQUEST_ID = Identifier.fromNamespaceAndPath(
        "sitoneverything", "seat_request");
    private static final CustomPacketPayload.Type<SeatRequestPayload> SEAT_REQUEST_TYPE =
        new CustomPacketPayload.Type<>(SEAT_REQUEST_ID);
    /**
     * The wire format is entirely SeatRequest's own encode and decode; the payload wrapper adds no
     * fields.
     */
    private static final StreamCodec<RegistryFriendlyByteBuf, SeatRequestPayload> SEAT_REQUEST_CODEC =
        StreamCodec.of(
            (buf, payload) -> payload.request().encode(buf),
            buf -> new SeatRequestPayload(SeatRequest.decode(buf)));

    /**
     * Set once the payload type is registered, so later send and receiver calls skip registration.
     */
    private static boolean payloadRegistered;

    /** Sends a seat request to the server via Fabric's client networking API. */
    public static void send(SeatRequest request) {
        registerPayloadType();
        ClientPlayNetworking.send(new SeatRequestPayload(request));
    }

    /** Registers the server receiver for seat request payloads. */
    public static void registerServerReceiver(ServerReceiver receiver) {
        registerPayloadType();
        ServerPlayNetworking.registerGlobalReceiver(SEAT_REQUEST_TYPE,
            (payload, context) -> receiver.handle(context.server(), context.player(), payload.request()));
    }

    /** Creates a KeyMapping with a deduplicated category from a string key. */
    public static KeyMapping createKeyMapping(String translationKey, int defaultKey, String categoryKey) {
        // The category path is the key with its first 13 characters removed, the length of
        // key.category.; for example, key.category.seats gives sitoneverything:seats. The prefix
        // itself is not checked, and a key shorter than 13 characters makes substring throw.
        KeyMapping.Category category = CATEGORIES.computeIfAbsent(categoryKey,
            k -> KeyMapping.Category.register(
                Identifier.fromNamespaceAndPath("sitoneverything", k.substring("key.category.".length()))));
        // The binding is a keyboard-type key, taking the type of InputConstants.UNKNOWN, with
        // defaultKey as its default code.
        return new KeyMapping(translationKey, InputConstants.UNKNOWN.getType(),
            defaultKey, category);
    }

    /**
     * Derives the sit offset for armor stand seats from the server-side mounted position.
     *
     * @return Y offset to apply to seat config.
     */
    public static double resolvePassengerOffset(ArmorStand seat,
                                                Entity passenger) {
        Vec3 mountedPosition = seat.getPassengerRidingPosition(passenger);
        Vec3 vehicleAttachment = passenger.getVehicleAttachmentPoint(seat);
        // Subtracts the stand's own Y and the passenger's attachment height. A stand at Y 64.0, a
        // riding position at Y 65.5 and an attachment of 0.25 give 1.25.
        return mountedPosition.y - seat.getY() - vehicleAttachment.y;
    }

    private static void registerPayloadType() {
        if (!payloadRegistered) {
            // Only the serverbound play direction is registered, which covers client-to-server
            // seat requests.
            PayloadTypeRegistry.serverboundPlay().register(SEAT_REQUEST_TYPE, SEAT_REQUEST_CODEC);
            payloadRegistered = true;
        }
    }

    private FabricSitCompatibility() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }

    @FunctionalInterface
    public interface ServerReceiver {
        void handle(MinecraftServer server, ServerPlayer player,
                    SeatRequest request);
    }

    private record SeatRequestPayload(SeatRequest request) implements CustomPacketPayload {
        @Override
        public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
            // Returning the shared type ties each payload to the codec registered under
            // sitoneverything:seat_request.
            return SEAT_REQUEST_TYPE;
        }
    }
}
