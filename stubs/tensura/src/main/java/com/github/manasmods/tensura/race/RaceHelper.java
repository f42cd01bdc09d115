// Stand-in for Tensura: race helpers.
package com.github.manasmods.tensura.race;

import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;

import net.minecraft.world.entity.player.Player;

public final class RaceHelper {
    private RaceHelper() {
    }

    /** Awakens the player as a true hero or a true demon lord; each awakening doubles the base magicule. */
    public static void awakening(Player player, boolean heroAwakening) {
        TensuraPlayerCapability.getFrom(player).ifPresent(cap -> {
            if (heroAwakening) {
                cap.setTrueHero(true);
            } else {
                cap.setTrueDemonLord(true);
            }
            cap.setBaseMagicule(cap.getBaseMagicule() * 2.0D, player);
        });
        TensuraPlayerCapability.sync(player);
    }
}
