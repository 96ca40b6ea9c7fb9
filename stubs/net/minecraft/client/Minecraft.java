// Stand-in for Minecraft's Minecraft (the host is not available here): only the members this mod calls.
package net.minecraft.client;

import java.util.concurrent.CompletableFuture;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.renderer.PlayerSkinRenderCache;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.layers.EquipmentLayerRenderer;
import net.minecraft.client.renderer.item.ItemModelResolver;
import net.minecraft.client.resources.model.sprite.SpriteGetter;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

public class Minecraft {
    private static Minecraft instance;
    private static final int GUI_SCALED_WIDTH = 427;
    private static final int GUI_SCALED_HEIGHT = 240;

    public final Font font = new Font();
    public final Gui gui = new Gui(this);
    public final MultiPlayerGameMode gameMode = new MultiPlayerGameMode(this);
    public Screen screen;
    public ServerPlayer player;
    public Level level;
    private final EntityRenderDispatcher entityRenderDispatcher;
    private final BlockEntityRenderDispatcher blockEntityRenderDispatcher;

    public Minecraft() {
        instance = this;
        EntityModelSet modelSet = EntityModelSet.vanilla();
        ItemModelResolver itemModelResolver = new ItemModelResolver();
        this.entityRenderDispatcher = new EntityRenderDispatcher(
                new EntityRendererProvider.Context(modelSet, itemModelResolver, new EquipmentLayerRenderer(), new PlayerSkinRenderCache())
        );
        this.blockEntityRenderDispatcher = new BlockEntityRenderDispatcher(
                new BlockEntityRendererProvider.Context(modelSet, new SpriteGetter() {
                })
        );
    }

    public static Minecraft getInstance() {
        if (instance == null) {
            new Minecraft();
        }
        return instance;
    }

    public void setScreen(Screen screen) {
        if (this.screen != null && this.screen != screen) {
            this.screen.removed();
        }
        this.screen = screen;
        if (screen != null) {
            // Screens are always initialised at a fixed 427 by 240 scaled size, where the real
            // client uses the window's current GUI-scaled size.
            screen.init(GUI_SCALED_WIDTH, GUI_SCALED_HEIGHT);
        }
    }

    public void setScreenAndShow(Screen screen) {
        setScreen(screen);
    }

    public void execute(Runnable task) {
        // The task runs at once on the calling thread, unlike the real client, which queues it for
        // its own game thread.
        task.run();
    }

    public EntityRenderDispatcher getEntityRenderDispatcher() {
        return this.entityRenderDispatcher;
    }

    public BlockEntityRenderDispatcher getBlockEntityRenderDispatcher() {
        return this.blockEntityRenderDispatcher;
    }

    public CompletableFuture<Void> reloadResourcePacks() {
        this.entityRenderDispatcher.onResourceManagerReload();
        this.blockEntityRenderDispatcher.onResourceManagerReload();
        return CompletableFuture.completedFuture(null);
    }
}
