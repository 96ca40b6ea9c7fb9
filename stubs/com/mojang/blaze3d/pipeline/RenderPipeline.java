// Stand-in for Mojang's RenderPipeline (the host is not available here): only the members this mod calls.
package com.mojang.blaze3d.pipeline;

import net.minecraft.resources.Identifier;

public class RenderPipeline {
    private final Identifier location;

    public RenderPipeline(Identifier location) {
        this.location = location;
    }

    @Override
    public String toString() {
        return this.location.toString();
    }
}
