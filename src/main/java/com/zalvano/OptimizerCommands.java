/*
 * Registers the /optimizer command tree, open only to sources with game-master permission, so an
 * operator can trigger each idle-server optimization by hand. The subcommands toggle passive mob
 * AI, remove all monsters, and switch random tick speed, the daylight cycle, the weather cycle and
 * view/simulation distance. Each handler takes the server from the command source, acts on it,
 * reports through sendSuccess with broadcasting to operators enabled, and returns a number as the
 * Brigadier result. The distance toggle reads and writes the saved distances and PAUSED_DISTANCE
 * in ServerEventHandler, so the two classes share that state.
 */
package com.zalvano;

import com.google.common.collect.Lists;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.context.CommandContext;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.GameRules;

public class OptimizerCommands {
    
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // The permission check on the root literal covers every subcommand, and each on/off
        // literal calls its handler with a fixed boolean.
        dispatcher.register(Commands.literal("optimizer")
                .requires(source -> source.hasPermission(Commands.LEVEL_GAMEMASTERS))
                .then(Commands.literal("mobai")
                        .then(Commands.literal("on")
                                .executes(ctx -> toggleMobAi(ctx, true)))
                        .then(Commands.literal("off")
                                .executes(ctx -> toggleMobAi(ctx, false)))
                )
                .then(Commands.literal("clearhostiles")
                        .executes(OptimizerCommands::clearHostiles)
                )
                .then(Commands.literal("randomtick")
                        .then(Commands.literal("on")
                                .executes(ctx -> toggleRandomTick(ctx, true)))
                        .then(Commands.literal("off")
                                .executes(ctx -> toggleRandomTick(ctx, false)))
                )
                .then(Commands.literal("daylightcycle")
                        .then(Commands.literal("on")
                                .executes(ctx -> toggleDaylightCycle(ctx, true)))
                        .then(Commands.literal("off")
                                .executes(ctx -> toggleDaylightCycle(ctx, false)))
                )
                .then(Commands.literal("weathercycle")
                        .then(Commands.literal("on")
                                .executes(ctx -> toggleWeatherCycle(ctx, true)))
                        .then(Commands.literal("off")
                                .executes(ctx -> toggleWeatherCycle(ctx, false)))
                )
                .then(Commands.literal("distance")
                        .then(Commands.literal("on")
                                .executes(ctx -> toggleDistance(ctx, true)))
                        .then(Commands.literal("off")
                                .executes(ctx -> toggleDistance(ctx, false)))
                )
        );
    }

    /**
     * Treats any Mob that is not a Monster as passive and works on every level. It returns the
     * number of mobs whose AI flag actually changed, so the result is 0 when all mobs are already
     * in the requested state. It does not read or write the WasNoAI tag used by the automatic
     * freeze.
     */
    private static int toggleMobAi(CommandContext<CommandSourceStack> context, boolean enable) {
        MinecraftServer server = context.getSource().getServer();
        int mobCount = 0;
        for (ServerLevel level : server.getAllLevels()) {
            for (Entity entity : level.getAllEntities()) {
                if (entity instanceof Mob mob && !(mob instanceof Monster)) {
                    // Only act if the desired state is different from the current state
                    if (mob.isNoAi() == enable) {
                        // For example, with enable true, a mob whose noAi is true matches, is set
                        // to noAi false and is counted; a mob already at false is skipped.
                        mob.setNoAi(!enable);
                        mobCount++;
                    }
                }
            }
        }

        String status = enable ? "ENABLED" : "DISABLED";
        // The count is copied into an effectively final local because the message lambda cannot
        // capture the mutable counter.
        int finalMobCount = mobCount;
        context.getSource().sendSuccess(() -> Component.literal("Passive Mob AI set to " + status + ". Affected " + finalMobCount + " mobs."), true);
        // The affected-mob count becomes the command's result value.
        return finalMobCount;
    }

    /**
     * Discards every Monster in every loaded level and returns how many were removed, using the
     * same logic as the automatic clearing in ServerEventHandler.
     */
    private static int clearHostiles(CommandContext<CommandSourceStack> context) {
        MinecraftServer server = context.getSource().getServer();
        int mobCount = 0;
        for (ServerLevel level : server.getAllLevels()) {
            // Entities are copied into a list first, so discarding them does not change the
            // collection being iterated.
            for (Entity entity : Lists.newArrayList(level.getAllEntities())) {
                if (entity instanceof Monster) {
                    entity.discard();
                    mobCount++;
                }
            }
        }
        int finalMobCount = mobCount;
        context.getSource().sendSuccess(() -> Component.literal("Cleared " + finalMobCount + " hostile mobs."), true);
        return finalMobCount;
    }

    /**
     * Helper method for the /optimizer randomtick command.
     */
    private static int toggleRandomTick(CommandContext<CommandSourceStack> context, boolean enable) {
        MinecraftServer server = context.getSource().getServer();

        // For manual override, we use a sensible non-zero speed of 3.
        int newSpeed = enable ? 3 : 0;

        // Changes the server-wide rule only. ServerEventHandler.originalRandomTickSpeed is left
        // untouched, so a later automatic resume writes back the value saved at pause time, not
        // the value set here.
        server.getGameRules().getRule(GameRules.RULE_RANDOMTICKING).set(newSpeed, server);
        String status = enable ? "ON (speed 3)" : "OFF (speed 0)";
        context.getSource().sendSuccess(() -> Component.literal("Random Tick Speed set to " + status), true);
        return 1;
    }
    
    /**
     * Passes the on/off flag straight to the doDaylightCycle rule. The value saved by the
     * automatic pause is not updated, so a later resume may overwrite this choice.
     */
    private static int toggleDaylightCycle(CommandContext<CommandSourceStack> context, boolean enable) {
        MinecraftServer server = context.getSource().getServer();
        server.getGameRules().getRule(GameRules.RULE_DAYLIGHT).set(enable, server);
        String status = enable ? "ON" : "OFF";
        context.getSource().sendSuccess(() -> Component.literal("Daylight Cycle set to " + status), true);
        return 1;
    }

    /**
     * Works the same way as the daylight toggle, but for the weather-cycle rule.
     */
    private static int toggleWeatherCycle(CommandContext<CommandSourceStack> context, boolean enable) {
        MinecraftServer server = context.getSource().getServer();
        server.getGameRules().getRule(GameRules.RULE_WEATHER_CYCLE).set(enable, server);
        String status = enable ? "ON" : "OFF";
        context.getSource().sendSuccess(() -> Component.literal("Weather Cycle set to " + status), true);
        return 1;
    }

    /**
     * Off saves the current distances into ServerEventHandler and then drops both to
     * PAUSED_DISTANCE. On restores the saved pair, but only if both values are positive. Both
     * branches return 1.
     */
    private static int toggleDistance(CommandContext<CommandSourceStack> context, boolean enable) {
        MinecraftServer server = context.getSource().getServer();
        if (enable) {
            // The fields start at 0 and stay there until a reduction saves them. Calling on before
            // any reduction therefore takes the failure branch.
            if (ServerEventHandler.originalViewDistance > 0 && ServerEventHandler.originalSimulationDistance > 0) {
                server.getPlayerList().setViewDistance(ServerEventHandler.originalViewDistance);
                server.getPlayerList().setSimulationDistance(ServerEventHandler.originalSimulationDistance);
                context.getSource().sendSuccess(() -> Component.literal("View/Simulation distance RESTORED."), true);
            } else {
                context.getSource().sendFailure(Component.literal("Original distances not saved. Cannot restore."));
            }
        } else {
            // Each off call overwrites the saved pair with whatever distances are active at that
            // moment, even if they are already PAUSED_DISTANCE.
            ServerEventHandler.originalViewDistance = server.getPlayerList().getViewDistance();
            ServerEventHandler.originalSimulationDistance = server.getPlayerList().getSimulationDistance();
            server.getPlayerList().setViewDistance(ServerEventHandler.PAUSED_DISTANCE);
            server.getPlayerList().setSimulationDistance(ServerEventHandler.PAUSED_DISTANCE);
            context.getSource().sendSuccess(() -> Component.literal("View/Simulation distance REDUCED."), true);
        }
        return 1;
    }
}
