/* Stand-in for NeoForge's client packet sending. */
package net.neoforged.neoforge.client.network;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class ClientPacketDistributor {
    private ClientPacketDistributor() {
    }

    /**
     * Takes one payload, where NeoForge's sendToServer also takes further payloads after it.
     */
    public static void sendToServer(CustomPacketPayload payload) {
        PayloadRegistrar.sendToServer(payload);
    }
}
