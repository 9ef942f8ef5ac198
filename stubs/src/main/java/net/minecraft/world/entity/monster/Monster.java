// Stands in for Minecraft's Monster: a hostile mob.
package net.minecraft.world.entity.monster;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Mob;

public class Monster extends Mob {
    public Monster(ServerLevel level) {
        super(level);
    }
}
