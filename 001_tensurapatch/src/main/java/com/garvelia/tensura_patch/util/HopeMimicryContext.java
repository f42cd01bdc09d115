/*
 * Holds one mimicry context per thread: the player, a skill instance and whether the phoenix is
 * unlocked. set replaces any earlier value, get returns null when none is set, and clear removes
 * it; each thread sees only its own value.
 */
package com.garvelia.tensura_patch.util;

import com.github.manasmods.manascore.api.skills.ManasSkillInstance;

import net.minecraft.world.entity.player.Player;

/**
 * 线程级别的拟态改动上下文。
 */
public final class HopeMimicryContext {

    private static final ThreadLocal<Context> CONTEXT = new ThreadLocal<>();

    private HopeMimicryContext() {
    }

    /**
     * 拟态改动时的玩家、技能实例与凤凰是否已解锁。
     */
    public record Context(Player player, ManasSkillInstance hopeInstance, boolean phoenixUnlocked) {
    }

    public static void set(Player hopePlayer, ManasSkillInstance hopeInstance, boolean phoenixUnlocked) {
        // 先清除旧的上下文再设置新的。
        CONTEXT.remove();
        CONTEXT.set(new Context(hopePlayer, hopeInstance, phoenixUnlocked));
    }

    public static Context get() {
        return CONTEXT.get();
    }

    public static void clear() {
        CONTEXT.remove();
    }
}
