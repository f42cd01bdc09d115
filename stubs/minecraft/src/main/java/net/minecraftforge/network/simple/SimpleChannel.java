// Stand-in for Forge: a channel of indexed messages; a message to the server goes through its bytes.
package net.minecraftforge.network.simple;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public class SimpleChannel {
    private record Message<M>(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
                              Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
    }

    private final ResourceLocation name;
    private final List<Message<?>> messages = new ArrayList<>();

    public SimpleChannel(ResourceLocation name) {
        this.name = name;
    }

    public <M> void registerMessage(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
                                    Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
        messages.add(new Message<>(index, type, encoder, decoder, handler));
    }

    /** The message is encoded with its index, decoded from those bytes on the server and handed to its handler. */
    @SuppressWarnings("unchecked")
    public <M> void sendToServerAs(ServerPlayer sender, M message) {
        // Forge's SimpleChannel has no such method, and its sendToServer sends from the client;
        // here the handler runs at once on the calling thread, with the given player as sender.
        Message<M> out = (Message<M>) find(message.getClass());
        FriendlyByteBuf buf = new FriendlyByteBuf();
        buf.writeInt(out.index());
        out.encoder().accept(message, buf);
        FriendlyByteBuf wire = new FriendlyByteBuf(buf.toByteArray());
        int index = wire.readInt();
        Message<Object> in = (Message<Object>) messages.stream().filter(m -> m.index() == index).findFirst().orElseThrow();
        NetworkEvent.Context context = new NetworkEvent.Context(sender);
        in.handler().accept(in.decoder().apply(wire), () -> context);
    }

    private Message<?> find(Class<?> type) {
        return messages.stream().filter(m -> m.type() == type).findFirst()
                .orElseThrow(() -> new IllegalArgumentException("Unregistered message " + type.getName() + " on " + name));
    }
}
