/* Stand-in for NeoForge's payload registrar: a server-bound payload goes through its codec to bytes and back, then to its handler. */
package net.neoforged.neoforge.network.registration;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

import standin.Game;

public class PayloadRegistrar {
    private static final Map<CustomPacketPayload.Type<?>, Registration<?>> SERVERBOUND = new HashMap<>();

    /**
     * The version is ignored, while NeoForge uses it when the two sides negotiate channels.
     */
    public PayloadRegistrar(String version) {
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToServer(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        if (SERVERBOUND.putIfAbsent(type, new Registration<>(codec, handler)) != null) {
            throw new IllegalStateException("Payload " + type.id() + " is already registered");
        }
        return this;
    }

    @SuppressWarnings("unchecked")
    public static void sendToServer(CustomPacketPayload payload) {
        Registration<CustomPacketPayload> registration = (Registration<CustomPacketPayload>) SERVERBOUND.get(payload.type());
        if (registration == null) {
            throw new IllegalStateException("Payload " + payload.type().id() + " is not registered");
        }
        RegistryFriendlyByteBuf out = new RegistryFriendlyByteBuf();
        registration.codec().encode(out, payload);
        byte[] bytes = Game.sent(payload.type().id(), out.toByteArray());
        CustomPacketPayload received = registration.codec().decode(new RegistryFriendlyByteBuf(bytes));
        // The handler runs at once on the calling thread; NeoForge by default runs a payload
        // handler on the main thread, and here only enqueueWork reaches the server's queue.
        registration.handler().handle(received, new IPayloadContext() {
            @Override
            public Player player() {
                return Game.player();
            }

            @Override
            public void enqueueWork(Runnable work) {
                Game.server().execute(work);
            }
        });
    }

    private record Registration<T extends CustomPacketPayload>(StreamCodec<? super RegistryFriendlyByteBuf, T> codec,
                                                               IPayloadHandler<T> handler) {
    }
}
