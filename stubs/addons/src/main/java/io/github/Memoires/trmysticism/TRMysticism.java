// Stand-in for TR Mysticism: the mod, which registers its skills.
package io.github.Memoires.trmysticism;

import com.github.manasmods.manascore.api.skills.SkillAPI;

import io.github.Memoires.trmysticism.ability.skill.unique.CompulsorSkill;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.fml.common.Mod;

@Mod("trmysticism")
public class TRMysticism {
    public TRMysticism() {
        SkillAPI.register(new ResourceLocation("trmysticism", "compulsor"), CompulsorSkill::new);
    }
}
