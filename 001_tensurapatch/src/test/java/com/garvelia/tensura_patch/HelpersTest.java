/*
 * Tests the CompoundTag.getUUID guard and the public util helpers by calling them directly. The
 * guard takes its mode from a system property. With off, a malformed UUID throws. With always,
 * both a malformed and a missing key give Util.f_137441_. With stack, a direct call still throws,
 * but the same read made from a skill's onTick during a server tick gives Util.f_137441_. The
 * property is cleared in finally so that later tests see the default mode.
 */
package com.garvelia.tensura_patch;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.garvelia.tensura_patch.util.HopeMimicryContext;
import com.garvelia.tensura_patch.util.MasteryUtil;
import com.garvelia.tensura_patch.util.NbtUuidSafe;
import com.garvelia.tensura_patch.util.PlayerMagiculeCost;
import com.garvelia.tensura_patch.util.RateLimitedLog;
import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;

import java.util.UUID;

import net.minecraft.Util;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;

import org.junit.jupiter.api.Test;

/** The CompoundTag.getUUID guard and the public helpers. */
class HelpersTest {
    private static final String MODE = "tensura_patch.safe_uuid_guard";

    @Test
    void uuidGuardInItsThreeModes() {
        MinecraftServer server = TestWorld.server();
        CompoundTag tag = new CompoundTag();
        tag.putString("owner", "not a uuid");
        LivingEntity mob = TestWorld.mob(server);
        // The skill reads the malformed key inside onTick and stores what it got under read, so
        // the guard's result during a game tick can be checked after tickServer.
        ManasSkillInstance reader = TestWorld.learn(mob, TestWorld.register("uuid_reader", new ManasSkill() {
            @Override
            public void onTick(ManasSkillInstance instance, LivingEntity entity) {
                instance.getOrCreateTag().putUUID("read", tag.getUUID("owner"));
            }
        }));
        try {
            System.setProperty(MODE, "off");
            assertThrows(IllegalArgumentException.class, () -> tag.getUUID("owner"));
            System.setProperty(MODE, "always");
            assertEquals(Util.f_137441_, tag.getUUID("owner"));
            assertEquals(Util.f_137441_, tag.getUUID("missing"));
            System.setProperty(MODE, "stack");
            assertThrows(IllegalArgumentException.class, () -> tag.getUUID("owner"));
            // Same read as the direct call above, but this time made from the skill's onTick
            // inside the tick, where stack mode is expected to return Util.f_137441_ instead of
            // throwing.
            server.tickServer();
            assertEquals(Util.f_137441_, reader.getTag().getUUID("read"));
        } finally {
            System.clearProperty(MODE);
        }
    }

    @Test
    void publicHelpers() {
        assertEquals(250, MasteryUtil.getFullMastery(new ManasSkill() {
            public long getMaxMastery() {
                return 250L;
            }
        }));
        // A getMaxMastery of Integer.MAX_VALUE is expected to come out as 1_000_000, while the
        // plain ManasSkill below is expected to give 1000.
        assertEquals(1_000_000, MasteryUtil.getFullMastery(new ManasSkill() {
            public int getMaxMastery() {
                return Integer.MAX_VALUE;
            }
        }));
        assertEquals(1000, MasteryUtil.getFullMastery(new ManasSkill()));

        ServerPlayer player = TestWorld.server().addPlayer("Spender");
        TensuraPlayerCapability cap = (TensuraPlayerCapability) TensuraPlayerCapability.getFrom(player).orElse(null);
        // With 5.0 magicule, a cost of 6.0 is refused and leaves the amount unchanged, then a cost
        // of exactly 5.0 succeeds and leaves 0.0. The expected sync count of 1 means only the
        // successful call syncs.
        cap.setMagicule(5.0D);
        assertFalse(PlayerMagiculeCost.consumeMagicule(player, 6.0D));
        assertTrue(PlayerMagiculeCost.consumeMagicule(player, 5.0D));
        assertEquals(0.0D, PlayerMagiculeCost.getMagicule(player));
        assertEquals(1, cap.syncCount());

        CompoundTag tag = new CompoundTag();
        UUID id = UUID.randomUUID();
        tag.putUUID("id", id);
        // An int stored under the key is not a UUID, so safeGetUuid returns Util.f_137441_, the
        // same as for a missing key.
        tag.putInt("bad", 3);
        assertEquals(id, NbtUuidSafe.safeGetUuid(tag, "id"));
        assertEquals(Util.f_137441_, NbtUuidSafe.safeGetUuid(tag, "bad"));
        assertEquals(Util.f_137441_, NbtUuidSafe.safeGetUuid(tag, "missing"));

        // Called with 0L as its second argument, shouldLog is expected to return false for this
        // key.
        assertFalse(RateLimitedLog.shouldLog("key", 0L));

        // The true passed as the third argument to set is read back through phoenixUnlocked. clear
        // must follow, otherwise the context stays set for the rest of the thread.
        HopeMimicryContext.set(player, null, true);
        assertTrue(HopeMimicryContext.get().phoenixUnlocked());
        HopeMimicryContext.clear();
        assertNull(HopeMimicryContext.get());
    }
}
