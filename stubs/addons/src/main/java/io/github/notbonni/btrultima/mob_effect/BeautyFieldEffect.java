// Stand-in for BtrUltima: the Beauty Field effect, which grows flowers around its holder.
package io.github.notbonni.btrultima.mob_effect;

import io.github.notbonni.btrultima.capability.RaphaelName;

import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class BeautyFieldEffect {
    private static final Block[] FLOWERS = {Blocks.f_50112_, Blocks.f_50113_, Blocks.f_50114_, Blocks.f_50115_, Blocks.f_50116_,
            Blocks.f_50117_, Blocks.f_50118_, Blocks.f_50119_, Blocks.f_50120_, Blocks.f_50121_};

    /** Frieren's Raphael gets her flower; anyone else a random one. */
    public BlockState getRandomFlower(RandomSource random, Player player) {
        String name = RaphaelName.getFrom(player).orElse(null).getName();
        if (name.equals("Frieren")) {
            return Blocks.f_50111_.m_49966_();
        }
        return FLOWERS[random.m_188503_(FLOWERS.length)].m_49966_();
    }
}
