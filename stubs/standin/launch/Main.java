// Stand-in for the mod loader's launcher: finds the mods by their fabric.mod.json, hands their mixin
// configs to Mixin, and starts the stand-in server through a class loader that applies the mixins.
package standin.launch;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.Reader;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public final class Main {
    /**
     * Mixin allows one transformer a JVM; each start's class loader passes its classes through it.
     */
    private static IMixinTransformer transformer;

    private Main() {
    }

    /**
     * Arguments: [run folder, default "run"] [--client]. Commands come from standard input.
     */
    public static void main(String[] args) throws Exception {
        List<String> list = new ArrayList<>(List.of(args));
        boolean client = list.remove("--client");
        Path runDir = Path.of(list.isEmpty() ? "run" : list.get(0));
        run(runDir, client, new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)), System.out);
    }

    public static void run(Path runDir, boolean client, BufferedReader in, PrintStream out) throws Exception {
        ClassLoader parent = Main.class.getClassLoader();
        List<String> mains = new ArrayList<>();
        List<String> clients = new ArrayList<>();
        List<String> configs = new ArrayList<>();
        for (URL url : Collections.list(parent.getResources("fabric.mod.json"))) {
            try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                JsonObject mod = JsonParser.parseReader(reader).getAsJsonObject();
                JsonObject entrypoints = mod.has("entrypoints") ? mod.getAsJsonObject("entrypoints") : new JsonObject();
                addStrings(entrypoints.get("main"), mains);
                addStrings(entrypoints.get("client"), clients);
                addStrings(mod.get("mixins"), configs);
            }
        }
        if (transformer == null) {
            transformer = bootMixin(configs);
        }
        ClassLoader loader = new TransformingClassLoader(parent, transformer);
        Class<?> server = Class.forName("standin.Server", true, loader);
        server.getMethod("run", Path.class, List.class, List.class, BufferedReader.class, PrintStream.class)
                .invoke(null, runDir, mains, client ? clients : List.of(), in, out);
    }

    private static void addStrings(JsonElement array, List<String> to) {
        if (array != null) {
            array.getAsJsonArray().forEach(e -> to.add(e.getAsString()));
        }
    }

    private static IMixinTransformer bootMixin(List<String> configs) throws Exception {
        MixinBootstrap.init();
        configs.forEach(Mixins::addConfiguration);
        // A config with no target phase is selected only when the environment reaches DEFAULT.
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        return MixinService.transformer();
    }
}
