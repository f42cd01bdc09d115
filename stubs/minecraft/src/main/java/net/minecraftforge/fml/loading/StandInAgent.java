// Stand-in for Forge's mod loader: a Java agent that boots Mixin and applies every mixin to classes as they load.
package net.minecraftforge.fml.loading;

import java.io.InputStream;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.net.URL;
import java.security.ProtectionDomain;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.jar.Manifest;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.FieldNode;
import org.objectweb.asm.tree.MethodNode;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.Config;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.mixin.transformer.meta.MixinMerged;

public final class StandInAgent {
    private static final Logger LOGGER = LogManager.getLogger("StandInAgent");
    private static final String MERGED = Type.getDescriptor(MixinMerged.class);
    private static final List<String> SKIPPED = List.of("java/", "javax/", "jdk/", "sun/", "com/sun/", "org/spongepowered/",
            "org/objectweb/", "org/apache/", "com/google/", "com/electronwill/", "org/lwjgl/", "org/junit/", "org/opentest4j/",
            "net/minecraftforge/fml/loading/");
    private static final Map<String, Set<String>> APPLIED = Collections.synchronizedMap(new TreeMap<>());
    private static final Set<Config> CONFIGS = new LinkedHashSet<>();

    private StandInAgent() {
    }

    /** The agent argument names extra mixin configs, comma separated, beside every jar manifest's MixinConfigs. */
    public static void premain(String args, Instrumentation inst) throws Exception {
        Set<String> configs = new LinkedHashSet<>();
        // Reads MixinConfigs from every manifest on the system class path, where Forge takes it
        // from each mod file's manifest.
        for (URL url : Collections.list(ClassLoader.getSystemClassLoader().getResources("META-INF/MANIFEST.MF"))) {
            try (InputStream in = url.openStream()) {
                addNames(configs, new Manifest(in).getMainAttributes().getValue("MixinConfigs"));
            }
        }
        addNames(configs, args);
        MixinBootstrap.init();
        MixinEnvironment.setCompatibilityLevel(MixinEnvironment.CompatibilityLevel.JAVA_17);
        configs.forEach(Mixins::addConfiguration);
        CONFIGS.addAll(Mixins.getConfigs());
        // Forge's launcher moves Mixin from PREINIT through INIT to DEFAULT as the game launches;
        // here both steps run back to back, before the class transformer is installed, through
        // gotoPhase reached by reflection.
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        IMixinTransformer transformer = StandInMixinService.transformerFactory.createTransformer();
        LOGGER.info("Mixin booted on the {} side with configs {}", FMLEnvironment.dist, configs);
        inst.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
                if (loader == null || name == null || redefined != null || SKIPPED.stream().anyMatch(name::startsWith)) {
                    return null;
                }
                try {
                    byte[] out = transformer.transformClassBytes(name.replace('/', '.'), name.replace('/', '.'), bytes);
                    if (out == null || out == bytes) {
                        return null;
                    }
                    record(name.replace('/', '.'), out);
                    return out;
                } catch (Throwable t) {
                    // The JVM would drop this exception and load the class untouched; as in Forge the class must not load,
                    // so the cause is logged and bytes that are no class file make the JVM refuse it with a ClassFormatError.
                    LOGGER.error("Mixin failed to transform {}", name, t);
                    return new byte[1];
                }
            }
        });
    }

    private static void addNames(Set<String> configs, String names) {
        if (names != null) {
            for (String name : names.split(",")) {
                if (!name.isBlank()) {
                    configs.add(name.trim());
                }
            }
        }
    }

    /** Reads which mixins merged members into the class, from their @MixinMerged annotations. */
    private static void record(String target, byte[] bytes) {
        ClassNode node = new ClassNode();
        new ClassReader(bytes).accept(node, ClassReader.SKIP_CODE);
        Set<String> mixins = new TreeSet<>();
        for (MethodNode m : node.methods) {
            collect(mixins, m.visibleAnnotations);
        }
        for (FieldNode f : node.fields) {
            collect(mixins, f.visibleAnnotations);
        }
        if (!mixins.isEmpty()) {
            APPLIED.put(target, mixins);
            LOGGER.debug("Applied to {}: {}", target, mixins);
        }
    }

    private static void collect(Set<String> mixins, List<AnnotationNode> annotations) {
        if (annotations != null) {
            for (AnnotationNode a : annotations) {
                if (MERGED.equals(a.desc)) {
                    mixins.add((String) a.values.get(a.values.indexOf("mixin") + 1));
                }
            }
        }
    }

    /** Target class name -> names of the mixins applied to it, for every class transformed so far. */
    public static Map<String, Set<String>> appliedMixins() {
        synchronized (APPLIED) {
            return new TreeMap<>(APPLIED);
        }
    }

    /** Every class that a loaded mixin config targets. */
    public static Set<String> mixinTargets() {
        Set<String> targets = new TreeSet<>();
        CONFIGS.forEach(config -> targets.addAll(config.getConfig().getTargets()));
        return targets;
    }
}
