package dev.welvotra.sitoneverything.seat;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Stream;

import net.minecraft.server.level.ServerLevel;

/**
 * Seats per level, found by anchor key within a level or by seat UUID across all levels.
 */
public final class SeatIndex<T> {
    private final Map<ServerLevel, Map<String, T>> byLevel = new HashMap<>();
    private final Map<UUID, T> bySeatId = new HashMap<>();

    public void put(ServerLevel level, String anchorKey, UUID seatId, T value) {
        byLevel.computeIfAbsent(level, ignored -> new HashMap<>()).put(anchorKey, value);
        bySeatId.put(seatId, value);
    }

    public T getByAnchor(ServerLevel level, String anchorKey) {
        Map<String, T> seats = byLevel.get(level);
        return seats == null ? null : seats.get(anchorKey);
    }

    public T getBySeatId(UUID seatId) {
        return bySeatId.get(seatId);
    }

    public Collection<T> getAllIn(ServerLevel level) {
        Map<String, T> seats = byLevel.get(level);
        return seats == null ? List.of() : seats.values();
    }

    public Stream<T> getAll() {
        return byLevel.values().stream().flatMap(seats -> seats.values().stream());
    }

    /**
     * Each mapping goes only while it still points at this value, so a newer seat under the same
     * anchor stays.
     */
    public void remove(ServerLevel level, String anchorKey, UUID seatId, T value) {
        Map<String, T> seats = byLevel.get(level);
        if (seats != null) {
            seats.remove(anchorKey, value);
            if (seats.isEmpty()) {
                byLevel.remove(level);
            }
        }
        bySeatId.remove(seatId, value);
    }

    public void clear() {
        byLevel.clear();
        bySeatId.clear();
    }
}
