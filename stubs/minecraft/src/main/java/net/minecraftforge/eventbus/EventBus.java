// Stand-in for Forge's event bus implementation. (Filled in by the loader work.)
package net.minecraftforge.eventbus;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;

public class EventBus implements IEventBus {
    @Override
    public void register(Object target) {
    }

    @Override
    public void unregister(Object target) {
    }

    @Override
    public boolean post(Event event) {
        return false;
    }
}
