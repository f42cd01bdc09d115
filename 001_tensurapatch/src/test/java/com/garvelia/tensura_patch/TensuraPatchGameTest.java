/*
 * Runs tensura_patch inside a test server and checks each patched behaviour through game actions
 * rather than direct calls. It covers the mod's server config, who may apply the NBT edit packet,
 * the rules for btrultima phoenix copies, the azrael and death_angel death hooks, removal of
 * hope-tagged temporary skills, stellarprism skills acting for players only, and forced evolution
 * repeated twice. Each test builds entities through TestWorld, learns skills onto them, then runs
 * ticks or calls m_6469_ with TestWorld.HIT. It then reads back skill instances, tags and
 * capability values.
 */
package com.garvelia.tensura_patch;

import static com.garvelia.tensura_patch.TestWorld.HIT;
import static com.garvelia.tensura_patch.TestWorld.instance;
import static com.garvelia.tensura_patch.TestWorld.learn;
import static com.garvelia.tensura_patch.TestWorld.mob;
import static com.garvelia.tensura_patch.TestWorld.register;
import static com.garvelia.tensura_patch.TestWorld.skill;
import static com.garvelia.tensura_patch.TestWorld.tick;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.garvelia.tensura_patch.network.C2SNbtEditPacket;
import com.garvelia.tensura_patch.network.TensuraPatchNetwork;
import com.garvelia.tensura_patch.util.HopeMimicryContext;
import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.tensura.ability.TensuraSkill;
import com.github.manasmods.tensura.ability.skill.Skill;
import com.github.manasmods.tensura.capability.race.ITensuraPlayerCapability;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.command.TensuraCommand;
import com.mojang.brigadier.context.CommandContext;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.fml.loading.StandInLoader;

import org.junit.jupiter.api.Test;

/** tensura_patch in a running game. */
class TensuraPatchGameTest {
    /**
     * A new server in its own temporary world for each test instance. JUnit makes a new instance
     * for each test method by default, so entities never carry over between tests.
     */
    private final MinecraftServer server = TestWorld.server();

    @Test
    void modStartRegistersServerConfigAndChannel() throws Exception {
        assertTrue(StandInLoader.modIds().contains("tensura_patch"));
        // The mod's server config is looked up among the config files the loader reports.
        // orElseThrow fails the test if no file ends with that name.
        Path config = StandInLoader.configFiles().stream().filter(p -> p.endsWith("tensura_patch-server.toml")).findFirst().orElseThrow();
        assertTrue(Files.readString(config).contains("[nbt_center_check]"));
    }

    @Test
    void nbtEditAppliesOnlyForOpListedOrWhitelistedSenders() throws Exception {
        // This test builds its own world because the server reads
        // serverconfig/tensura_patch-server.toml from the world folder, and this file lists only
        // Listed in allowed_names.
        Path world = Files.createTempDirectory("world");
        Files.createDirectories(world.resolve("serverconfig"));
        Files.writeString(world.resolve("serverconfig/tensura_patch-server.toml"), "[nbt_center_check]\nallowed_names = [\"Listed\"]\n");
        MinecraftServer server = new MinecraftServer(world);
        // Four senders cover each case. Op gets op level 2, Listed is named in the config, White
        // is added through m_11305_, and Other has none of these, so only Other's edit must be
        // missing.
        List<ServerPlayer> senders = List.of(server.addPlayer("Op"), server.addPlayer("Listed"), server.addPlayer("White"), server.addPlayer("Other"));
        server.m_6846_().op(senders.get(0).m_36316_(), 2);
        server.m_6846_().m_11305_().add(senders.get(2).m_36316_());
        LivingEntity target = mob(server);
        for (ServerPlayer sender : senders) {
            CompoundTag tag = new CompoundTag();
            // Each packet adds a key named after its sender, so the set of keys on the target
            // shows exactly which edits were applied.
            tag.putBoolean(sender.m_36316_().getName(), true);
            TensuraPatchNetwork.CHANNEL.sendToServerAs(sender, new C2SNbtEditPacket(target.getId(), tag));
        }
        server.tickServer();
        assertEquals(Set.of("Op", "Listed", "White"), target.getPersistentData().getAllKeys());
    }

    @Test
    void slottedPhoenixCopiesNearbySkillsEveryTwentyTicks() {
        // holder has a permanent phoenix in a slot, temporary has a slotted copy with remove time
        // 600, and unslotted has phoenix with no slot. Only holder is expected to copy skills.
        ManasSkill phoenix = skill("btrultima", "phoenix");
        ManasSkill copied = register("copied", new Skill(Skill.SkillType.UNIQUE));
        ManasSkill kept = register("kept", new Skill(Skill.SkillType.EXTRA));
        ServerPlayer holder = server.addPlayer("Holder");
        ServerPlayer temporary = server.addPlayer("Temporary");
        ServerPlayer unslotted = server.addPlayer("Unslotted");
        // holder already has kept at mastery 7, so the copy must leave an existing skill as it is.
        learn(holder, kept).setMastery(7);
        learn(holder, phoenix);
        learn(temporary, phoenix, 600);
        learn(unslotted, phoenix);
        assertTrue(((Skill) phoenix).addToSlot(holder) && ((Skill) phoenix).addToSlot(temporary));
        LivingEntity mob = mob(server);
        learn(mob, copied).setMastery(3);
        learn(mob, kept);

        // After 19 ticks nothing has been copied yet. The 20th tick copies copied at mastery 1000,
        // not the mob's 3, with remove time -1, the same value learn gives skills that are not
        // temporary.
        tick(server, 19);
        assertNull(instance(holder, copied));
        tick(server, 1);
        assertEquals(1000, instance(holder, copied).getMastery());
        assertEquals(-1, instance(holder, copied).getRemoveTime());
        assertEquals(7, instance(holder, kept).getMastery());
        assertNull(instance(temporary, copied));
        assertNull(instance(unslotted, copied));
    }

    @Test
    void phoenixHolderCopiesAtOnceOnAnyUnlock() {
        ServerPlayer holder = server.addPlayer("Unlocker");
        learn(holder, skill("btrultima", "phoenix"));
        ManasSkill nearby = register("nearby", new Skill(Skill.SkillType.UNIQUE));
        learn(mob(server), nearby);
        // The COMMON skill serves only as a trigger: learning it is expected to copy nearby at
        // once, without waiting for the 20-tick cycle.
        learn(holder, register("trigger", new Skill(Skill.SkillType.COMMON)));
        assertEquals(1000, instance(holder, nearby).getMastery());
    }

    @Test
    void threadContextClearedAtServerTickEnd() {
        // The context is set with null first and second arguments, and a single server tick must
        // clear it.
        HopeMimicryContext.set(null, null, true);
        server.tickServer();
        assertNull(HopeMimicryContext.get());
    }

    @Test
    void azraelAndDeathAngelOwnOnDeathSkippedWhileVirtueHasCharges() {
        // For both ids, the skill is pressed and then given a cooldown of 100. This is the state
        // in which the skill's own on-death handling must be skipped, so after the 100.0F hit
        // m_6084_ must be false.
        for (String id : List.of("azrael", "death_angel")) {
            LivingEntity mob = mob(server);
            ManasSkillInstance instance = learn(mob, skill("btrultima", id));
            instance.onPressed(mob);
            instance.setCoolDown(100);
            mob.m_6469_(HIT, 100.0F);
            assertFalse(mob.m_6084_(), id);
        }
    }

    @Test
    void temporaryPhoenixCopyDoesNothing() {
        // permanent holds phoenix with remove time -1 and temporary a copy with remove time 200.
        // The copy must cost 0.0 magicule, and after the same 100.0F hit only the permanent holder
        // still returns true from m_6084_.
        TensuraSkill phoenix = (TensuraSkill) skill("btrultima", "phoenix");
        LivingEntity permanent = mob(server);
        LivingEntity temporary = mob(server);
        learn(permanent, phoenix);
        ManasSkillInstance copy = learn(temporary, phoenix, 200);
        assertEquals(0.0D, phoenix.magiculeCost(temporary, copy));
        permanent.m_6469_(HIT, 100.0F);
        temporary.m_6469_(HIT, 100.0F);
        assertTrue(permanent.m_6084_());
        assertFalse(temporary.m_6084_());
    }

    @Test
    void temporaryHopeSkillsRemovedOnDeath() {
        LivingEntity mob = mob(server);
        // Only the instance tagged hope is expected to drop to remove time 0 on death, while other
        // keeps 200. One m_8119_ call then removes hope and counts other down to 199.
        ManasSkillInstance hope = learn(mob, register("hope_copy", new ManasSkill()), 200);
        hope.getOrCreateTag().putBoolean("hope", true);
        ManasSkillInstance other = learn(mob, register("other_copy", new ManasSkill()), 200);
        mob.m_6469_(HIT, 100.0F);
        assertEquals(0, hope.getRemoveTime());
        assertEquals(200, other.getRemoveTime());
        mob.m_8119_();
        assertNull(instance(mob, hope.getSkill()));
        assertEquals(199, other.getRemoveTime());
    }

    @Test
    void stellarPrismSkillsActForPlayersOnly() {
        // On a player, asta adds one to starlight per tick and stores the player's name under
        // fallen when hit. On the mob it does neither.
        ManasSkill asta = skill("stellarprism", "asta");
        ServerPlayer player = server.addPlayer("Star");
        LivingEntity zombie = mob(server);
        ManasSkillInstance ofPlayer = learn(player, asta);
        ManasSkillInstance ofZombie = learn(zombie, asta);
        server.tickServer();
        assertEquals(1, ofPlayer.getOrCreateTag().getInt("starlight"));
        assertEquals(0, ofZombie.getOrCreateTag().getInt("starlight"));
        zombie.m_6469_(HIT, 100.0F);
        assertFalse(ofZombie.getOrCreateTag().contains("fallen"));
        player.m_6469_(HIT, 100.0F);
        assertEquals("Star", ofPlayer.getTag().getString("fallen"));
    }

    @Test
    void lethalHitOnVirtueHolderSurvivesOnceThenKillsWithinCooldown() {
        // The first 100.0F hit on a mob holding a pressed azrael leaves it alive at 9.0F health,
        // with effects lasting 900, 100 and 800 ticks and a cooldown of 400. The second hit lands
        // within that cooldown and kills.
        LivingEntity mob = mob(server);
        ManasSkillInstance azrael = learn(mob, skill("btrultima", "azrael"));
        azrael.onPressed(mob);
        mob.m_6469_(HIT, 100.0F);
        assertTrue(mob.m_6084_());
        assertEquals(9.0F, mob.getHealth());
        assertEquals(List.of(900, 100, 800), List.of(mob.getEffect(MobEffects.f_19605_).duration(),
                mob.getEffect(MobEffects.f_19617_).duration(), mob.getEffect(MobEffects.f_19607_).duration()));
        assertEquals(400, azrael.getCoolDown());
        mob.m_6469_(HIT, 100.0F);
        assertFalse(mob.m_6084_());

        // die(null) reaches the death hooks with a generic source for a holder.
        LivingEntity holder = mob(server);
        learn(holder, skill("btrultima", "death_angel")).onPressed(holder);
        // witness stores the source id that onDeath receives, so the check after die can see which
        // source reached the hook.
        ManasSkillInstance witness = learn(holder, register("witness", new ManasSkill() {
            @Override
            public void onDeath(ManasSkillInstance instance, LivingDeathEvent event) {
                instance.getOrCreateTag().putString("source", event.getSource().getMsgId());
            }
        }));
        holder.die((DamageSource) null);
        assertEquals("generic", witness.getTag().getString("source"));
    }

    @Test
    void forceEvolutionTwiceGivesOneAwakening() {
        // Runs once for the hero branch and once for the demon lord branch. Starting from a base
        // magicule of 1000.0, two forced evolutions must end at 2000.0, so the second call must
        // not add to it again, and the flag for that branch must be set.
        for (boolean hero : new boolean[]{true, false}) {
            ServerPlayer player = server.addPlayer("Evolving" + hero);
            ITensuraPlayerCapability cap = TensuraPlayerCapability.getFrom(player).orElse(null);
            cap.setBaseMagicule(1000.0D, player);
            CommandContext<CommandSourceStack> context = new CommandContext<>(new CommandSourceStack(player));
            TensuraCommand.forceEvolution(context, hero);
            TensuraCommand.forceEvolution(context, hero);
            assertEquals(2000.0D, cap.getBaseMagicule());
            assertTrue(hero ? cap.isTrueHero() : cap.isTrueDemonLord());
        }
    }
}
