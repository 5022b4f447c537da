/* Stand-in for Forge's SimpleChannel: a message goes out as its id and encoded bytes, and is decoded and handled on the server thread. */
package net.minecraftforge.network.simple;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;

import standin.Game;

public class SimpleChannel {
    private final ResourceLocation name;
    private final Map<Class<?>, Message<?>> byType = new HashMap<>();
    private final Map<Integer, Message<?>> byId = new HashMap<>();

    public SimpleChannel(ResourceLocation name) {
        this.name = name;
    }

    /**
     * The direction is ignored here, while Forge uses it to limit which way the message may go.
     */
    public <M> MessageBuilder<M> messageBuilder(Class<M> type, int id, NetworkDirection direction) {
        return new MessageBuilder<>(this, type, id);
    }

    @SuppressWarnings("unchecked")
    public <M> void sendToServer(M message) {
        Message<M> out = (Message<M>) byType.get(message.getClass());
        FriendlyByteBuf buf = new FriendlyByteBuf();
        buf.writeByte(out.id);
        out.encoder.accept(message, buf);
        FriendlyByteBuf in = new FriendlyByteBuf(Game.sent(name, buf.toByteArray()));
        Message<Object> received = (Message<Object>) byId.get((int) in.readByte());
        Object decoded = received.decoder.apply(in);
        NetworkEvent.Context context = new NetworkEvent.Context(Game.player());
        // The bytes loop straight back instead of crossing a connection, and Game's player is
        // given as the sender.
        Game.server().execute(() -> received.consumer.accept(decoded, () -> context));
    }

    private record Message<M>(int id, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
                              BiConsumer<M, Supplier<NetworkEvent.Context>> consumer) {
    }

    public static final class MessageBuilder<M> {
        private final SimpleChannel channel;
        private final Class<M> type;
        private final int id;
        private BiConsumer<M, FriendlyByteBuf> encoder;
        private Function<FriendlyByteBuf, M> decoder;
        private BiConsumer<M, Supplier<NetworkEvent.Context>> consumer;

        private MessageBuilder(SimpleChannel channel, Class<M> type, int id) {
            this.channel = channel;
            this.type = type;
            this.id = id;
        }

        public MessageBuilder<M> encoder(BiConsumer<M, FriendlyByteBuf> messageEncoder) {
            encoder = messageEncoder;
            return this;
        }

        public MessageBuilder<M> decoder(Function<FriendlyByteBuf, M> messageDecoder) {
            decoder = messageDecoder;
            return this;
        }

        /**
         * Forge's consumerMainThread also marks the packet handled; here the handler is only
         * queued on the server by sendToServer.
         */
        public MessageBuilder<M> consumerMainThread(BiConsumer<M, Supplier<NetworkEvent.Context>> messageConsumer) {
            consumer = messageConsumer;
            return this;
        }

        public void add() {
            Message<M> message = new Message<>(id, encoder, decoder, consumer);
            channel.byType.put(type, message);
            channel.byId.put(id, message);
        }
    }
}
