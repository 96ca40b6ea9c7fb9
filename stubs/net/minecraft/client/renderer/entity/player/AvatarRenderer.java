// Stand-in for Minecraft's AvatarRenderer (the host is not available here): only the members this mod calls.
package net.minecraft.client.renderer.entity.player;

import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.model.player.PlayerModel;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.resources.Identifier;

public class AvatarRenderer<A extends net.minecraft.world.entity.Avatar> extends net.minecraft.client.renderer.entity.LivingEntityRenderer<A, net.minecraft.client.renderer.entity.state.AvatarRenderState, net.minecraft.client.model.player.PlayerModel> {
    private static final Identifier WIDE_SKIN = Identifier.withDefaultNamespace("textures/entity/player/wide/steve.png");
    private static final Identifier SLIM_SKIN = Identifier.withDefaultNamespace("textures/entity/player/slim/alex.png");
    private final boolean slimSteve;

    public AvatarRenderer(EntityRendererProvider.Context context, boolean slimSteve) {
        super(context, new PlayerModel(context.bakeLayer(slimSteve ? ModelLayers.PLAYER_SLIM : ModelLayers.PLAYER), slimSteve), 0.5F);
        this.slimSteve = slimSteve;
    }

    @Override
    public AvatarRenderState createRenderState() {
        return new AvatarRenderState();
    }

    @Override
    public void extractRenderState(A avatar, AvatarRenderState state, float partialTick) {
        super.extractRenderState(avatar, state, partialTick);
        state.isSpectator = avatar.isSpectator();
    }

    @Override
    public Identifier getTextureLocation(AvatarRenderState state) {
        // A fixed default skin chosen by arm width, whereas Minecraft's renderer returns the
        // player skin held in the render state.
        return this.slimSteve ? SLIM_SKIN : WIDE_SKIN;
    }
}
