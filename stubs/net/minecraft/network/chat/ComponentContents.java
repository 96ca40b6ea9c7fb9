// Stand-in for Minecraft's ComponentContents (the host is not available here): only the members this mod calls.
package net.minecraft.network.chat;

public interface ComponentContents {
    /**
     * Returns text, unlike Minecraft's resolve, which returns a component for a command source.
     */
    String resolve();
}
