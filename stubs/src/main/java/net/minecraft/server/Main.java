// Stands in for Minecraft's dedicated server main class: constructs the mod, starts the server and reads console lines.
package net.minecraft.server;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameRules;

public class Main {
    public static void main(String[] args) throws Exception {
        // Unlike Minecraft's server Main, args[0] names the class to construct and args[1] the
        // world folder.
        Class.forName(args[0]).getConstructor().newInstance();
        MinecraftServer server = new MinecraftServer(Path.of(args[1]));
        server.start();
        ServerLevel overworld = server.overworld();
        Map<String, Player> online = new HashMap<>();
        BufferedReader console = new BufferedReader(new InputStreamReader(System.in));
        // Runs queued tasks after each console line rather than on a tick loop; ticks happen only
        // through the tick verb.
        for (String line; (line = console.readLine()) != null && !line.equals("stop"); server.runAllTasks()) {
            String[] words = line.split(" ");
            try {
                switch (words[0]) {
                    case "join" -> {
                        Player player = new Player(overworld);
                        if (online.putIfAbsent(words[1], player) == null) {
                            server.join(player);
                        }
                    }
                    case "leave" -> {
                        if (online.containsKey(words[1])) {
                            server.leave(online.remove(words[1]));
                        }
                    }
                    case "summon" -> overworld.addFreshEntity(words[1].equals("zombie") ? new Monster(overworld) : new Mob(overworld));
                    case "tick" -> {
                        for (int i = Integer.parseInt(words[1]); i > 0; i--) {
                            server.tick();
                        }
                    }
                    case "time" -> server.getAllLevels().forEach(level -> level.setDayTime(Long.parseLong(words[2])));
                    case "status" -> status(server);
                    // Any other line runs as a command at level 4; a thrown error is printed and
                    // the loop goes on.
                    default -> server.runCommand(line, server.createCommandSourceStack());
                }
            } catch (RuntimeException e) {
                System.out.println("Error: " + e.getMessage());
            }
        }
        server.stop();
    }

    private static void status(MinecraftServer server) {
        GameRules rules = server.getGameRules();
        PlayerList players = server.getPlayerList();
        System.out.printf("players=%d viewDistance=%d simulationDistance=%d doDaylightCycle=%b doWeatherCycle=%b doMobSpawning=%b randomTickSpeed=%d%n",
                players.getPlayerCount(), players.getViewDistance(), players.getSimulationDistance(), rules.getRule(GameRules.RULE_DAYLIGHT).get(),
                rules.getRule(GameRules.RULE_WEATHER_CYCLE).get(), rules.getRule(GameRules.RULE_DOMOBSPAWNING).get(), rules.getInt(GameRules.RULE_RANDOMTICKING));
        int[] mobs = new int[3];
        for (ServerLevel level : server.getAllLevels()) {
            System.out.printf("%s dayTime=%d%n", level.dimension().location(), level.getDayTime());
            for (Entity entity : level.getAllEntities()) {
                if (entity instanceof Mob mob) {
                    mobs[mob instanceof Monster ? 0 : mob.isNoAi() ? 2 : 1]++;
                }
            }
        }
        System.out.printf("hostile=%d passive=%d passiveNoAi=%d%n", mobs[0], mobs[1] + mobs[2], mobs[2]);
    }
}
