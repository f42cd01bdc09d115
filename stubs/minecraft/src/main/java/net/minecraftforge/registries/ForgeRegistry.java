// Stand-in for Forge: a registry that keeps values in registration order.
package net.minecraftforge.registries;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class ForgeRegistry<V> implements IForgeRegistry<V> {
    private final Map<ResourceLocation, V> values = new LinkedHashMap<>();

    public <T extends V> T register(ResourceLocation key, T value) {
        // Here a repeated key silently replaces the earlier value, whereas Forge rejects a name
        // registered twice.
        values.put(key, value);
        return value;
    }

    @Override
    public V getValue(ResourceLocation key) {
        return values.get(key);
    }

    @Override
    public ResourceLocation getKey(V value) {
        for (Map.Entry<ResourceLocation, V> e : values.entrySet()) {
            if (e.getValue() == value) {
                return e.getKey();
            }
        }
        return null;
    }

    @Override
    public Collection<V> getValues() {
        return List.copyOf(values.values());
    }
}
