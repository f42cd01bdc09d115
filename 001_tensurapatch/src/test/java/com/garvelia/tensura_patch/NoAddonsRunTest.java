package com.garvelia.tensura_patch;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.garvelia.tensura_patch.mixin.TensuraPatchMixinPlugin;
import com.github.manasmods.tensura.capability.race.ITensuraPlayerCapability;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.command.TensuraCommand;
import com.mojang.brigadier.context.CommandContext;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.fml.loading.StandInLoader;

import org.junit.jupiter.api.Test;

/** Job 2, run without the addons stand-in on the class path (see the pom): their fixes are skipped, the rest work. */
class NoAddonsRunTest {
    @Test
    void gameRunsWithoutTheAddons() {
        MinecraftServer server = TestWorld.server();
        assertTrue(StandInLoader.modIds().contains("tensura_patch"));
        assertFalse(StandInLoader.modIds().contains("btrultima"));
        TensuraPatchMixinPlugin plugin = new TensuraPatchMixinPlugin();
        assertFalse(plugin.shouldApplyMixin("io.github.notbonni.btrultima.main.ultimates.AzraelSkill",
                "com.garvelia.tensura_patch.mixin.btrultima.MixinBtrUltimaAzraelOnDeathCompat"));
        assertTrue(plugin.shouldApplyMixin("com.github.manasmods.tensura.command.TensuraCommand",
                "com.garvelia.tensura_patch.mixin.tensura.MixinTensuraCommandForceEvoNoRepeatAwakening"));

        ServerPlayer player = server.addPlayer("Alone");
        ITensuraPlayerCapability cap = TensuraPlayerCapability.getFrom(player).orElse(null);
        cap.setBaseMagicule(1000.0D, player);
        CommandContext<CommandSourceStack> context = new CommandContext<>(new CommandSourceStack(player));
        TensuraCommand.forceEvolution(context, true);
        TensuraCommand.forceEvolution(context, true);
        assertEquals(2000.0D, cap.getBaseMagicule());

        LivingEntity mob = TestWorld.mob(server);
        TestWorld.tick(server, 20);
        mob.m_6469_(TestWorld.HIT, 100.0F);
        assertFalse(mob.m_6084_());
    }
}
