// Stand-in for Virtuoso: its optimal skills.
package com.github.lucifel.virtuoso.registry.skill;

import com.github.lucifel.virtuoso.ability.skill.extra.PressurizerSkill;
import com.github.manasmods.manascore.api.skills.SkillAPI;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.RegistryObject;

public final class OptimalSkills {
    public static final RegistryObject<PressurizerSkill> PRESSURIZER = SkillAPI.register(new ResourceLocation("virtuoso", "pressurizer"), PressurizerSkill::new);

    private OptimalSkills() {
    }
}
