// Stand-in for Minecraft's AdvancementHolder (the host is not available here): only the members this mod calls.
package net.minecraft.advancements;

public record AdvancementHolder(net.minecraft.resources.Identifier id, Advancement value) {
}
