// Stand-in for the game's server-side explosion: it destroys the non-air blocks whose centres lie
// within its power of its centre.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

public class class_9892 {
    private final class_3218 field_52622;
    private final class_243 field_52623;
    private final float field_52625;
    @Nullable
    private final class_1297 field_52624;

    public class_9892(class_3218 world, @Nullable class_1297 entity, class_243 pos, float power) {
        field_52622 = world;
        field_52623 = pos;
        field_52625 = power;
        field_52624 = entity;
    }

    /**
     * Gives how many blocks it destroyed.
     */
    public int explode() {
        List<class_2338> positions = new ArrayList<>();
        int r = (int) Math.ceil(field_52625);
        int cx = (int) Math.floor(field_52623.field_1352);
        int cy = (int) Math.floor(field_52623.field_1351);
        int cz = (int) Math.floor(field_52623.field_1350);
        for (int x = cx - r; x <= cx + r; x++) {
            for (int y = cy - r; y <= cy + r; y++) {
                for (int z = cz - r; z <= cz + r; z++) {
                    class_2338 pos = new class_2338(x, y, z);
                    double dx = x + 0.5 - field_52623.field_1352;
                    double dy = y + 0.5 - field_52623.field_1351;
                    double dz = z + 0.5 - field_52623.field_1350;
                    // No rays, blast resistance or randomness as in the game: every non-air block
                    // whose centre lies within the power goes.
                    if (dx * dx + dy * dy + dz * dz <= field_52625 * field_52625 && !field_52622.method_8320(pos).method_26215()) {
                        positions.add(pos);
                    }
                }
            }
        }
        method_61732(positions);
        return positions.size();
    }

    private void method_61732(List<class_2338> positions) {
        for (class_2338 pos : positions) {
            field_52622.method_8652(pos, class_2246.AIR.method_9564(), 3);
        }
    }
}
