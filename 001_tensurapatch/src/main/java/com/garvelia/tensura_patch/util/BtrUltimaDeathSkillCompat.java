/*
 * Picks which of two skills, found by class name, is ready on an entity. getActiveSkill calls
 * isReady for each candidate in turn. isReady calls getSkillInstance to find the learned instance,
 * then checks its cooldown and reads two static fields by reflection. Any failure along the way is
 * swallowed, so the result falls back to null, false or NONE rather than throwing.
 */
package com.garvelia.tensura_patch.util;

import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;

import java.lang.reflect.Field;

import net.minecraft.world.entity.LivingEntity;

/**
 * 判断 BtrUltima 的哪个死亡技能此刻能救下实体：已学会、不在冷却中，且该技能类的静态 virtue 开启、timesVirtue 大于 0。
 * <p>
 * BtrUltima 的类只通过反射按名字读取，所以 BtrUltima 不存在时结果总是 NONE。
 */
public final class BtrUltimaDeathSkillCompat {

    public enum ActiveSkill {
        NONE,
        AZRAEL,
        DEATH_ANGEL
    }

    /**
     * These names are compared exactly with getClass().getName(), so a subclass with another name
     * does not match.
     */
    private static final String AZRAEL_CLASS = "io.github.notbonni.btrultima.main.ultimates.AzraelSkill";
    private static final String DEATH_ANGEL_CLASS = "io.github.notbonni.btrultima.main.uniques.DeathAngelSkill";

    private BtrUltimaDeathSkillCompat() {
    }

    /**
     * Azrael is checked before Death Angel.
     */
    public static ActiveSkill getActiveSkill(LivingEntity entity) {
        if (isReady(entity, ActiveSkill.AZRAEL)) {
            return ActiveSkill.AZRAEL;
        }
        if (isReady(entity, ActiveSkill.DEATH_ANGEL)) {
            return ActiveSkill.DEATH_ANGEL;
        }
        return ActiveSkill.NONE;
    }

    /**
     * The entity's learned instance of that skill, or null.
     */
    public static ManasSkillInstance getSkillInstance(LivingEntity entity, ActiveSkill skill) {
        if (entity == null || skill == null || skill == ActiveSkill.NONE) {
            return null;
        }
        // Only AZRAEL and DEATH_ANGEL reach this point, so anything that is not AZRAEL uses the
        // Death Angel class.
        String className = skill == ActiveSkill.AZRAEL ? AZRAEL_CLASS : DEATH_ANGEL_CLASS;
        try {
            // The first matching instance in the learned-skills iteration wins. Any Throwable from
            // the skill API yields null.
            for (ManasSkillInstance instance : SkillAPI.getSkillsFrom(entity).getLearnedSkills()) {
                if (instance != null && instance.getSkill() != null && instance.getSkill().getClass().getName().equals(className)) {
                    return instance;
                }
            }
        } catch (Throwable ignored) {
        }
        return null;
    }

    private static boolean isReady(LivingEntity entity, ActiveSkill skill) {
        ManasSkillInstance instance = getSkillInstance(entity, skill);
        // A cooldown of 0 passes, and any positive value means the skill is not ready.
        if (instance == null || instance.getCoolDown() > 0) {
            return false;
        }
        // 读取技能类自己的静态字段（MixinBtrUltima*OnDeathCompat 也 shadow 同样的字段）。
        try {
            Class<?> cls = instance.getSkill().getClass();
            // getDeclaredField only sees fields declared on that exact class, not inherited ones.
            // A missing field ends in the catch and returns false.
            Field virtue = cls.getDeclaredField("virtue");
            Field timesVirtue = cls.getDeclaredField("timesVirtue");
            virtue.setAccessible(true);
            timesVirtue.setAccessible(true);
            // Reading with a null receiver only works for static fields. For example, virtue true
            // with timesVirtue 0 gives false, while timesVirtue 1 gives true.
            return virtue.getBoolean(null) && timesVirtue.getInt(null) > 0;
        } catch (Throwable t) {
            return false;
        }
    }
}
