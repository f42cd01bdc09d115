// Stand-in for Stellar Prism: the mod, which registers its skills.
package com.RadientFox.stellarprism;

import com.RadientFox.stellarprism.ability.skill.unique.Asta;
import com.github.manasmods.manascore.api.skills.SkillAPI;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.fml.common.Mod;

@Mod("stellarprism")
public class StellarPrism {
    public StellarPrism() {
        SkillAPI.register(new ResourceLocation("stellarprism", "asta"), Asta::new);
    }
}
