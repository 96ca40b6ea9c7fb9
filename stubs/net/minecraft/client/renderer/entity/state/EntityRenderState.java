// Stand-in for Minecraft's EntityRenderState (the host is not available here): only the members this mod calls.
package net.minecraft.client.renderer.entity.state;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.client.rendering.v1.FabricRenderState;
import net.fabricmc.fabric.api.client.rendering.v1.RenderStateDataKey;
import net.minecraft.world.entity.EntityType;

public class EntityRenderState implements FabricRenderState {
    public EntityType<?> entityType;
    public boolean isInvisible;
    public int lightCoords = 15728880;
    private final Map<RenderStateDataKey<?>, Object> data = new HashMap<>();

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getData(RenderStateDataKey<T> key) {
        return (T) this.data.get(key);
    }

    @Override
    public <T> void setData(RenderStateDataKey<T> key, T value) {
        this.data.put(key, value);
    }
}
