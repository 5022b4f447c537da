/* Stand-in for Forge's network registry: builds SimpleChannels. */
package net.minecraftforge.network;

import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.simple.SimpleChannel;

public final class NetworkRegistry {
    private NetworkRegistry() {
    }

    public static Predicate<String> acceptMissingOr(String version) {
        return remote -> remote == null || version.equals(remote);
    }

    public static final class ChannelBuilder {
        private final ResourceLocation name;
        private Supplier<String> version = () -> "";
        private Predicate<String> serverAccepted = any -> true;

        private ChannelBuilder(ResourceLocation name) {
            this.name = name;
        }

        public static ChannelBuilder named(ResourceLocation name) {
            return new ChannelBuilder(name);
        }

        public ChannelBuilder networkProtocolVersion(Supplier<String> protocolVersion) {
            version = protocolVersion;
            return this;
        }

        /**
         * The predicate is dropped, while Forge keeps it so the client can check the server's
         * version.
         */
        public ChannelBuilder clientAcceptedVersions(Predicate<String> accepted) {
            return this;
        }

        public ChannelBuilder serverAcceptedVersions(Predicate<String> accepted) {
            serverAccepted = accepted;
            return this;
        }

        /** The integrated server speaks the client's version, so the channel must accept it. */
        public SimpleChannel simpleChannel() {
            // Forge does not make this check when it builds a channel; only this stub throws here.
            if (!serverAccepted.test(version.get())) {
                throw new IllegalStateException("Channel " + name + " refuses its own version");
            }
            return new SimpleChannel(name);
        }
    }
}
