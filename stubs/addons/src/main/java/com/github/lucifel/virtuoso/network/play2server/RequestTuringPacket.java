// Stand-in for Virtuoso: Turing deconstructs a learned skill in two gains of 10,000 base magicule per mastery point,
// one for the skill and one for its place in the storage.
package com.github.lucifel.virtuoso.network.play2server;

import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.manascore.api.skills.capability.SkillStorage;
import com.github.manasmods.tensura.capability.race.ITensuraPlayerCapability;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;

import net.minecraft.server.level.ServerPlayer;

public class RequestTuringPacket {
    public static void deconstructSkill(ServerPlayer player, ManasSkill skill) {
        SkillStorage storage = SkillAPI.getSkillsFrom(player);
        ManasSkillInstance instance = storage.getSkill(skill).orElse(null);
        ITensuraPlayerCapability cap = TensuraPlayerCapability.getFrom(player).orElse(null);
        if (instance != null && cap != null) {
            lambda$deconstructSkill$1(instance.getMastery() * 10000.0D, player, instance, skill, cap);
            lambda$deconstructSkill$4(skill, instance, player, storage, cap);
        }
    }

    private static void lambda$deconstructSkill$1(double gain, ServerPlayer player, ManasSkillInstance instance, ManasSkill skill, ITensuraPlayerCapability cap) {
        cap.setBaseMagicule(cap.getBaseMagicule() + gain, player);
    }

    private static void lambda$deconstructSkill$4(ManasSkill skill, ManasSkillInstance instance, ServerPlayer player, SkillStorage storage, ITensuraPlayerCapability cap) {
        if (storage.getSkill(skill).isPresent()) {
            cap.setBaseMagicule(cap.getBaseMagicule() + instance.getMastery() * 10000.0D, player);
        }
    }
}
