// Stand-in for the host (Forge FML): finds mods by their META-INF/mods.toml, constructs them, registers their event subscribers and runs the loading stages.
package net.minecraftforge.fml;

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
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlFormat;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.config.ConfigTracker;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.event.lifecycle.ParallelDispatchEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class ModLoader {
    private static final Logger LOGGER = LoggerFactory.getLogger(ModLoader.class);
    private static final String MOD = "Lnet/minecraftforge/fml/common/Mod;";
    private static final String SUBSCRIBER = "Lnet/minecraftforge/fml/common/Mod$EventBusSubscriber;";

    /** A class annotated as an event subscriber, as read from its bytes. */
    public record Subscriber(String className, String modId, String bus, List<String> dists) {
    }

    /** One loaded mod: its id, instance and the subscribers registered for it. */
    public record LoadedMod(String modId, Object instance, List<Subscriber> subscribers) {
    }

    private static List<LoadedMod> mods;

    private ModLoader() {}

    /** Loads the mods once per process, as the game does at start-up; later calls return the same mods. */
    public static synchronized List<LoadedMod> load() {
        if (mods != null) return mods;
        ForgeRegistries.ENTITY_TYPES.getKeys();
        Minecraft.m_91087_();
        List<LoadedMod> loaded = new ArrayList<>();
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        try {
            Enumeration<URL> tomls = loader.getResources("META-INF/mods.toml");
            for (URL url : Collections.list(tomls)) loaded.addAll(construct(url, loader));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        mods = Collections.unmodifiableList(loaded);
        // Only CLIENT configs are loaded here; Forge also loads COMMON configs at this stage of
        // mod loading.
        ConfigTracker.INSTANCE.loadConfigs(ModConfig.Type.CLIENT, FMLEnvironment.gameDir().resolve("config"));
        for (LoadedMod m : mods) {
            IEventBus bus = FMLJavaModLoadingContext.modBusOf(m.modId());
            // Only the entity-type and item registries get a RegisterEvent here, whereas Forge
            // posts one for every registry.
            bus.post(new RegisterEvent(ForgeRegistries.ENTITY_TYPES));
            bus.post(new RegisterEvent(ForgeRegistries.ITEMS));
        }
        modBuses(new EntityAttributeCreationEvent(DefaultAttributes.map()));
        setup(new FMLCommonSetupEvent());
        // Posted whatever FMLEnvironment.dist is; Forge sends FMLClientSetupEvent only on the
        // physical client.
        setup(new FMLClientSetupEvent());
        Minecraft.m_91087_().m_91290_().onResourceManagerReload();
        return mods;
    }

    private static void modBuses(Event event) {
        for (LoadedMod m : mods) FMLJavaModLoadingContext.modBusOf(m.modId()).post(event);
    }

    /** A setup event goes to every mod bus; the work the listeners queued runs after it. */
    private static void setup(ParallelDispatchEvent event) {
        // Each mod bus gets the event in turn on the calling thread; Forge dispatches these setup
        // events to mods in parallel.
        modBuses(event);
        event.runQueuedWork();
    }

    private static List<LoadedMod> construct(URL tomlUrl, ClassLoader loader) throws IOException {
        CommentedConfig toml;
        try (InputStream in = tomlUrl.openStream()) {
            toml = TomlFormat.instance().createParser().parse(in);
        }
        Map<String, String> modClasses = new LinkedHashMap<>();
        List<Subscriber> subscribers = new ArrayList<>();
        for (Map.Entry<String, byte[]> c : classesBeside(tomlUrl).entrySet()) scan(c.getValue(), modClasses, subscribers);
        List<LoadedMod> out = new ArrayList<>();
        List<Config> entries = toml.get("mods");
        for (Config entry : entries) {
            String modId = entry.get("modId");
            String modClass = modClasses.get(modId);
            if (modClass == null) throw new IllegalStateException("No @Mod class for mod id " + modId + " beside " + tomlUrl);
            ModLoadingContext.get().setActiveModId(modId);
            Object instance;
            try {
                instance = Class.forName(modClass, true, loader).getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Failed to construct mod " + modId, e);
            }
            List<Subscriber> mine = new ArrayList<>();
            for (Subscriber s : subscribers) {
                String owner = s.modId().isEmpty() && entries.size() == 1 ? modId : s.modId();
                if (!owner.equals(modId) || !s.dists().contains(FMLEnvironment.dist.name())) continue;
                IEventBus bus = s.bus().equals("MOD") ? FMLJavaModLoadingContext.modBusOf(modId) : MinecraftForge.EVENT_BUS;
                try {
                    bus.register(Class.forName(s.className(), true, loader));
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
                mine.add(s);
            }
            LOGGER.info("Loaded mod {} ({}), {} event subscribers", modId, modClass, mine.size());
            out.add(new LoadedMod(modId, instance, List.copyOf(mine)));
        }
        ModLoadingContext.get().setActiveModId(null);
        return out;
    }

    /** The class files in the folder or jar the mods.toml belongs to, read without loading them. */
    private static Map<String, byte[]> classesBeside(URL tomlUrl) throws IOException {
        Map<String, byte[]> out = new LinkedHashMap<>();
        if (tomlUrl.getProtocol().equals("jar")) {
            try (var jar = ((JarURLConnection) tomlUrl.openConnection()).getJarFile()) {
                for (var e : Collections.list(jar.entries()))
                    if (e.getName().endsWith(".class")) out.put(e.getName(), jar.getInputStream(e).readAllBytes());
            }
            return out;
        }
        Path root;
        try {
            root = Path.of(tomlUrl.toURI()).getParent().getParent();
        } catch (URISyntaxException e) {
            throw new IOException(e);
        }
        try (Stream<Path> files = Files.walk(root)) {
            for (Path p : files.filter(f -> f.toString().endsWith(".class")).toList()) out.put(root.relativize(p).toString(), Files.readAllBytes(p));
        }
        return out;
    }

    private static void scan(byte[] bytes, Map<String, String> modClasses, List<Subscriber> subscribers) {
        new ClassReader(bytes).accept(new ClassVisitor(Opcodes.ASM9) {
            private String name;

            @Override
            public void visit(int version, int access, String name, String signature, String superName, String[] interfaces) {
                this.name = name.replace('/', '.');
            }

            @Override
            public AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
                if (descriptor.equals(MOD)) return new AnnotationVisitor(Opcodes.ASM9) {
                    @Override public void visit(String key, Object value) {
                        if (key.equals("value")) modClasses.put((String) value, name);
                    }
                };
                if (!descriptor.equals(SUBSCRIBER)) return null;
                String[] modId = {""};
                String[] bus = {"FORGE"};
                List<String> dists = new ArrayList<>();
                return new AnnotationVisitor(Opcodes.ASM9) {
                    @Override public void visit(String key, Object value) {
                        if (key.equals("modid")) modId[0] = (String) value;
                    }

                    @Override public void visitEnum(String key, String desc, String value) {
                        if (key.equals("bus")) bus[0] = value;
                    }

                    @Override public AnnotationVisitor visitArray(String key) {
                        return new AnnotationVisitor(Opcodes.ASM9) {
                            @Override public void visitEnum(String k, String desc, String value) { dists.add(value); }
                        };
                    }

                    @Override public void visitEnd() {
                        if (dists.isEmpty()) dists.addAll(List.of(Dist.CLIENT.name(), Dist.DEDICATED_SERVER.name()));
                        subscribers.add(new Subscriber(name, modId[0], bus[0], dists));
                    }
                };
            }
        }, ClassReader.SKIP_CODE | ClassReader.SKIP_DEBUG | ClassReader.SKIP_FRAMES);
    }
}
