/*
 * Decides which block state, if any, replaces a given state. resolveDegradedState applies gates in
 * order: the global enabled flag, then the whitelist and blacklist via isBlockAllowed, then an
 * explicit mapping from DegradationMappings. If no mapping exists it falls back to a tag-driven
 * guess from resolveByTags, and the per-category toggle comes last. The chosen target's state then
 * receives the property values the source shares with it, and all settings come from the shared
 * StructuralDecayConfigManager instance.
 */
package com.example.decay;

import com.example.StructuralDecay;

import java.util.Optional;

import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2680;
import net.minecraft.class_2769;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

import org.jetbrains.annotations.Nullable;

public final class DegradationResolver {
    private DegradationResolver() {
    }

    @Nullable
    public static class_2680 resolveDegradedState(class_2680 originalState, class_1937 level) {
        StructuralDecayConfig cfg = StructuralDecayConfigManager.get();
        if (!cfg.enabled) {
            return null;
        }

        class_2248 block = originalState.method_26204();
        if (!isBlockAllowed(block)) {
            return null;
        }

        class_2248 target = DegradationMappings.getExplicitTarget(block);
        // Tags are only a fallback: a mapped block never reaches resolveByTags, even when its tags
        // would give a different result.
        if (target == null && cfg.enableTagBasedDegradation) {
            target = resolveByTags(originalState);
        }
        if (target == null) {
            return null;
        }

        // Explicit mappings still respect the category toggle of the source block's tag
        if (!isEnabledByCategory(cfg, originalState)) {
            return null;
        }

        // Starts from target.method_9564() and overwrites it with matching source properties. A
        // property both blocks have keeps the source's value, while properties only the target has
        // stay as method_9564() set them.
        return copyCommonProperties(originalState, target.method_9564());
    }

    private static boolean isEnabledByCategory(StructuralDecayConfig cfg, class_2680 state) {
        // The first matching tag in this order decides. A state tagged both
        // cracks_to_cracked_variant and degrades_to_cobble is rejected when enableCracking is
        // false, even if enableStoneToCobble is true. A state with none of these tags passes.
        if (state.method_26164(BlastWeatheringTags.CRACKS_TO_CRACKED_VARIANT)) {
            return cfg.enableCracking;
        }
        if (state.method_26164(BlastWeatheringTags.DEGRADES_TO_POWDER)) {
            return cfg.enableConcreteToPowder;
        }
        if (state.method_26164(BlastWeatheringTags.DEGRADES_TO_SAND)) {
            return cfg.enableSandstoneToSand;
        }
        if (state.method_26164(BlastWeatheringTags.DEGRADES_TO_INFERTILE_DIRT)) {
            return cfg.enableDirtToCoarseDirt;
        }
        if (state.method_26164(BlastWeatheringTags.DEGRADES_TO_COBBLE)) {
            return cfg.enableStoneToCobble;
        }
        if (state.method_26164(BlastWeatheringTags.DEGRADES_TO_GRAVEL)) {
            return cfg.enableGravelDegradation;
        }
        return true;
    }

    private static boolean isBlockAllowed(class_2248 block) {
        StructuralDecayConfig cfg = StructuralDecayConfigManager.get();
        // Both lists hold strings compared with id.toString(), so entries must match that string
        // form exactly. A block with no registry id is refused.
        class_2960 id = class_7923.field_41175.method_10221(block);
        if (id == null) {
            return false;
        }

        // A non-empty whitelist overrides the blacklist
        if (!cfg.whitelist.isEmpty()) {
            return cfg.whitelist.contains(id.toString());
        }

        return !cfg.blacklist.contains(id.toString());
    }

    @Nullable
    private static class_2248 resolveByTags(class_2680 state) {
        // Categories are tried in a fixed order, each only when its toggle is on and the state
        // carries its tag. When a resolver finds nothing, the next category is tried. The coarse
        // dirt and gravel branches return their lookup directly, which ends the search even when
        // the lookup is empty.
        StructuralDecayConfig cfg = StructuralDecayConfigManager.get();
        class_2248 block = state.method_26204();
        class_2960 id = class_7923.field_41175.method_10221(block);
        if (id == null) {
            return null;
        }

        if (cfg.enableCracking && state.method_26164(BlastWeatheringTags.CRACKS_TO_CRACKED_VARIANT)) {
            class_2248 cracked = resolveCrackedVariant(id);
            if (cracked != null) {
                return cracked;
            }
        }

        if (cfg.enableConcreteToPowder && state.method_26164(BlastWeatheringTags.DEGRADES_TO_POWDER)) {
            class_2248 powder = resolveConcretePowderVariant(id);
            if (powder != null) {
                return powder;
            }
        }

        if (cfg.enableSandstoneToSand && state.method_26164(BlastWeatheringTags.DEGRADES_TO_SAND)) {
            class_2248 sand = resolveSandVariant(id);
            if (sand != null) {
                return sand;
            }
        }

        if (cfg.enableDirtToCoarseDirt && state.method_26164(BlastWeatheringTags.DEGRADES_TO_INFERTILE_DIRT)) {
            class_2960 coarseDirtId = class_2960.method_60655("minecraft", "coarse_dirt");
            return class_7923.field_41175.method_17966(coarseDirtId).orElse(null);
        }

        if (cfg.enableStoneToCobble && state.method_26164(BlastWeatheringTags.DEGRADES_TO_COBBLE)) {
            class_2248 cobble = resolveCobbleVariant(id);
            if (cobble != null) {
                return cobble;
            }
        }

        if (cfg.enableGravelDegradation && state.method_26164(BlastWeatheringTags.DEGRADES_TO_GRAVEL)) {
            class_2960 gravelId = class_2960.method_60655("minecraft", "gravel");
            return class_7923.field_41175.method_17966(gravelId).orElse(null);
        }

        return null;
    }

    @Nullable
    private static class_2248 resolveCrackedVariant(class_2960 from) {
        // Tries a cracked_ prefix first, then a _cracked suffix, in the source's namespace: for
        // stone_bricks, cracked_stone_bricks and then stone_bricks_cracked.
        class_2960 candidateA = class_2960.method_60655(from.method_12836(), "cracked_" + from.method_12832());
        Optional<class_2248> optA = class_7923.field_41175.method_17966(candidateA);
        if (optA.isPresent()) {
            return optA.get();
        }

        class_2960 candidateB = class_2960.method_60655(from.method_12836(), from.method_12832() + "_cracked");
        return class_7923.field_41175.method_17966(candidateB).orElse(null);
    }

    @Nullable
    private static class_2248 resolveConcretePowderVariant(class_2960 from) {
        String path = from.method_12832();
        // Only paths ending in _concrete qualify. red_concrete becomes red_concrete_powder by
        // cutting the nine-character suffix and appending _concrete_powder, keeping the source
        // namespace.
        if (!path.endsWith("_concrete")) {
            return null;
        }
        String powderPath = path.substring(0, path.length() - "_concrete".length()) + "_concrete_powder";
        class_2960 powderId = class_2960.method_60655(from.method_12836(), powderPath);
        return class_7923.field_41175.method_17966(powderId).orElse(null);
    }

    @Nullable
    private static class_2248 resolveSandVariant(class_2960 from) {
        String path = from.method_12832();
        // The source namespace is ignored here. Any path containing red_sandstone gives
        // minecraft:red_sand, and every other path gives minecraft:sand.
        if (path.contains("red_sandstone")) {
            class_2960 redSandId = class_2960.method_60655("minecraft", "red_sand");
            return class_7923.field_41175.method_17966(redSandId).orElse(null);
        }
        class_2960 sandId = class_2960.method_60655("minecraft", "sand");
        return class_7923.field_41175.method_17966(sandId).orElse(null);
    }

    @Nullable
    private static class_2248 resolveCobbleVariant(class_2960 from) {
        String path = from.method_12832();
        // Uses the same substring rule as resolveSandVariant: a path containing deepslate gives
        // minecraft:cobbled_deepslate, and anything else gives minecraft:cobblestone.
        if (path.contains("deepslate")) {
            class_2960 cobbledDeepslateId = class_2960.method_60655("minecraft", "cobbled_deepslate");
            return class_7923.field_41175.method_17966(cobbledDeepslateId).orElse(null);
        }
        class_2960 cobbleId = class_2960.method_60655("minecraft", "cobblestone");
        return class_7923.field_41175.method_17966(cobbleId).orElse(null);
    }

    private static class_2680 copyCommonProperties(class_2680 from, class_2680 to) {
        // Walks the source's properties from method_28501, threading the returned state through
        // each copyProperty call so each copy builds on the previous ones.
        for (class_2769<?> prop : from.method_28501()) {
            to = copyProperty(from, to, prop);
        }
        return to;
    }

    @SuppressWarnings({ "rawtypes", "unchecked" })
    private static <T extends Comparable<T>> class_2680 copyProperty(class_2680 from, class_2680 to, class_2769 prop) {
        // Properties the target lacks are skipped. If setting a value throws, the failure is
        // logged at debug level and the target keeps its current value for that property, without
        // aborting the rest.
        if (!to.method_28498(prop)) {
            return to;
        }
        try {
            return to.method_11657(prop, (T) from.method_11654(prop));
        }
        catch (Exception e) {
            StructuralDecay.LOGGER.debug("Failed to copy property {} when degrading block.", prop.method_11899(), e);
            return to;
        }
    }
}
