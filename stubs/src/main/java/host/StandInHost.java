// Stand-in for the game's launcher and mod loader (stubs/: the game and NeoForge are served by no
// registry here). It does the game's part and no more: it loads the mod named by
// META-INF/neoforge.mods.toml as FML does, lays a plain world, and gives a console whose words
// stand for what a player does. Run with a game directory (default run/), or with "gametest".
package host;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Stream;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;
import net.neoforged.neoforge.gametest.GameTestHolder;

import org.lwjgl.glfw.GLFW;

public final class StandInHost {
    private static final int WORLD_RADIUS = 128;
    private static final int GROUND_Y = 64;
    private static final Map<String, Integer> KEYS = Map.of(
            "n", GLFW.GLFW_KEY_N, "escape", GLFW.GLFW_KEY_ESCAPE, "1", GLFW.GLFW_KEY_1, "2", GLFW.GLFW_KEY_2,
            "3", GLFW.GLFW_KEY_3, "4", GLFW.GLFW_KEY_4, "5", GLFW.GLFW_KEY_5);

    public final IEventBus modBus = BusBuilder.builder().build();
    public final ModContainer container = new ModContainer();
    public final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
    public final List<Class<?>> gameTestHolders = new ArrayList<>();
    public final ServerLevel level;
    private final Map<BlockPos, BlockState> ground;
    private final PrintStream out;

    private StandInHost(Path gameDir, Dist dist, PrintStream out) throws ReflectiveOperationException, IOException {
        this.out = out;
        FMLPaths.setGameDir(gameDir);
        FMLEnvironment.dist = dist;
        loadMod(dist);
        // Every config the mod registers is loaded here from the config directory at start,
        // whereas NeoForge loads server configs from the world's serverconfig folder when a server
        // starts.
        container.getConfigs().forEach((fileName, spec) -> spec.load(FMLPaths.CONFIGDIR.get().resolve(fileName)));
        // Posted on every dist here, the dedicated server included, while NeoForge fires this
        // event only on the client.
        modBus.post(new RegisterKeyMappingsEvent());
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));

        ResourceKey<Level> overworld = new ResourceKey<>(ResourceLocation.tryParse("overworld"));
        level = new ServerLevel(overworld, new ResourceKey<>(ResourceLocation.tryParse("plains")), WORLD_RADIUS, 0L);
        for (int x = -WORLD_RADIUS; x < WORLD_RADIUS; x++) {
            for (int z = -WORLD_RADIUS; z < WORLD_RADIUS; z++) {
                boolean patch = Math.abs(x) <= 2 && Math.abs(z) <= 2;
                level.setBlock(new BlockPos(x, GROUND_Y, z), state(patch ? "grass_block" : "dirt"), 3);
            }
        }
        ground = new HashMap<>(level.blocks());
        level.players().add(new ServerPlayer(new BlockPos(0, GROUND_Y + 1, 0)));
        if (dist == Dist.CLIENT) {
            Minecraft.getInstance().player = new LocalPlayer();
            Minecraft.getInstance().level = new ClientLevel(overworld);
        }
    }

    /** Loads the mod from the game directory's config as the game does, on the given dist. */
    public static StandInHost start(Path gameDir, Dist dist, PrintStream out) throws ReflectiveOperationException, IOException {
        return new StandInHost(gameDir, dist, out);
    }

    public static BlockState state(String id) {
        return BuiltInRegistries.BLOCK.get(ResourceLocation.tryParse(id)).defaultBlockState();
    }

    /**
     * As FML does: the mod id comes from the mods.toml, and the classes beside it are scanned for
     * the @Mod class, the @EventBusSubscriber classes of this dist and the game-test holders.
     */
    private void loadMod(Dist dist) throws ReflectiveOperationException, IOException {
        URL modsToml = StandInHost.class.getClassLoader().getResource("META-INF/neoforge.mods.toml");
        Config mods = new TomlParser().parse(modsToml);
        // Only the first mods entry is read, while FML loads each mod the file lists.
        String modId = mods.<List<Config>>get("mods").get(0).get("modId");
        Path root;
        try {
            root = Path.of(modsToml.toURI()).getParent().getParent();
        } catch (URISyntaxException error) {
            throw new IOException(error);
        }
        List<Class<?>> classes = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : (Iterable<Path>) files.filter(path -> path.toString().endsWith(".class"))::iterator) {
                String name = root.relativize(file).toString().replace(file.getFileSystem().getSeparator(), ".");
                classes.add(Class.forName(name.substring(0, name.length() - ".class".length()), false, StandInHost.class.getClassLoader()));
            }
        }
        for (Class<?> type : classes) {
            Mod mod = type.getAnnotation(Mod.class);
            if (mod != null && mod.value().equals(modId)) {
                // Only a constructor taking IEventBus and ModContainer is looked up, while FML
                // also accepts constructors that take a Dist or fewer of these.
                type.getConstructor(IEventBus.class, ModContainer.class).newInstance(modBus, container);
            }
        }
        for (Class<?> type : classes) {
            EventBusSubscriber subscriber = type.getAnnotation(EventBusSubscriber.class);
            if (subscriber != null && subscriber.modid().equals(modId) && Arrays.asList(subscriber.value()).contains(dist)) {
                NeoForge.EVENT_BUS.register(type);
            }
            GameTestHolder holder = type.getAnnotation(GameTestHolder.class);
            if (holder != null && holder.value().equals(modId)) {
                gameTestHolders.add(type);
            }
        }
    }

    /** Runs one console line; answers false for "quit". */
    public boolean handle(String line) {
        String[] words = line.trim().split(" +", 2);
        String argument = words.length > 1 ? words[1] : "";
        Minecraft minecraft = Minecraft.getInstance();
        switch (words[0]) {
            case "quit" -> {
                return false;
            }
            case "tick" -> {
                for (int i = Integer.parseInt(argument); i > 0; i--) {
                    level.setGameTime(level.getGameTime() + 1);
                    // Each tick here only advances game time and posts LevelTickEvent.Post for
                    // this one level; the game also posts the Pre events and the server tick
                    // events.
                    NeoForge.EVENT_BUS.post(new LevelTickEvent.Post(level));
                }
                out.println("Game time " + level.getGameTime());
            }
            case "blocks" -> printChangedBlocks();
            case "key" -> {
                int key = KEYS.getOrDefault(argument.toLowerCase(), GLFW.GLFW_KEY_UNKNOWN);
                if (minecraft.screen != null) {
                    minecraft.screen.keyPressed(key, 0, 0);
                }
                NeoForge.EVENT_BUS.post(new InputEvent.Key(key, 0, GLFW.GLFW_PRESS));
                printScreen();
            }
            case "mods" -> {
                Screen modList = new Screen(Component.literal("Mods")) {
                };
                minecraft.setScreen(modList);
                container.getCustomExtension(IConfigScreenFactory.class)
                        .ifPresent(factory -> minecraft.setScreen(factory.createScreen(minecraft, modList)));
                printScreen();
            }
            case "show" -> {
                if (minecraft.screen != null) {
                    minecraft.screen.render(new GuiGraphics(out::println), 0, 0, 0.0F);
                }
                printScreen();
            }
            case "click" -> {
                Button button = minecraft.screen == null ? null : minecraft.screen.children().stream()
                        .filter(candidate -> candidate.getMessage().getString().equals(argument))
                        .findFirst().orElse(null);
                if (button == null) {
                    out.println("No button " + argument);
                } else {
                    button.onPress();
                }
            }
            case "scroll" -> {
                if (minecraft.screen != null) {
                    minecraft.screen.mouseScrolled(0, 0, 0, Double.parseDouble(argument));
                }
            }
            default -> {
                if (line.startsWith("/")) {
                    runCommand(line.substring(1));
                } else if (!line.isBlank()) {
                    out.println("Words: /command, tick N, blocks, key n|1..5|escape, mods, show, click LABEL, scroll N, quit");
                }
            }
        }
        return true;
    }

    private void runCommand(String command) {
        try {
            dispatcher.execute(command, new CommandSourceStack(4, out));
        } catch (CommandSyntaxException error) {
            out.println(error.getMessage());
        }
    }

    private void printChangedBlocks() {
        Map<String, Integer> counts = new TreeMap<>();
        level.blocks().forEach((pos, state) -> {
            if (!state.equals(ground.get(pos))) {
                counts.merge(BuiltInRegistries.BLOCK.getKey(state.getBlock()).toString(), 1, Integer::sum);
            }
        });
        counts.forEach((id, count) -> out.println(id + " " + count));
        if (counts.isEmpty()) {
            out.println("No block differs from the laid ground");
        }
    }

    private void printScreen() {
        Screen screen = Minecraft.getInstance().screen;
        out.println("Screen: " + (screen == null ? "none" : screen.getTitle().getString()));
    }

    /** Runs each @GameTest method of the mod's holders; answers the number that failed. */
    public int runGameTests() throws IllegalAccessException {
        int passed = 0;
        int failed = 0;
        for (Class<?> holder : gameTestHolders) {
            for (Method method : holder.getMethods()) {
                if (method.isAnnotationPresent(GameTest.class)) {
                    // Each test method is called at once with a fresh helper and passes when
                    // helper.failure() is null; the game's runner instead places the test's
                    // structure and runs the test over ticks.
                    GameTestHelper helper = new GameTestHelper();
                    String failure;
                    try {
                        method.invoke(null, helper);
                        failure = helper.failure();
                    } catch (InvocationTargetException error) {
                        failure = String.valueOf(error.getCause());
                    }
                    out.println((failure == null ? "PASS " : "FAIL ") + method.getName() + (failure == null ? "" : ": " + failure));
                    if (failure == null) {
                        passed++;
                    } else {
                        failed++;
                    }
                }
            }
        }
        out.println(passed + " passed, " + failed + " failed");
        return failed;
    }

    public static void main(String[] args) throws Exception {
        String gameDir = args.length > 0 ? args[0] : "run";
        if (gameDir.equals("gametest")) {
            StandInHost host = start(Path.of("run"), Dist.DEDICATED_SERVER, System.out);
            System.exit(host.runGameTests() == 0 ? 0 : 1);
        }
        StandInHost host = start(Path.of(gameDir), Dist.CLIENT, System.out);
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = input.readLine()) != null && host.handle(line)) {
            // Each line is answered as it comes.
        }
    }
}
