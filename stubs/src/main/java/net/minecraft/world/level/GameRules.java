// Stands in for Minecraft's GameRules: the four rules the mod sets.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.server.MinecraftServer;

public class GameRules {
    public static final Key<BooleanValue> RULE_DAYLIGHT = new Key<>(BooleanValue::new);
    public static final Key<BooleanValue> RULE_WEATHER_CYCLE = new Key<>(BooleanValue::new);
    public static final Key<BooleanValue> RULE_DOMOBSPAWNING = new Key<>(BooleanValue::new);
    public static final Key<IntegerValue> RULE_RANDOMTICKING = new Key<>(IntegerValue::new);

    private final Map<Key<?>, Object> rules = new HashMap<>();

    @SuppressWarnings("unchecked")
    public <T> T getRule(Key<T> key) {
        return (T) rules.computeIfAbsent(key, k -> k.defaultValue.get());
    }

    public int getInt(Key<IntegerValue> key) {
        return getRule(key).get();
    }

    public static class Key<T> {
        private final Supplier<T> defaultValue;

        private Key(Supplier<T> defaultValue) {
            this.defaultValue = defaultValue;
        }
    }

    public static class BooleanValue {
        private boolean value = true;

        public boolean get() {
            return value;
        }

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
