// Stand-in for Virtuoso: deconstructing a learned skill turns each point of its mastery into 10,000 base magicule.
package com.github.lucifel.virtuoso.network.play2server;

import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.tensura.capability.race.ITensuraPlayerCapability;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;

import net.minecraft.server.level.ServerPlayer;

public class RequestDeconstructPacket {
    public static void deconstructSkill(ServerPlayer player, ManasSkill skill) {
        ManasSkillInstance instance = SkillAPI.getSkillsFrom(player).getSkill(skill).orElse(null);
        ITensuraPlayerCapability cap = TensuraPlayerCapability.getFrom(player).orElse(null);
        if (instance != null && cap != null) {
            lambda$deconstructSkill$1(instance.getMastery() * 10000.0D, player, instance, cap);
        }
    }

    private static void lambda$deconstructSkill$1(double gain, ServerPlayer player, ManasSkillInstance instance, ITensuraPlayerCapability cap) {
        cap.setBaseMagicule(cap.getBaseMagicule() + gain, player);
    }
}
