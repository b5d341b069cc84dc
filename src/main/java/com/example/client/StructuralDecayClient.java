/*
 * Client-only initializer, marked for the client environment, whose onInitializeClient hook
 * performs no setup.
 */
package com.example.client;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public class StructuralDecayClient implements ClientModInitializer {

    @Override
    public void onInitializeClient() {
    }
}
