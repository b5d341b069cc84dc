/*
 * Declares six tag keys, each built with class_6862.method_40092 over class_7924.field_41254.
 * DegradationResolver checks them both to pick a replacement by tag and to find the category
 * toggle that applies to a source state.
 */
package com.example.decay;

import net.minecraft.class_2248;
import net.minecraft.class_2960;
import net.minecraft.class_6862;
import net.minecraft.class_7924;

public final class BlastWeatheringTags {
    private BlastWeatheringTags() {
    }

    /**
     * All six keys use the "blastweathering" namespace rather than StructuralDecay.MOD_ID, so
     * datapack tag files must sit under that namespace for any of these checks to match.
     */
    public static final class_6862<class_2248> CRACKS_TO_CRACKED_VARIANT =
            class_6862.method_40092(class_7924.field_41254, class_2960.method_60655("blastweathering", "cracks_to_cracked_variant"));

    public static final class_6862<class_2248> DEGRADES_TO_COBBLE =
            class_6862.method_40092(class_7924.field_41254, class_2960.method_60655("blastweathering", "degrades_to_cobble"));

    public static final class_6862<class_2248> DEGRADES_TO_SAND =
            class_6862.method_40092(class_7924.field_41254, class_2960.method_60655("blastweathering", "degrades_to_sand"));

    public static final class_6862<class_2248> DEGRADES_TO_INFERTILE_DIRT =
            class_6862.method_40092(class_7924.field_41254, class_2960.method_60655("blastweathering", "degrades_to_infertile_dirt"));

    public static final class_6862<class_2248> DEGRADES_TO_GRAVEL =
            class_6862.method_40092(class_7924.field_41254, class_2960.method_60655("blastweathering", "degrades_to_gravel"));

    public static final class_6862<class_2248> DEGRADES_TO_POWDER =
            class_6862.method_40092(class_7924.field_41254, class_2960.method_60655("blastweathering", "degrades_to_powder"));
}
