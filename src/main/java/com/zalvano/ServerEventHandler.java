/*
 * Puts the server into a reduced-activity state while no players are online and restores it when
 * the first player arrives, driven by Forge server-lifecycle and player login/logout events. The
 * isPaused flag gates both pause and resume, so each runs only when the state actually changes.
 * Pause records the current distances and game-rule values in static fields before applying the
 * enabled reductions, and resume writes those recorded values back. Per-dimension day time is kept
 * in TimeEventData, reapplied while paused and on resume, and saved to disk on pause and on
 * shutdown. The Config switches are read at each call, so they decide which steps run.
 */
package com.zalvano;

import com.google.common.collect.Lists;

import java.util.concurrent.atomic.AtomicBoolean;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.GameRules;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.api.listener.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = ZalvaNo.MOD_ID)
public class ServerEventHandler {

    /**
     * These are public so OptimizerCommands can read and overwrite them. They stay 0 until a pause
     * or a manual reduction saves real values.
     */
    public static int originalViewDistance;
    public static int originalSimulationDistance;
    // Field to store original random tick speed
    public static int originalRandomTickSpeed;
    /**
     * Captured from the server's rules on every pause, whatever the switches say, and written back
     * by setGameRules when restoring.
     */
    public static boolean originalDaylightCycle;
    public static boolean originalWeatherCycle;
    public static boolean originalMobSpawning;
    
    /**
     * The reduced view and simulation distance, in chunks.
     */
    public static final int PAUSED_DISTANCE = 2;

    /**
     * compareAndSet on this flag lets only one of pause, resume or the shutdown restore act for
     * each transition.
     */
    private static final AtomicBoolean isPaused = new AtomicBoolean(false);

    @SubscribeEvent
    public static void onServerStarting(ServerStartingEvent event) {
        // Saved day times are loaded before any pause, so getLastTick returns persisted values. If
        // the server starts with nobody online, the pause is applied right away.
        MinecraftServer server = event.getServer();
        TimeEventData.load(server);
        if (server.getPlayerCount() == 0) {
            ZalvaNo.LOGGER.info("Server is starting empty. Applying optimizations.");
            pauseServerActivities(server);
        }
    }

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        OptimizerCommands.register(event.getDispatcher());
    }

    @SubscribeEvent
    public static void onServerStopping(ServerStoppingEvent event) {
        // Save the world with its own game rules, not the paused ones
        if (isPaused.compareAndSet(true, false)) {
            // If the server stops while paused, the flag is cleared and every level's rules go
            // back to their recorded values. Distances and frozen mob AI are not restored on this
            // path. If the server was not paused, this block does nothing.
            for (ServerLevel level : event.getServer().getAllLevels()) {
                setGameRules(level.getGameRules(), true, event.getServer());
            }
        }
        // Day times are saved at every shutdown, paused or not.
        TimeEventData.saveAll(event.getServer());
    }

    @SubscribeEvent
    public static void onPlayerJoin(PlayerEvent.PlayerLoggedInEvent event) {
        // A null server means the entity is not on a server, and the event is ignored.
        MinecraftServer server = event.getEntity().getServer();
        if (server == null) {
            return;
        }

        // A count of 1 is taken to mean the first player has arrived. The resume is queued with
        // execute so it runs as a task on the server thread.
        if (server.getPlayerList().getPlayerCount() == 1) {
            // Schedule the resume operation as a task on the server thread.
            server.execute(() -> resumeServerActivities(server));
        }
    }

    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        MinecraftServer server = event.getEntity().getServer();
        if (server == null) {
            return;
        }

        // A count of 1 at logout marks the last player leaving. Inside the queued task the count
        // is checked again, and the pause runs only if it has reached 0 by then.
        if (server.getPlayerList().getPlayerCount() == 1) {
            server.execute(() -> {
                if (server.getPlayerList().getPlayerCount() == 0) {
                    pauseServerActivities(server);
                }
            });
        }
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // Acts only in the END phase of a tick, and only while paused.
        if (event.phase != TickEvent.Phase.END || !isPaused.get()) {
            return;
        }

        // Lock day-night cycle (runs every 5 minutes)
        if (event.getServer().getTickCount() % 6000 == 0 && Config.ENABLE_TIME_PAUSING.get()) {
             for (ServerLevel level : event.getServer().getAllLevels()) {
                 // Every 6000 ticks (5 minutes at 20 ticks per second), each level's day time is
                 // set back to its stored value. A level with no stored entry gets its own current
                 // time from getLastTick, so nothing changes for it.
                 long lastTick = TimeEventData.getLastTick(level);
                 if (level.getDayTime() != lastTick) {
                     level.setDayTime(lastTick);
                 }
             }
        }
    }

    private static void pauseServerActivities(MinecraftServer server) {
        // Returns at once if already paused, so saved values are never overwritten with
        // already-reduced ones.
        if (!isPaused.compareAndSet(false, true)) {
            return;
        }

        ZalvaNo.LOGGER.info("Server is empty. Applying optimizations...");

        // Save the current distances, then reduce them
        if (Config.ENABLE_DISTANCE_REDUCTION.get()) {
            // The current distances are saved before they are reduced, so resume can restore them.
            originalViewDistance = server.getPlayerList().getViewDistance();
            originalSimulationDistance = server.getPlayerList().getSimulationDistance();
            server.getPlayerList().setViewDistance(PAUSED_DISTANCE);
            server.getPlayerList().setSimulationDistance(PAUSED_DISTANCE);
        }

        // Save the original random tick speed before setting to 0
        if (Config.ENABLE_RANDOM_TICK_PAUSING.get()) {
            // The random tick speed is saved only when its switch is on, and setGameRules reads it
            // back only under that same switch.
            originalRandomTickSpeed = server.getGameRules().getInt(GameRules.RULE_RANDOMTICKING);
        }
        // These are captured before setGameRules turns the rules off below. Otherwise the saved
        // values would already be false.
        originalDaylightCycle = server.getGameRules().getBoolean(GameRules.RULE_DAYLIGHT);
        originalWeatherCycle = server.getGameRules().getBoolean(GameRules.RULE_WEATHER_CYCLE);
        originalMobSpawning = server.getGameRules().getBoolean(GameRules.RULE_DOMOBSPAWNING);

        if (Config.ENABLE_HOSTILE_MOB_CLEARING.get()) {
            clearAllHostileMobs(server);
        }
        
        if (Config.ENABLE_PASSIVE_MOB_FREEZING.get()) {
            freezeAllPassiveMobs(server);
        }

        // Each level's day time is recorded before its rules are switched off, and then its
        // controlled rules are set to the paused values.
        for (ServerLevel level : server.getAllLevels()) {
            if (Config.ENABLE_TIME_PAUSING.get()) {
                TimeEventData.setLastTick(level, level.getDayTime());
            }
            setGameRules(level.getGameRules(), false, server);
        }
        
        // Saved right away, so a restart during the pause still finds the frozen times through
        // load.
        TimeEventData.saveAll(server);
    }

    private static void resumeServerActivities(MinecraftServer server) {
        // Returns unless currently paused, so repeated joins do not restore anything twice.
        if (!isPaused.compareAndSet(true, false)) {
            return;
        }

        ZalvaNo.LOGGER.info("First player joined. Restoring server activities...");

        // The distances are restored only under the same switch that saved them.
        if (Config.ENABLE_DISTANCE_REDUCTION.get()) {
            server.getPlayerList().setViewDistance(originalViewDistance);
            server.getPlayerList().setSimulationDistance(originalSimulationDistance);
        }
        
        if (Config.ENABLE_PASSIVE_MOB_FREEZING.get()) {
            unfreezeAllPassiveMobs(server);
        }

        for (ServerLevel level : server.getAllLevels()) {
            if (Config.ENABLE_TIME_PAUSING.get()) {
                // Each level's day time is set back to the stored value before setGameRules can
                // turn the daylight cycle on again.
                level.setDayTime(TimeEventData.getLastTick(level));
            }
            setGameRules(level.getGameRules(), true, server);
        }
    }

    /**
     * With active false, every enabled rule is turned off, or set to 0 for random ticks. With
     * active true, each rule gets its saved value back, so a rule that was already off stays off:
     * for example, originalDaylightCycle false with active true still yields false. Mob spawning
     * follows the hostile-mob-clearing switch.
     */
    private static void setGameRules(GameRules gameRules, boolean active, MinecraftServer server) {
        if (Config.ENABLE_TIME_PAUSING.get()) {
            gameRules.getRule(GameRules.RULE_DAYLIGHT).set(active && originalDaylightCycle, server);
        }
        if (Config.ENABLE_WEATHER_PAUSING.get()) {
            gameRules.getRule(GameRules.RULE_WEATHER_CYCLE).set(active && originalWeatherCycle, server);
        }
        if (Config.ENABLE_RANDOM_TICK_PAUSING.get()) {
            // When pausing, set to 0. When resuming, set back to the original value.
            // This prevents setting a fixed value like 3 on resume.
            gameRules.getRule(GameRules.RULE_RANDOMTICKING).set(active ? originalRandomTickSpeed : 0, server);
        }
        if (Config.ENABLE_HOSTILE_MOB_CLEARING.get()) {
            // Also control mob spawning with hostile mob clearing
            gameRules.getRule(GameRules.RULE_DOMOBSPAWNING).set(active && originalMobSpawning, server);
        }
    }

    /**
     * Removes every Monster from each level and logs the total only when at least one was removed.
     */
    private static void clearAllHostileMobs(MinecraftServer server) {
        int mobCount = 0;
        for (ServerLevel level : server.getAllLevels()) {
            for (Entity entity : Lists.newArrayList(level.getAllEntities())) {
                if (entity instanceof Monster) {
                    entity.discard();
                    mobCount++;
                }
            }
        }
        if (mobCount > 0) {
            ZalvaNo.LOGGER.info("Cleared {} hostile mobs.", mobCount);
        }
    }
    
    /**
     * Freezes the AI of passive mobs and saves their original AI state in their persistent NBT.
     */
    private static void freezeAllPassiveMobs(MinecraftServer server) {
        int mobCount = 0;
        for (ServerLevel level : server.getAllLevels()) {
            for (Entity entity : level.getAllEntities()) {
                if (entity instanceof Mob mob && !(mob instanceof Monster)) {
                    // Save the original AI state, unless a mob still frozen from an earlier pause holds it
                    if (!mob.getPersistentData().contains("WasNoAI")) {
                        // For example, a mob with noAi false is tagged WasNoAI=false and then
                        // frozen. A mob still tagged from an earlier pause keeps that tag, so its
                        // true original state is not replaced by the frozen one.
                        mob.getPersistentData().putBoolean("WasNoAI", mob.isNoAi());
                    }
                    // Freeze the mob
                    mob.setNoAi(true);
                    // Every matching mob is counted, including mobs that were already frozen.
                    mobCount++;
                }
            }
        }
        if (mobCount > 0) {
            ZalvaNo.LOGGER.info("Froze AI for {} passive mobs, saving original state.", mobCount);
        }
    }

    /**
     * Unfreezes the AI of passive mobs based on the state saved in their persistent NBT.
     */
    private static void unfreezeAllPassiveMobs(MinecraftServer server) {
        // Only mobs carrying the WasNoAI tag are changed. Untagged mobs keep whatever AI state
        // they have.
        int mobCount = 0;
        for (ServerLevel level : server.getAllLevels()) {
            for (Entity entity : level.getAllEntities()) {
                 if (entity instanceof Mob mob && !(mob instanceof Monster)) {
                    if (mob.getPersistentData().contains("WasNoAI")) {
                        // The contains check runs first, so the false fallback is used only if the
                        // stored value cannot be read as a boolean.
                        boolean originalState = mob.getPersistentData().getBoolean("WasNoAI").orElse(false); 
                        // Restore the original state
                        mob.setNoAi(originalState);
                        // Clean up the tag
                        mob.getPersistentData().remove("WasNoAI");
                        mobCount++;
                    }
                }
            }
        }
        if (mobCount > 0) {
            ZalvaNo.LOGGER.info("Unfroze AI for {} passive mobs, restoring original state.", mobCount);
        }
    }
}
