// Stand-in for the host (Forge's ModLauncher): the class loader that weaves the mods' mixins into the game's classes as they load.
package cpw.mods.modlauncher;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.util.Collections;
import java.util.jar.Manifest;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

/**
 * Installed as the JVM's system class loader (-Djava.system.class.loader). Classes from class
 * folders (the game, Forge, the mods and their tests) are defined here, child-first, from their
 * bytes after the mixin transformer has seen them; classes in library jars, the JDK and this
 * launcher itself are left to the parent. Mixin boots on the first such class, with the configs
 * that the mods' manifests name (MixinConfigs).
 */
public class TransformingClassLoader extends ClassLoader {
    private IMixinTransformer transformer;
    private boolean booted;

    static {
        registerAsParallelCapable();
    }

    public TransformingClassLoader(ClassLoader parent) {
        super(parent);
    }

    private boolean transformed(String name) {
        if (name.startsWith("cpw.mods.modlauncher.")) return false;
        URL url = getParent().getResource(name.replace('.', '/') + ".class");
        return url != null && url.getProtocol().equals("file");
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        if (!transformed(name)) return super.loadClass(name, resolve);
        synchronized (getClassLoadingLock(name)) {
            Class<?> c = findLoadedClass(name);
            if (c == null) {
                byte[] bytes = untransformedBytes(name);
                if (bytes == null) throw new ClassNotFoundException(name);
                bytes = transform(name, bytes);
                c = defineClass(name, bytes, 0, bytes.length);
            }
            if (resolve) resolveClass(c);
            return c;
        }
    }

    /** The class file as the build wrote it, or null. */
    byte[] untransformedBytes(String name) {
        try (InputStream in = getParent().getResourceAsStream(name.replace('.', '/') + ".class")) {
            return in == null ? null : in.readAllBytes();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private synchronized byte[] transform(String name, byte[] bytes) {
        if (!booted) boot();
        return transformer.transformClass(MixinEnvironment.getDefaultEnvironment(), name, bytes);
    }

    private void boot() {
        booted = true;
        MixinBootstrap.init();
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        try {
            for (URL url : Collections.list(getParent().getResources("META-INF/MANIFEST.MF"))) {
                try (InputStream in = url.openStream()) {
                    String configs = new Manifest(in).getMainAttributes().getValue("MixinConfigs");
                    if (configs != null) for (String c : configs.split(",")) Mixins.addConfiguration(c.trim());
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        transformer = MixinServiceStandin.transformerFactory().createTransformer();
    }
}
