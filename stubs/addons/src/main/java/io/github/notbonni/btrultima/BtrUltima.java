// Stand-in for BtrUltima: the mod, which registers its skills.
package io.github.notbonni.btrultima;

import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.tensura.ability.skill.Skill;

import io.github.notbonni.btrultima.main.ultimates.AzraelSkill;
import io.github.notbonni.btrultima.main.ultimates_god.AzathothSkill;
import io.github.notbonni.btrultima.main.ultimates_god.PhoenixSkill;
import io.github.notbonni.btrultima.main.uniques.DeathAngelSkill;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.fml.common.Mod;

@Mod("btrultima")
public class BtrUltima {
    public BtrUltima() {
        SkillAPI.register(id("phoenix"), PhoenixSkill::new);
        SkillAPI.register(id("azrael"), AzraelSkill::new);
        SkillAPI.register(id("death_angel"), DeathAngelSkill::new);
        SkillAPI.register(id("azathoth"), AzathothSkill::new);
        SkillAPI.register(id("xishen"), () -> new Skill(Skill.SkillType.ULTIMATE));
    }

    private static ResourceLocation id(String path) {
        return new ResourceLocation("btrultima", path);
    }
}
