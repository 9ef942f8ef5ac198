// Stands in for Minecraft's ServerLevel: one dimension with its day time and entities.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.GameRules;

public class ServerLevel {
    private final MinecraftServer server;
    private final ResourceKey dimension;
    private final List<Entity> entities = new ArrayList<>();
    private long dayTime;

    public ServerLevel(MinecraftServer server, String name) {
        this.server = server;
        this.dimension = new ResourceKey(new ResourceLocation("minecraft", name));
    }

    public MinecraftServer getServer() {
        return server;
    }

    public ResourceKey dimension() {
        return dimension;
    }

    public GameRules getGameRules() {
        return server.getGameRules();
    }

    public long getDayTime() {
        return dayTime;
    }

    public void setDayTime(long dayTime) {
        this.dayTime = dayTime;
    }

    public List<Entity> getAllEntities() {
        return Collections.unmodifiableList(entities);
    }

    /**
     * Only adds to the list; Forge's ServerLevel also posts EntityJoinLevelEvent, which this stub
     * never does.
     */
    public void addFreshEntity(Entity entity) {
        entities.add(entity);
    }

    public void removeEntity(Entity entity) {
        entities.remove(entity);
    }
}
