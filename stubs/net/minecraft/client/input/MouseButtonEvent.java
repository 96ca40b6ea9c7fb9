// Stand-in for Minecraft's MouseButtonEvent (the host is not available here): only the members this mod calls.
package net.minecraft.client.input;

public record MouseButtonEvent(double x, double y, int button) {
}
