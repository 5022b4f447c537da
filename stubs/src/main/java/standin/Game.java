/*
 * Stand-in game: one level and one player on an integrated server, with the client beside it. It reads player
 * actions, one a line, fires what the loader fires for each, and prints what follows.
 */
package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.entity.PartEntity;

import org.lwjgl.glfw.GLFW;

public final class Game {
    /**
     * Used for entities as well as blocks in pick; vanilla's reach is 4.5 for blocks but 3 for
     * entities.
     */
    private static final double REACH = 4.5;
    private static Game current;

    private final Loader loader;
    private final Path gameDir;
    private final Minecraft minecraft = new Minecraft();
    private final MinecraftServer server = new MinecraftServer();
    private PrintStream out = System.out;
    private ServerLevel level;
    private ClientLevel clientLevel;
    private ServerPlayer player;
    private CommandDispatcher<CommandSourceStack> dispatcher;

    private Game(Loader loader, Path gameDir) {
        this.loader = loader;
        this.gameDir = gameDir;
    }

    /** Starts the client, loads the mod, and opens a new world. */
    public static Game start(Loader loader, Path gameDir) throws Exception {
        current = new Game(loader, gameDir);
        loader.loadMod();
        for (KeyMapping mapping : current.minecraft.keyMappings) {
            print("key mapping " + translate(mapping.getName()) + " [" + (char) mapping.getKey() + "] in " + translate(mapping.getCategory()));
        }
        current.newWorld();
        return current;
    }

    /** The start of every loader: the game folder is the first argument, the actions come from standard input. */
    public static void run(Loader loader, String[] args) throws Exception {
        Game game = start(loader, Path.of(args.length > 0 ? args[0] : "run"));
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = input.readLine(); line != null; line = input.readLine()) {
            game.act(line);
        }
        game.stopServer();
    }

    public static void print(String line) {
        current.out.println(line);
    }

    public static Path configDir() {
        return current.gameDir.resolve("config");
    }

    public static MinecraftServer server() {
        return current.server;
    }

    public static ServerPlayer player() {
        return current.player;
    }

    /** A client-to-server payload on its way: the bytes as they cross. */
    public static byte[] sent(Identifier channel, byte[] bytes) {
        print("[network] " + channel + ": " + bytes.length + " bytes");
        return bytes;
    }

    public void setOut(PrintStream newOut) {
        out = newOut;
    }

    public ServerLevel level() {
        return level;
    }

    /** Leaves the current world, if any, and opens an empty one with the player at 0.5 64 0.5. */
    public void newWorld() {
        if (level != null) {
            stopServer();
        }
        level = new ServerLevel();
        level.onEntityLoad = entity -> loader.entityLoad(entity, level);
        clientLevel = new ClientLevel(level);
        player = new ServerPlayer(level);
        player.setPos(0.5, 64, 0.5);
        minecraft.setPlayer(new LocalPlayer(clientLevel));
        startServer();
    }

    public void stopServer() {
        loader.serverStopping();
        print("server stopped");
    }

    /** The saved entities load again, then the player joins. */
    public void startServer() {
        dispatcher = new CommandDispatcher<>();
        loader.registerCommands(dispatcher);
        loader.serverStarting();
        // Restarting re-adds the same entity objects to the same level, where vanilla would build
        // new ones from saved data; part entities are left out.
        List<Entity> saved = new ArrayList<>(level.allEntities().filter(entity -> !(entity instanceof PartEntity<?>)).toList());
        saved.forEach(level::removeEntity);
        if (!saved.contains(player)) {
            saved.add(0, player);
        }
        saved.forEach(level::addFreshEntity);
        loader.playerJoin(player);
        print("server started");
    }

    /** One action; each but status lets one tick pass, then the player's state is printed. */
    public void act(String line) {
        String[] words = line.trim().split("\\s+");
        if (words[0].isEmpty() || words[0].startsWith("#")) {
            return;
        }
        int ticks = 1;
        try {
            switch (words[0]) {
                case "block" -> level.setBlock(pos(words, 1), block(words[4]).defaultBlockState());
                case "spawn" -> spawn(words);
                case "move" -> move(words);
                case "kill" -> entity(words[1]).discard();
                case "look" -> look(new Vec3(Double.parseDouble(words[1]), Double.parseDouble(words[2]), Double.parseDouble(words[3])));
                case "hold", "release" -> hold(words[1], "hold".equals(words[0]));
                case "press" -> minecraft.keyMappings.stream().filter(key -> key.getKey() == keyCode(words[1])).forEach(KeyMapping::click);
                case "click" -> click("right".equals(words[1]) ? GLFW.GLFW_MOUSE_BUTTON_RIGHT : Integer.parseInt(words[1]));
                case "item" -> player.setMainHandItem("empty".equals(words[1]) ? ItemStack.EMPTY : new ItemStack(words[1]));
                case "screen" -> minecraft.setScreen("open".equals(words[1]) ? new Screen() : null);
                case "tick" -> ticks = words.length > 1 ? Integer.parseInt(words[1]) : 1;
                case "rejoin" -> loader.playerJoin(player);
                case "restart" -> {
                    stopServer();
                    startServer();
                }
                case "status" -> {
                    ticks = 0;
                    level.allEntities().forEach(entity -> print("  " + describe(entity)));
                }
                default -> {
                    if (!words[0].startsWith("/")) {
                        throw new IllegalArgumentException("unknown action '" + words[0] + "'");
                    }
                    command(line.trim().substring(1));
                }
            }
            for (int i = 0; i < ticks; i++) {
                tick();
            }
        } catch (RuntimeException ex) {
            print("error: " + (ex.getMessage() == null ? ex : ex.getMessage()) + " in '" + line.trim() + "'");
        }
        print(describe(player));
    }

    /** The client's tick, then the server's: queued tasks, entities, the level, riders placed. */
    public void tick() {
        minecraft.hitResult = pick();
        loader.clientTick(minecraft);
        server.runTasks();
        level.tickEntities();
        loader.levelTick(level, clientLevel);
        level.positionRiders();
    }

    private void command(String command) {
        try {
            dispatcher.execute(command, new CommandSourceStack(player));
        } catch (CommandSyntaxException ex) {
            print("[failure] " + ex.getMessage());
        }
    }

    /** A press fires the mouse event; an uncancelled right-click uses the target, main hand first. */
    private void click(int button) {
        minecraft.hitResult = pick();
        if (loader.mouseButton(button, GLFW.GLFW_PRESS)) {
            print("click taken by a listener");
            return;
        }
        if (button != GLFW.GLFW_MOUSE_BUTTON_RIGHT || minecraft.screen != null) {
            return;
        }
        // Unlike vanilla, a click that hits nothing usable never falls back to using the held
        // item, and each listener runs for the client side and then the server side within this
        // one call, where vanilla sends a packet for the server's turn.
        for (InteractionHand hand : InteractionHand.values()) {
            if (minecraft.hitResult instanceof EntityHitResult hit
                && (loader.useEntity(minecraft.player, clientLevel, hand, hit) || loader.useEntity(player, level, hand, hit))) {
                print("click taken by a listener");
                return;
            }
            if (minecraft.hitResult instanceof BlockHitResult hit && hit.getType() == HitResult.Type.BLOCK) {
                if (loader.useBlock(minecraft.player, clientLevel, hand, hit) || loader.useBlock(player, level, hand, hit)) {
                    print("click taken by a listener");
                    return;
                }
                Block block = level.getBlockState(hit.getBlockPos()).getBlock();
                if (block.usable) {
                    print("[use] " + BuiltInRegistries.BLOCK.getKey(block) + " at " + hit.getBlockPos());
                    return;
                }
            }
        }
    }

    /** The crosshair target: the nearest pickable entity within reach, unless a block is nearer. */
    private HitResult pick() {
        Vec3 eye = player.getEyePosition();
        Vec3 end = eye.add(player.getViewVector(1.0F).scale(REACH));
        BlockHitResult block = level.clip(new ClipContext(eye, end, ClipContext.Block.OUTLINE, ClipContext.Fluid.NONE, player));
        double limit = block.getType() == HitResult.Type.MISS ? REACH * REACH : block.getLocation().distanceToSqr(eye);
        AABB area = player.getBoundingBox().expandTowards(end.subtract(eye)).inflate(1.0);
        return level.getEntities(player, area, entity -> entity.isAlive() && entity.isPickable()).stream()
            .flatMap(entity -> entity.getBoundingBox().clip(eye, end).map(hit -> new EntityHitResult(entity, hit)).stream())
            .filter(hit -> hit.getLocation().distanceToSqr(eye) < limit)
            .min(Comparator.comparingDouble(hit -> hit.getLocation().distanceToSqr(eye)))
            .<HitResult>map(hit -> hit).orElse(block);
    }

    private void spawn(String[] words) {
        EntityType<?> type = BuiltInRegistries.ENTITY_TYPE.get(Identifier.parse(words[1]));
        Entity entity = type == null ? null : type.create(level);
        if (entity == null) {
            throw new IllegalArgumentException("unknown entity type '" + words[1] + "'");
        }
        entity.setPos(Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4]));
        for (int i = 5; i < words.length; i++) {
            if ("baby".equals(words[i]) && entity instanceof LivingEntity living) {
                living.setBaby(true);
            } else if (words[i].startsWith("tag=")) {
                entity.addTag(words[i].substring(4));
            }
        }
        print("spawned " + entity.describe());
        level.addFreshEntity(entity);
    }

    private void move(String[] words) {
        Entity entity = entity(words[1]);
        entity.setPos(Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4]));
        if (words.length > 5) {
            entity.setYRot(Float.parseFloat(words[5]));
        }
    }

    private void look(Vec3 target) {
        Vec3 delta = target.subtract(player.getEyePosition());
        player.setYRot((float) Math.toDegrees(Math.atan2(-delta.x, delta.z)));
        player.setXRot((float) -Math.toDegrees(Math.atan2(delta.y, Math.sqrt(delta.x * delta.x + delta.z * delta.z))));
    }

    /** Shift is sneaking as well as a key. */
    private void hold(String key, boolean down) {
        InputConstants.setKeyDown(keyCode(key), down);
        if ("shift".equals(key)) {
            player.setShiftKeyDown(down);
        }
    }

    private static int keyCode(String key) {
        return switch (key) {
            case "ctrl" -> GLFW.GLFW_KEY_LEFT_CONTROL;
            case "shift" -> GLFW.GLFW_KEY_LEFT_SHIFT;
            default -> {
                if (key.length() != 1 || !Character.isLetter(key.charAt(0))) {
                    throw new IllegalArgumentException("unknown key '" + key + "'");
                }
                yield Character.toUpperCase(key.charAt(0));
            }
        };
    }

    private Entity entity(String id) {
        Entity entity = level.getEntity(Integer.parseInt(id));
        if (entity == null) {
            throw new IllegalArgumentException("no entity #" + id);
        }
        return entity;
    }

    private static BlockPos pos(String[] words, int from) {
        return new BlockPos(Integer.parseInt(words[from]), Integer.parseInt(words[from + 1]), Integer.parseInt(words[from + 2]));
    }

    private static Block block(String id) {
        Block block = BuiltInRegistries.BLOCK.get(Identifier.parse(id));
        if (block == null) {
            throw new IllegalArgumentException("unknown block '" + id + "'");
        }
        return block;
    }

    private static String describe(Entity entity) {
        StringBuilder text = new StringBuilder(entity == current.player ? "player" : entity.describe())
            .append(" at ").append(entity.position())
            .append(String.format(Locale.ROOT, " yaw %.1f", entity.getYRot()));
        if (entity instanceof LivingEntity living && living.isBaby()) {
            text.append(" baby");
        }
        if (!entity.entityTags().isEmpty()) {
            text.append(" tags ").append(entity.entityTags());
        }
        if (entity.getVehicle() != null) {
            text.append(" riding ").append(entity.getVehicle().describe());
        }
        if (entity instanceof Mob mob && mob.getTarget() != null) {
            text.append(" targeting ").append(mob.getTarget() == current.player ? "player" : mob.getTarget().describe());
        }
        return text.toString();
    }

    /** A translation from the language file of the key's namespace, or the key itself. */
    private static String translate(String key) {
        String[] parts = key.split("\\.");
        // Only one namespace's en_us.json is read from the class path, where vanilla merges the
        // language files of every loaded namespace.
        try (InputStream in = Game.class.getClassLoader().getResourceAsStream("assets/" + parts["category".equals(parts[1]) ? 2 : 1] + "/lang/en_us.json")) {
            JsonObject lang = in == null ? new JsonObject() : JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            return lang.has(key) ? lang.get(key).getAsString() : key;
        } catch (IOException ex) {
            return key;
        }
    }

    /** The classes of the mod whose metadata file this is, found as Forge and NeoForge scan a mod: every class in it. */
    static List<Class<?>> modClasses(String metadata, StringBuilder modId) throws Exception {
        ClassLoader classLoader = Game.class.getClassLoader();
        URL url = classLoader.getResource(metadata);
        if (url == null) {
            throw new IllegalStateException("no " + metadata + " on the class path");
        }
        Path file = Path.of(url.toURI());
        // Only the first modId is taken, though Forge and NeoForge load every mod the metadata
        // lists.
        Matcher id = Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"").matcher(Files.readString(file));
        if (!id.find()) {
            throw new IllegalStateException(metadata + " names no modId");
        }
        modId.append(id.group(1));
        Path root = file.getParent().getParent();
        List<Class<?>> classes = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path path : files.filter(p -> p.toString().endsWith(".class")).toList()) {
                String name = root.relativize(path).toString().replace(path.getFileSystem().getSeparator(), ".");
                classes.add(Class.forName(name.substring(0, name.length() - ".class".length()), false, classLoader));
            }
        }
        return classes;
    }
}
