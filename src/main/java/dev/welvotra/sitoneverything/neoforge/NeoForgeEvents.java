/*
 * Adapts NeoForge server-side events to the shared SitOnEverything logic. Each handler drops
 * events that don't concern the server, then runs one call inside CrashGuard under a short label.
 * Server start and stop bracket the lifetime, while level ticks, entity loads and player logins
 * are forwarded as they happen. The right-click handler is the only one that changes its event,
 * canceling it once the sneak gesture has seated the player.
 */
package dev.welvotra.sitoneverything.neoforge;

import dev.welvotra.sitoneverything.CrashGuard;
import dev.welvotra.sitoneverything.SitOnEverything;
import dev.welvotra.sitoneverything.command.SeatCommand;
import dev.welvotra.sitoneverything.interaction.SneakSitGesture;

import lombok.experimental.UtilityClass;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

/**
 * NeoForge server-side event handlers.
 *
 * <p>The client-side probes are wired by {@link NeoForgeClientEvents}.
 */
@UtilityClass
public class NeoForgeEvents {

    @SubscribeEvent
    public static void onServerStarting(final ServerStartingEvent event) {
        CrashGuard.runGuarded("config load", SitOnEverything::handleServerStarting);
    }

    @SubscribeEvent
    public static void onRegisterCommands(final RegisterCommandsEvent event) {
        CrashGuard.runGuarded(
                "command registration",
                () -> SeatCommand.register(event.getDispatcher()));
    }

    @SubscribeEvent
    public static void onLevelTick(final LevelTickEvent.Post event) {
        // Client levels fire this event too; only server levels are ticked.
        if (!(event.getLevel() instanceof final ServerLevel level)) {
            return;
        }
        CrashGuard.runGuarded("level tick", () -> SitOnEverything.tickLevel(level));
    }

    @SubscribeEvent
    public static void onRightClickBlock(final PlayerInteractEvent.RightClickBlock event) {
        // trySit returns true only after requestBlockSeat accepted the seat, so a false result
        // leaves the click to its normal handling.
        final boolean handled = CrashGuard.isGuardedActionHandled(
                "sneak click sitting",
                () -> SneakSitGesture.trySit(
                        event.getEntity(),
                        event.getLevel(),
                        event.getHand(),
                        event.getPos()));
        if (handled) {
            // Canceling keeps the click from also using the block once the player is seated.
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onServerStopping(final ServerStoppingEvent event) {
        CrashGuard.runGuarded("server stop", SitOnEverything::shutdown);
    }

    @SubscribeEvent
    public static void onEntityJoin(final EntityJoinLevelEvent event) {
        // Entities join client levels as well; only server-side joins are forwarded.
        if (event.getLevel().isClientSide()) {
            return;
        }
        CrashGuard.runGuarded(
                "entity load",
                () -> SitOnEverything.handleEntityLoad(event.getEntity()));
    }

    @SubscribeEvent
    public static void onPlayerLoggedIn(final PlayerEvent.PlayerLoggedInEvent event) {
        // Only a ServerPlayer is passed on; any other player type is ignored.
        if (event.getEntity() instanceof final ServerPlayer player) {
            CrashGuard.runGuarded("player join", () -> SitOnEverything.handlePlayerLogin(player));
        }
    }
}
