// Stand-in for Forge's mod loader: finds mods by their META-INF/mods.toml, constructs each @Mod class, registers the
// @Mod.EventBusSubscriber classes, loads the mods' configs and fires common setup.
package net.minecraftforge.fml.loading;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlFormat;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;

public final class StandInLoader {
    private static final Logger LOGGER = LogManager.getLogger("StandInLoader");
    private static final String MOD = "Lnet/minecraftforge/fml/common/Mod;";
    private static final String SUBSCRIBER = "Lnet/minecraftforge/fml/common/Mod$EventBusSubscriber;";
    private static final Map<String, IEventBus> MOD_BUSES = new LinkedHashMap<>();
    private static final List<ModConfig> CONFIGS = new CopyOnWriteArrayList<>();
    private static final Map<ModConfig.Type, Path> CONFIG_DIRS = new EnumMap<>(ModConfig.Type.class);
    private static final List<Path> CONFIG_FILES = new CopyOnWriteArrayList<>();
    private static volatile String activeModId = "minecraft";
    private static boolean started;

    private record Found(String className, String modId, Map<String, Object> annotation) {
    }

    private StandInLoader() {
    }

    public static synchronized void start() {
        if (started) {
            return;
        }
        started = true;
        List<Found> mods = new ArrayList<>();
        List<Found> subscribers = new ArrayList<>();
        try {
            for (URL url : Collections.list(StandInLoader.class.getClassLoader().getResources("META-INF/mods.toml"))) {
                List<Config> entries = TomlFormat.instance().createParser().parse(url).get("mods");
                entries.forEach(e -> MOD_BUSES.put(e.get("modId"), new EventBus()));
                scan(url, entries.get(0).get("modId"), mods, subscribers);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // Mods are constructed in the order their mods.toml files and entries were found, where
        // Forge sorts them by declared dependencies first; the first failure here throws at once,
        // where Forge gathers the errors of all mods.
        for (String modId : MOD_BUSES.keySet()) {
            activeModId = modId;
            for (Found mod : mods.stream().filter(m -> m.modId().equals(modId)).toList()) {
                LOGGER.info("Constructing mod {} ({})", modId, mod.className());
                try {
                    load(mod.className()).getDeclaredConstructor().newInstance();
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("Failed to construct mod " + modId, e.getCause() != null ? e.getCause() : e);
                }
            }
            subscribers.stream().filter(s -> s.modId().equals(modId)).forEach(StandInLoader::subscribe);
        }
        activeModId = "minecraft";
        // Only COMMON configs load at start, and no path in this class ever loads CLIENT configs,
        // which Forge loads on the client.
        loadConfigs(ModConfig.Type.COMMON, Path.of("config"));
        // Common setup is posted on each bus in turn on the calling thread, where Forge dispatches
        // it to the mods in parallel on worker threads.
        MOD_BUSES.forEach((modId, bus) -> {
            activeModId = modId;
            bus.post(new FMLCommonSetupEvent());
        });
        activeModId = "minecraft";
        LOGGER.info("Loaded mods {}", MOD_BUSES.keySet());
    }

    /** Reads the annotations of every class under the mods.toml's class path root, without loading the classes. */
    private static void scan(URL modsToml, String defaultModId, List<Found> mods, List<Found> subscribers) throws IOException {
        List<byte[]> classes = new ArrayList<>();
        Path root;
        try {
            root = "jar".equals(modsToml.getProtocol())
                    ? Path.of(((JarURLConnection) modsToml.openConnection()).getJarFileURL().toURI())
                    : Path.of(modsToml.toURI()).getParent().getParent();
        } catch (URISyntaxException e) {
            throw new IOException(e);
        }
        if (Files.isDirectory(root)) {
            try (Stream<Path> files = Files.walk(root)) {
                for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                    classes.add(Files.readAllBytes(file));
                }
            }
        } else {
            try (JarFile jar = new JarFile(root.toFile())) {
                for (JarEntry entry : Collections.list(jar.entries())) {
                    if (entry.getName().endsWith(".class")) {
                        try (InputStream in = jar.getInputStream(entry)) {
                            classes.add(in.readAllBytes());
                        }
                    }
                }
            }
        }
        for (byte[] bytes : classes) {
            ClassNode node = new ClassNode();
            new ClassReader(bytes).accept(node, ClassReader.SKIP_CODE | ClassReader.SKIP_DEBUG | ClassReader.SKIP_FRAMES);
            for (AnnotationNode a : node.visibleAnnotations == null ? List.<AnnotationNode>of() : node.visibleAnnotations) {
                Map<String, Object> values = new LinkedHashMap<>();
                for (int i = 0; a.values != null && i < a.values.size(); i += 2) {
                    values.put((String) a.values.get(i), a.values.get(i + 1));
                }
                String className = node.name.replace('/', '.');
                if (MOD.equals(a.desc)) {
                    mods.add(new Found(className, (String) values.get("value"), values));
                } else if (SUBSCRIBER.equals(a.desc)) {
                    String modId = (String) values.getOrDefault("modid", "");
                    subscribers.add(new Found(className, modId.isEmpty() ? defaultModId : modId, values));
                }
            }
        }
    }

    /** Registers the class's static listeners on the FORGE bus, if it is meant for this side (no mod subscribes on its MOD bus). */
    @SuppressWarnings("unchecked")
    private static void subscribe(Found subscriber) {
        List<String[]> dists = (List<String[]>) subscriber.annotation().get("value");
        if (dists != null && dists.stream().noneMatch(d -> d[1].equals(FMLEnvironment.dist.name()))) {
            return;
        }
        LOGGER.info("Registering {} for {} on the FORGE bus", subscriber.className(), subscriber.modId());
        MinecraftForge.EVENT_BUS.register(load(subscriber.className()));
    }

    private static Class<?> load(String className) {
        try {
            return Class.forName(className, true, StandInLoader.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Loads the SERVER configs into {@code <worldDir>/serverconfig/}, as Forge does when a server starts. */
    public static void loadServerConfigs(Path worldDir) {
        loadConfigs(ModConfig.Type.SERVER, worldDir.resolve("serverconfig"));
    }

    private static synchronized void loadConfigs(ModConfig.Type type, Path dir) {
        CONFIG_DIRS.put(type, dir);
        CONFIGS.stream().filter(c -> c.getType() == type).forEach(c -> loadConfig(c, dir));
    }

    /** Called by ModLoadingContext; a config registered after its type was loaded is loaded at once. */
    public static synchronized void addConfig(ModConfig config) {
        CONFIGS.add(config);
        Path dir = CONFIG_DIRS.get(config.getType());
        if (dir != null) {
            loadConfig(config, dir);
        }
    }

    private static void loadConfig(ModConfig config, Path dir) {
        Path file = dir.resolve(config.getFileName());
        // Each config file is loaded once here, where Forge also watches it and reloads it when it
        // changes on disk.
        config.getSpec().load(file);
        if (!CONFIG_FILES.contains(file)) {
            CONFIG_FILES.add(file);
        }
        LOGGER.info("Loaded {} config {} of {}", config.getType(), file, config.getModId());
    }

    public static String activeModId() {
        return activeModId;
    }

    /** The event bus of a mod found by start(), or null. */
    public static synchronized IEventBus modBus(String modId) {
        return MOD_BUSES.get(modId);
    }

    public static synchronized List<String> modIds() {
        return List.copyOf(MOD_BUSES.keySet());
    }

    /** Every config file loaded (written or read) so far. */
    public static List<Path> configFiles() {
        return List.copyOf(CONFIG_FILES);
    }
}
