/*
 * Shared helpers that start mod loading, build servers in temporary world folders, add mobs, look
 * up or register skills, and learn skills onto entities. server() starts loading before creating a
 * server. The other helpers work on the server or entity passed in, so tests call server() first.
 * learn asserts that learnSkill succeeds, so a refused skill fails the test at that point rather
 * than later.
 */
package com.garvelia.tensura_patch;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.fml.loading.StandInLoader;

/** Builds the worlds the tests play in; mods are loaded once per JVM. */
final class TestWorld {
    /**
     * One damage source with message id test, used for every hit in the tests.
     */
    static final DamageSource HIT = new DamageSource("test");

    private TestWorld() {
    }

    static MinecraftServer server() {
        // Runs before each new server so the mods are loaded before any world exists.
        StandInLoader.start();
        try {
            // Each call makes a new temporary folder, so no two servers share a world folder.
            return new MinecraftServer(Files.createTempDirectory("world"));
        } catch (IOException e) {
            // The IOException is rethrown unchecked so callers, including the field initializer in
            // the game test, need no throws clause.
            throw new UncheckedIOException(e);
        }
    }

    static LivingEntity mob(MinecraftServer server) {
        // The mob is created in the overworld and passed to that level's m_7967_ before it is
        // returned.
        LivingEntity mob = new LivingEntity(server.overworld());
        server.overworld().m_7967_(mob);
        return mob;
    }

    static ManasSkill skill(String namespace, String path) {
        // Looks up skills that are already registered, such as those in the btrultima and
        // stellarprism namespaces, by namespace and path.
        return SkillAPI.getSkillRegistry().getValue(new ResourceLocation(namespace, path));
    }

    /** Registers a skill of the test under test:path. */
    static <T extends ManasSkill> T register(String path, T skill) {
        // The supplier returns the given object, and the result of get() is returned typed as T,
        // so callers keep the concrete skill type.
        return SkillAPI.register(new ResourceLocation("test", path), () -> skill).get();
    }

    static ManasSkillInstance learn(LivingEntity entity, ManasSkill skill) {
        // -1 is the remove time for a skill that is not temporary; tests pass positive values such
        // as 200 or 600 for temporary copies.
        return learn(entity, skill, -1);
    }

    static ManasSkillInstance learn(LivingEntity entity, ManasSkill skill, int removeTime) {
        ManasSkillInstance instance = new ManasSkillInstance(skill);
        instance.setRemoveTime(removeTime);
        // learnSkill must return true, so a skill the entity cannot learn fails the test here.
        assertTrue(SkillAPI.getSkillsFrom(entity).learnSkill(instance));
        return instance;
    }

    static ManasSkillInstance instance(LivingEntity entity, ManasSkill skill) {
        // Returns null when the entity does not have the skill, which the tests check with
        // assertNull.
        return SkillAPI.getSkillsFrom(entity).getSkill(skill).orElse(null);
    }

    static void tick(MinecraftServer server, int ticks) {
        for (int i = 0; i < ticks; i++) {
            server.tickServer();
        }
    }
}
