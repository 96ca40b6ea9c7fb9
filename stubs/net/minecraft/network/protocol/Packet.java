// Stand-in for Minecraft's Packet (the host is not available here): only the members this mod calls.
package net.minecraft.network.protocol;

/**
 * Declares no methods, unlike Minecraft's Packet, which has type and handle.
 */
public interface Packet<T> {
}
