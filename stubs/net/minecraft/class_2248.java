// Stand-in for the game's Block: one state, no properties, and the block tags bound to it.
package net.minecraft;

import java.util.Map;
import java.util.Set;

public class class_2248 {
    final boolean air;
    final boolean hasBlockEntity;
    private final class_2680 defaultState = new class_2680(this, Map.of());

    /**
     * Bound by the stand-in server on every data reload.
     */
    public Set<class_6862<class_2248>> tags = Set.of();

    public class_2248(boolean air, boolean hasBlockEntity) {
        this.air = air;
        this.hasBlockEntity = hasBlockEntity;
    }

    public class_2680 method_9564() {
        return defaultState;
    }
}
