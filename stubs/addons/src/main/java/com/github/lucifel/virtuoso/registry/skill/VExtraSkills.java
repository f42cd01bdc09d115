// Stand-in for Virtuoso: its extra skills.
package com.github.lucifel.virtuoso.registry.skill;

import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.tensura.ability.skill.Skill;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.RegistryObject;

public final class VExtraSkills {
    public static final RegistryObject<Skill> CONCENTRATOR = SkillAPI.register(new ResourceLocation("virtuoso", "concentrator"), () -> new Skill(Skill.SkillType.EXTRA));

    private VExtraSkills() {
    }
}
