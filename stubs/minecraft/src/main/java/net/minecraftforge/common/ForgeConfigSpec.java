// Stand-in for Forge: a config spec built from defined values; loaded from its TOML file with night-config, which
// is written with defaults and comments when missing, and rewritten when a value is absent, wrong-typed or out of range,
// before load returns.
package net.minecraftforge.common;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.core.file.FileNotFoundAction;
import com.electronwill.nightconfig.toml.TomlFormat;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;
import java.util.function.Supplier;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ForgeConfigSpec {
    private static final Logger LOGGER = LogManager.getLogger("ForgeConfigSpec");
    private final List<ConfigValue<?>> values;
    private volatile CommentedFileConfig config;

    private ForgeConfigSpec(List<ConfigValue<?>> values) {
        this.values = values;
        values.forEach(v -> v.spec = this);
    }

    /** Reads the file, then holds the values in spec order; the file is rewritten when anything had to be mended. */
    public synchronized void load(Path file) {
        boolean changed = !Files.exists(file);
        CommentedConfig read;
        try {
            Files.createDirectories(file.toAbsolutePath().getParent());
            read = changed ? TomlFormat.newConfig() : TomlFormat.instance().createParser().parse(file, FileNotFoundAction.THROW_ERROR);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // Only spec values are copied in, so undefined keys are dropped from the file only when it
        // is saved for another reason; Forge counts them as corrections and removes them.
        CommentedFileConfig cfg = CommentedFileConfig.builder(file, TomlFormat.instance()).preserveInsertionOrder().sync().build();
        for (ConfigValue<?> v : values) {
            Object raw = read.get(v.path);
            boolean valid = raw != null && v.validator.test(raw);
            if (raw != null && !valid) {
                LOGGER.warn("Config {}: {} = {} is invalid, reset to its default", file, String.join(".", v.path), raw);
            }
            // An out-of-range number goes back to its default here, where Forge clamps it to the
            // nearest bound of its range.
            cfg.set(v.path, valid ? raw : v.defaultSupplier.get());
            changed |= !valid | setComment(cfg, read, v.path, v.comment);
        }
        if (changed) {
            cfg.save();
        }
        config = cfg;
    }

    private static boolean setComment(CommentedFileConfig cfg, CommentedConfig read, List<String> path, String comment) {
        if (comment == null) {
            return false;
        }
        cfg.setComment(path, comment);
        return !comment.equals(read.getComment(path));
    }

    private CommentedFileConfig loaded() {
        CommentedFileConfig cfg = config;
        if (cfg == null) {
            throw new IllegalStateException("Cannot get config value before config is loaded.");
        }
        return cfg;
    }

    private static List<String> split(String path) {
        return Arrays.asList(path.split("\\."));
    }

    public static class Builder {
        private final List<String> currentPath = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private String comment;

        public Builder comment(String comment) {
            this.comment = comment;
            return this;
        }

        public Builder push(String path) {
            currentPath.addAll(split(path));
            return this;
        }

        public Builder pop() {
            currentPath.remove(currentPath.size() - 1);
            return this;
        }

        public BooleanValue define(String path, boolean defaultValue) {
            return add(new BooleanValue(), split(path), () -> defaultValue, v -> v instanceof Boolean, null);
        }

        public IntValue defineInRange(String path, int defaultValue, int min, int max) {
            return add(new IntValue(), split(path), () -> defaultValue,
                    v -> (v instanceof Integer || v instanceof Long) && ((Number) v).longValue() >= min && ((Number) v).longValue() <= max,
                    "Range: " + min + " ~ " + max);
        }

        public DoubleValue defineInRange(String path, double defaultValue, double min, double max) {
            return add(new DoubleValue(), split(path), () -> defaultValue,
                    v -> v instanceof Number n && n.doubleValue() >= min && n.doubleValue() <= max,
                    "Range: " + min + " ~ " + max);
        }

        public <T> ConfigValue<List<? extends T>> defineListAllowEmpty(List<String> path, Supplier<List<? extends T>> defaultSupplier,
                Predicate<Object> elementValidator) {
            return add(new ConfigValue<>(), path, () -> new ArrayList<>(defaultSupplier.get()),
                    v -> v instanceof List<?> list && list.stream().allMatch(elementValidator), null);
        }

        private <V extends ConfigValue<?>> V add(V value, List<String> path, Supplier<?> defaultSupplier, Predicate<Object> validator,
                String rangeComment) {
            List<String> full = new ArrayList<>(currentPath);
            full.addAll(path);
            value.path = List.copyOf(full);
            value.defaultSupplier = defaultSupplier;
            value.validator = validator;
            value.comment = comment == null ? rangeComment : rangeComment == null ? comment : comment + "\n" + rangeComment;
            comment = null;
            values.add(value);
            return value;
        }

        public ForgeConfigSpec build() {
            return new ForgeConfigSpec(List.copyOf(values));
        }
    }

    public static class ConfigValue<T> {
        ForgeConfigSpec spec;
        List<String> path;
        Supplier<?> defaultSupplier;
        Predicate<Object> validator;
        String comment;

        /** The live value of the loaded config. */
        public T get() {
            return convert(spec.loaded().get(path));
        }

        @SuppressWarnings("unchecked")
        T convert(Object raw) {
            return (T) raw;
        }

        public void set(T value) {
            spec.loaded().set(path, value);
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
    }

    public static class IntValue extends ConfigValue<Integer> {
        @Override
        Integer convert(Object raw) {
            return ((Number) raw).intValue();
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        @Override
        Double convert(Object raw) {
            return ((Number) raw).doubleValue();
        }
    }
}
