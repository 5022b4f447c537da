/* Stand-in game's Forge start: builds the @Mod class that mods.toml's mod id names, registers its client @EventBusSubscriber classes, and fires Forge's events. */
package standin;

import com.mojang.brigadier.CommandDispatcher;

import java.util.Arrays;

import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

public final class ForgeStart implements Loader {
    private static final IEventBus BUS = MinecraftForge.EVENT_BUS;

    public static void main(String[] args) throws Exception {
        Game.run(new ForgeStart(), args);
    }

    @Override
    public void loadMod() throws Exception {
        StringBuilder modId = new StringBuilder();
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        for (Class<?> type : Game.modClasses("META-INF/mods.toml", modId)) {
            Mod mod = type.getAnnotation(Mod.class);
            if (mod != null && mod.value().contentEquals(modId)) {
                type.getDeclaredConstructor().newInstance();
                Game.print("loaded " + modId + " on Forge");
            }
            Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
            if (subscriber != null && subscriber.modid().contentEquals(modId) && Arrays.asList(subscriber.value()).contains(Dist.CLIENT)) {
                (subscriber.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : BUS).register(type);
            }
        }
        // Forge fires this itself during client loading; here it comes straight after the mod's
        // classes are set up.
        modBus.post(new RegisterKeyMappingsEvent());
    }

    @Override
    public void registerCommands(CommandDispatcher<CommandSourceStack> dispatcher) {
        BUS.post(new RegisterCommandsEvent(dispatcher));
    }

    @Override
    public void serverStarting() {
        BUS.post(new ServerStartingEvent());
    }

    @Override
    public void serverStopping() {
        BUS.post(new ServerStoppingEvent());
    }

    @Override
    public void entityLoad(Entity entity, ServerLevel level) {
        BUS.post(new EntityJoinLevelEvent(entity, level));
    }

    @Override
    public void playerJoin(ServerPlayer player) {
        BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    @Override
    public void clientTick(Minecraft minecraft) {
        BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    @Override
    public void levelTick(ServerLevel level, Level clientLevel) {
        // Both levels tick on one thread here, client first, where in Forge the client and the
        // integrated server each fire their own on separate threads.
        for (Level each : new Level[] {clientLevel, level}) {
            BUS.post(new TickEvent.LevelTickEvent(TickEvent.Phase.START, each));
            BUS.post(new TickEvent.LevelTickEvent(TickEvent.Phase.END, each));
        }
    }

    @Override
    public boolean mouseButton(int button, int action) {
        return BUS.post(new InputEvent.MouseButton.Pre(button, action));
    }

    @Override
    public boolean useBlock(Player player, Level level, InteractionHand hand, BlockHitResult hit) {
        return BUS.post(new PlayerInteractEvent.RightClickBlock(player, level, hand, hit.getBlockPos()));
    }
}
