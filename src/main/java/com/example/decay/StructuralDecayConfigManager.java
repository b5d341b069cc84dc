/*
 * Keeps the single shared StructuralDecayConfig instance that other classes read through get().
 * loadOrCreate, called at startup, replaces it with the contents of structural-decay.json in the
 * Fabric config directory, or writes the defaults there when the file is missing. save serializes
 * the current instance with pretty printing.
 */
package com.example.decay;

import com.example.StructuralDecay;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

public final class StructuralDecayConfigManager {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private static final String FILE_NAME = "structural-decay.json";
    /**
     * Starts as defaults, so get() returns a usable object before loadOrCreate runs or when
     * loading fails.
     */
    private static StructuralDecayConfig config = new StructuralDecayConfig();

    private StructuralDecayConfigManager() {
    }

    public static StructuralDecayConfig get() {
        return config;
    }

    public static void loadOrCreate() {
        Path configPath = FabricLoader.getInstance().getConfigDir().resolve(FILE_NAME);
        if (Files.exists(configPath)) {
            try (BufferedReader reader = Files.newBufferedReader(configPath, StandardCharsets.UTF_8)) {
                StructuralDecayConfig loaded = GSON.fromJson(reader, StructuralDecayConfig.class);
                // An empty file makes Gson return null, and the defaults are then kept; a read or
                // parse failure is logged and keeps them too.
                if (loaded != null) {
                    config = loaded;
                }
            }
            catch (Exception e) {
                StructuralDecay.LOGGER.warn("Failed to load {}. Using defaults.", FILE_NAME, e);
            }
        }
        else {
            save();
        }
    }

    public static void save() {
        Path configPath = FabricLoader.getInstance().getConfigDir().resolve(FILE_NAME);
        try {
            // Creates the config directory first so the writer does not fail on a fresh setup; any
            // IOException is logged and not rethrown.
            Files.createDirectories(configPath.getParent());
            try (BufferedWriter writer = Files.newBufferedWriter(configPath, StandardCharsets.UTF_8)) {
                GSON.toJson(config, writer);
            }
        }
        catch (IOException e) {
            StructuralDecay.LOGGER.warn("Failed to save {}.", FILE_NAME, e);
        }
    }
}
