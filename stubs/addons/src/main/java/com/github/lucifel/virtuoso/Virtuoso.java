// Stand-in for Virtuoso: the mod, which registers its skills.
package com.github.lucifel.virtuoso;

import com.github.lucifel.virtuoso.ability.skill.unique.LonelySkill;
import com.github.lucifel.virtuoso.ability.skill.unique.RootSkill;
import com.github.lucifel.virtuoso.registry.skill.OptimalSkills;
import com.github.lucifel.virtuoso.registry.skill.VExtraSkills;
import com.github.manasmods.manascore.api.skills.SkillAPI;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.fml.common.Mod;

@Mod("virtuoso")
public class Virtuoso {
    public Virtuoso() {
        SkillAPI.register(new ResourceLocation("virtuoso", "lonely"), LonelySkill::new);
        SkillAPI.register(new ResourceLocation("virtuoso", "root"), RootSkill::new);
        // Touching the holders registers their skills.
        OptimalSkills.PRESSURIZER.get();
        VExtraSkills.CONCENTRATOR.get();
    }
}
