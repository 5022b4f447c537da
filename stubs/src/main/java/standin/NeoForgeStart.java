/* Stand-in game's NeoForge start: builds the @Mod class that neoforge.mods.toml's mod id names, handing in the mod bus and the side, registers its client @EventBusSubscriber classes, and fires NeoForge's events. */
package standin;

import com.mojang.brigadier.CommandDispatcher;

import java.lang.reflect.Constructor;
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
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

/**
 * Each game hook posts one event to NeoForge.EVENT_BUS, and only mouseButton and useBlock report
 * back, through the event's cancelled flag. The mod bus lives only inside loadMod, and after the
 * mod is built it gets just the payload-handler and key-mapping registration events.
 */
public final class NeoForgeStart implements Loader {
    private static final IEventBus BUS = NeoForge.EVENT_BUS;

    public static void main(String[] args) throws Exception {
        Game.run(new NeoForgeStart(), args);
    }

    @Override
    public void loadMod() throws Exception {
        StringBuilder modId = new StringBuilder();
        IEventBus modBus = BusBuilder.builder().build();
        for (Class<?> type : Game.modClasses("META-INF/neoforge.mods.toml", modId)) {
            Mod mod = type.getAnnotation(Mod.class);
            if (mod != null && mod.value().contentEquals(modId)) {
                Constructor<?> constructor = type.getConstructors()[0];
                // Unlike NeoForge, which can also hand in the ModContainer, this stub gives null
                // for any parameter other than IEventBus or Dist, always passes Dist.CLIENT and
                // uses only the first public constructor.
                Object[] arguments = Arrays.stream(constructor.getParameterTypes())
                    .map(parameter -> parameter == IEventBus.class ? modBus : parameter == Dist.class ? Dist.CLIENT : null)
                    .toArray();
                constructor.newInstance(arguments);
                Game.print("loaded " + modId + " on NeoForge");
            }
            EventBusSubscriber subscriber = type.getAnnotation(EventBusSubscriber.class);
            if (subscriber != null && subscriber.modid().contentEquals(modId) && Arrays.asList(subscriber.value()).contains(Dist.CLIENT)) {
                BUS.register(type);
            }
        }
        modBus.post(new RegisterPayloadHandlersEvent());
        modBus.post(new RegisterKeyMappingsEvent());
    }

    private static boolean cancelled(Event event) {
        return ((ICancellableEvent) BUS.post(event)).isCanceled();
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
        BUS.post(new ClientTickEvent.Post());
    }

    @Override
    public void levelTick(ServerLevel level, Level clientLevel) {
        BUS.post(new LevelTickEvent.Post(clientLevel));
        BUS.post(new LevelTickEvent.Post(level));
    }

    @Override
    public boolean mouseButton(int button, int action) {
        return cancelled(new InputEvent.MouseButton.Pre(button, action));
    }

    @Override
    public boolean useBlock(Player player, Level level, InteractionHand hand, BlockHitResult hit) {
        return cancelled(new PlayerInteractEvent.RightClickBlock(player, level, hand, hit.getBlockPos()));
    }
}
