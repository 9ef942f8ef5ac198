// Stands in for Minecraft's Entity: lives in a level and keeps persistent data.
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;

public class Entity {
    private final ServerLevel level;
    private final CompoundTag persistentData = new CompoundTag();

    public Entity(ServerLevel level) {
        this.level = level;
    }

    public MinecraftServer getServer() {
        return level.getServer();
    }

    public void discard() {
        level.removeEntity(this);
    }

    public CompoundTag getPersistentData() {
        return persistentData;
    }
}
