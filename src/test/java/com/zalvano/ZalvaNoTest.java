/*
 * Tests the ZalvaNo mod on a small in-process server: what it switches off while nobody is online,
 * what a join puts back, its optimizer command and the time data saved on stop. create writes the
 * Features table of zalvano-server.toml into a fresh world folder, constructs ZalvaNo and builds
 * the server, whose start reads that file and posts the starting events. Tasks queued with execute
 * run only on runAllTasks or tick, so tests call one of them before asserting.
 */
package com.zalvano;

import static net.minecraft.world.level.GameRules.*;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameRules;

class ZalvaNoTest {
    /**
     * JUnit gives each test its own empty folder, so one test's config and time data never reach
     * another.
     */
    @TempDir
    Path world;
    MinecraftServer server;
    GameRules rules;
    PlayerList players;

    // The handler keeps its state for one server run: leave each server with a player online.
    @AfterEach
    void leavePlayerOnline() {
        // join also runs the queued tasks, so any work started by this login is finished before
        // the next test builds its server.
        if (server.getPlayerCount() == 0) {
            join();
        }
    }

    /**
     * features is the body of the [Features] table; an empty string leaves every key at its
     * default. The file must sit under serverconfig, where start looks for each registered config.
     */
    private ServerLevel create(String features) throws Exception {
        Files.createDirectories(world.resolve("serverconfig"));
        Files.writeString(world.resolve("serverconfig/zalvano-server.toml"), "[Features]\n" + features);
        new ZalvaNo();
        server = new MinecraftServer(world);
        rules = server.getGameRules();
        players = server.getPlayerList();
        return server.overworld();
    }

    /**
     * Runs every queued task after the login event, so anything scheduled with execute while
     * handling it is done before the caller asserts.
     */
    private Player join() {
        Player player = new Player(server.overworld());
        server.join(player);
        server.runAllTasks();
        return player;
    }

    private ServerLevel startWithPlayer() throws Exception {
        ServerLevel overworld = create("");
        server.start();
        join();
        return overworld;
    }

    private static <T extends Mob> T spawn(ServerLevel level, T mob) {
        level.addFreshEntity(mob);
        return mob;
    }

    /**
     * Runs with the server's own source at permission level 4 and returns the command's result; an
     * unknown or refused command throws IllegalArgumentException.
     */
    private int console(String command) {
        return server.runCommand(command, server.createCommandSourceStack());
    }

    @Test
    void emptyStartPauses() throws Exception {
        ServerLevel overworld = create("");
        spawn(overworld, new Monster(overworld));
        server.start();
        assertEquals(List.of(2, 2), List.of(players.getViewDistance(), players.getSimulationDistance()));
        assertFalse(rules.getRule(RULE_DAYLIGHT).get() || rules.getRule(RULE_WEATHER_CYCLE).get()
                || rules.getRule(RULE_DOMOBSPAWNING).get());
        assertEquals(0, rules.getInt(RULE_RANDOMTICKING));
        assertEquals(List.of(), overworld.getAllEntities());
    }

    @Test
    void firstJoinResumes() throws Exception {
        create("");
        // These values differ from the defaults (view 10, random tick 3, weather on), so the
        // asserts show the resume brings back what was set before the pause.
        players.setViewDistance(12);
        rules.getRule(RULE_RANDOMTICKING).set(5, server);
        rules.getRule(RULE_WEATHER_CYCLE).set(false, server);
        server.start();
        join();
        assertFalse(rules.getRule(RULE_WEATHER_CYCLE).get());
        // 12 is the view distance from before start; simulation distance was never changed, so it
        // comes back as the default 10.
        assertEquals(List.of(12, 10), List.of(players.getViewDistance(), players.getSimulationDistance()));
        assertEquals(5, rules.getInt(RULE_RANDOMTICKING));
        assertTrue(rules.getRule(RULE_DAYLIGHT).get());
    }

    @Test
    void lastLeavePausesAfterQueuedTask() throws Exception {
        create("");
        server.start();
        server.leave(join());
        // Right after leave the distance is still 10, because the logout event is posted while the
        // player is still listed; the drop to 2 shows only once the queued tasks run.
        assertEquals(10, players.getViewDistance());
        server.runAllTasks();
        assertEquals(2, players.getViewDistance());
    }

    @Test
    void frozenMobsGetTheirOwnAiBack() throws Exception {
        ServerLevel overworld = create("enablePassiveMobFreezing = true\n");
        Mob cow = spawn(overworld, new Mob(overworld));
        Mob statue = spawn(overworld, new Mob(overworld));
        statue.setNoAi(true);
        server.start();
        assertTrue(cow.isNoAi());
        // Its chunk unloads while paused and loads again after the resume
        overworld.removeEntity(cow);
        Player player = join();
        overworld.addFreshEntity(cow);
        // At this next pause the cow already has noAi set, just like the statue; the asserts below
        // need the resume to give AI back only to the mob that lost it to freezing.
        server.leave(player);
        server.runAllTasks();
        join();
        assertFalse(cow.isNoAi());
        assertTrue(statue.isNoAi());
    }

    @Test
    void dayTimeIsSetBackAtTick6000WhilePaused() throws Exception {
        ServerLevel overworld = create("");
        server.start();
        overworld.setDayTime(500);
        // Runs ticks 1 to 5999 with daylight off, so day time stays 500; the next call is tick
        // 6000 and sets it to 0.
        for (int i = 1; i < 6000; i++) {
            server.tick();
        }
        assertEquals(500, overworld.getDayTime());
        server.tick();
        assertEquals(0, overworld.getDayTime());
    }

    @Test
    void stopSavesThisWorldsDayTimeAndRules() throws Exception {
        // Another world, started and stopped first, whose time data holds minecraft:old; the last
        // check shows that entry does not end up in this world's file.
        Path oldWorld = Files.createDirectories(world.resolve("old/zalvano"));
        Files.writeString(oldWorld.resolve("optimizer_time_data.json"), "{\"minecraft:old\": 1}");
        MinecraftServer oldServer = new MinecraftServer(oldWorld.getParent());
        oldServer.start();
        oldServer.stop();
        create("");
        long time = 100;
        for (ServerLevel level : server.getAllLevels()) {
            // Adding 100 before each set gives 200, 300 and 400 to the overworld, the nether and
            // the end in turn.
            level.setDayTime(time += 100);
        }
        server.start();
        Path timeData = world.resolve("zalvano/optimizer_time_data.json");
        Files.delete(timeData);
        server.stop();
        // Start set random tick to 0 with nobody online; stop puts back 3.
        assertEquals(3, rules.getInt(RULE_RANDOMTICKING));
        String data = Files.readString(timeData);
        assertTrue(data.contains("\"minecraft:overworld\": 200") && data.contains("\"minecraft:the_nether\": 300")
                && data.contains("\"minecraft:the_end\": 400") && !data.contains("minecraft:old"), data);
    }

    @Test
    void hostileMobsStayWhenClearingIsOff() throws Exception {
        ServerLevel overworld = create("enableHostileMobClearing = false\n");
        spawn(overworld, new Monster(overworld));
        server.start();
        assertEquals(1, overworld.getAllEntities().size());
    }

    @Test
    void mobAiOffThenOn() throws Exception {
        ServerLevel overworld = startWithPlayer();
        Mob cow = spawn(overworld, new Mob(overworld));
        Mob zombie = spawn(overworld, new Monster(overworld));
        assertEquals(1, console("optimizer mobai off"));
        assertTrue(cow.isNoAi());
        assertEquals(1, console("optimizer mobai on"));
        assertFalse(cow.isNoAi() || zombie.isNoAi());
    }

    @Test
    void clearHostilesInEveryLevel() throws Exception {
        ServerLevel overworld = startWithPlayer();
        for (ServerLevel level : server.getAllLevels()) {
            spawn(level, new Monster(level));
        }
        Mob cow = spawn(overworld, new Mob(overworld));
        // One monster in each of the three levels gives 3; the passive cow stays.
        assertEquals(3, console("optimizer clearhostiles"));
        for (ServerLevel level : server.getAllLevels()) {
            assertEquals(level == overworld ? List.of(cow) : List.of(), level.getAllEntities());
        }
    }

    @Test
    void ruleToggles() throws Exception {
        startWithPlayer();
        console("optimizer randomtick off");
        assertEquals(0, rules.getInt(RULE_RANDOMTICKING));
        console("optimizer randomtick on");
        assertEquals(3, rules.getInt(RULE_RANDOMTICKING));
        for (GameRules.Key<BooleanValue> rule : List.of(RULE_DAYLIGHT, RULE_WEATHER_CYCLE)) {
            String command = rule == RULE_DAYLIGHT ? "optimizer daylightcycle " : "optimizer weathercycle ";
            console(command + "off");
            assertFalse(rules.getRule(rule).get());
            console(command + "on");
            assertTrue(rules.getRule(rule).get());
        }
    }

    @Test
    void distanceOffThenOn() throws Exception {
        startWithPlayer();
        players.setViewDistance(12);
        console("optimizer distance off");
        assertEquals(List.of(2, 2), List.of(players.getViewDistance(), players.getSimulationDistance()));
        console("optimizer distance on");
        assertEquals(List.of(12, 10), List.of(players.getViewDistance(), players.getSimulationDistance()));
    }

    @Test
    void optimizerNeedsPermissionLevel2() throws Exception {
        startWithPlayer();
        // Level 0 is below the required 2, so the dispatcher refuses before the command runs and
        // random tick keeps 3.
        CommandSourceStack player = new CommandSourceStack(server, 0);
        assertThrows(IllegalArgumentException.class, () -> server.runCommand("optimizer randomtick off", player));
        assertEquals(3, rules.getInt(RULE_RANDOMTICKING));
    }
}
