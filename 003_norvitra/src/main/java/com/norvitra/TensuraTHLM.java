/*
 * Forge mod entry point that, when the mod is constructed, adds a Touhou Little Maid extension
 * that supplies the Hipokute farm task, and holds the mod id and logger used across the mod.
 */
package com.norvitra;

import com.github.tartaricacid.touhoulittlemaid.TouhouLittleMaid;
import com.norvitra.init.TensuraTHLMExtension;

import net.minecraftforge.fml.common.Mod;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Mod("norvitra")
public class TensuraTHLM {

    public static final String MOD_ID = "norvitra";
    public static final Logger LOGGER = LogManager.getLogger(MOD_ID);

    public TensuraTHLM() {
        // Add our extension
        TouhouLittleMaid.EXTENSIONS.add(new TensuraTHLMExtension());
        LOGGER.info("Tensura THLM initialized!");
    }
}
