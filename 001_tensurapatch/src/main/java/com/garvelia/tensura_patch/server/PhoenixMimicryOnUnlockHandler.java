/*
 * Runs the phoenix skill copy at once whenever a server player unlocks a skill, rather than
 * waiting for the 20-tick check. It passes false, so the phoenix slot check is skipped, but
 * ownership of a permanent phoenix is still required.
 */
package com.garvelia.tensura_patch.server;

import com.github.manasmods.manascore.api.skills.event.UnlockSkillEvent;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * 当玩家解锁技能时立刻检测并复制附近生物的技能。
 */
public final class PhoenixMimicryOnUnlockHandler {

    public static final PhoenixMimicryOnUnlockHandler INSTANCE = new PhoenixMimicryOnUnlockHandler();

    private PhoenixMimicryOnUnlockHandler() {
    }

    @SubscribeEvent
    public void onUnlock(UnlockSkillEvent event) {
        if (event == null) {
            return;
        }
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        if (player.f_19853_.m_5776_()) {
            return;
        }
        PhoenixMimicryHardBypassHandler.copyNow(player, false);
    }
}
