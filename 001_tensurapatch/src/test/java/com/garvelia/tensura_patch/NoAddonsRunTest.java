package com.garvelia.tensura_patch;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.garvelia.tensura_patch.mixin.TensuraPatchMixinPlugin;

import net.minecraftforge.fml.loading.StandInLoader;

import org.junit.jupiter.api.Test;

/** Fix toggles, run without the addons stand-in on the class path (see the pom): their fixes are skipped, the rest apply. */
class NoAddonsRunTest {
    @Test
    void gameRunsWithoutTheAddons() {
        StandInLoader.start();
        assertTrue(StandInLoader.modIds().contains("tensura_patch"));
        assertFalse(StandInLoader.modIds().contains("btrultima"));
        TensuraPatchMixinPlugin plugin = new TensuraPatchMixinPlugin();
        assertFalse(plugin.shouldApplyMixin("io.github.notbonni.btrultima.main.ultimates.AzraelSkill",
                "com.garvelia.tensura_patch.mixin.btrultima.MixinBtrUltimaAzraelOnDeathCompat"));
        assertTrue(plugin.shouldApplyMixin("com.github.manasmods.tensura.command.TensuraCommand",
                "com.garvelia.tensura_patch.mixin.tensura.MixinTensuraCommandForceEvoNoRepeatAwakening"));
    }
}
