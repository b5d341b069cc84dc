// Stand-in for the game's server, with the mod loader's part in starting it: calls the mods'
// entrypoints, creates a server world, does the data reload (block tags, then the reload
// listeners), and runs commands from a reader, one a line.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.PrintStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.AbstractMap.SimpleEntry;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.TreeMap;
import java.util.stream.Stream;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.resource.IdentifiableResourceReloadListener;
import net.fabricmc.fabric.api.resource.ResourceManagerHelper;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3264;
import net.minecraft.class_3298;
import net.minecraft.class_3300;
import net.minecraft.class_4013;
import net.minecraft.class_6862;
import net.minecraft.class_7923;
import net.minecraft.class_7924;
import net.minecraft.class_9892;

public final class Server {
    private Server() {
    }

    public static void run(Path runDir, List<String> mains, List<String> clients, BufferedReader in, PrintStream out) throws Exception {
        // The game's bootstrap registers its blocks before anything else runs.
        Class.forName(class_2246.class.getName());
        FabricLoader.getInstance().setGameDir(runDir);
        for (String name : mains) {
            out.println("entrypoint main " + name);
            ((ModInitializer) Class.forName(name).getConstructor().newInstance()).onInitialize();
        }
        for (String name : clients) {
            out.println("entrypoint client " + name);
            ((ClientModInitializer) Class.forName(name).getConstructor().newInstance()).onInitializeClient();
        }
        class_3218 world = new class_3218();
        reload(runDir);
        for (String line; (line = in.readLine()) != null; ) {
            String[] args = line.trim().split("\\s+");
            try {
                if (args[0].equals("stop")) {
                    return;
                }
                command(world, runDir, args, out);
            }
            catch (Exception e) {
                out.println("error: " + e);
            }
        }
    }

    private static void command(class_3218 world, Path runDir, String[] args, PrintStream out) throws Exception {
        switch (args[0]) {
            case "" -> {
            }
            case "setblock" -> world.method_8652(pos(args, 1), block(args[4]), 3);
            case "fill" -> {
                int[] box = new int[6];
                for (int i = 0; i < 6; i++) {
                    box[i] = Integer.parseInt(args[i + 1]);
                }
                class_2680 state = block(args[7]);
                for (int x = Math.min(box[0], box[3]); x <= Math.max(box[0], box[3]); x++) {
                    for (int y = Math.min(box[1], box[4]); y <= Math.max(box[1], box[4]); y++) {
                        for (int z = Math.min(box[2], box[5]); z <= Math.max(box[2], box[5]); z++) {
                            world.method_8652(new class_2338(x, y, z), state, 3);
                        }
                    }
                }
            }
            case "explode" -> {
                class_1297 entity = args.length > 5 ? new class_1297(entityType(args[5])) : null;
                class_243 center = new class_243(Double.parseDouble(args[1]), Double.parseDouble(args[2]), Double.parseDouble(args[3]));
                out.println("destroyed " + new class_9892(world, entity, center, Float.parseFloat(args[4])).explode());
            }
            // Advances only the game time; unlike a game tick, no blocks, entities or scheduled
            // updates are ticked.
            case "tick" -> world.tick(args.length > 1 ? Long.parseLong(args[1]) : 1);
            case "reload" -> reload(runDir);
            // Not a game command: prints the id of the block at the given position.
            case "block" -> out.println(class_7923.field_41175.method_10221(world.method_8320(pos(args, 1)).method_26204()));
            case "count" -> {
                Map<String, Integer> counts = new TreeMap<>();
                for (class_2680 state : world.blockStates()) {
                    counts.merge(class_7923.field_41175.method_10221(state.method_26204()).toString(), 1, Integer::sum);
                }
                counts.forEach((id, n) -> out.println(id + " " + n));
            }
            default -> out.println("error: unknown command " + args[0]);
        }
    }

    private static class_2338 pos(String[] args, int at) {
        return new class_2338(Integer.parseInt(args[at]), Integer.parseInt(args[at + 1]), Integer.parseInt(args[at + 2]));
    }

    private static class_2680 block(String id) {
        return Optional.ofNullable(class_2960.method_12829(id)).flatMap(class_7923.field_41175::method_17966)
                .orElseThrow(() -> new IllegalArgumentException("unknown block " + id)).method_9564();
    }

    /**
     * Entity types are registered by the game and by mods; the stand-in registers each one a command
     * names.
     */
    private static class_1299 entityType(String id) {
        class_2960 parsed = class_2960.method_12829(id);
        if (parsed == null) {
            throw new IllegalArgumentException("invalid entity type " + id);
        }
        return class_7923.field_41177.method_17966(parsed).orElseGet(() -> class_7923.field_41177.register(parsed, new class_1299()));
    }

    /**
     * The game's data reload: binds the block tags of every pack, merged, to their blocks, then runs
     * the reload listeners. The packs are each data/ on the class path, then each folder
     * datapacks/<pack>/data of the run folder, by name.
     */
    private static void reload(Path runDir) throws Exception {
        List<Path> packs = new ArrayList<>();
        for (URL url : Collections.list(Server.class.getClassLoader().getResources("data"))) {
            packs.add(Path.of(url.toURI()));
        }
        if (Files.isDirectory(runDir.resolve("datapacks"))) {
            try (Stream<Path> dirs = Files.list(runDir.resolve("datapacks"))) {
                dirs.sorted().map(dir -> dir.resolve("data")).filter(Files::isDirectory).forEach(packs::add);
            }
        }

        Map<class_2248, Set<class_6862<class_2248>>> tags = new HashMap<>();
        // Every pack's entries are merged, and unlike the game, a "replace": true flag is not
        // read.
        for (Map.Entry<class_2960, Path> file : files(packs, "tags/block")) {
            String path = file.getKey().method_12832();
            if (!path.endsWith(".json")) {
                continue;
            }
            class_6862<class_2248> tag = class_6862.method_40092(class_7924.field_41254,
                    class_2960.method_60655(file.getKey().method_12836(), path.substring("tags/block/".length(), path.length() - ".json".length())));
            try (Reader reader = Files.newBufferedReader(file.getValue())) {
                for (JsonElement value : JsonParser.parseReader(reader).getAsJsonObject().getAsJsonArray("values")) {
                    // Only plain block ids count here: a "#tag" reference fails to parse and is
                    // skipped, and an object entry makes getAsString throw, whereas the game
                    // expands nested tags and accepts entries with id and required.
                    class_2960 id = class_2960.method_12829(value.getAsString());
                    if (id != null) {
                        class_7923.field_41175.method_17966(id).ifPresent(b -> tags.computeIfAbsent(b, k -> new HashSet<>()).add(tag));
                    }
                }
            }
        }
        for (class_2248 block : class_7923.field_41175) {
            block.tags = tags.getOrDefault(block, Set.of());
        }

        class_3300 manager = (dir, filter) -> {
            Map<class_2960, class_3298> found = new LinkedHashMap<>();
            for (Map.Entry<class_2960, Path> file : files(packs, dir)) {
                if (filter.test(file.getKey())) {
                    found.put(file.getKey(), new class_3298(file.getValue()));
                }
            }
            return found;
        };
        for (IdentifiableResourceReloadListener listener : ResourceManagerHelper.get(class_3264.field_14190).listeners()) {
            if (listener instanceof class_4013 reloader) {
                reloader.method_14491(manager);
            }
        }
    }

    /**
     * Every file under data/<namespace>/<dir>/ of each pack in order, keyed by
     * "<namespace>:<dir>/<rest>"; files whose id is invalid are left out.
     */
    private static List<Map.Entry<class_2960, Path>> files(List<Path> packs, String dir) {
        List<Map.Entry<class_2960, Path>> files = new ArrayList<>();
        for (Path pack : packs) {
            try (Stream<Path> walk = Files.walk(pack)) {
                for (Path file : walk.filter(Files::isRegularFile).sorted().toList()) {
                    Path relative = pack.relativize(file);
                    String path = relative.getNameCount() > 1 ? relative.subpath(1, relative.getNameCount()).toString().replace('\\', '/') : "";
                    class_2960 id = class_2960.method_12829(relative.getName(0) + ":" + path);
                    if (id != null && path.startsWith(dir + "/")) {
                        files.add(new SimpleEntry<>(id, file));
                    }
                }
            }
            catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return files;
    }
}
