/*
 * Loads the mod once and then checks four things. A config file written beforehand is read and its
 * missing key is filled in. An animation stack survives layers added while it is being read. A
 * player with a race gets a scaled eye height. Entity render crashes are swallowed only while
 * protection is on. The config file is written before StandInLoader.start(), so every test sees
 * the loaded values. OptimizationConfig values are static and shared by all tests, so a test that
 * changes one restores it in a finally block.
 */
package com.github.dalreria.tensura_smoothcraft;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;

import com.github.dalreria.tensura_smoothcraft.config.OptimizationConfig;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.race.Race;
import com.mojang.authlib.GameProfile;

import dev.kosmx.playerAnim.api.layered.AnimationStack;
import dev.kosmx.playerAnim.api.layered.IAnimation;
import dev.kosmx.playerAnim.core.util.Vec3f;
import net.minecraft.ReportedException;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.fml.loading.StandInLoader;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

public class TensuraSmoothcraftTest {
    /**
     * Relative to the working directory, so this is the same file the mod load reads and
     * completes.
     */
    private static final Path CONFIG = Path.of("config", "tensurasmoothcraft.toml");

    @BeforeAll
    static void start() throws Exception {
        // createDirectories does nothing if the folder already exists, so reruns do not fail here.
        Files.createDirectories(CONFIG.getParent());
        // Overwrites any earlier run's file with a single key under the section header. It must be
        // on disk before start() below, so that the load reads 40 and has to add
        // enableRenderCrashProtection itself.
        Files.writeString(CONFIG, "[\"Tensura Smoothcraft Performance Optimizations\"]\nskillToggleCacheDuration = 40\n");
        StandInLoader.start();
    }

    @Test // the mod registers its COMMON config; an edited value is kept, the rest written
    void modStartLoadsItsCommonConfig() throws Exception {
        // 40 is the value written in start(), not a default.
        assertEquals(40, OptimizationConfig.getSkillToggleCacheDuration());
        assertTrue(OptimizationConfig.isRenderCrashProtectionEnabled());
        // Reads the file back: the key that start() left out must now be present with its default
        // true.
        assertTrue(Files.readString(CONFIG).contains("enableRenderCrashProtection = true"));
    }

    /**
     * Calls onRead on every read, so a test can run a side effect, such as changing the stack, in
     * the middle of the stack's own iteration. A layer counts as active only when it has a
     * transform.
     */
    public record Layer(Runnable onRead, Vec3f transform) implements IAnimation {
        public boolean isActive() {
            onRead.run();
            return transform != null;
        }

        public Vec3f get3DTransform(String modelName) {
            onRead.run();
            return transform;
        }
    }

    @Test // a layer that adds a layer while it is read does not break the iteration
    void animationStackReadsASnapshotOfItsLayers() {
        AnimationStack stack = new AnimationStack();
        Vec3f arm = new Vec3f(1, 2, 3);
        // The priority-2 layer has no transform, so it is inactive. Each time it is read, it adds
        // one more inactive layer at priority 0.
        stack.addAnimLayer(2, new Layer(() -> stack.addAnimLayer(0, new Layer(() -> { }, null)), null));
        stack.addAnimLayer(1, new Layer(() -> { }, arm));
        assertTrue(stack.isActive());
        // The priority-1 layer is the only one with a transform, so that exact instance must come
        // back; assertSame checks identity, not equal coordinates.
        assertSame(arm, stack.get3DTransform("rightArm"));
    }

    @Test // 90 % of the height with a race; the game's own eye height without
    void eyeHeightFollowsTheHeightForAPlayerWithARace() {
        Level level = new Level(false);
        Player withRace = new Player(level, new GameProfile(UUID.randomUUID(), "Rimuru"));
        // With ifPresent, a player lacking the capability would keep no race, and the first
        // assertion below would then fail.
        TensuraPlayerCapability.getFrom(withRace).ifPresent(cap -> cap.setRace(new Race()));
        Player without = new Player(level, new GameProfile(UUID.randomUUID(), "Steve"));
        // 1.5 is the crouching height, so 1.5 × 0.9 = 1.35. It is written as the float product
        // rather than 1.35F so that the exact equality compares the same float rounding.
        assertEquals(1.5F * 0.9F, withRace.getEyeHeight(Pose.CROUCHING));
        // 1.27F is the unchanged crouching eye height of a player without a race.
        assertEquals(1.27F, without.getEyeHeight(Pose.CROUCHING));
    }

    @Test // a renderer's crash is suppressed while protection is on and goes ahead when it is off
    void entityRenderCrashIsSuppressedOnlyWhileProtectionIsOn() {
        EntityRenderDispatcher dispatcher = new EntityRenderDispatcher();
        // The renderer always throws, so each render call below takes the failure path.
        dispatcher.register(Entity.class, (entity, yaw, partialTick) -> {
            throw new IllegalStateException("broken model");
        });
        Entity entity = new Entity(new Level(true));
        // Protection is at its default true here, so this call must return normally; any exception
        // fails the test.
        dispatcher.render(entity, 0.0F, 1.0F);
        // The next render already throws, so the setting is consulted on each render call, not
        // cached.
        OptimizationConfig.ENABLE_RENDER_CRASH_PROTECTION.set(false);
        try {
            ReportedException crash = assertThrows(ReportedException.class, () -> dispatcher.render(entity, 0.0F, 1.0F));
            // The crash report must wrap the renderer's own exception, not replace it.
            assertInstanceOf(IllegalStateException.class, crash.getCause());
        } finally {
            // Restores the shared static value even when an assertion fails, because test order is
            // not fixed and modStartLoadsItsCommonConfig expects true.
            OptimizationConfig.ENABLE_RENDER_CRASH_PROTECTION.set(true);
        }
    }
}
