/*
 * The game starts once per class, in startGame. Before each test, newWorld deletes the mod config
 * and opens a fresh world, so defaults are written again and captured output is cleared. Tests
 * drive the game with text actions through play, which returns only what those actions printed.
 * They then check the player's vehicle, position and the count of tagged seat entities. Because
 * all tests share one game, a test that changes client settings or held keys restores them before
 * it ends.
 */
package dev.welvotra.sitoneverything;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.welvotra.sitoneverything.client.SeatHotkeyController;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestInstance;
import org.junit.jupiter.api.io.TempDir;

import standin.Game;
import standin.Loader;

/**
 * Every job, played through the stand-in game on one loader's start. Each subclass runs in a JVM
 * of its own, as the game starts once.
 */
@TestInstance(TestInstance.Lifecycle.PER_CLASS)
abstract class LoaderJobsTest {
    /**
     * Tag that seats and ballasts carry; seatsInWorld counts entities with it.
     */
    private static final String SEAT_TAG = "sitoneverything_seat";

    /**
     * Static, so one directory, filled before the per-class BeforeAll, serves all tests.
     */
    @TempDir
    static Path gameDir;
    private Game game;
    /**
     * Collects everything the game prints; it is reset before each play so each check sees only
     * its own actions.
     */
    private final ByteArrayOutputStream output = new ByteArrayOutputStream();

    abstract Loader loader();

    @BeforeAll
    void startGame() throws Exception {
        game = Game.start(loader(), gameDir);
        game.setOut(new PrintStream(output, true, StandardCharsets.UTF_8));
    }

    @BeforeEach
    void newWorld() throws IOException {
        // Deleting the file makes each world start from defaults, so one test's useConfig never
        // leaks into the next.
        Files.deleteIfExists(config());
        game.newWorld();
        output.reset();
    }

    private Path config() {
        return gameDir.resolve("config/sitoneverything.json");
    }

    /** Plays the actions and returns what the game printed. */
    private String play(String... actions) {
        output.reset();
        for (String action : actions) {
            // Actions run in order, so a later action sees the state the earlier ones left.
            game.act(action);
        }
        return output.toString(StandardCharsets.UTF_8);
    }

    private void useConfig(String json) throws IOException {
        Files.writeString(config(), json);
        // A new world is needed because the config is read only at server start.
        game.newWorld();
    }

    private static Entity seat() {
        // The player's vehicle is the seat entity, or null when not sitting.
        return Game.player().getVehicle();
    }

    private long seatsInWorld() {
        return game.level().allEntities().filter(entity -> entity.entityTags().contains(SEAT_TAG)).count();
    }

    @Test
    void startRegistersTheSitKeyInTheModCategory() {
        KeyMapping sitKey = Minecraft.getInstance().keyMappings.stream()
            .filter(key -> key.getName().equals("key.sitoneverything.sit")).findFirst().orElseThrow();
        assertTrue(sitKey.getCategory().startsWith("key.category.sitoneverything"));
    }

    @Test
    void serverStartWritesDefaultsAndMergesThemIntoAnEditedFile() throws IOException {
        String written = Files.readString(config());
        assertTrue(written.contains("\"minecraft:oak_slab\""));
        assertTrue(written.contains("\"minecraft:cow#baby\""));

        // The edited file lacks most defaults; after reloading it keeps the edited values, such as
        // stone's y of 0.25, and regains the defaults such as oak_slab.
        useConfig("{\"version\": 6, \"sneakRightClickSitting\": true, \"blocks\": {\"minecraft:stone\": 0.25}}");
        String merged = Files.readString(config());
        assertTrue(merged.contains("\"sneakRightClickSitting\": true"));
        assertTrue(merged.contains("\"minecraft:oak_slab\""));
        assertTrue(SitOnEverything.isSneakRightClickSittingEnabled());
        assertEquals(0.25, SitOnEverything.getConfig().getBlocks().get("minecraft:stone").getY());
    }

    @Test
    void unreadableConfigGivesDefaultsAndStaysUntouched() throws IOException {
        // The broken file is left as it was, and sitting still works, so the defaults were in
        // force.
        useConfig("{ not json");
        assertEquals("{ not json", Files.readString(config()));
        assertTrue(play("block 0 64 2 minecraft:stone", "look 0.5 65 2.5", "/sit").contains("riding"));
    }

    @Test
    void sitCommandSeatsAtTheConfiguredHeightOrSaysThereIsNothing() {
        play("block 0 64 2 minecraft:stone", "look 0.5 65 2.5", "/sit");
        assertEquals(64.4, Game.player().getY(), 1e-9);
        // Holding and then releasing shift stands the player up before the next sit; later tests
        // repeat this step for the same reason.
        play("hold shift", "release shift", "block 1 64 2 minecraft:oak_slab", "look 1.5 64.5 2.5", "/sit");
        assertEquals(63.94, Game.player().getY(), 1e-9);
        for (String block : new String[] {"minecraft:birch_stairs", "minecraft:oak_fence"}) {
            play("hold shift", "release shift", "block 2 64 2 " + block, "look 2.5 64.5 2.5", "/sit");
            assertNotNull(seat(), block);
        }

        // The point 0 90 0 holds no block, so /sit reports failure and no seat is made.
        assertTrue(play("hold shift", "release shift", "look 0 90 0", "/sit").contains("[failure] There is nothing to sit on here."));
        assertNull(seat());
    }

    @Test
    void sneakRightClickSitsOnlyWhenSwitchedOnWithEmptyHandsAndNoBlockEntity() throws IOException {
        // Sneak and right-click sitting is off by default, so this click does nothing.
        play("block 0 64 2 minecraft:stone", "look 0.5 65 2.5", "hold shift", "click right");
        assertNull(seat());

        useConfig("{\"sneakRightClickSitting\": true}");
        play("block 0 64 2 minecraft:stone", "look 0.5 65 2.5", "item minecraft:stick", "hold shift", "click right");
        assertNull(seat());
        // With the setting on, only an empty hand sits; the stick above did not.
        play("item empty", "click right");
        assertNotNull(seat());

        // A block with a block entity keeps its normal use: the chest is used and no seat is made.
        String chest = play("hold shift", "block 3 64 0 minecraft:chest", "look 3.5 64.5 0.5", "click right");
        assertNull(seat());
        assertTrue(chest.contains("[use] minecraft:chest"));
    }

    @Test
    void sitKeySendsTheTargetOverTheNetworkOrSaysThereIsNothing() {
        String sat = play("spawn minecraft:cow 0.5 64 3", "look 0.5 64.7 3", "press z");
        assertTrue(sat.contains("[network] sitoneverything:"));
        assertEquals(64.79, Game.player().getY(), 1e-9);

        assertTrue(play("hold shift", "release shift", "look 0 90 0", "press z").contains("[action bar] There is nothing to sit on here."));
    }

    @Test
    void ctrlRightClickSitsAndTakesTheClickOnlyWhenItShould() throws IOException {
        // Without Ctrl, the click reaches the block as usual.
        String used = play("block 0 64 2 minecraft:chest", "look 0.5 64.5 2.5", "click right");
        assertTrue(used.contains("[use] minecraft:chest"));
        // An open screen stops Ctrl sitting even with Ctrl held.
        play("hold ctrl", "screen open", "click right");
        assertNull(seat());
        // With no target, the click is not taken, so the game handles it as a normal click.
        assertFalse(play("screen close", "look 0 90 0", "click right").contains("taken"));

        // Ctrl held and a target in view: the click is taken, so the chest is not used and the
        // player sits.
        String ctrl = play("look 0.5 64.5 2.5", "click right");
        assertFalse(ctrl.contains("[use]"));
        assertNotNull(seat());

        Path settings = gameDir.resolve("config/sitoneverything-client.json");
        Files.writeString(settings, "{\"ctrlUseSitting\": false}");
        // Reloading the client settings turns Ctrl sitting off, so the same click no longer seats
        // the player.
        SeatHotkeyController.init(settings.getParent());
        play("hold shift", "release shift", "look 0.5 64.5 2.5", "click right");
        assertNull(seat());
        // A directory without the file gives the defaults again, and init writes that file there,
        // so later tests get Ctrl sitting back.
        SeatHotkeyController.init(gameDir.resolve("settings-default"));
        // Releases Ctrl so that no held key carries into the next test.
        play("release ctrl");
    }

    @Test
    void seatFollowsAMovingTurningMobThatKeepsABallast() {
        play("spawn minecraft:chicken 0.5 64 3", "look 0.5 64.3 3", "/sit");
        Entity chicken = game.level().allEntities().filter(entity -> entity instanceof Mob).findFirst().orElseThrow();
        // The move action here also sets the chicken's yaw to 90.
        play("move " + chicken.getId() + " 5.5 64 5.5 90");
        assertEquals(90.0F, seat().getYRot());
        // The chicken's seat is 0.5 behind its centre on the z axis, turned by its yaw.
        assertEquals(6.0, Game.player().getX(), 1e-9);
        assertEquals(5.5, Game.player().getZ(), 1e-9);
        assertEquals(64.125, Game.player().getY(), 1e-9);
        // The chicken's first passenger carries the seat tag, so a tagged entity keeps the mob
        // ridden.
        assertTrue(chicken.getFirstPassenger().entityTags().contains(SEAT_TAG));
    }

    @Test
    void seatGoesWhenTheRiderStandsUpTheBlockBreaksOrTheMobDies() {
        // Standing up removes the seat entity as well as the ride.
        play("block 0 64 2 minecraft:stone", "look 0.5 65 2.5", "/sit", "hold shift", "release shift");
        assertNull(seat());
        assertEquals(0, seatsInWorld());

        // Replacing the block with air changes the block key at that position, so the block seat
        // ends.
        play("/sit", "block 0 64 2 minecraft:air");
        assertNull(seat());
        assertEquals(0, seatsInWorld());

        play("spawn minecraft:cow 0.5 64 3", "look 0.5 64.7 3", "/sit");
        // Killing the seat itself and letting one tick pass leaves no tagged entity, including the
        // cow's ballast.
        play("kill " + seat().getId(), "tick");
        assertEquals(0, seatsInWorld());
        Entity cow = game.level().allEntities().filter(entity -> entity instanceof Mob).findFirst().orElseThrow();
        // The cow's death ends the entity seat, taking the player off.
        play("/sit", "kill " + cow.getId());
        assertNull(seat());
        assertEquals(0, seatsInWorld());
    }

    @Test
    void babiesUseTheirOwnKeyAndADragonPartSeatsOnTheDragon() {
        // A baby cow gets the baby key, and the player sits at a different height from an adult
        // cow.
        play("spawn minecraft:cow 0.5 64 3 baby", "look 0.5 64.3 3", "/sit");
        assertEquals(64.569, Game.player().getY(), 1e-9);

        play("hold shift", "release shift", "spawn minecraft:ender_dragon 0.5 60 8", "look 0.5 64.5 8", "/sit");
        Entity dragon = game.level().allEntities().filter(entity -> entity.getType().getKey().equals("minecraft:ender_dragon"))
            .findFirst().orElseThrow();
        // Moving the dragon by its own id carries the rider along, so the seat is fixed to the
        // dragon.
        play("move " + dragon.getId() + " 10.5 60 8");
        assertEquals(10.5, Game.player().getX(), 1e-9);
    }

    @Test
    void aMobStopsTargetingTheOneWhoSitsOnIt() {
        // One tick lets the hoglin pick the player as its target.
        play("spawn minecraft:hoglin 0.5 64 3", "tick");
        Mob hoglin = (Mob) game.level().allEntities().filter(entity -> entity instanceof Mob).findFirst().orElseThrow();
        assertEquals(Game.player(), hoglin.getTarget());
        play("look 0.5 64.7 3", "/sit");
        // Sitting clears the target when it is the rider.
        assertNull(hoglin.getTarget());
    }

    @Test
    void aSeatThatNoSeatKnowsIsRemovedWhenItLoads() {
        // A tagged armor stand that no seat tracks is discarded as it loads; the untagged one
        // stays.
        play("spawn minecraft:armor_stand 3 64 3 tag=" + SEAT_TAG, "spawn minecraft:armor_stand 4 64 4");
        assertEquals(0, seatsInWorld());
        assertEquals(1, game.level().allEntities().filter(entity -> entity.getType().getKey().equals("minecraft:armor_stand")).count());
    }

    @Test
    void aPlayerWhoLogsInSeatedIsTakenOff() {
        // Rejoining while seated takes the player off and leaves no seat entity.
        play("block 0 64 2 minecraft:stone", "look 0.5 65 2.5", "/sit", "rejoin");
        assertNull(seat());
        assertEquals(0, seatsInWorld());
    }

    @Test
    void serverStopRemovesEverySeat() {
        play("spawn minecraft:cow 0.5 64 3", "look 0.5 64.7 3", "/sit");
        // Two tagged entities: the seat and the cow's ballast.
        assertEquals(2, seatsInWorld());
        game.stopServer();
        assertEquals(0, seatsInWorld());
        assertNull(seat());
        // Restarts the server so that later tests in the shared game still have one.
        game.startServer();
    }

    @Test
    void allowAndDenyListsDecideWhatIsSittable() throws IOException {
        // Star patterns match keys. The test expects an oak slab, which matches both lists, to be
        // refused. It expects stone, which is on no list, to be refused under an allow list, and
        // oak planks to be accepted. The baby cow is refused through its adult key.
        useConfig("{\"deny\": {\"blocks\": [\"minecraft:*_slab\"], \"entities\": [\"minecraft:cow\"]},"
            + " \"allow\": {\"blocks\": [\"minecraft:oak_*\"]}}");
        play("block 0 64 2 minecraft:oak_slab", "look 0.5 64.5 2.5", "/sit");
        assertNull(seat());
        play("block 0 64 2 minecraft:stone", "look 0.5 65 2.5", "/sit");
        assertNull(seat());
        play("block 0 64 2 minecraft:oak_planks", "/sit");
        assertNotNull(seat());
        play("hold shift", "release shift", "spawn minecraft:cow 0.5 64 5 baby", "look 0.5 64.3 5", "/sit");
        assertNull(seat());
    }
}
