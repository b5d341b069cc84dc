// Stand-in for the game's ResourceManager.
package net.minecraft;

import java.util.Map;
import java.util.function.Predicate;

public interface class_3300 {
    /**
     * Every file under data/<namespace>/<path>/ of every pack, keyed by "<namespace>:<path>/<rest>"
     * where that id passes the filter; a later pack's file wins.
     */
    Map<class_2960, class_3298> method_14488(String path, Predicate<class_2960> filter);
}
