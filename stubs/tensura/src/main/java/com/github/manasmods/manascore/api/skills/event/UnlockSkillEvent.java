// Stand-in for ManasCore: posted when an entity learns a skill; cancelling it refuses the skill.
package com.github.manasmods.manascore.api.skills.event;

import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.Cancelable;

@Cancelable
public class UnlockSkillEvent extends LivingEvent {
    public UnlockSkillEvent(LivingEntity entity) {
        super(entity);
    }
}
