// Stands in for Minecraft's PlayerList: the players online and the view and simulation distance.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.player.Player;

public class PlayerList {
    private final List<Player> players = new ArrayList<>();
    private int viewDistance = 10;
    private int simulationDistance = 10;

    public List<Player> getPlayers() {
        return players;
    }

    public int getPlayerCount() {
        return players.size();
    }

    public int getViewDistance() {
        return viewDistance;
    }

    /**
     * Only stores the number; Minecraft also sends the new distance to players and levels.
     */
    public void setViewDistance(int viewDistance) {
        this.viewDistance = viewDistance;
    }

    public int getSimulationDistance() {
        return simulationDistance;
    }

    public void setSimulationDistance(int simulationDistance) {
        this.simulationDistance = simulationDistance;
    }
}
