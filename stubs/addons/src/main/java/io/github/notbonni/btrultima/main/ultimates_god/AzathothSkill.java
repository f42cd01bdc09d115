// Stand-in for BtrUltima: Azathoth, which refuses to be learned beside Xishen.
package io.github.notbonni.btrultima.main.ultimates_god;

import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.manascore.api.skills.event.UnlockSkillEvent;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.ability.skill.Skill;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

public class AzathothSkill extends Skill {
    public AzathothSkill() {
        super(SkillType.ULTIMATE);
    }

    @Override
    public void onLearnSkill(ManasSkillInstance instance, LivingEntity entity, UnlockSkillEvent event) {
        if (SkillUtils.hasSkill(entity, SkillAPI.getSkillRegistry().getValue(new ResourceLocation("btrultima", "xishen")))) {
            event.setCanceled(true);
        }
    }
}
