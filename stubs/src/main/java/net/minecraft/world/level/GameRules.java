// Stands in for Minecraft's GameRules: the four rules the mod sets.
package net.minecraft.world.level;

import java.util.Map;

import net.minecraft.server.MinecraftServer;

public class GameRules {
    public static final Key<BooleanValue> RULE_DAYLIGHT = new Key<>();
    public static final Key<BooleanValue> RULE_WEATHER_CYCLE = new Key<>();
    public static final Key<BooleanValue> RULE_DOMOBSPAWNING = new Key<>();
    public static final Key<IntegerValue> RULE_RANDOMTICKING = new Key<>();

    private final Map<Key<?>, Object> rules = Map.of(RULE_DAYLIGHT, new BooleanValue(),
            RULE_WEATHER_CYCLE, new BooleanValue(), RULE_DOMOBSPAWNING, new BooleanValue(), RULE_RANDOMTICKING, new IntegerValue());

    @SuppressWarnings("unchecked")
    public <T> T getRule(Key<T> key) {
        return (T) rules.get(key);
    }

    public boolean getBoolean(Key<BooleanValue> key) {
        return getRule(key).get();
    }

    public int getInt(Key<IntegerValue> key) {
        return getRule(key).get();
    }

    public static class Key<T> {
    }

    public static class BooleanValue {
        private boolean value = true;

        public boolean get() {
            return value;
        }

        /**
         * Ignores server and calls no change callback, unlike Minecraft, whose set runs the rule's
         * onChanged.
         */
        public void set(boolean value, MinecraftServer server) {
            this.value = value;
        }
    }

    public static class IntegerValue {
        private int value = 3;

        public int get() {
            return value;
        }

        public void set(int value, MinecraftServer server) {
            this.value = value;
        }
    }
}
