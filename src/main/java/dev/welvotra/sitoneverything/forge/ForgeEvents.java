/*
 * Sends server-side game-bus events on to SitOnEverything, SeatCommand and SneakSitGesture. Every
 * call is wrapped in CrashGuard under a label naming the step. The mod constructor registers the
 * class itself on MinecraftForge.EVENT_BUS, so each static @SubscribeEvent method runs whenever
 * Forge posts its event. The handlers filter before calling in: level ticks only at END on a
 * ServerLevel, entity joins only outside client levels, and logins only for a ServerPlayer.
 */
package dev.welvotra.sitoneverything.forge;

import dev.welvotra.sitoneverything.CrashGuard;
import dev.welvotra.sitoneverything.SitOnEverything;
import dev.welvotra.sitoneverything.command.SeatCommand;
import dev.welvotra.sitoneverything.interaction.SneakSitGesture;

import lombok.experimental.UtilityClass;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

@UtilityClass
public class ForgeEvents {
    @SubscribeEvent
    public static void onServerStarting(ServerStartingEvent event) {
        // This runs on every server start, so the step repeats for each world opened in the same
        // client session.
        CrashGuard.runGuarded("config load", SitOnEverything::handleServerStarting);
    }

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        // Registration goes into the dispatcher carried by the event rather than a stored one, so
        // it follows each dispatcher Forge builds.
        CrashGuard.runGuarded("command registration", () -> SeatCommand.register(event.getDispatcher()));
    }

    @SubscribeEvent
    public static void onLevelTick(TickEvent.LevelTickEvent event) {
        // The pattern match both drops client levels and binds the ServerLevel. Skipping START
        // keeps the logic to one run per level per tick.
        if (event.phase == TickEvent.Phase.END && event.level instanceof ServerLevel serverLevel) {
            CrashGuard.runGuarded("level tick", () -> SitOnEverything.tickLevel(serverLevel));
        }
    }

    @SubscribeEvent
    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        // When the gesture reports a sit, the event is canceled, which stops the block's and
        // item's normal right-click handling for that click.
        if (CrashGuard.isGuardedActionHandled(
                    "sneak click sitting",
                    () -> SneakSitGesture.trySit(event.getEntity(), event.getLevel(), event.getHand(), event.getPos()))) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onServerStopping(ServerStoppingEvent event) {
        CrashGuard.runGuarded("server stop", SitOnEverything::shutdown);
    }

    @SubscribeEvent
    public static void onEntityJoin(EntityJoinLevelEvent event) {
        // Client levels (m_5776_() is isClientSide) are skipped, so entity load handling runs only
        // on the server.
        if (event.getLevel().m_5776_()) {
            return;
        }

        CrashGuard.runGuarded("entity load", () -> SitOnEverything.handleEntityLoad(event.getEntity()));
    }

    @SubscribeEvent
    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        // PlayerLoggedInEvent carries a plain Player, and the instanceof check yields the
        // ServerPlayer that handlePlayerLogin takes.
        if (event.getEntity() instanceof ServerPlayer serverPlayer) {
            CrashGuard.runGuarded("player join", () -> SitOnEverything.handlePlayerLogin(serverPlayer));
        }
    }
}
