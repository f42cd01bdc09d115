// Stand-in for Touhou Little Maid: the mod, which lets its extensions add maid tasks at common setup.
package com.github.tartaricacid.touhoulittlemaid;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import com.github.tartaricacid.touhoulittlemaid.api.ILittleMaid;
import com.github.tartaricacid.touhoulittlemaid.entity.task.TaskManager;

import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

@Mod(TouhouLittleMaid.MOD_ID)
public class TouhouLittleMaid {
    public static final String MOD_ID = "touhou_little_maid";
    /** Extensions added by other mods while they are constructed. */
    public static final List<ILittleMaid> EXTENSIONS = new CopyOnWriteArrayList<>();

    public TouhouLittleMaid() {
        FMLJavaModLoadingContext.get().getModEventBus().register(this);
    }

    @SubscribeEvent
    public void onCommonSetup(FMLCommonSetupEvent event) {
        TaskManager.init(EXTENSIONS);
    }
}
