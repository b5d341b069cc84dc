/*
 * Plain settings object that Gson fills from structural-decay.json. Because it has field
 * initializers and a no-argument constructor, keys missing from the file keep the defaults shown
 * here.
 */
package com.example.decay;

import java.util.ArrayList;
import java.util.List;

public class StructuralDecayConfig {
    public boolean enabled = true;

    public boolean onlyVanillaExplosions = false;

    public float minExplosionPower = 0.1f;

    public boolean allowChainExplosions = true;

    public int chainWindowTicks = 5;

    public double chainMaxDistance = 8.0;

    public double globalChanceMultiplier = 1.0;

    public double coreChance = 0.95;

    public double edgeChance = 0.20;

    public double distanceNormalizationMultiplier = 2.0;

    public boolean skipBlockEntities = true;

    public int maxDegradedBlocksPerExplosion = 4096;

    /**
     * Each category toggle gates resolveByTags and also, through isEnabledByCategory, explicit
     * mappings for states carrying the matching tag.
     */
    public boolean enableCracking = true;
    public boolean enableStoneToCobble = true;
    public boolean enableSandstoneToSand = true;
    public boolean enableDirtToCoarseDirt = true;
    public boolean enableConcreteToPowder = true;
    public boolean enableGravelDegradation = true;

    public boolean enableDatapackMappings = true;
    public boolean enableTagBasedDegradation = true;

    /**
     * Entries are matched against the registry id's toString form, as isBlockAllowed compares
     * them.
     */
    public List<String> whitelist = new ArrayList<>();

    public List<String> blacklist = new ArrayList<>();
}
