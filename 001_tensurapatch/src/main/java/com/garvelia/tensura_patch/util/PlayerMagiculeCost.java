/*
 * Reads and spends a player's magicule through the Tensura player capability. getMagicule returns
 * 0 when the player or capability is missing or the read throws. consumeMagicule deducts only when
 * enough is held, then syncs the capability to the client and reports whether it succeeded.
 */
package com.garvelia.tensura_patch.util;

import com.github.manasmods.tensura.capability.race.ITensuraPlayerCapability;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;

import net.minecraft.world.entity.player.Player;

/**
 * 玩家Magicule消耗util。
 */
public final class PlayerMagiculeCost {

    private PlayerMagiculeCost() {}

    public static double getMagicule(Player player) {
        if (player == null) {
            return 0.0D;
        }
        try {
            ITensuraPlayerCapability cap = TensuraPlayerCapability.getFrom(player).orElse(null);
            return cap == null ? 0.0D : cap.getMagicule();
        } catch (Throwable ignored) {
            return 0.0D;
        }
    }

    public static boolean consumeMagicule(Player player, double amount) {
        if (player == null) {
            return false;
        }
        // Amounts of 0 or less succeed without touching the capability.
        if (amount <= 0.0D) {
            return true;
        }
        try {
            ITensuraPlayerCapability cap = TensuraPlayerCapability.getFrom(player).orElse(null);
            if (cap == null) {
                return false;
            }
            double current = cap.getMagicule();
            // The 1e-9 slack absorbs floating-point rounding: holding 9.9999999999 when 10 is
            // asked still passes and leaves a tiny negative balance.
            if (current + 1.0e-9D < amount) {
                return false;
            }

            /*真正执行扣除。*/
            cap.setMagicule(current - amount);

            /*把Magicule改变同步给客户端。*/
            TensuraPlayerCapability.sync(player);
            return true;
        } catch (Throwable ignored) {
            return false;
        }
    }
}
