/*
 * Stores the last recorded day time for each dimension in a static concurrent map keyed by
 * dimension id. The map is saved as pretty-printed JSON under a folder named after the mod id in
 * the world's root directory. load clears the map and then fills it from the file, and saveAll
 * writes the whole map back. I/O errors are logged, not thrown.
 */
package com.zalvano;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.storage.LevelResource;

public class TimeEventData {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final String DATA_FILE_NAME = "optimizer_time_data.json";
    private static final ConcurrentHashMap<String, Long> dimensionTicks = new ConcurrentHashMap<>(); 

    public static long getLastTick(ServerLevel level) {
        // If a dimension has no entry, its current day time is returned, so setting the time to
        // this value changes nothing.
        return dimensionTicks.getOrDefault(getDimensionKey(level), level.getDayTime());
    }

    public static void setLastTick(ServerLevel level, long tick) {
        dimensionTicks.put(getDimensionKey(level), tick);
    }

    public static void saveAll(MinecraftServer server) {
        File dataFile = getSaveFile(server);
        // Creates the mod folder on the first save. The boolean result is ignored, and a failed
        // write is caught below.
        dataFile.getParentFile().mkdirs();
        try (FileWriter writer = new FileWriter(dataFile)) {
            GSON.toJson(dimensionTicks, writer);
        } catch (IOException e) {
            ZalvaNo.LOGGER.error("Failed to save time data!", e);
        }
    }

    public static void load(MinecraftServer server) {
        File dataFile = getSaveFile(server);
        // The map is cleared first, so a missing or empty file leaves no entries from an earlier
        // load in the same process.
        dimensionTicks.clear();
        if (!dataFile.exists()) {
            ZalvaNo.LOGGER.warn("No time data file found. This is normal on first run."); 
            return;
        }
        try (FileReader reader = new FileReader(dataFile)) {
            Type type = new TypeToken<ConcurrentHashMap<String, Long>>() {}.getType();
            ConcurrentHashMap<String, Long> loadedData = GSON.fromJson(reader, type);
            // Gson returns null for an empty file, and in that case the cleared map stays empty.
            if (loadedData != null) {
                dimensionTicks.putAll(loadedData);
            }
        } catch (IOException e) {
            ZalvaNo.LOGGER.error("Failed to load time data!", e); 
        }
    }

    private static File getSaveFile(MinecraftServer server) {
        return server.getWorldPath(LevelResource.ROOT).resolve(ZalvaNo.MOD_ID).resolve(DATA_FILE_NAME).toFile();
    }
    
    private static String getDimensionKey(ServerLevel level) {
        // The key is the dimension id as "namespace:path", for example "minecraft:overworld".
        return level.dimension().location().toString();
    }
}
