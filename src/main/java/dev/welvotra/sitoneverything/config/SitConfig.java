/*
 * Holds the config values that SitConfigManager reads and writes. Lombok generates getters and
 * setters for every field except the two transform-map setters written here.
 */
package dev.welvotra.sitoneverything.config;

import java.util.Map;
import java.util.TreeMap;

import lombok.Getter;
import lombok.Setter;

/** The mod config: access lists and seat transforms. */
@Getter
@Setter
public final class SitConfig {
    private int version = 1;
    private boolean sneakRightClickSitting = false;
    private SeatAccessLists allow = new SeatAccessLists();
    private SeatAccessLists deny = new SeatAccessLists();
    private Map<String, SeatTransform> blocks = new TreeMap<>();
    private Map<String, SeatTransform> entities = new TreeMap<>();

    /**
     * Stores a fresh TreeMap of the copies made by copyTransformMap, so the caller's map object is
     * never kept and its null values become SeatTransform.centered(0.0); a null argument throws at
     * forEach.
     */
    public void setBlocks(final Map<String, SeatTransform> blocks) {
        SeatTransformJson.copyTransformMap(
                blocks,
                copied -> this.blocks = new TreeMap<>(copied));
    }

    public void setEntities(final Map<String, SeatTransform> entities) {
        SeatTransformJson.copyTransformMap(
                entities,
                copied -> this.entities = new TreeMap<>(copied));
    }
}
