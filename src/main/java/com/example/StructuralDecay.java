/*
 * Entry point run by the Fabric loader. It reads the config file first, so the degradation mapping
 * reload listener registered next sees the loaded enableDatapackMappings value on every resource
 * reload. It then logs a startup line.
 */
package com.example;

import com.example.decay.DegradationMappingReloadListener;
import com.example.decay.StructuralDecayConfigManager;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.resource.ResourceManagerHelper;
import net.minecraft.class_3264;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class StructuralDecay implements ModInitializer {
    public static final String MOD_ID = "structural-decay";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    @Override
    public void onInitialize() {
        StructuralDecayConfigManager.loadOrCreate();

        ResourceManagerHelper.get(class_3264.field_14190)
                .registerReloadListener(new DegradationMappingReloadListener());

        LOGGER.info("Structural Decay initialized.");
    }
}
