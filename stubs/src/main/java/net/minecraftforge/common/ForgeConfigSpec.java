// Stands in for Forge's ForgeConfigSpec: boolean values under a TOML section, with defaults.
package net.minecraftforge.common;

import com.electronwill.nightconfig.core.UnmodifiableConfig;

import java.util.ArrayList;
import java.util.List;

public class ForgeConfigSpec {
    private final List<BooleanValue> values;

    private ForgeConfigSpec(List<BooleanValue> values) {
        this.values = values;
    }

    public void load(UnmodifiableConfig config) {
        for (BooleanValue value : values) {
            value.set(config.getOrElse(value.path, value.defaultValue));
        }
    }

    public static class Builder {
        private final List<BooleanValue> values = new ArrayList<>();
        private String section = "";

        public Builder push(String name) {
            // Sections do not nest here: push replaces the section and pop returns to the root,
            // unlike Forge.
            section = name + ".";
            return this;
        }

        /**
         * The comment is dropped; Forge keeps it with the value.
         */
        public Builder comment(String comment) {
            return this;
        }

        public BooleanValue define(String name, boolean defaultValue) {
            BooleanValue value = new BooleanValue(section + name, defaultValue);
            values.add(value);
            return value;
        }

        public Builder pop() {
            section = "";
            return this;
        }

        public ForgeConfigSpec build() {
            return new ForgeConfigSpec(values);
        }
    }

    public static class BooleanValue {
        private final String path;
        private final boolean defaultValue;
        private boolean value;

        private BooleanValue(String path, boolean defaultValue) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.value = defaultValue;
        }

        public boolean get() {
            return value;
        }

        public void set(boolean value) {
            this.value = value;
        }
    }
}
