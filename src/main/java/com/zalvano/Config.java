/*
 * Declares the on/off switches for the server's idle-time optimizations as boolean entries in a
 * Forge config spec. A static initializer groups them under a "Features" section, gives each a
 * description and a default, and builds SPEC once all entries are defined.
 */
package com.zalvano;

import net.minecraftforge.common.ForgeConfigSpec;

public class Config {
    public static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();
    public static final ForgeConfigSpec SPEC;

    // --- Configuration Options ---

    public static final ForgeConfigSpec.BooleanValue ENABLE_DISTANCE_REDUCTION;
    public static final ForgeConfigSpec.BooleanValue ENABLE_HOSTILE_MOB_CLEARING;
    public static final ForgeConfigSpec.BooleanValue ENABLE_PASSIVE_MOB_FREEZING;
    public static final ForgeConfigSpec.BooleanValue ENABLE_TIME_PAUSING;
    public static final ForgeConfigSpec.BooleanValue ENABLE_WEATHER_PAUSING;
    public static final ForgeConfigSpec.BooleanValue ENABLE_RANDOM_TICK_PAUSING;


    static {
        // Entries defined between this push and the matching pop are nested under the "Features"
        // section in the generated file.
        BUILDER.push("Features");

        ENABLE_DISTANCE_REDUCTION = BUILDER
                .comment("If true, reduces view and simulation distance when the server is empty.")
                .define("enableDistanceReduction", true);

        ENABLE_HOSTILE_MOB_CLEARING = BUILDER
                .comment("If true, removes all hostile mobs when the last player leaves.")
                .define("enableHostileMobClearing", true);

        ENABLE_PASSIVE_MOB_FREEZING = BUILDER
                .comment("If true, freezes the AI of all passive mobs (animals, villagers, etc.) when the server is empty.")
                .define("enablePassiveMobFreezing", false);

        ENABLE_TIME_PAUSING = BUILDER
                .comment("If true, pauses the day-night cycle (gamerule doDaylightCycle) when the server is empty.")
                .define("enableTimePausing", true);

        ENABLE_WEATHER_PAUSING = BUILDER
                .comment("If true, pauses the weather cycle (gamerule doWeatherCycle) when the server is empty.")
                .define("enableWeatherPausing", true);

        ENABLE_RANDOM_TICK_PAUSING = BUILDER
                .comment("If true, sets randomTickSpeed to 0 when the server is empty. THIS IS A MAJOR PERFORMANCE SAVE.")
                .define("enableRandomTickPausing", true);


        BUILDER.pop();
        // Must follow every define and the pop, because the built spec holds only the entries
        // already added to the builder.
        SPEC = BUILDER.build();
    }
}
