/*
 * Keeps an on/off switch for each listed mixin class, read once from a properties file in the
 * config folder. The static block fills DEFAULTS with every known mixin name set to true, then
 * calls load. load overlays any values found in the file and rewrites the file with the merged
 * set; the result becomes VALUES, which isEnabled consults. All of this runs during class
 * initialization, so the first call to isEnabled triggers the file read and write, and later edits
 * to the file are not seen by the running process.
 */
package com.garvelia.tensura_patch.config;

import java.io.BufferedReader;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

public final class FixToggleConfig {
    private FixToggleConfig() {
    }

    /**
     * The path is relative, so it resolves against the process working directory; load creates the
     * config folder if it is absent.
     */
    private static final Path FILE = Paths.get("config", "tensura_patch-fixes.properties");
    /**
     * Insertion-ordered, so the written file lists toggles in the order of the put calls below;
     * its key set also decides which names can be switched at all.
     */
    private static final LinkedHashMap<String, Boolean> DEFAULTS = new LinkedHashMap<>();
    /**
     * Merged result of DEFAULTS and the file, assigned once at the end of the static block.
     */
    private static final Map<String, Boolean> VALUES;

    static {
        put("com.garvelia.tensura_patch.mixin.btrultima.MixinBeautyFieldEffect");
        put("com.garvelia.tensura_patch.mixin.btrultima.MixinBtrUltimaAzraelOnDeathCompat");
        put("com.garvelia.tensura_patch.mixin.btrultima.MixinBtrUltimaDeathAngelOnDeathCompat");
        put("com.garvelia.tensura_patch.mixin.btrultima.MixinBtrUltimaTRUCapabilityHelperGainEPOnKillGuard");
        put("com.garvelia.tensura_patch.mixin.btrultima.MixinBtrUltimaResetCapPermission");
        put("com.garvelia.tensura_patch.mixin.btrultima.MixinBtrUltimaAzathothXishenCoexistCompat");
        put("com.garvelia.tensura_patch.mixin.btrultima.MixinBtrUltimaXishenAzathothCoexistCompat");
        put("com.garvelia.tensura_patch.mixin.btrultima.MixinHopeSkillTemporaryMimicryCompat");
        put("com.garvelia.tensura_patch.mixin.btrultima.MixinPhoenixSkillTemporaryDisable");
        put("com.garvelia.tensura_patch.mixin.btrultima.MixinPhoenixSkillPowerMimicryCompat");
        put("com.garvelia.tensura_patch.mixin.manascore.MixinEntitySkillCapabilityStorageVirtuosoAcquireFix");
        put("com.garvelia.tensura_patch.mixin.manascore.MixinManasSkillInstanceStellarPrismGuard");
        put("com.garvelia.tensura_patch.mixin.manascore.MixinManasSkillInstanceHopeTempRemoveOnDeath");
        put("com.garvelia.tensura_patch.mixin.minecraft.MixinCompoundTagUuidGuard");
        put("com.garvelia.tensura_patch.mixin.minecraft.MixinLivingEntityBtrUltimaDeathCompat");
        put("com.garvelia.tensura_patch.mixin.shinstensuraracemodeladdon.MixinAttributeEventEntitySizeGuard");
        put("com.garvelia.tensura_patch.mixin.stellarprism.MixinStellarPrismAstaOnDeathGuard");
        put("com.garvelia.tensura_patch.mixin.tensura.MixinTensuraCommandForceEvoNoRepeatAwakening");
        put("com.garvelia.tensura_patch.mixin.tensura.MixinTensuraSkillUtilsLearnSkillAcquireFix");
        put("com.garvelia.tensura_patch.mixin.tensura.MixinTensuraSkillMasteryApply");
        put("com.garvelia.tensura_patch.mixin.tensura.MixinTensuraSkillUtilsHasSkillGuard");
        put("com.garvelia.tensura_patch.mixin.tensura.client.MixinMainScreenBrowserPage");
        put("com.garvelia.tensura_patch.mixin.tensura.client.MixinMagicScreenBrowserPage");
        put("com.garvelia.tensura_patch.mixin.tensura.client.MixinSkillScreenBrowserPage");
        put("com.garvelia.tensura_patch.mixin.tensura.client.MixinBattlewillSelectionScreenBrowserPage");
        put("com.garvelia.tensura_patch.mixin.virtuoso.MixinRequestVinciDeconPacketGainCap");
        put("com.garvelia.tensura_patch.mixin.virtuoso.MixinRequestTuringPacketGainCap");
        put("com.garvelia.tensura_patch.mixin.virtuoso.MixinRequestDeconstructPacketGainCap");
        put("com.garvelia.tensura_patch.mixin.virtuoso.MixinHormeUtilsPressurizerOptionFix");
        put("com.garvelia.tensura_patch.mixin.virtuoso.MixinLonelySkillAcquireSlotFix");
        put("com.garvelia.tensura_patch.mixin.virtuoso.MixinPathSkillLimitbreakLonelyAcquireFix");
        put("com.garvelia.tensura_patch.mixin.virtuoso.MixinPressurizerSkillAcquireSlotFix");
        put("com.garvelia.tensura_patch.mixin.virtuoso.MixinRootSkillCastGuard");
        put("com.garvelia.tensura_patch.mixin.trmysticism.MixinCompulsorSkillSafeUuid");
        put("com.garvelia.tensura_patch.mixin.trmysticism.MixinMysticismSoulQualityLimitBypass");
        // Must come after all put calls, since load copies and iterates DEFAULTS; a name added
        // after this line would never be read from or written to the file.
        VALUES = load();
    }

    /**
     * Every registered toggle defaults to true, so a fix stays on unless the file turns it off.
     */
    private static void put(String key) {
        DEFAULTS.put(key, Boolean.TRUE);
    }

    /**
     * Names not in DEFAULTS, such as the plugin's warm-up probe, return true without looking at
     * VALUES, so unlisted mixins cannot be switched off here. getOrDefault falls back to true,
     * although load already puts every DEFAULTS key into the merged map.
     */
    public static boolean isEnabled(String mixinClassName) {
        if (!DEFAULTS.containsKey(mixinClassName)) {
            return true;
        }
        return VALUES.getOrDefault(mixinClassName, Boolean.TRUE);
    }

    private static Map<String, Boolean> load() {
        // Starts as a copy of the defaults, so every key is present even when the file is missing
        // or lacks some keys.
        LinkedHashMap<String, Boolean> merged = new LinkedHashMap<>(DEFAULTS);
        try {
            // Creates the config folder first so the writeFile call below can succeed on a fresh
            // install.
            Files.createDirectories(FILE.getParent());
            if (Files.exists(FILE)) {
                Properties p = new Properties();
                try (BufferedReader reader = Files.newBufferedReader(FILE, StandardCharsets.UTF_8)) {
                    p.load(reader);
                }
                // Only known keys are read; unknown keys in the file are ignored and disappear
                // from it when writeFile rewrites it.
                for (String key : DEFAULTS.keySet()) {
                    String raw = p.getProperty(key);
                    if (raw != null) {
                        // parseBoolean gives true only for a case-insensitive "true", so any other
                        // text, such as "yes" or "1", turns the fix off. trim removes stray
                        // whitespace first, so "TRUE " yields true.
                        merged.put(key, Boolean.parseBoolean(raw.trim()));
                    }
                }
            }
            // Keep the file in sync so newly added toggles always appear.
            writeFile(merged);
        } catch (IOException ignored) {
            // Fallback to in-memory defaults.
        }
        // After an IOException, merged holds only defaults if reading failed, or the file's values
        // if only the write failed.
        return merged;
    }

    /**
     * Overwrites the whole file, so comments or formatting added by hand are lost. Keys are
     * written without escaping, which works for these dotted class names.
     */
    private static void writeFile(Map<String, Boolean> values) throws IOException {
        StringBuilder out = new StringBuilder();
        out.append("# tensura_patch fix toggles (default all true)\n");
        for (Map.Entry<String, Boolean> e : values.entrySet()) {
            out.append(e.getKey()).append("=").append(e.getValue()).append('\n');
        }
        // writeString replaces any existing contents by default.
        Files.writeString(FILE, out.toString(), StandardCharsets.UTF_8);
    }
}
