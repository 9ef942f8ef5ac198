// Stands in for Minecraft's MinecraftServer: three levels, their game rules, the players, a tick loop and the host's events.
package net.minecraft.server;

import com.electronwill.nightconfig.core.file.FileNotFoundAction;
import com.electronwill.nightconfig.toml.TomlParser;
import com.mojang.brigadier.CommandDispatcher;

import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.List;
import java.util.Queue;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.fml.ModLoadingContext;

public class MinecraftServer {
    private final Path worldPath;
    /**
     * Only these three levels ever exist here.
     */
    private final List<ServerLevel> levels = List.of(
            new ServerLevel(this, "overworld"), new ServerLevel(this, "the_nether"), new ServerLevel(this, "the_end"));
    private final GameRules gameRules = new GameRules();
    private final PlayerList playerList = new PlayerList();
    private final Queue<Runnable> tasks = new ArrayDeque<>();
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
    private int tickCount;

    public MinecraftServer(Path worldPath) {
        this.worldPath = worldPath;
    }

    public Path getWorldPath(LevelResource resource) {
        return worldPath.resolve(resource.path());
    }

    public Iterable<ServerLevel> getAllLevels() {
        return levels;
    }

    public ServerLevel overworld() {
        return levels.get(0);
    }

    public GameRules getGameRules() {
        return gameRules;
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public int getPlayerCount() {
        return playerList.getPlayerCount();
    }

    public int getTickCount() {
        return tickCount;
    }

    public void execute(Runnable task) {
        tasks.add(task);
    }

    public void runAllTasks() {
        while (!tasks.isEmpty()) {
            tasks.poll().run();
        }
    }

    public void start() {
        ModLoadingContext.get().getConfigs().forEach((fileName, spec) -> spec.load(
                new TomlParser().parse(worldPath.resolve("serverconfig").resolve(fileName), FileNotFoundAction.READ_NOTHING)));
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
        MinecraftForge.EVENT_BUS.post(new ServerStartingEvent(this));
    }

    /**
     * Each tick only advances day time by one per level while doDaylightCycle is on; Minecraft
     * also ticks entities, weather and chunks.
     */
    public void tick() {
        runAllTasks();
        tickCount++;
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, this));
        for (ServerLevel level : levels) {
            if (gameRules.getRule(GameRules.RULE_DAYLIGHT).get()) {
                level.setDayTime(level.getDayTime() + 1);
            }
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, this));
    }

    public void join(Player player) {
        playerList.getPlayers().add(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    public void leave(Player player) {
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        playerList.getPlayers().remove(player);
    }

    public int runCommand(String command, CommandSourceStack source) {
        return dispatcher.execute(command, source);
    }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this, 4);
    }

    /**
     * Only posts the stopping event and saves nothing itself, unlike Minecraft, which saves the
     * world on stop.
     */
    public void stop() {
        MinecraftForge.EVENT_BUS.post(new ServerStoppingEvent(this));
    }
}
