/*
 * Hooks block and entity use events on the client and lets SeatHotkeyController claim the click. A
 * claimed click returns FAIL, which stops later listeners and the normal use handling; anything
 * else passes through.
 */
package dev.welvotra.sitoneverything.fabric;

import dev.welvotra.sitoneverything.CrashGuard;
import dev.welvotra.sitoneverything.client.SeatHotkeyController;

import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.minecraft.client.Minecraft;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.level.Level;

/**
 * Fabric hook points for Ctrl+Click/use interactions that the mod may consume client-side.
 */
final class FabricCtrlUseHandler {

    static void register() {
        // Both callbacks ignore the player, hand, target and hit result and pass on only the
        // level, so the decision rests on client state the controller reads itself.
        UseBlockCallback.EVENT.register((player, level, hand, hitResult) ->
            handleClientUse(level));

        UseEntityCallback.EVENT.register((player, level, hand, entity, hitResult) ->
            handleClientUse(level));
    }

    private static InteractionResult handleClientUse(Level level) {
        // Server-side calls always pass, so only the client's copy of the event can be consumed.
        if (!level.isClientSide()) {
            return InteractionResult.PASS;
        }

        boolean handled = CrashGuard.isGuardedActionHandled("ctrl-use click",
            () -> SeatHotkeyController.handleCtrlUseClick(
                Minecraft.getInstance(),
                FabricSeatNetworking.getSender()));

        return handled ? InteractionResult.FAIL : InteractionResult.PASS;
    }

    private FabricCtrlUseHandler() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }
}
