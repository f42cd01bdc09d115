/*
 * A client-to-server packet that carries an entity id and a compound tag. The encode and decode
 * methods must keep the same order, the int first and then the tag. The handle method queues the
 * edit onto the server thread. Inside that work, canEdit gates the merge, and a refused sender is
 * only logged.
 */
package com.garvelia.tensura_patch.network;

import com.garvelia.tensura_patch.TensuraPatchMod;
import com.garvelia.tensura_patch.config.NbtEditConfig;

import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.network.NetworkEvent;

/**
 * GUI NBT 编辑：客户端->服务端。把标签合并进目标实体的持久化数据（getPersistentData）。
 * <p>
 * 只有 nbt_center_check 允许的发送者才会生效：权限等级达到 op_level、名字在 allowed_names 中，
 * 或开启 allow_server_whitelist 且在服务器白名单里。
 */
public final class C2SNbtEditPacket {
    private final int entityId;
    private final CompoundTag tag;

    public C2SNbtEditPacket(int entityId, CompoundTag tag) {
        this.entityId = entityId;
        this.tag = tag;
    }

    /**
     * Writes the int before the tag, and decode reads them back in that same order.
     */
    public static void encode(C2SNbtEditPacket msg, FriendlyByteBuf buf) {
        buf.writeInt(msg.entityId);
        buf.m_130079_(msg.tag);
    }

    public static C2SNbtEditPacket decode(FriendlyByteBuf buf) {
        return new C2SNbtEditPacket(buf.readInt(), buf.m_130260_());
    }

    /**
     * The handler marks the packet handled at once, while the queued work decides later whether
     * anything changes.
     */
    public static void handle(C2SNbtEditPacket msg, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        // 在服务端线程上执行。
        context.enqueueWork(() -> {
            ServerPlayer sender = context.getSender();
            if (sender == null) {
                return;
            }
            if (!canEdit(sender)) {
                TensuraPatchMod.LOGGER.warn("Refused NBT edit of entity {} from {}", msg.entityId, sender.m_36316_().getName());
                return;
            }
            Entity target = sender.m_9236_().m_6815_(msg.entityId);
            // There is no merge when the lookup finds no entity for the id, or when the tag is
            // null.
            if (target != null && msg.tag != null) {
                target.getPersistentData().m_128391_(msg.tag);
            }
        });
        context.setPacketHandled(true);
    }

    /**
     * The checks run in order and stop at the first that passes. For example, a player below the
     * op level whose name is listed is allowed without the whitelist being consulted. The
     * whitelist lookup only runs while ALLOW_SERVER_WHITELIST is true.
     */
    private static boolean canEdit(ServerPlayer sender) {
        if (sender.m_20310_(NbtEditConfig.OP_LEVEL.get())) {
            return true;
        }
        if (NbtEditConfig.ALLOWED_NAMES.get().contains(sender.m_36316_().getName())) {
            return true;
        }
        return NbtEditConfig.ALLOW_SERVER_WHITELIST.get()
                && sender.m_20194_().m_6846_().m_11305_().m_11453_(sender.m_36316_());
    }
}
