/*
 * Defines a Forge config spec with three settings under the nbt_center_check section: an extra
 * list of player names allowed to submit NBT edits, a switch to also accept players on the server
 * whitelist, and the permission level that can always submit. The value handles return loaded
 * values only after SPEC has been registered with Forge and its file read.
 */
package com.garvelia.tensura_patch.config;

import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.common.ForgeConfigSpec;

public final class NbtEditConfig {
    public static final ForgeConfigSpec SPEC;

    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> ALLOWED_NAMES;
    public static final ForgeConfigSpec.BooleanValue ALLOW_SERVER_WHITELIST;
    public static final ForgeConfigSpec.IntValue OP_LEVEL;

    static {
        ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();
        builder.push("nbt_center_check");
        ALLOWED_NAMES = builder
                .comment("Extra player-name whitelist for NBT edit submitters.")
                .defineListAllowEmpty(List.of("allowed_names"), ArrayList::new, obj -> obj instanceof String);
        ALLOW_SERVER_WHITELIST = builder
                .comment("Also allow players in Minecraft server whitelist.")
                .define("allow_server_whitelist", true);
        OP_LEVEL = builder
                .comment("Permission level that can always submit NBT edits.")
                .defineInRange("op_level", 2, 0, 4);
        // Closes the section opened by push, so all three values sit inside nbt_center_check.
        builder.pop();
        SPEC = builder.build();
    }

    private NbtEditConfig() {
    }
}
