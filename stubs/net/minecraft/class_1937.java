// Stand-in for the game's World: blocks and block entities by position (air where nothing was set),
// a random source and the game time.
package net.minecraft;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public abstract class class_1937 {
    private final Map<Long, class_2680> blocks = new HashMap<>();
    private final Map<Long, class_2586> blockEntities = new HashMap<>();
    private final Random random = new Random();
    private long time;

    public class_2680 method_8320(class_2338 pos) {
        return blocks.getOrDefault(pos.method_10063(), class_2246.AIR.method_9564());
    }

    public class_2586 method_8321(class_2338 pos) {
        return blockEntities.get(pos.method_10063());
    }

    public boolean method_8652(class_2338 pos, class_2680 state, int flags) {
        long key = pos.method_10063();
        blockEntities.remove(key);
        if (state.method_31709()) {
            blockEntities.put(key, new class_2586());
        }
        if (state.method_26215()) {
            blocks.remove(key);
        }
        else {
            blocks.put(key, state);
        }
        return true;
    }

    /**
     * The stand-in has server worlds only.
     */
    public boolean method_8608() {
        return false;
    }

    public class_5819 method_8409() {
        return random::nextDouble;
    }

    public long method_75260() {
        return time;
    }

    public void tick(long ticks) {
        time += ticks;
    }

    public Collection<class_2680> blockStates() {
        return blocks.values();
    }
}
