/*
 * Mod entry point whose constructor does all startup wiring once: a server config spec, network
 * setup, and three singleton handler instances registered on the Forge event bus.
 */
package com.garvelia.tensura_patch;

import com.garvelia.tensura_patch.config.NbtEditConfig;
import com.garvelia.tensura_patch.network.TensuraPatchNetwork;
import com.garvelia.tensura_patch.server.PhoenixMimicryHardBypassHandler;
import com.garvelia.tensura_patch.server.PhoenixMimicryOnUnlockHandler;
import com.garvelia.tensura_patch.server.ThreadLocalCleanupHandler;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * 入口类：在构造函数里注册 SERVER 配置、注册网络、注册事件监听器。
 */
@Mod(TensuraPatchMod.MOD_ID)
public final class TensuraPatchMod {
    public static final String MOD_ID = "tensura_patch";
    public static final Logger LOGGER = LogManager.getLogger(MOD_ID);

    public TensuraPatchMod() {
        // ModConfig.Type.SERVER ties this spec to the server side rather than to a client-wide
        // file.
        ModLoadingContext.get().registerConfig(ModConfig.Type.SERVER, NbtEditConfig.SPEC);

        TensuraPatchNetwork.init();

        MinecraftForge.EVENT_BUS.register(PhoenixMimicryHardBypassHandler.INSTANCE);
        MinecraftForge.EVENT_BUS.register(PhoenixMimicryOnUnlockHandler.INSTANCE);
        MinecraftForge.EVENT_BUS.register(ThreadLocalCleanupHandler.INSTANCE);

        LOGGER.info("tensura_patch loaded");
        // The hook runs in its own named thread when the JVM shuts down. It only logs and releases
        // nothing.
        Runtime.getRuntime().addShutdownHook(new Thread(() -> LOGGER.info("tensura_patch exiting"), "tensura_patch-shutdown"));
    }
}
