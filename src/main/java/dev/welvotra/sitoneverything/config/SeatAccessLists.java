package dev.welvotra.sitoneverything.config;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;

/**
 * Blocks/entities allow or deny lists (glob patterns).
 * Empty allow lists mean: allow everything not blocked by deny.
 */
@Getter
public final class SeatAccessLists {
    private List<String> blocks = new ArrayList<>();
    private List<String> entities = new ArrayList<>();

    /**
     * Returns true when either list was null and has been replaced, so the caller can report the
     * config as changed.
     */
    boolean replaceNullListsWithEmpty() {
        boolean changed = false;
        if (blocks == null) {
            blocks = new ArrayList<>();
            changed = true;
        }
        if (entities == null) {
            entities = new ArrayList<>();
            changed = true;
        }
        return changed;
    }
}
