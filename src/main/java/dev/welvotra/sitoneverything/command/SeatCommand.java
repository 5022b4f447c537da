/*
 * Registers /sit, which seats the running player on whatever they look at. PlayerLookProbe picks
 * the target; an entity hit becomes an entity seat request and a block hit a block seat request.
 * The request runs through CrashGuard under the label "sit command". A true result returns 1, and
 * anything else sends the failure message and returns 0.
 */
package dev.welvotra.sitoneverything.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import dev.welvotra.sitoneverything.CrashGuard;
import dev.welvotra.sitoneverything.SitOnEverything;
import dev.welvotra.sitoneverything.compat.MinecraftCompat;

import lombok.experimental.UtilityClass;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;

@UtilityClass
public class SeatCommand {

    private static final String NOTHING_TO_SIT_ON_MESSAGE = "There is nothing to sit on here.";

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.literal("sit")
            .executes(ctx -> executeSit(ctx.getSource())));
    }

    private static int executeSit(CommandSourceStack source) throws CommandSyntaxException {
        // Throws CommandSyntaxException when the source is not a player, so the command fails
        // before any probing.
        ServerPlayer player = source.getPlayerOrException();
        boolean seatRequested = CrashGuard.isGuardedActionHandled("sit command", () -> requestSeatAtLookTarget(player));
        if (seatRequested) {
            return 1;
        }

        source.sendFailure(Component.literal(NOTHING_TO_SIT_ON_MESSAGE));
        return 0;
    }

    private static boolean requestSeatAtLookTarget(ServerPlayer player) {
        HitResult hitResult = PlayerLookProbe.getLookTarget(player);
        // Entity hits take precedence, and the seat is requested for the id the platform hook
        // resolves from the hit entity.
        if (hitResult instanceof EntityHitResult entityHitResult) {
            return SitOnEverything.requestEntitySeat(
                player,
                MinecraftCompat.resolveSittableEntityId(entityHitResult.getEntity()));
        }
        // The type check is needed because a MISS still arrives as a BlockHitResult, with a
        // position at the ray's end.
        if (hitResult instanceof BlockHitResult blockHitResult && hitResult.getType() == HitResult.Type.BLOCK) {
            return SitOnEverything.requestBlockSeat(player, blockHitResult.getBlockPos());
        }

        return false;
    }
}
