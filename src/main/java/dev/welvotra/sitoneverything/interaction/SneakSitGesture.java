/*
 * Decides on the server whether a sneaking, empty-handed right-click on a block should seat the
 * player. It checks side, hand, setting and hand contents before the block state. It returns true
 * only when SitOnEverything.requestBlockSeat accepts the seat.
 */
package dev.welvotra.sitoneverything.interaction;

import dev.welvotra.sitoneverything.SitOnEverything;

import lombok.experimental.UtilityClass;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * Sneak right-click with empty hands sits the player on the clicked block.
 */
@UtilityClass
public class SneakSitGesture {
    /**
     * Whether the click now belongs to the gesture.
     */
    public static boolean trySit(
            final Player player,
            final Level level,
            final InteractionHand hand,
            final BlockPos pos) {
        // The click event fires once per hand; accepting only the main hand keeps one click from
        // being handled twice.
        if (level.isClientSide()
                || hand != InteractionHand.MAIN_HAND
                || !(player instanceof ServerPlayer sneaker)) {
            return false;
        } else if (!SitOnEverything.isSneakRightClickSittingEnabled()
                || !player.isShiftKeyDown()
                || player.isSpectator()) {
            return false;
        } else if (!player.getMainHandItem().isEmpty()
                || !player.getOffhandItem().isEmpty()) {
            return false;
        } else if (level.getBlockState(pos).hasBlockEntity()) {
            // Blocks with a block entity, such as containers, are left to their normal
            // interaction.
            return false;
        }
        return SitOnEverything.requestBlockSeat(sneaker, pos);
    }
}
