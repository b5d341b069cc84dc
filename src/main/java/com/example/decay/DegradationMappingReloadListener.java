/*
 * Rebuilds the datapack half of DegradationMappings on each resource reload. method_14491 checks
 * the config flag and gathers JSON files from the degradation_mappings directory.
 * readMappingObject turns each from/to pair of registry ids into a class_2248 pair. The collected
 * map then replaces the stored one in a single call, and bad files are logged and skipped without
 * stopping the reload.
 */
package com.example.decay;

import com.example.StructuralDecay;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import it.unimi.dsi.fastutil.objects.Object2ObjectOpenHashMap;

import java.io.Reader;
import java.util.Map;

import net.fabricmc.fabric.api.resource.SimpleSynchronousResourceReloadListener;
import net.minecraft.class_2248;
import net.minecraft.class_2960;
import net.minecraft.class_3298;
import net.minecraft.class_3300;
import net.minecraft.class_7923;

public class DegradationMappingReloadListener implements SimpleSynchronousResourceReloadListener {
    public static final String DIRECTORY = "degradation_mappings";

    /**
     * Combines the mod id with the directory name; getFabricId returns it so Fabric can tell this
     * listener apart.
     */
    private static final class_2960 RELOAD_ID = class_2960.method_60655(StructuralDecay.MOD_ID, DIRECTORY);

    @Override
    public class_2960 getFabricId() {
        return RELOAD_ID;
    }

    @Override
    public void method_14491(class_3300 manager) {
        // With datapack mappings disabled, the stored datapack map is emptied, so only the
        // built-in table answers lookups.
        if (!StructuralDecayConfigManager.get().enableDatapackMappings) {
            DegradationMappings.replaceDatapackMappings(Map.of());
            return;
        }

        Object2ObjectOpenHashMap<class_2248, class_2248> mappings = new Object2ObjectOpenHashMap<>();

        try {
            Map<class_2960, class_3298> resources = manager.method_14488(DIRECTORY, id -> id.method_12832().endsWith(".json"));
            for (var entry : resources.entrySet()) {
                class_2960 rid = entry.getKey();
                class_3298 res = entry.getValue();
                // Each file gets its own try. A root that is not a JSON object, or a from/to value
                // that getAsString cannot read, throws here and skips the rest of that file only,
                // keeping any pairs it already added.
                try (Reader reader = res.method_43039()) {
                    JsonObject obj = JsonParser.parseReader(reader).getAsJsonObject();

                    // A file holds either a "mappings" array or a single from/to object
                    if (obj.has("mappings") && obj.get("mappings").isJsonArray()) {
                        for (JsonElement el : obj.getAsJsonArray("mappings")) {
                            if (!el.isJsonObject()) {
                                continue;
                            }
                            readMappingObject(el.getAsJsonObject(), mappings);
                        }
                    } else {
                        readMappingObject(obj, mappings);
                    }
                } catch (Exception e) {
                    StructuralDecay.LOGGER.warn("Failed to parse degradation mapping file: {}", rid, e);
                }
            }
        } catch (Exception e) {
            StructuralDecay.LOGGER.warn("Failed to load degradation mappings from datapacks.", e);
        }

        // Runs even after a failure above, so the datapack map holds exactly what this reload
        // gathered, possibly nothing. When two entries share a from block, the one put last wins.
        DegradationMappings.replaceDatapackMappings(mappings);
    }

    private static void readMappingObject(JsonObject obj, Object2ObjectOpenHashMap<class_2248, class_2248> mappings) {
        // Entries missing either key are ignored silently. Ids that fail to parse (method_12829
        // gives null) or that class_7923.field_41175 does not contain are dropped the same way.
        if (!obj.has("from") || !obj.has("to")) {
            return;
        }
        String fromStr = obj.get("from").getAsString();
        String toStr = obj.get("to").getAsString();
        class_2960 fromId = class_2960.method_12829(fromStr);
        class_2960 toId = class_2960.method_12829(toStr);
        if (fromId == null || toId == null) {
            return;
        }
        class_2248 from = class_7923.field_41175.method_17966(fromId).orElse(null);
        class_2248 to = class_7923.field_41175.method_17966(toId).orElse(null);
        if (from == null || to == null) {
            return;
        }
        mappings.put(from, to);
    }
}
