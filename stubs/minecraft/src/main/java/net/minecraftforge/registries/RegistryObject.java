// Stand-in for Forge: a registered value, made on first get().
package net.minecraftforge.registries;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;

public final class RegistryObject<T> implements Supplier<T> {
    private final ResourceLocation id;
    private Supplier<? extends T> factory;
    private T value;

    private RegistryObject(ResourceLocation id, Supplier<? extends T> factory) {
        this.id = id;
        this.factory = factory;
    }

    public static <T> RegistryObject<T> of(ResourceLocation id, Supplier<? extends T> factory) {
        return new RegistryObject<>(id, factory);
    }

    @Override
    public synchronized T get() {
        if (factory != null) {
            value = factory.get();
            factory = null;
        }
        return value;
    }

    public ResourceLocation getId() {
        return id;
    }
}
