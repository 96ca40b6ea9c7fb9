// Stand-in for Minecraft's Enchantment (the host is not available here): only the members this mod calls.
package net.minecraft.world.item.enchantment;

public record Enchantment(net.minecraft.network.chat.Component description, int maxLevel) {
}
