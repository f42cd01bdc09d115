// Stand-in for Tensura: the force-evolution bodies of the /tensura command, under the names its compiled lambdas carry
// (reached through method references, so javac numbers no lambda of its own).
package com.github.manasmods.tensura.command;

import com.github.manasmods.tensura.capability.race.ITensuraPlayerCapability;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.race.RaceHelper;
import com.mojang.brigadier.context.CommandContext;

import java.util.function.Consumer;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;

public class TensuraCommand {
    /** Runs "force evolution" to true hero (hero) or true demon lord for the command's player. */
    public static int forceEvolution(CommandContext<CommandSourceStack> context, boolean hero) {
        Consumer<CommandContext<CommandSourceStack>> body = hero ? TensuraCommand::lambda$register$20 : TensuraCommand::lambda$register$18;
        body.accept(context);
        return 1;
    }

    /** Evolution refills the magicule to the base amount. */
    private static void lambda$register$17(ITensuraPlayerCapability cap) {
        cap.setMagicule(cap.getBaseMagicule());
    }

    private static void lambda$register$18(CommandContext<CommandSourceStack> context) {
        ServerPlayer player = context.getSource().getPlayer();
        TensuraPlayerCapability.getFrom(player).ifPresent(TensuraCommand::lambda$register$17);
        RaceHelper.awakening(player, false);
    }

    private static void lambda$register$19(ITensuraPlayerCapability cap) {
        cap.setMagicule(cap.getBaseMagicule());
    }

    private static void lambda$register$20(CommandContext<CommandSourceStack> context) {
        ServerPlayer player = context.getSource().getPlayer();
        TensuraPlayerCapability.getFrom(player).ifPresent(TensuraCommand::lambda$register$19);
        RaceHelper.awakening(player, true);
    }
}
