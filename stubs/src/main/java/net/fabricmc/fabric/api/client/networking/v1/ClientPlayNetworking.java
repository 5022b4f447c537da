/* Stand-in for Fabric API's client networking: a payload goes through its registered codec to bytes and on to the server's receiver. */
package net.fabricmc.fabric.api.client.networking.v1;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

import standin.Game;

public final class ClientPlayNetworking {
    private ClientPlayNetworking() {
    }

    @SuppressWarnings("unchecked")
    public static void send(CustomPacketPayload payload) {
        StreamCodec<RegistryFriendlyByteBuf, CustomPacketPayload> codec =
            (StreamCodec<RegistryFriendlyByteBuf, CustomPacketPayload>) PayloadTypeRegistry.serverboundPlay().codec(payload.type());
        RegistryFriendlyByteBuf out = new RegistryFriendlyByteBuf();
        codec.encode(out, payload);
        // Runs in one call: encode, Game.sent, decode, then straight to
        // ServerPlayNetworking.receive; Fabric's send writes to the server connection instead.
        byte[] bytes = Game.sent(payload.type().id(), out.toByteArray());
        ServerPlayNetworking.receive(codec.decode(new RegistryFriendlyByteBuf(bytes)));
    }
}
