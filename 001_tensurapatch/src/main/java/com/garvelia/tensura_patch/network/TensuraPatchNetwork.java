/*
 * Sets up one Forge network channel and registers its single message type, an NBT edit packet sent
 * from client to server. init must run before that packet can be sent or handled; later calls do
 * nothing.
 */
package com.garvelia.tensura_patch.network;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

/**
 * 网络通道
 *
 * 目前仅用于：GUI NBT 编辑的客户端->服务端发包。
 */
public final class TensuraPatchNetwork {
    private TensuraPatchNetwork() {
    }

    public static final String PROTOCOL = "1";

    /**
     * Both version checks accept any remote value, so a peer reporting a different PROTOCOL string
     * is not rejected.
     */
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("tensura_patch", "main"),
            () -> PROTOCOL,
            remote -> true,
            remote -> true
    );

    private static boolean initialized = false;

    /**
     * 注册消息（幂等）。
     */
    public static void init() {
        if (initialized) {
            return;
        }
        initialized = true;

        int id = 0;
        CHANNEL.registerMessage(
                id++,
                C2SNbtEditPacket.class,
                C2SNbtEditPacket::encode,
                C2SNbtEditPacket::decode,
                C2SNbtEditPacket::handle
        );
    }
}
