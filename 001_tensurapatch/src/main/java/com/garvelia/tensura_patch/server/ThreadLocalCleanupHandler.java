/*
 * Clears the current thread's mimicry context at the end of every server tick, so a context set
 * during one tick is not seen in the next. It clears only the thread that fires the tick event.
 */
package com.garvelia.tensura_patch.server;

import com.garvelia.tensura_patch.util.HopeMimicryContext;

import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * 每个服务端tick结束时清除线程上下文，防止脏数据影响。
 */
public final class ThreadLocalCleanupHandler {

    public static final ThreadLocalCleanupHandler INSTANCE = new ThreadLocalCleanupHandler();

    private ThreadLocalCleanupHandler() {
    }

    @SubscribeEvent
    public void onServerTick(TickEvent.ServerTickEvent event) {
        if (event == null) {
            return;
        }
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        HopeMimicryContext.clear();
    }
}
