// Stand-in for the mod loader's class loader: loads the game's, the mods' and the stand-in server's
// classes itself, each through the Mixin transformer.
package standin.launch;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

final class TransformingClassLoader extends ClassLoader {
    private static final List<String> FROM_PARENT = List.of("java.", "javax.", "jdk.", "sun.", "org.spongepowered.", "org.objectweb.asm.", "standin.launch.");

    private final IMixinTransformer transformer;

    TransformingClassLoader(ClassLoader parent, IMixinTransformer transformer) {
        super(parent);
        this.transformer = transformer;
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        synchronized (getClassLoadingLock(name)) {
            Class<?> loaded = findLoadedClass(name);
            if (loaded == null) {
                InputStream in = FROM_PARENT.stream().anyMatch(name::startsWith) ? null : getResourceAsStream(name.replace('.', '/') + ".class");
                if (in == null) {
                    return super.loadClass(name, resolve);
                }
                byte[] bytes;
                try (in) {
                    bytes = transformer.transformClassBytes(name, name, in.readAllBytes());
                }
                catch (IOException e) {
                    throw new ClassNotFoundException(name, e);
                }
                loaded = defineClass(name, bytes, 0, bytes.length);
            }
            if (resolve) {
                resolveClass(loaded);
            }
            return loaded;
        }
    }
}
