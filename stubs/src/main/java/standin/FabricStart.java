/* Stand-in game's Fabric start: runs the entry points that fabric.mod.json names, and fires Fabric API's events. */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;

public final class FabricStart implements Loader {
    public static void main(String[] args) throws Exception {
        Game.run(new FabricStart(), args);
    }

    @Override
    public void loadMod() throws Exception {
        JsonObject mod;
        try (InputStream in = Game.class.getClassLoader().getResourceAsStream("fabric.mod.json")) {
            if (in == null) {
                throw new IllegalStateException("no fabric.mod.json on the class path");
            }
            mod = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
        // Each entry must be a plain class name with a no-argument constructor, and a missing main
        // or client list throws; Fabric Loader also accepts entry objects with an adapter and lets
        // either list be absent.
        for (JsonElement main : entrypoints.getAsJsonArray("main")) {
            ((ModInitializer) create(main.getAsString())).onInitialize();
        }
        for (JsonElement client : entrypoints.getAsJsonArray("client")) {
            ((ClientModInitializer) create(client.getAsString())).onInitializeClient();
        }
        Game.print("loaded " + mod.get("id").getAsString() + " on Fabric");
    }

    private static Object create(String className) throws ReflectiveOperationException {
        return Class.forName(className, true, Game.class.getClassLoader()).getDeclaredConstructor().newInstance();
    }

    @Override
    public void registerCommands(CommandDispatcher<CommandSourceStack> dispatcher) {
        // The registry access and environment that Fabric API passes are null here.
        CommandRegistrationCallback.EVENT.invoker().register(dispatcher, null, null);
    }

    @Override
    public void serverStarting() {
        ServerLifecycleEvents.SERVER_STARTING.invoker().onServer(Game.server());
    }

    @Override
    public void serverStopping() {
        ServerLifecycleEvents.SERVER_STOPPING.invoker().onServer(Game.server());
    }

    @Override
    public void entityLoad(Entity entity, ServerLevel level) {
        ServerEntityEvents.ENTITY_LOAD.invoker().onLoad(entity, level);
    }

    @Override
    public void playerJoin(ServerPlayer player) {
        // The packet sender is null here, unlike in Fabric API.
        ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(new ServerGamePacketListenerImpl(player), null, Game.server());
    }

    @Override
    public void clientTick(Minecraft minecraft) {
        // START_CLIENT_TICK never fires here.
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(minecraft);
    }

    @Override
    public void levelTick(ServerLevel level, Level clientLevel) {
        ServerTickEvents.END_LEVEL_TICK.invoker().onEndTick(level);
    }

    @Override
    public boolean useBlock(Player player, Level level, InteractionHand hand, BlockHitResult hit) {
        return UseBlockCallback.EVENT.invoker().interact(player, level, hand, hit) != InteractionResult.PASS;
    }

    @Override
    public boolean useEntity(Player player, Level level, InteractionHand hand, EntityHitResult hit) {
        return UseEntityCallback.EVENT.invoker().interact(player, level, hand, hit.getEntity(), hit) != InteractionResult.PASS;
    }
}
