/*
 * Exercises seat logic against in-memory ServerLevel and ServerPlayer objects: where a rider is
 * placed above a block, how tall a block's surface is, the SeatIndex maps, SeatManager upkeep on
 * each tick, SeatRequest's byte encoding and the sneak-click gesture. The config is loaded once
 * for the class into a temporary directory after the Fabric hooks are set, so
 * SitOnEverything.getConfig() is ready for the tests that need it. Each test gets a fresh level
 * with the player added at (0.5, 64, 0.5).
 */
package dev.welvotra.sitoneverything.seat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.welvotra.sitoneverything.SitOnEverything;
import dev.welvotra.sitoneverything.compat.MinecraftCompat;
import dev.welvotra.sitoneverything.config.BlockSurfaceProbe;
import dev.welvotra.sitoneverything.config.SitConfig;
import dev.welvotra.sitoneverything.fabric.FabricPlatformHooks;
import dev.welvotra.sitoneverything.fabric.FabricSitCompatibility;
import dev.welvotra.sitoneverything.interaction.SneakSitGesture;
import dev.welvotra.sitoneverything.network.SeatRequest;

import java.nio.file.Path;
import java.util.UUID;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The rules seats rest on: placement, surface height, the index, upkeep, the request's wire
 * format and the sneak-click conditions.
 */
class SeatRulesTest {
    /**
     * The block the player stands in after setup; tests that place stone put it here.
     */
    private static final BlockPos STONE = new BlockPos(0, 64, 0);

    private ServerLevel level;
    private ServerPlayer player;

    /**
     * Runs once for the class, so the temporary directory and whatever SitOnEverything sets up
     * from it are shared by every test below.
     */
    @BeforeAll
    static void loadConfig(@TempDir Path configDir) {
        MinecraftCompat.setHooks(new FabricPlatformHooks());
        SitOnEverything.init(configDir, FabricSitCompatibility::resolvePassengerOffset);
        SitOnEverything.handleServerStarting();
    }

    /**
     * A new level and player for each test, so blocks and entities placed by one test never reach
     * another.
     */
    @BeforeEach
    void world() {
        level = new ServerLevel();
        player = new ServerPlayer(level);
        player.setPos(0.5, 64, 0.5);
        level.addFreshEntity(player);
    }

    private Mob cowAt(double x, double y, double z) {
        Mob cow = EntityType.COW.create(level);
        cow.setPos(x, y, z);
        level.addFreshEntity(cow);
        return cow;
    }

    @Test
    void liftSearchRaisesOnlyABlockedBlockSeat() {
        level.setBlock(STONE, Blocks.STONE.defaultBlockState());
        BlockSeatAnchor anchor = new BlockSeatAnchor(STONE, "minecraft:stone", 0);
        // Stone at 64 puts the anchor at 64.4 and the rider 0.05 higher, at 64.45, with nothing
        // above that needs a lift.
        assertEquals(64.4, anchor.getPosition(level).y, 1e-9);
        assertEquals(64.45, SeatPlacement.resolveRiderPosition(player, level, anchor).y, 1e-9);

        // Filling 65 through 67 leaves no lift candidate with room, so the search gives up and
        // returns null.
        for (int y = 65; y <= 67; y++) {
            level.setBlock(new BlockPos(0, y, 0), Blocks.STONE.defaultBlockState());
        }
        assertNull(SeatPlacement.resolveRiderPosition(player, level, anchor));

        // A bed under a stone and a slab needs a lift of 1.9875: the last candidate, 2.0, fits.
        BlockPos bed = new BlockPos(2, 64, 0);
        level.setBlock(bed, Blocks.RED_BED.defaultBlockState());
        level.setBlock(new BlockPos(2, 65, 0), Blocks.STONE.defaultBlockState());
        level.setBlock(new BlockPos(2, 66, 0), Blocks.OAK_SLAB.defaultBlockState());
        BlockSeatAnchor bedAnchor = new BlockSeatAnchor(bed, "minecraft:red_bed", 0);
        assertEquals(65.9625, SeatPlacement.resolveRiderPosition(player, level, bedAnchor).y, 1e-9);

        Mob cow = cowAt(0.5, 64, 0.5);
        // resolveRiderPosition returns null for an entity anchor, so only block seats get a
        // computed rider position.
        assertNull(SeatPlacement.resolveRiderPosition(player, level, new EntitySeatAnchor(cow.getUUID(), "minecraft:cow")));
    }

    @Test
    void surfaceHeightIsTheSampledBoxOrTheTallestAndOutlineWithoutCollision() {
        assertEquals(0.5, BlockSurfaceProbe.detectSurfaceHeight(Blocks.BIRCH_STAIRS.defaultBlockState(), 0.5, 0.25));
        assertEquals(1.0, BlockSurfaceProbe.detectSurfaceHeight(Blocks.BIRCH_STAIRS.defaultBlockState(), 0.5, 0.75));
        assertEquals(1.5, BlockSurfaceProbe.detectSurfaceHeight(Blocks.OAK_FENCE.defaultBlockState(), 0.0, 0.0));
        assertEquals(1.0, BlockSurfaceProbe.detectSurfaceHeight(Blocks.OAK_SIGN.defaultBlockState(), 0.5, 0.5));
        assertEquals(0.0, BlockSurfaceProbe.detectSurfaceHeight(Blocks.AIR.defaultBlockState(), 0.5, 0.5));
    }

    @Test
    void indexDropsAMappingOnlyWhileItHoldsThatValue() {
        SeatIndex<String> index = new SeatIndex<>();
        UUID first = UUID.randomUUID();
        UUID second = UUID.randomUUID();
        // Two seats are put under the same anchor key, and the anchor then maps to the second.
        index.put(level, "a", first, "first");
        index.put(level, "a", second, "second");
        // Removing the first seat clears its own seat-id entry but leaves the anchor, which
        // already holds the second.
        index.remove(level, "a", first, "first");
        assertEquals("second", index.getByAnchor(level, "a"));
        assertNull(index.getBySeatId(first));
        // One seat remains across all levels.
        assertEquals(1, index.getAll().count());
        index.remove(level, "a", second, "second");
        assertTrue(index.getAllIn(level).isEmpty());
    }

    @Test
    void upkeepRebuildsALostBallastAndUntracksARemovedSeat() {
        SeatManager seats = new SeatManager();
        SitConfig config = SitOnEverything.getConfig();
        Mob cow = cowAt(3.5, 64, 3.5);
        // The first rider takes the cow; a second rider is refused while that seat exists.
        assertTrue(seats.trySitOnEntity(player, level, cow, config));
        ServerPlayer other = new ServerPlayer(level);
        assertFalse(seats.trySitOnEntity(other, level, cow, config));

        // The cow's first passenger is the ballast seat entity; detaching it by hand makes the
        // ballast lost.
        Entity ballast = cow.getFirstPassenger();
        ballast.stopRiding();
        // One tick removes the detached ballast and mounts a new seat entity on the cow in its
        // place.
        seats.tick(level);
        assertTrue(ballast.isRemoved());
        assertNotSame(ballast, cow.getFirstPassenger());
        assertTrue(seats.isSeatEntity(cow.getFirstPassenger()));

        // Discarding the player's seat entity and ticking leaves the cow with no passengers and
        // frees it, so the other player can now sit.
        player.getVehicle().discard();
        seats.tick(level);
        assertFalse(cow.isVehicle());
        assertTrue(seats.trySitOnEntity(other, level, cow, config));
    }

    @Test
    void requestDecodesExactlyWhatWasEncoded() {
        FriendlyByteBuf out = new FriendlyByteBuf();
        // Negative and large coordinates check that signs and values wider than one byte survive
        // the round trip.
        SeatRequest.forBlock(new BlockPos(1, -2, 300), new Vec3(1.5, -1.0, 300.25)).encode(out);
        SeatRequest.forEntity(300).encode(out);
        // A trailing int after both requests; reading 42 back at the end proves each decode
        // consumed exactly its own bytes.
        out.writeInt(42);

        // Decoding reads a copy of the written bytes, in the order they were encoded.
        FriendlyByteBuf in = new FriendlyByteBuf(out.toByteArray());
        SeatRequest block = SeatRequest.decode(in);
        assertFalse(block.isEntityRequest());
        assertEquals(new BlockPos(1, -2, 300), block.getBlockPos());
        assertEquals(300.25, block.getHitLocation().z);
        SeatRequest entity = SeatRequest.decode(in);
        assertTrue(entity.isEntityRequest());
        assertEquals(300, entity.getEntityId());
        assertEquals(42, in.readInt());
    }

    /**
     * True when the vehicle carries SeatManager.SEAT_TAG among its tags; a player who is not
     * riding has a null vehicle and gives false.
     */
    private static boolean seats(Entity vehicle) {
        return vehicle != null && vehicle.entityTags().contains(SeatManager.SEAT_TAG);
    }

    @Test
    void sneakClickSitsOnlyForTheServerMainHand() {
        // Turns on sneak-click sitting in the config shared through SitOnEverything, and it stays
        // on for any test that runs after this one.
        SitOnEverything.getConfig().setSneakRightClickSitting(true);
        level.setBlock(STONE, Blocks.STONE.defaultBlockState());
        player.setShiftKeyDown(true);
        // A sneaking client-side player on a client level wrapping the same server level, so only
        // the side differs from the server calls.
        LocalPlayer client = new LocalPlayer(new ClientLevel(level));
        client.setShiftKeyDown(true);

        assertFalse(SneakSitGesture.trySit(client, client.level(), InteractionHand.MAIN_HAND, STONE));
        // An off-hand click on the server is refused too, and the next assert checks that it did
        // not mount the player.
        assertFalse(SneakSitGesture.trySit(player, level, InteractionHand.OFF_HAND, STONE));
        assertNull(player.getVehicle());
        // Only the server player's main-hand click sits, mounting a seat entity that carries the
        // seat tag.
        assertTrue(SneakSitGesture.trySit(player, level, InteractionHand.MAIN_HAND, STONE));
        assertTrue(seats(player.getVehicle()));
    }
}
