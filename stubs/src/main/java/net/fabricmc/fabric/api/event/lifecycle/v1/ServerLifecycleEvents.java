/* Stand-in for Fabric API's server lifecycle events. */
package net.fabricmc.fabric.api.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.server.MinecraftServer;

public final class ServerLifecycleEvents {
    public static final Event<ServerLifecycle> SERVER_STARTING = new Event<>(ServerLifecycleEvents::all);
    public static final Event<ServerLifecycle> SERVER_STOPPING = new Event<>(ServerLifecycleEvents::all);

    private ServerLifecycleEvents() {
    }

    private static ServerLifecycle all(java.util.List<ServerLifecycle> listeners) {
        return server -> listeners.forEach(l -> l.onServer(server));
    }

    /**
     * Fabric has separate ServerStarting and ServerStopping interfaces; here one serves both.
     */
    @FunctionalInterface
    public interface ServerLifecycle {
        void onServer(MinecraftServer server);
    }
}
