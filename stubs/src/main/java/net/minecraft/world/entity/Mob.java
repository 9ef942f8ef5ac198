// Stands in for Minecraft's Mob: an entity whose AI can be switched off.
package net.minecraft.world.entity;

import net.minecraft.server.level.ServerLevel;

public class Mob extends Entity {
    private boolean noAi;

    public Mob(ServerLevel level) {
        super(level);
    }

    public boolean isNoAi() {
        return noAi;
    }

    public void setNoAi(boolean noAi) {
        this.noAi = noAi;
    }
}
