/*
 * Declares one Forge config spec with switches for the skill caches, client distance-based updates
 * and render-crash suppression, plus the numeric bounds those features use, and exposes each value
 * through a static getter. The static initializer defines every value inside one section and then
 * builds SPEC from them. register must run during mod loading so Forge binds SPEC to its toml file
 * before any getter reads a value.
 */
package com.github.dalreria.tensura_smoothcraft.config;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;

public class OptimizationConfig {
    /**
     * BUILDER is only used by the static initializer below; SPEC is built after the last define,
     * so each value is included in it.
     */
    public static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();
    public static final ForgeConfigSpec SPEC;

    public static final ForgeConfigSpec.BooleanValue ENABLE_SKILL_SLOT_CACHE;
    public static final ForgeConfigSpec.BooleanValue ENABLE_SKILL_TOGGLE_CACHE;
    public static final ForgeConfigSpec.IntValue SKILL_TOGGLE_CACHE_DURATION;

    public static final ForgeConfigSpec.BooleanValue ENABLE_CLIENT_SKIP_NON_PLAYER;
    public static final ForgeConfigSpec.BooleanValue ENABLE_CLIENT_DISTANCE_OPTIMIZATION;
    public static final ForgeConfigSpec.DoubleValue CLIENT_SKIP_DISTANCE;
    public static final ForgeConfigSpec.DoubleValue CLIENT_SLOW_UPDATE_DISTANCE_FAR;
    public static final ForgeConfigSpec.DoubleValue CLIENT_SLOW_UPDATE_DISTANCE_MID;

    public static final ForgeConfigSpec.BooleanValue ENABLE_RENDER_CRASH_PROTECTION;

    static {
        // Every key defined between this push and the matching pop is stored under this section
        // header in the toml file.
        BUILDER.push("Tensura Smoothcraft Performance Optimizations");

        BUILDER.comment("Skill slot cache - Core optimization");
        ENABLE_SKILL_SLOT_CACHE = BUILDER.define("enableSkillSlotCache", true);

        BUILDER.comment("Skill toggle state cache");
        ENABLE_SKILL_TOGGLE_CACHE = BUILDER.define("enableSkillToggleCache", true);

        BUILDER.comment("Cache duration in ticks (5 ticks = 0.25s)");
        // defineInRange takes the default, then the inclusive minimum and maximum, so this accepts
        // 1 to 100 ticks and starts at 5.
        SKILL_TOGGLE_CACHE_DURATION = BUILDER.defineInRange("skillToggleCacheDuration", 5, 1, 100);

        BUILDER.comment("Skip mob particle effects - Best FPS boost");
        ENABLE_CLIENT_SKIP_NON_PLAYER = BUILDER.define("enableClientSkipNonPlayer", true);

        BUILDER.comment("Distance-based update optimization");
        ENABLE_CLIENT_DISTANCE_OPTIMIZATION = BUILDER.define("enableClientDistanceOptimization", true);

        BUILDER.comment("Skip distance in blocks");
        // The three distances are range-checked independently; nothing here requires mid below far
        // below skip, so mid 32 with far 8 is accepted.
        CLIENT_SKIP_DISTANCE = BUILDER.defineInRange("clientSkipDistance", 32.0, 8.0, 128.0);

        BUILDER.comment("Slow update distance in blocks (every 4 ticks)");
        CLIENT_SLOW_UPDATE_DISTANCE_FAR = BUILDER.defineInRange("clientSlowUpdateDistanceFar", 16.0, 8.0, 64.0);

        BUILDER.comment("Medium update distance in blocks (every 2 ticks)");
        CLIENT_SLOW_UPDATE_DISTANCE_MID = BUILDER.defineInRange("clientSlowUpdateDistanceMid", 8.0, 4.0, 32.0);

        BUILDER.comment("Render crash protection - Prevents game crashes from buggy mod rendering");
        ENABLE_RENDER_CRASH_PROTECTION = BUILDER.define("enableRenderCrashProtection", true);

        BUILDER.pop();
        SPEC = BUILDER.build();
    }

    /**
     * COMMON configs load on both client and server; the file name is fixed here rather than
     * derived from the mod id.
     */
    public static void register() {
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, SPEC, "tensurasmoothcraft.toml");
    }

    /**
     * Each getter reads the live value on every call; Forge throws if a value is read before the
     * config has loaded.
     */
    public static boolean isSkillSlotCacheEnabled() {
        return ENABLE_SKILL_SLOT_CACHE.get();
    }

    public static boolean isSkillToggleCacheEnabled() {
        return ENABLE_SKILL_TOGGLE_CACHE.get();
    }

    public static int getSkillToggleCacheDuration() {
        return SKILL_TOGGLE_CACHE_DURATION.get();
    }

    public static boolean isClientSkipNonPlayerEnabled() {
        return ENABLE_CLIENT_SKIP_NON_PLAYER.get();
    }

    public static boolean isClientDistanceOptimizationEnabled() {
        return ENABLE_CLIENT_DISTANCE_OPTIMIZATION.get();
    }

    public static double getClientSkipDistance() {
        return CLIENT_SKIP_DISTANCE.get();
    }

    public static double getClientSlowUpdateDistanceFar() {
        return CLIENT_SLOW_UPDATE_DISTANCE_FAR.get();
    }

    public static double getClientSlowUpdateDistanceMid() {
        return CLIENT_SLOW_UPDATE_DISTANCE_MID.get();
    }

    public static boolean isRenderCrashProtectionEnabled() {
        return ENABLE_RENDER_CRASH_PROTECTION.get();
    }
}
