/*
 * Holds two lookup tables from a source class_2248 to its replacement. VANILLA is fixed and filled
 * once when the class loads; DATAPACK is replaced wholesale by DegradationMappingReloadListener on
 * each reload. getExplicitTarget reads both, preferring DATAPACK, and DegradationResolver uses its
 * answer before any tag-based guess.
 */
package com.example.decay;

import it.unimi.dsi.fastutil.objects.Object2ObjectOpenHashMap;

import java.util.Map;

import net.minecraft.class_2246;
import net.minecraft.class_2248;

public final class DegradationMappings {
    private static final Object2ObjectOpenHashMap<class_2248, class_2248> VANILLA = new Object2ObjectOpenHashMap<>();
    private static final Object2ObjectOpenHashMap<class_2248, class_2248> DATAPACK = new Object2ObjectOpenHashMap<>();

    static {
        registerVanilla();
    }

    private DegradationMappings() {
    }

    /**
     * Clears and then copies, so entries from an earlier reload never survive; passing an empty
     * map leaves only VANILLA in effect.
     */
    public static void replaceDatapackMappings(Map<class_2248, class_2248> mappings) {
        DATAPACK.clear();
        DATAPACK.putAll(mappings);
    }

    // Datapack mappings take precedence over the built-in ones
    public static class_2248 getExplicitTarget(class_2248 from) {
        // Takes one step per call and does not follow chains. With VANILLA alone, field_10360
        // yields field_10340, not field_10445, which field_10340 maps to in turn. Returns null
        // when neither table has the block.
        class_2248 datapack = DATAPACK.get(from);
        if (datapack != null) {
            return datapack;
        }
        return VANILLA.get(from);
    }

    /**
     * Several sources share a target, such as field_10056 and field_10065 both mapping to
     * field_10416. Some targets are also sources: field_10361 and field_10467 map to field_9979,
     * which maps to field_10102. Resolving the result again therefore advances a block one step
     * further along the chain.
     */
    private static void registerVanilla() {
        VANILLA.put(class_2246.field_10056, class_2246.field_10416);
        VANILLA.put(class_2246.field_10065, class_2246.field_10416);
        VANILLA.put(class_2246.field_28900, class_2246.field_29222);
        VANILLA.put(class_2246.field_28896, class_2246.field_29223);
        VANILLA.put(class_2246.field_10266, class_2246.field_23867);
        VANILLA.put(class_2246.field_23874, class_2246.field_23875);
        VANILLA.put(class_2246.field_10360, class_2246.field_10340);
        VANILLA.put(class_2246.field_10340, class_2246.field_10445);
        VANILLA.put(class_2246.field_28888, class_2246.field_29031);
        VANILLA.put(class_2246.field_10566, class_2246.field_10253);
        VANILLA.put(class_2246.field_10361, class_2246.field_9979);
        VANILLA.put(class_2246.field_10467, class_2246.field_9979);
        VANILLA.put(class_2246.field_9979, class_2246.field_10102);
        VANILLA.put(class_2246.field_10518, class_2246.field_10344);
        VANILLA.put(class_2246.field_10483, class_2246.field_10344);
        VANILLA.put(class_2246.field_10344, class_2246.field_10534);
        VANILLA.put(class_2246.field_10107, class_2246.field_10197);
        VANILLA.put(class_2246.field_10210, class_2246.field_10022);
        VANILLA.put(class_2246.field_10585, class_2246.field_10300);
        VANILLA.put(class_2246.field_10242, class_2246.field_10321);
        VANILLA.put(class_2246.field_10542, class_2246.field_10145);
        VANILLA.put(class_2246.field_10421, class_2246.field_10133);
        VANILLA.put(class_2246.field_10434, class_2246.field_10522);
        VANILLA.put(class_2246.field_10038, class_2246.field_10353);
        VANILLA.put(class_2246.field_10172, class_2246.field_10628);
        VANILLA.put(class_2246.field_10308, class_2246.field_10233);
        VANILLA.put(class_2246.field_10206, class_2246.field_10404);
        VANILLA.put(class_2246.field_10011, class_2246.field_10456);
        VANILLA.put(class_2246.field_10439, class_2246.field_10023);
        VANILLA.put(class_2246.field_10367, class_2246.field_10529);
        VANILLA.put(class_2246.field_10058, class_2246.field_10287);
        VANILLA.put(class_2246.field_10458, class_2246.field_10506);
    }
}
