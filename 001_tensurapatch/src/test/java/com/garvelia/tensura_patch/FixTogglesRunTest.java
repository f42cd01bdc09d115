/*
 * Checks, in a run whose config/tensura_patch-fixes.properties sets some fixes to false, that
 * loading the mods reads that file and writes it back, and that a fix set to false has no effect
 * in game.
 */
package com.garvelia.tensura_patch;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.github.Memoires.trmysticism.capability.race.MysticismPlayerCapability;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

/** Fix toggles, run in a folder whose config/tensura_patch-fixes.properties turns fixes off (see the pom). */
class FixTogglesRunTest {
    @Test
    void toggleFileIsReadAndRewrittenAndAFixSetFalseStaysOff() throws Exception {
        // Called only to start mod loading; the returned server is not used.
        TestWorld.server();
        MysticismPlayerCapability cap = new MysticismPlayerCapability();
        cap.setSoulQuality(500);
        // 500 comes back as 100, which is the result the test expects while
        // MixinMysticismSoulQualityLimitBypass is set to false in the file.
        assertEquals(100, cap.getSoulQuality());

        String file = Files.readString(Path.of("config", "tensura_patch-fixes.properties"));
        String prefix = "com.garvelia.tensura_patch.mixin.";
        // Each expected key includes its value and the trailing newline, so a value that only
        // begins with false or true does not match.
        assertTrue(file.contains(prefix + "trmysticism.MixinMysticismSoulQualityLimitBypass=false\n"));
        assertTrue(file.contains(prefix + "virtuoso.MixinRootSkillCastGuard=false\n"));
        assertTrue(file.contains(prefix + "btrultima.MixinBeautyFieldEffect=true\n"));
        assertFalse(file.contains("NotAFix"));
    }
}
