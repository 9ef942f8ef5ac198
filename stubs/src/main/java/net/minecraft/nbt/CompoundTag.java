// Stands in for Minecraft's CompoundTag: named values kept with an entity.
package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

public class CompoundTag {
    private final Map<String, Object> tags = new HashMap<>();

    public void putBoolean(String key, boolean value) {
        tags.put(key, value);
    }

    public boolean contains(String key) {
        return tags.containsKey(key);
    }

    public Optional<Boolean> getBoolean(String key) {
        return Optional.ofNullable((Boolean) tags.get(key));
    }

    public void remove(String key) {
        tags.remove(key);
    }
}
