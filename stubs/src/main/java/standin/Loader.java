/* Stand-in game: what a loader fires for each thing that happens in the game. */
package standin;

import com.mojang.brigadier.CommandDispatcher;

import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;

public interface Loader {
    /** Finds and starts the mod the way this loader does. */
    void loadMod() throws Exception;

    void registerCommands(CommandDispatcher<CommandSourceStack> dispatcher);

    void serverStarting();

    void serverStopping();

    void entityLoad(Entity entity, ServerLevel level);

    void playerJoin(ServerPlayer player);

    void clientTick(Minecraft minecraft);

    void levelTick(ServerLevel level, Level clientLevel);

    /** True when a listener cancelled the press. */
    default boolean mouseButton(int button, int action) {
        return false;
    }

    /** True when a listener took the click, so the block is not used. */
    boolean useBlock(Player player, Level level, InteractionHand hand, BlockHitResult hit);

    default boolean useEntity(Player player, Level level, InteractionHand hand, EntityHitResult hit) {
        return false;
    }
}
