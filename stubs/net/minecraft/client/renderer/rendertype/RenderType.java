// Stand-in for Minecraft's RenderType (the host is not available here): only the members this mod calls.
package net.minecraft.client.renderer.rendertype;

import net.minecraft.resources.Identifier;

public class RenderType {
    private final String name;
    private final Identifier texture;

    public RenderType(String name, Identifier texture) {
        this.name = name;
        this.texture = texture;
    }

    public Identifier texture() {
        return this.texture;
    }

    @Override
    public String toString() {
        return this.name + "[" + this.texture + "]";
    }
}
