/*
 * Holds three shared services as static fields: the passenger offset resolver from the loader, the
 * config manager and the seat manager, all set by init. The loader front ends forward server
 * start, level ticks, entity loads, logins, seat requests and shutdown here. Each of these calls
 * passes straight to the config manager or the seat manager. Only getEntityKey and
 * supportsBabyVariant work without init, so init must run first.
 */
package dev.welvotra.sitoneverything;

import dev.welvotra.sitoneverything.compat.MinecraftCompat;
import dev.welvotra.sitoneverything.config.SitConfig;
import dev.welvotra.sitoneverything.config.SitConfigManager;
import dev.welvotra.sitoneverything.network.SeatRequest;
import dev.welvotra.sitoneverything.seat.SeatManager;
import dev.welvotra.sitoneverything.seat.SeatPassengerOffsetResolver;

import java.nio.file.Path;
import java.util.Set;

import lombok.experimental.UtilityClass;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.decoration.ArmorStand;

/**
 * Shared entry point that every loader front end calls. init runs on both sides, so it neither
 * reads registries nor touches the config file; the config is loaded when the server starts.
 */
@UtilityClass
public class SitOnEverything {

    /**
     * Resolved against the directory passed to init.
     */
    private static final String CONFIG_FILE = "sitoneverything.json";

    /**
     * Vanilla entity types that have baby forms; only these get baby keys and baby config entries.
     */
    private static final Set<String> BABY_VARIANT_KEYS = Set.of(
        "minecraft:armadillo", "minecraft:axolotl", "minecraft:bee", "minecraft:camel",
        "minecraft:cat", "minecraft:chicken", "minecraft:cow", "minecraft:dolphin",
        "minecraft:donkey", "minecraft:drowned", "minecraft:fox", "minecraft:frog",
        "minecraft:goat", "minecraft:happy_ghast", "minecraft:hoglin", "minecraft:horse",
        "minecraft:husk", "minecraft:llama", "minecraft:mooshroom", "minecraft:mule",
        "minecraft:ocelot", "minecraft:panda", "minecraft:pig", "minecraft:piglin",
        "minecraft:polar_bear", "minecraft:rabbit", "minecraft:sheep", "minecraft:skeleton_horse",
        "minecraft:sniffer", "minecraft:strider", "minecraft:trader_llama", "minecraft:turtle",
        "minecraft:villager", "minecraft:wolf", "minecraft:zoglin", "minecraft:zombie",
        "minecraft:zombie_horse", "minecraft:zombie_villager", "minecraft:zombified_piglin");

    /**
     * Null until init runs; a second init call replaces all three.
     */
    private static SeatPassengerOffsetResolver passengerOffsetResolver;
    private static SitConfigManager configManager;
    private static SeatManager seatManager;

    /**
     * Builds the config manager on configDir plus the file name without reading the file, and a
     * new, empty seat manager.
     */
    public static void init(Path configDir, SeatPassengerOffsetResolver resolver) {
        passengerOffsetResolver = resolver;
        configManager = new SitConfigManager(configDir.resolve(CONFIG_FILE));
        seatManager = new SeatManager();
    }

    /**
     * The only place here that loads the config, so getConfig has file values only after this
     * runs.
     */
    public static void handleServerStarting() {
        configManager.load();
    }

    public static SitConfig getConfig() {
        return configManager.getConfig();
    }

    /**
     * Runs once per level per tick; the seat manager works on one level at a time.
     */
    public static void tickLevel(ServerLevel level) {
        seatManager.tick(level);
    }

    /**
     * Clears the seat manager, which removes every tracked seat, so the next server start begins
     * with none.
     */
    public static void shutdown() {
        seatManager.clear();
    }

    /**
     * Runs for every entity that joins a level, so a tagged seat entity that the seat manager does
     * not track is discarded as it loads.
     */
    public static void handleEntityLoad(Entity entity) {
        seatManager.discardUntrackedSeat(entity);
    }

    /**
     * A player saved while riding a seat would come back mounted on it; this takes them off.
     */
    public static void handlePlayerLogin(ServerPlayer player) {
        seatManager.releaseSeatIfRiding(player);
    }

    /**
     * An entity request is one with no block position, so that absence picks the branch. The true
     * or false result is dropped, and the client gets no answer.
     */
    public static void handleSeatRequest(ServerPlayer player, SeatRequest request) {
        if (request.isEntityRequest()) {
            requestEntitySeat(player, request.getEntityId());
        } else {
            requestBlockSeat(player, request.getBlockPos());
        }
    }

    /**
     * Always uses the requesting player's own level and the current config, never a level chosen
     * by the client.
     */
    public static boolean requestBlockSeat(ServerPlayer player, BlockPos pos) {
        return seatManager.trySitOnBlock(player, getLevel(player), pos, getConfig());
    }

    /**
     * False when the player's level holds no entity with this id.
     */
    public static boolean requestEntitySeat(ServerPlayer player, int entityId) {
        ServerLevel level = getLevel(player);
        // The id is looked up only in the requester's level, so an id from another level finds
        // nothing.
        Entity target = level.getEntity(entityId);
        // Short-circuits: with no target, trySitOnEntity is never called.
        return target != null && seatManager.trySitOnEntity(player, level, target, getConfig());
    }

    public static boolean isSneakRightClickSittingEnabled() {
        return getConfig().isSneakRightClickSitting();
    }

    /**
     * The registry key of the entity's type, or its baby key for a baby of a type with baby forms.
     */
    public static String getEntityKey(Entity entity) {
        // For a baby cow, "minecraft:cow" becomes "minecraft:cow#baby". A baby whose type is
        // missing from BABY_VARIANT_KEYS keeps the adult key.
        String key = MinecraftCompat.getEntityTypeKey(entity.getType());
        // Only a LivingEntity can count as a baby; any other entity keeps its type key.
        boolean baby = entity instanceof LivingEntity living && living.isBaby();
        return baby && supportsBabyVariant(key) ? EntityKeys.getBabyKey(key) : key;
    }

    public static boolean supportsBabyVariant(String entityKey) {
        return BABY_VARIANT_KEYS.contains(entityKey);
    }

    public static double resolvePassengerSeatOffset(ArmorStand seat, Entity passenger) {
        // Null before init, so a call before init throws NullPointerException.
        return passengerOffsetResolver.resolve(seat, passenger);
    }

    private static ServerLevel getLevel(ServerPlayer player) {
        // The cast assumes the player's level is a server level, as it is on the server thread.
        return (ServerLevel) MinecraftCompat.getEntityLevel(player);
    }
}
