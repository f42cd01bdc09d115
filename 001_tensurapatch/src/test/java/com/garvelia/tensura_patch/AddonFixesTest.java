/*
 * JUnit tests that build players and mobs through TestWorld, learn skills with its helpers, then
 * call the addon code directly and assert exact results. Each test creates its own players under
 * distinct names.
 */
package com.garvelia.tensura_patch;

import static com.garvelia.tensura_patch.TestWorld.instance;
import static com.garvelia.tensura_patch.TestWorld.learn;
import static com.garvelia.tensura_patch.TestWorld.mob;
import static com.garvelia.tensura_patch.TestWorld.register;
import static com.garvelia.tensura_patch.TestWorld.skill;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.lucifel.virtuoso.network.play2server.RequestDeconstructPacket;
import com.github.lucifel.virtuoso.network.play2server.RequestTuringPacket;
import com.github.lucifel.virtuoso.network.play2server.RequestVinciDeconPacket;
import com.github.lucifel.virtuoso.util.HormeUtils;
import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.ability.skill.Skill;
import com.github.manasmods.tensura.capability.race.ITensuraPlayerCapability;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;

import io.github.Memoires.trmysticism.capability.race.MysticismPlayerCapability;
import io.github.notbonni.btrultima.capability.RaphaelName;
import io.github.notbonni.btrultima.mob_effect.BeautyFieldEffect;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

/** The fixes for BtrUltima, Virtuoso and TR Mysticism. */
class AddonFixesTest {
    /**
     * JUnit makes a new instance per test method by default, so TestWorld.server() is called once
     * for each test.
     */
    private final MinecraftServer server = TestWorld.server();

    @Test
    void beautyFieldPicksFlowersWithOrWithoutRaphaelName() {
        ServerPlayer player = server.addPlayer("Flowers");
        BeautyFieldEffect effect = new BeautyFieldEffect();
        // The fixed seed 7 makes the draws repeatable, so the set assertion below is stable.
        RandomSource random = new RandomSource(7L);
        Set<Block> picked = new HashSet<>();
        for (int i = 0; i < 300; i++) {
            picked.add(effect.getRandomFlower(random, player).m_60734_());
        }
        // The equality is exact: a block never drawn in the 300 tries, or any extra block, fails
        // the test.
        assertEquals(Set.of(Blocks.f_50112_, Blocks.f_50113_, Blocks.f_50111_, Blocks.f_50114_, Blocks.f_50115_, Blocks.f_50116_,
                Blocks.f_50117_, Blocks.f_50118_, Blocks.f_50119_, Blocks.f_50120_, Blocks.f_50121_, Blocks.f_50071_), picked);
        // If no RaphaelName is present, orElse(null) makes this line throw, which fails the test.
        RaphaelName.getFrom(player).orElse(null).setName("Frieren");
        // The same random source continues here, and a single draw after naming must give this one
        // block.
        assertEquals(Blocks.f_50111_, effect.getRandomFlower(random, player).m_60734_());
    }

    @Test
    void azathothLearnedBesideXishen() {
        LivingEntity mob = mob(server);
        learn(mob, skill("btrultima", "xishen"));
        // learnSkill must return true even though xishen is already learned.
        assertTrue(SkillAPI.getSkillsFrom(mob).learnSkill(new ManasSkillInstance(skill("btrultima", "azathoth"))));
    }

    @Test
    void lonelyAndPressurizerLearnedAtMasteryMinusOneAndSlottable() {
        // Both learning paths are checked for each id, and passing the id as the message names the
        // failing skill.
        for (String id : List.of("lonely", "pressurizer")) {
            Skill skill = (Skill) skill("virtuoso", id);
            ServerPlayer byStorage = server.addPlayer("Storage" + id);
            ServerPlayer byUtils = server.addPlayer("Utils" + id);
            // Learning through TestWorld.learn must leave mastery at -1.
            assertEquals(-1, learn(byStorage, skill).getMastery(), id);
            assertTrue(SkillUtils.learnSkill(byUtils, skill, 50));
            // The SkillUtils path must also leave mastery at -1.
            assertEquals(-1, instance(byUtils, skill).getMastery(), id);
            // Both players, whichever way they learned the skill, must be able to slot it.
            assertTrue(skill.addToSlot(byStorage) && skill.addToSlot(byUtils), id);
        }
    }

    @Test
    void mysticismSoulQualityHasNoLimit() {
        MysticismPlayerCapability cap = new MysticismPlayerCapability();
        // Setting 500 must read back as Integer.MAX_VALUE.
        cap.setSoulQuality(500);
        assertEquals(Integer.MAX_VALUE, cap.getSoulQuality());
    }

    @Test
    void hormeListsOfferPressurizerInPlaceOfConcentrator() {
        ServerPlayer player = server.addPlayer("Horme");
        // A null second argument must still yield exactly a one-element list holding pressurizer.
        assertEquals(List.of(skill("virtuoso", "pressurizer")), HormeUtils.HormeList(player, null));
    }

    @Test
    void deconstructPacketsCapEachBaseMagiculeGain() {
        ServerPlayer player = server.addPlayer("Deconstructor");
        ManasSkill skill = register("deconstructed", new Skill(Skill.SkillType.UNIQUE));
        // Mastery 500 and a base of 1000 are the fixed starting point for the gains asserted
        // below.
        learn(player, skill).setMastery(500);
        ITensuraPlayerCapability cap = TensuraPlayerCapability.getFrom(player).orElse(null);
        cap.setBaseMagicule(1000.0D, player);
        RequestDeconstructPacket.deconstructSkill(player, skill);
        // The first deconstruct adds 1,000,000, taking 1000 to 1,001,000.
        assertEquals(1_001_000.0D, cap.getBaseMagicule());
        RequestTuringPacket.deconstructSkill(player, skill);
        // Turing adds 2,000,000, taking 1,001,000 to 3,001,000.
        assertEquals(3_001_000.0D, cap.getBaseMagicule());
        RequestVinciDeconPacket.deconstructSkill(player, skill);
        // Vinci adds another 2,000,000, taking 3,001,000 to 5,001,000.
        assertEquals(5_001_000.0D, cap.getBaseMagicule());
    }

    @Test
    void rootSkillTakesTensuraSkillEntriesOnly() {
        LivingEntity mob = mob(server);
        // A plain ManasSkill must not count toward own_uniques.
        learn(mob, register("plain", new ManasSkill()));
        learn(mob, register("own_unique", new Skill(Skill.SkillType.UNIQUE)));
        ManasSkillInstance root = learn(mob, skill("virtuoso", "root"));
        // Right after learning root, the tag counts only the one UNIQUE Skill.
        assertEquals(1, root.getTag().getInt("own_uniques"));
        root.onPressed(mob);
        // Pressing root raises own_uniques to 2, while own_ultimates stays 0.
        assertEquals(2, root.getTag().getInt("own_uniques"));
        assertEquals(0, root.getTag().getInt("own_ultimates"));
    }
}
