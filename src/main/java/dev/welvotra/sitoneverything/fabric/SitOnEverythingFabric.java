/*
 * Initialises the mod on Fabric. It installs the Fabric platform hooks, starts the shared
 * SitOnEverything core with the config directory and the armor-stand offset resolver, and
 * registers the seat request receiver. Then it forwards server lifecycle, tick, entity load,
 * player join, command and block use events into the core, and each handler runs inside CrashGuard
 * under its own label.
 */
package dev.welvotra.sitoneverything.fabric;

import dev.welvotra.sitoneverything.CrashGuard;
import dev.welvotra.sitoneverything.SitOnEverything;
import dev.welvotra.sitoneverything.command.SeatCommand;
import dev.welvotra.sitoneverything.compat.MinecraftCompat;
import dev.welvotra.sitoneverything.interaction.SneakSitGesture;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.world.InteractionResult;

/**
 * Fabric main entrypoint for the shared SitOnEverything bootstrap.
 */
public final class SitOnEverythingFabric implements ModInitializer {

    @Override
    public void onInitialize() {
        // Hooks are set before SitOnEverything.init, so the core has the platform hooks in place
        // from the start.
        MinecraftCompat.setHooks(new FabricPlatformHooks());
        SitOnEverything.init(FabricLoader.getInstance().getConfigDir(), FabricSitCompatibility::resolvePassengerOffset);
        FabricSeatNetworking.registerServerReceiver();

        ServerLifecycleEvents.SERVER_STARTING.register(server ->
            CrashGuard.runGuarded("config load", SitOnEverything::handleServerStarting));
        // END_LEVEL_TICK fires once per loaded server level each tick, so tickLevel runs for every
        // dimension separately.
        ServerTickEvents.END_LEVEL_TICK.register(level ->
            CrashGuard.runGuarded("level tick", () -> SitOnEverything.tickLevel(level)));
        ServerLifecycleEvents.SERVER_STOPPING.register(server ->
            CrashGuard.runGuarded("server stop", SitOnEverything::shutdown));

        ServerEntityEvents.ENTITY_LOAD.register((entity, level) ->
            CrashGuard.runGuarded("entity load", () -> SitOnEverything.handleEntityLoad(entity)));

        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) ->
            CrashGuard.runGuarded("player join",
                () -> SitOnEverything.handlePlayerLogin(handler.player)));

        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) ->
            CrashGuard.runGuarded("command registration", () -> SeatCommand.register(dispatcher)));

        // A handled sneak gesture returns SUCCESS, which ends the use event and skips the normal
        // block interaction. Otherwise PASS lets other listeners and vanilla handle it.
        UseBlockCallback.EVENT.register((player, level, hand, hitResult) -> {
            boolean handled = CrashGuard.isGuardedActionHandled("sneak click sitting",
                () -> SneakSitGesture.trySit(player, level, hand, hitResult.getBlockPos()));
            return handled ? InteractionResult.SUCCESS : InteractionResult.PASS;
        });
    }
}
