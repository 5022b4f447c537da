/*
 * Lets a player sit on a configured block or entity by spawning an invisible, silent, gravity-free
 * armor stand tagged with SEAT_TAG and making the player ride it. Each seat's SeatRuntime is
 * indexed by level, anchor key and seat UUID, and a new seat is refused while the anchor's
 * existing seat still has a passenger. tick must be run per level to keep seats alive: it retires
 * stands that are gone, have changed level, are empty or whose anchor is no longer valid, and
 * moves the rest to follow their anchor. Some anchors also get a ballast entity riding the
 * anchor's ridden mob, kept and replaced alongside the seat.
 */
package dev.welvotra.sitoneverything.seat;

import dev.welvotra.sitoneverything.EntityKeys;
import dev.welvotra.sitoneverything.SitOnEverything;
import dev.welvotra.sitoneverything.compat.MinecraftCompat;
import dev.welvotra.sitoneverything.config.SeatAccessPolicy;
import dev.welvotra.sitoneverything.config.SitConfig;

import java.util.ArrayList;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public final class SeatManager {
    /**
     * Marks every seat stand; isSeatEntity tests for it, and it is passed to SeatBallast.create.
     */
    static final String SEAT_TAG = "sitoneverything_seat";
    /**
     * Shared by all methods; removeRuntime is the single place entries leave, apart from clear.
     */
    private final SeatIndex<SeatRuntime> seats = new SeatIndex<>();

    /**
     * Air is rejected outright, and the block key must both appear in the config's block map and
     * pass the access policy; the seat's yaw is taken from the player's facing at this moment.
     */
    public boolean trySitOnBlock(ServerPlayer player, ServerLevel level, BlockPos pos, SitConfig config) {
        BlockState state = level.getBlockState(pos);
        if (state.isAir()) {
            return false;
        }

        String key = MinecraftCompat.getBlockKey(state.getBlock());
        if (!config.getBlocks().containsKey(key) || !SeatAccessPolicy.isBlockSittable(config, key)) {
            return false;
        }

        BlockSeatAnchor anchor = new BlockSeatAnchor(pos, key, player.getYRot());
        return sit(player, level, anchor);
    }

    public boolean trySitOnEntity(ServerPlayer player, ServerLevel level, Entity target, SitConfig config) {
        // Rejecting seat stands stops a player from sitting on another seat.
        if (isSeatEntity(target) || !target.isAlive()) {
            return false;
        }

        String key = SitOnEverything.getEntityKey(target);
        if (!hasEntityConfigEntry(config, key) || !SeatAccessPolicy.isEntitySittable(config, key)) {
            return false;
        }

        EntitySeatAnchor anchor = new EntitySeatAnchor(target.getUUID(), key);
        return sit(player, level, anchor);
    }

    public void tick(ServerLevel level) {
        // Iterates over a copy because updateRuntime can remove runtimes from the index during the
        // loop.
        for (SeatRuntime runtime : new ArrayList<>(seats.getAllIn(level))) {
            updateRuntime(level, runtime);
        }
    }

    /**
     * Discards every ballast and still-present stand, then empties the index in one call.
     */
    public void clear() {
        seats.getAll().forEach(runtime -> {
            discardBallast(runtime);
            if (!runtime.getSeat().isRemoved()) {
                runtime.getSeat().discard();
            }
        });
        seats.clear();
    }

    /**
     * Only acts when the vehicle is a tagged armor stand; the player dismounts first, then the
     * runtime and ballast are dropped, then the stand is discarded.
     */
    public void releaseSeatIfRiding(ServerPlayer player) {
        if (!(player.getVehicle() instanceof ArmorStand seat) || !isSeatEntity(seat)) {
            return;
        }

        player.stopRiding();
        SeatRuntime runtime = seats.getBySeatId(seat.getUUID());
        if (runtime != null) {
            removeRuntime(runtime);
        }
        if (!seat.isRemoved()) {
            seat.discard();
        }
    }

    public boolean isSeatEntity(Entity entity) {
        return MinecraftCompat.getEntityTags(entity).contains(SEAT_TAG);
    }

    /**
     * A tagged entity counts as tracked if it is an indexed stand or the current ballast of some
     * runtime; anything else is emptied of riders and discarded.
     */
    public void discardUntrackedSeat(Entity entity) {
        if (!isSeatEntity(entity) || isTracked(entity)) {
            return;
        }

        entity.ejectPassengers();
        entity.discard();
    }

    private boolean isTracked(Entity entity) {
        return seats.getBySeatId(entity.getUUID()) != null
                || seats.getAll().anyMatch(runtime -> runtime.getBallast() == entity);
    }

    /**
     * The runtime is indexed before the stand is added to the world, so isTracked reports it as
     * tracked from its first moment there; ballast is attached only after the player rides.
     */
    private boolean sit(ServerPlayer player, ServerLevel level, SeatAnchor anchor) {
        if (!freeExistingSeat(level, anchor)) {
            return false;
        }

        Vec3 riderPosition = SeatPlacement.resolveRiderPosition(player, level, anchor);
        if (riderPosition == null) {
            return false;
        }

        ArmorStand seat = createSeat(level, riderPosition, anchor.getYaw(level), player);
        SeatRuntime runtime = new SeatRuntime(seat, anchor, level);
        seats.put(level, anchor.getKey(), runtime.getSeatId(), runtime);

        level.addFreshEntity(seat);
        player.startRiding(seat);
        player.setShiftKeyDown(false);
        holdBallast(level, runtime);
        return true;
    }

    /**
     * Returns false only when the anchor already has a stand that is present and carrying someone;
     * an empty or removed stand is discarded and its runtime dropped so the anchor can be reused.
     */
    private boolean freeExistingSeat(ServerLevel level, SeatAnchor anchor) {
        SeatRuntime occupied = seats.getByAnchor(level, anchor.getKey());
        if (occupied == null) {
            return true;
        }

        ArmorStand seat = occupied.getSeat();
        if (!seat.isRemoved() && !seat.getPassengers().isEmpty()) {
            return false;
        }

        if (!seat.isRemoved()) {
            seat.discard();
        }
        removeRuntime(occupied);
        return true;
    }

    /**
     * The stand is built at the rider position, then lowered by the passenger offset so the rider
     * ends up at riderPosition; pitch is zeroed.
     */
    private ArmorStand createSeat(ServerLevel level, Vec3 riderPosition, float yaw, ServerPlayer player) {
        ArmorStand seat = new ArmorStand(level, riderPosition.x, riderPosition.y, riderPosition.z);
        seat.setInvisible(true);
        SeatInvulnerability.makeInvulnerable(seat);
        seat.setNoGravity(true);
        seat.setSilent(true);
        seat.addTag(SEAT_TAG);

        Vec3 seatPosition = SeatPlacement.resolveSeatPosition(seat, riderPosition, player);
        seat.setPos(seatPosition.x, seatPosition.y, seatPosition.z);
        seat.setYRot(yaw);
        seat.setXRot(0.0F);
        return seat;
    }

    private void updateRuntime(ServerLevel level, SeatRuntime runtime) {
        if (retireStaleRuntime(level, runtime)) {
            return;
        }

        followAnchor(level, runtime, runtime.getSeat().getFirstPassenger());
    }

    /**
     * Returns true when the runtime was removed, so the caller skips following. A removed stand or
     * one in another level is only unindexed, not discarded; an invalid anchor ejects riders
     * before discarding.
     */
    private boolean retireStaleRuntime(ServerLevel level, SeatRuntime runtime) {
        ArmorStand seat = runtime.getSeat();
        if (seat.isRemoved() || MinecraftCompat.getEntityLevel(seat) != level) {
            removeRuntime(runtime);
            return true;
        }
        if (seat.getPassengers().isEmpty()) return discardAndRemove(seat, runtime);
        if (!runtime.getAnchor().isValid(level)) {
            seat.ejectPassengers();
            return discardAndRemove(seat, runtime);
        }
        if (seat.getFirstPassenger() == null) return discardAndRemove(seat, runtime);
        return false;
    }

    private boolean discardAndRemove(ArmorStand seat, SeatRuntime runtime) {
        seat.discard();
        removeRuntime(runtime);
        return true;
    }

    /**
     * Each tick zeroes velocity and re-places the stand under the anchor's current position with
     * the current passenger's offset and the anchor's current yaw, so the seat follows a moving
     * anchor.
     */
    private void followAnchor(ServerLevel level, SeatRuntime runtime, Entity passenger) {
        ArmorStand seat = runtime.getSeat();
        SeatAnchor anchor = runtime.getAnchor();
        Vec3 seatPosition = SeatPlacement.resolveSeatPosition(seat, anchor.getPosition(level), passenger);
        seat.setDeltaMovement(Vec3.ZERO);
        seat.setPos(seatPosition.x, seatPosition.y, seatPosition.z);
        seat.setYRot(anchor.getYaw(level));
        seat.setXRot(0.0F);
        anchor.clearRiderAttention(level, passenger);
        holdBallast(level, runtime);
    }

    /**
     * A ballast that exists, is not removed and is still riding is kept. Otherwise it is replaced,
     * but only when the anchor yields a ridden mob that carries nothing; if the new ballast cannot
     * mount, it is discarded and the field cleared.
     */
    private void holdBallast(ServerLevel level, SeatRuntime runtime) {
        Entity ballast = runtime.getBallast();
        if (ballast != null && !ballast.isRemoved() && ballast.isPassenger())
            return;

        discardBallast(runtime);
        Mob mob = runtime.getAnchor().getRiddenMob(level);
        if (mob == null || mob.isVehicle()) return;
        Entity fresh = SeatBallast.create(level, mob, SEAT_TAG);
        if (fresh == null) return;
        runtime.setBallast(fresh);
        level.addFreshEntity(fresh);
        if (!fresh.startRiding(mob)) {
            discardBallast(runtime);
        }
    }

    /**
     * The field is cleared before discarding, so the runtime never keeps a reference to a
     * discarded ballast.
     */
    private void discardBallast(SeatRuntime runtime) {
        Entity ballast = runtime.getBallast();
        runtime.setBallast(null);
        if (ballast != null && !ballast.isRemoved()) {
            ballast.discard();
        }
    }

    private void removeRuntime(SeatRuntime runtime) {
        discardBallast(runtime);
        seats.remove(runtime.getLevel(), runtime.getAnchor().getKey(), runtime.getSeatId(), runtime);
    }

    /**
     * A baby key is accepted when only its adult key is configured.
     */
    private boolean hasEntityConfigEntry(SitConfig config, String key) {
        return config.getEntities().containsKey(key) || (EntityKeys.isBabyKey(key) && config.getEntities().containsKey(EntityKeys.getAdultKey(key)));
    }
}
