// Stand-in for BtrUltima: Azrael; pressed, its virtue holds three charges, each of which cancels one death.
package io.github.notbonni.btrultima.main.ultimates;

import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.tensura.ability.skill.Skill;

import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.living.LivingDeathEvent;

public class AzraelSkill extends Skill {
    private static boolean virtue;
    private static int timesVirtue;

    public AzraelSkill() {
        super(SkillType.ULTIMATE);
    }

    @Override
    public void onPressed(ManasSkillInstance instance, LivingEntity entity) {
        virtue = true;
        timesVirtue = 3;
    }

    @Override
    public void onDeath(ManasSkillInstance instance, LivingDeathEvent event) {
        if (virtue && timesVirtue > 0) {
            timesVirtue--;
            event.setCanceled(true);
            event.getEntity().m_21153_(event.getEntity().m_21233_());
        }
    }
}
