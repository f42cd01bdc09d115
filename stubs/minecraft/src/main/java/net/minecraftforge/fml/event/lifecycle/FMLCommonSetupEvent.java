// Stand-in for Forge's mod loader: posted on each mod's bus once every mod is constructed and configs are loaded.
package net.minecraftforge.fml.event.lifecycle;

import net.minecraftforge.eventbus.api.Event;

public class FMLCommonSetupEvent extends Event {
}
