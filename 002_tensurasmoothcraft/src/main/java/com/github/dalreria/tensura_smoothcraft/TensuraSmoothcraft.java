/*
 * Mod entry class registered under MOD_ID; when constructed, its only action is to register the
 * optimization config.
 */
package com.github.dalreria.tensura_smoothcraft;

import com.github.dalreria.tensura_smoothcraft.config.OptimizationConfig;

import net.minecraftforge.fml.common.Mod;

@Mod(TensuraSmoothcraft.MOD_ID)
public class TensuraSmoothcraft {

    public static final String MOD_ID = "tensura_smoothcraft";

    public TensuraSmoothcraft() {
        OptimizationConfig.register();
    }
}
