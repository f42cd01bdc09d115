// Stand-in for Forge: a registered value, made on first get().
package net.minecraftforge.registries;

import java.util.function.Supplier;

public final class RegistryObject<T> implements Supplier<T> {
    private Supplier<? extends T> factory;
    private T value;

    private RegistryObject(Supplier<? extends T> factory) {
        this.factory = factory;
    }

    /**
     * Forge's RegistryObject.of takes a name and a registry; this one takes a factory.
     */
    public static <T> RegistryObject<T> of(Supplier<? extends T> factory) {
        return new RegistryObject<>(factory);
    }

    @Override
    public synchronized T get() {
        if (factory != null) {
            value = factory.get();
            factory = null;
        }
        return value;
    }
}
