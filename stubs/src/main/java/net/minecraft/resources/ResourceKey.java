// Stands in for Minecraft's ResourceKey: the key of a dimension.
package net.minecraft.resources;

public record ResourceKey(ResourceLocation location) {
}
