// Stand-in for Minecraft's SubmitNodeStorage (the host is not available here): only the members this mod calls.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.model.Model;
import net.minecraft.client.renderer.feature.ModelFeatureRenderer;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.resources.model.sprite.SpriteGetter;
import net.minecraft.client.resources.model.sprite.SpriteId;
import net.minecraft.resources.Identifier;

import org.joml.Matrix4f;

public class SubmitNodeStorage implements SubmitNodeCollector {
    public final List<Submitted> submitted = new ArrayList<>();

    /**
     * This ignores the order and returns this storage, so all submits go into one list; Minecraft
     * keeps a separate collection for each order.
     */
    @Override
    public SubmitNodeCollector order(int order) {
        return this;
    }

    @Override
    public <S> void submitModel(Model<? super S> model, S state, PoseStack poseStack, RenderType renderType, int lightCoords, int overlayCoords, int tintedColor, int outlineColor, ModelFeatureRenderer.CrumblingOverlay crumblingOverlay) {
        model.setupAnim(state);
        this.submitted.add(new Submitted(renderType.texture(), tintedColor, new Matrix4f(poseStack.last().pose()), model, lightCoords));
    }

    @Override
    public <S> void submitModel(Model<? super S> model, S state, PoseStack poseStack, int lightCoords, int overlayCoords, int tintedColor, SpriteId sprite, SpriteGetter sprites, int outlineColor, ModelFeatureRenderer.CrumblingOverlay crumblingOverlay) {
        model.setupAnim(state);
        this.submitted.add(new Submitted(sprite.texture(), tintedColor, new Matrix4f(poseStack.last().pose()), model, lightCoords));
    }

    public record Submitted(Identifier texture, int color, Matrix4f pose, Model<?> model, int light) {
    }
}
