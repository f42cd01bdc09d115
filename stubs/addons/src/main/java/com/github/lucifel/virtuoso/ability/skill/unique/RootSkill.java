// Stand-in for Virtuoso: Root, which counts unique and ultimate skills into its tag (filters under the names its
// compiled lambdas carry, reached through method references).
package com.github.lucifel.virtuoso.ability.skill.unique;

import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.manascore.api.skills.event.UnlockSkillEvent;
import com.github.manasmods.tensura.ability.skill.Skill;

import java.util.Collection;

import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.registries.IForgeRegistry;

public class RootSkill extends Skill {
    public RootSkill() {
        super(SkillType.UNIQUE);
    }

    /** Counts the registry's unique skills and the learner's own. */
    @Override
    public void onLearnSkill(ManasSkillInstance instance, LivingEntity entity, UnlockSkillEvent event) {
        IForgeRegistry<ManasSkill> registry = SkillAPI.getSkillRegistry();
        int uniques = 0;
        for (ManasSkill skill : registry.getValues()) {
            if (((Skill) skill).getType() == SkillType.UNIQUE) {
                uniques++;
            }
        }
        instance.getOrCreateTag().putInt("registry_uniques", uniques);
        instance.getOrCreateTag().putInt("own_uniques",
                (int) SkillAPI.getSkillsFrom(entity).getLearnedSkills().stream().filter(RootSkill::lambda$onLearnSkill$0).count());
    }

    @Override
    public void onPressed(ManasSkillInstance instance, LivingEntity entity) {
        Collection<ManasSkillInstance> learned = SkillAPI.getSkillsFrom(entity).getLearnedSkills();
        instance.getOrCreateTag().putInt("own_uniques", (int) learned.stream().filter(RootSkill::lambda$onPressed$3).count());
        instance.getOrCreateTag().putInt("own_ultimates", (int) learned.stream().filter(RootSkill::lambda$onPressed$4).count());
    }

    private static boolean lambda$onLearnSkill$0(ManasSkillInstance instance) {
        return ((Skill) instance.getSkill()).getType() == SkillType.UNIQUE;
    }

    private static boolean lambda$onPressed$3(ManasSkillInstance instance) {
        return ((Skill) instance.getSkill()).getType() == SkillType.UNIQUE;
    }

    private static boolean lambda$onPressed$4(ManasSkillInstance instance) {
        return ((Skill) instance.getSkill()).getType() == SkillType.ULTIMATE;
    }
}
