/*
 * Finds a full-mastery value for a skill by reflection. It first calls public no-argument methods
 * with a few candidate names, then reads fields with candidate names declared on the skill's own
 * class, and takes the first value that parses as a number. A missing, zero or negative result
 * gives 1000, and results above 1,000,000 are capped.
 */
package com.garvelia.tensura_patch.util;

import com.github.manasmods.manascore.api.skills.ManasSkill;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 获取技能的掌握度上限，实现：复制的技能自动获取他的最大掌握度，不用我们手写。
 */
public final class MasteryUtil {

    /**
     * 读取不到上限时使用的默认满掌握度。
     */
    private static final int FALLBACK_FULL_MASTERY = 1000;
    /**
     * 1000 * 1000 = 1,000,000; a skill reporting 5,000,000 gets this value instead.
     */
    private static final int MAX_REASONABLE_MASTERY = FALLBACK_FULL_MASTERY * 1000;

    private static final String[] CANDIDATE_METHODS = new String[]{
            "getMaxMastery",
            "getMasteryCap",
            "getMasteryLimit",
            "getMasteryMax",
            "maxMastery"
    };

    private static final String[] CANDIDATE_FIELDS = new String[]{
            "MAX_MASTERY",
            "maxMastery",
            "masteryCap",
            "masteryLimit",
            "masteryMax"
    };

    private MasteryUtil() {}

    public static int getFullMastery(ManasSkill skill) {
        if (skill == null) {
            return FALLBACK_FULL_MASTERY;
        }

        // 1) method 路线
        Integer cap = tryReadIntViaMethods(skill);
        // Fields are tried only when no method yields a number; a method returning 0 stops the
        // search, and the result then falls back to 1000.
        if (cap == null) {
            // 2) field 路线
            cap = tryReadIntViaFields(skill);
        }

        // A value of 0 or below counts as unreadable, so a skill reporting -1 gets 1000.
        if (cap == null || cap <= 0) {
            return FALLBACK_FULL_MASTERY;
        }
        // 过大的掌握度上限截断为 MAX_REASONABLE_MASTERY。
        if (cap > MAX_REASONABLE_MASTERY) {
            return MAX_REASONABLE_MASTERY;
        }
        return cap;
    }

    /**
     * 通过反射依次尝试候选方法读取掌握度上限。
     */
    private static Integer tryReadIntViaMethods(Object target) {
        Class<?> cls = target.getClass();
        for (String name : CANDIDATE_METHODS) {
            try {
                // getMethod finds only public methods, inherited ones included; a missing name
                // throws, and the loop moves on to the next name.
                Method m = cls.getMethod(name);
                m.setAccessible(true);
                Object v = m.invoke(target);

                Integer parsed = parseInt(v);
                if (parsed == null) {
                    continue;
                }
                return parsed;
            } catch (Throwable ignored) {
            }
        }
        return null;
    }

    private static Integer tryReadIntViaFields(Object target) {
        Class<?> cls = target.getClass();
        for (String name : CANDIDATE_FIELDS) {
            try {
                // getDeclaredField searches only the skill's runtime class, not its superclasses,
                // so a field declared on a parent class is not found.
                Field f = cls.getDeclaredField(name);
                f.setAccessible(true);
                Object v = f.get(target);
                Integer parsed = parseInt(v);
                if (parsed == null) {
                    continue;
                }
                return parsed;
            } catch (Throwable ignored) {
            }
        }
        return null;
    }

    /**
     * Longs are clamped to the int range and floats round to the nearest integer, so 2.5f gives 3;
     * any other type, such as a String, yields null and the caller tries the next name.
     */
    private static Integer parseInt(Object v) {
        if (v == null) {
            return null;
        }
        if (v instanceof Integer i) {
            return i;
        }
        if (v instanceof Short s) {
            return (int) s;
        }
        if (v instanceof Byte b) {
            return (int) b;
        }
        if (v instanceof Long l) {
            if (l > Integer.MAX_VALUE) {
                return Integer.MAX_VALUE;
            }
            if (l < Integer.MIN_VALUE) {
                return Integer.MIN_VALUE;
            }
            return l.intValue();
        }
        if (v instanceof Float f) {
            return Math.round(f);
        }
        if (v instanceof Double d) {
            return (int) Math.round(d);
        }
        return null;
    }
}
