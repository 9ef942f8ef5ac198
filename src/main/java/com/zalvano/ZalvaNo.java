/*
 * Entry point of the mod. It registers Config.SPEC as a server config stored in
 * "zalvano-server.toml", subscribes ServerEventHandler's static handlers to the Forge event bus,
 * and provides the mod id and a logger shared by the other classes.
 */
package com.zalvano;

import com.mojang.logging.LogUtils;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;

import org.slf4j.Logger;

@Mod(ZalvaNo.MOD_ID)
public class ZalvaNo {
    public static final String MOD_ID = "zalvano";
    public static final Logger LOGGER = LogUtils.getLogger();

    public ZalvaNo() {
        ModLoadingContext.get().registerConfig(ModConfig.Type.SERVER, Config.SPEC, MOD_ID + "-server.toml");

        // Register event handlers
        MinecraftForge.EVENT_BUS.register(ServerEventHandler.class);

        LOGGER.info("[ZalvaNo] Mod initialized and event handlers registered.");
    }
}
