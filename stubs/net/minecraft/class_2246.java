// Stand-in for the game's Blocks: the blocks the mod names, each registered under its game id, and
// air, gravel and a chest (a block with a block entity), which the stand-in server places by id.
package net.minecraft;

/**
 * Only these blocks exist in this stub, whereas the game's Blocks registers every vanilla block;
 * any other id is unknown here.
 */
public final class class_2246 {
    static final class_2248 AIR = register("air", new class_2248(true, false));

    static {
        // Gravel and chest get no public field here, unlike the game's Blocks; the chest is the
        // only block created with a block entity.
        register("gravel");
        register("chest", new class_2248(false, true));
    }

    public static final class_2248 field_9979 = register("sandstone");
    public static final class_2248 field_10011 = register("blue_concrete");
    public static final class_2248 field_10022 = register("orange_concrete_powder");
    public static final class_2248 field_10023 = register("brown_concrete_powder");
    public static final class_2248 field_10038 = register("gray_concrete");
    public static final class_2248 field_10056 = register("stone_bricks");
    public static final class_2248 field_10058 = register("red_concrete");
    public static final class_2248 field_10065 = register("mossy_stone_bricks");
    public static final class_2248 field_10102 = register("sand");
    public static final class_2248 field_10107 = register("white_concrete");
    public static final class_2248 field_10133 = register("lime_concrete_powder");
    public static final class_2248 field_10145 = register("yellow_concrete_powder");
    public static final class_2248 field_10172 = register("light_gray_concrete");
    public static final class_2248 field_10197 = register("white_concrete_powder");
    public static final class_2248 field_10206 = register("purple_concrete");
    public static final class_2248 field_10210 = register("orange_concrete");
    public static final class_2248 field_10233 = register("cyan_concrete_powder");
    public static final class_2248 field_10242 = register("light_blue_concrete");
    public static final class_2248 field_10253 = register("coarse_dirt");
    public static final class_2248 field_10266 = register("nether_bricks");
    public static final class_2248 field_10287 = register("red_concrete_powder");
    public static final class_2248 field_10300 = register("magenta_concrete_powder");
    public static final class_2248 field_10308 = register("cyan_concrete");
    public static final class_2248 field_10321 = register("light_blue_concrete_powder");
    public static final class_2248 field_10340 = register("stone");
    public static final class_2248 field_10344 = register("red_sandstone");
    public static final class_2248 field_10353 = register("gray_concrete_powder");
    public static final class_2248 field_10360 = register("smooth_stone");
    public static final class_2248 field_10361 = register("cut_sandstone");
    public static final class_2248 field_10367 = register("green_concrete");
    public static final class_2248 field_10404 = register("purple_concrete_powder");
    public static final class_2248 field_10416 = register("cracked_stone_bricks");
    public static final class_2248 field_10421 = register("lime_concrete");
    public static final class_2248 field_10434 = register("pink_concrete");
    public static final class_2248 field_10439 = register("brown_concrete");
    public static final class_2248 field_10445 = register("cobblestone");
    public static final class_2248 field_10456 = register("blue_concrete_powder");
    public static final class_2248 field_10458 = register("black_concrete");
    public static final class_2248 field_10467 = register("smooth_sandstone");
    public static final class_2248 field_10483 = register("smooth_red_sandstone");
    public static final class_2248 field_10506 = register("black_concrete_powder");
    public static final class_2248 field_10518 = register("cut_red_sandstone");
    public static final class_2248 field_10522 = register("pink_concrete_powder");
    public static final class_2248 field_10529 = register("green_concrete_powder");
    public static final class_2248 field_10534 = register("red_sand");
    public static final class_2248 field_10542 = register("yellow_concrete");
    public static final class_2248 field_10566 = register("dirt");
    public static final class_2248 field_10585 = register("magenta_concrete");
    public static final class_2248 field_10628 = register("light_gray_concrete_powder");
    public static final class_2248 field_23867 = register("cracked_nether_bricks");
    public static final class_2248 field_23874 = register("polished_blackstone_bricks");
    public static final class_2248 field_23875 = register("cracked_polished_blackstone_bricks");
    public static final class_2248 field_28888 = register("deepslate");
    public static final class_2248 field_28896 = register("deepslate_tiles");
    public static final class_2248 field_28900 = register("deepslate_bricks");
    public static final class_2248 field_29031 = register("cobbled_deepslate");
    public static final class_2248 field_29222 = register("cracked_deepslate_bricks");
    public static final class_2248 field_29223 = register("cracked_deepslate_tiles");

    private class_2246() {
    }

    private static class_2248 register(String id) {
        return register(id, new class_2248(false, false));
    }

    private static class_2248 register(String id, class_2248 block) {
        return class_7923.field_41175.register(class_2960.method_60655("minecraft", id), block);
    }
}
