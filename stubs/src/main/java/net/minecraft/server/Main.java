// Stands in for Minecraft's dedicated server main class: constructs the mod, starts the server and reads console lines.
package net.minecraft.server;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameRules;

public class Main {
    public static void main(String[] args) throws Exception {
        Class.forName(args[0]).getConstructor().newInstance();
        MinecraftServer server = new MinecraftServer(Path.of(args[1]));
        server.start();
        Map<String, Player> online = new HashMap<>();
        BufferedReader console = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = console.readLine()) != null && !line.trim().equals("stop")) {
            String[] words = line.trim().split(" +");
            try {
                switch (words[0]) {
                    case "join" -> online.computeIfAbsent(words[1], name -> {
                        Player player = new Player(server.overworld());
                        server.join(player);
                        return player;
                    });
                    case "leave" -> {
                        Player player = online.remove(words[1]);
                        if (player != null) {
                            server.leave(player);
                        }
                    }
                    case "summon" -> server.overworld().addFreshEntity(
                            words[1].equals("zombie") ? new Monster(server.overworld()) : new Mob(server.overworld()));
                    case "tick" -> {
                        for (int i = Integer.parseInt(words[1]); i > 0; i--) {
                            server.tick();
                        }
                    }
                    case "time" -> server.getAllLevels().forEach(level -> level.setDayTime(Long.parseLong(words[2])));
                    case "status" -> status(server);
                    case "" -> { }
                    default -> server.runCommand(line, server.createCommandSourceStack());
                }
            } catch (RuntimeException e) {
                System.out.println("Error: " + e.getMessage());
            }
            server.runAllTasks();
        }
        server.stop();
    }

    private static void status(MinecraftServer server) {
        GameRules rules = server.getGameRules();
        System.out.printf("players=%d viewDistance=%d simulationDistance=%d%n", server.getPlayerCount(),
                server.getPlayerList().getViewDistance(), server.getPlayerList().getSimulationDistance());
        System.out.printf("doDaylightCycle=%b doWeatherCycle=%b doMobSpawning=%b randomTickSpeed=%d%n",
                rules.getRule(GameRules.RULE_DAYLIGHT).get(), rules.getRule(GameRules.RULE_WEATHER_CYCLE).get(),
                rules.getRule(GameRules.RULE_DOMOBSPAWNING).get(), rules.getInt(GameRules.RULE_RANDOMTICKING));
        int hostile = 0;
        int passive = 0;
        int noAi = 0;
        for (ServerLevel level : server.getAllLevels()) {
            System.out.printf("%s dayTime=%d%n", level.dimension().location(), level.getDayTime());
            for (Entity entity : level.getAllEntities()) {
                if (entity instanceof Monster) {
                    hostile++;
                } else if (entity instanceof Mob mob) {
                    passive++;
                    noAi += mob.isNoAi() ? 1 : 0;
                }
            }
        }
        System.out.printf("hostile=%d passive=%d passiveNoAi=%d%n", hostile, passive, noAi);
    }
}
