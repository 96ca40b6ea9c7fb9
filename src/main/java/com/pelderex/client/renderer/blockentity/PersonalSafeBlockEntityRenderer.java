/*
 * Draws a chest-shaped safe from cuboid models built in code. The parts are a textured body and
 * lid, flat-colored interior panels and rims that appear once the lid is opening, and a three-part
 * colored lock on the lid front. extractRenderState copies the chest type, facing, openness at the
 * partial tick and the dye-based texture set into a PersonalSafeRenderState. submit reads only
 * that state: it turns the pose to the facing, then draws a single safe, or the whole double safe
 * from its RIGHT half, and draws nothing for the LEFT half. The constructor bakes every model
 * once, and the lid and everything attached to it rotate together about a hinge line at the lid's
 * lower edge.
 */
package com.pelderex.client.renderer.blockentity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.pelderex.block.PersonalSafeBlock;
import com.pelderex.block.PersonalSafeBlockEntity;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.model.Model;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.client.renderer.MultiblockChestResources;
import net.minecraft.client.renderer.Sheets;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.ChestRenderer;
import net.minecraft.client.renderer.feature.ModelFeatureRenderer;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.resources.model.sprite.SpriteGetter;
import net.minecraft.client.resources.model.sprite.SpriteId;
import net.minecraft.core.Direction;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Unit;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.ChestType;
import net.minecraft.world.phys.Vec3;

public class PersonalSafeBlockEntityRenderer implements BlockEntityRenderer<PersonalSafeBlockEntity, PersonalSafeRenderState> {
    /**
     * Every flat-colored part draws with this one sprite and takes its color from the tint that
     * submitSolidModel passes.
     */
    private static final SpriteId SOLID_TEXTURE = Sheets.BLOCKS_MAPPER.defaultNamespaceApply("white_concrete");
    /**
     * Fallback texture set, used when the block has no dye color or the render state holds no
     * textures.
     */
    private static final MultiblockChestResources<SpriteId> DEFAULT_TEXTURES = createTextures("personal_safe");
    /**
     * Filled at class load with one texture set for each DyeColor value.
     */
    private static final Map<DyeColor, MultiblockChestResources<SpriteId>> COLOR_TEXTURES = createColorTextures();

    /**
     * Light value given to interior panels and rims in place of the block's sampled light; lock
     * parts use state.lightCoords instead.
     */
    private static final int FULL_BRIGHT = 15728880;
    /**
     * ARGB tints applied to SOLID_TEXTURE; the panel and rim colors serve both body and lid
     * interiors, and each lock color serves one lock part.
     */
    private static final int INTERIOR_PANEL_COLOR = -13617090;
    private static final int INTERIOR_RIM_COLOR = -10063752;
    private static final int LOCK_BODY_COLOR = -4671304;
    private static final int LOCK_KEYHOLE_COLOR = 0xFF3C3C3C;
    private static final int LOCK_ACCENT_COLOR = -3761630;

    /**
     * Hinge position in block units: 0.625 = 10/16 matches the lid's base at y=10 pixels and
     * 0.0625 = 1/16 matches its start at z=1, so the lid swings about its own lower edge.
     */
    private static final float HINGE_Y = 0.625F;
    private static final float HINGE_Z = 0.0625F;
    /**
     * Degrees the lid turns at full eased openness.
     */
    private static final float LID_OPEN_ANGLE = 90.0F;

    private final SpriteGetter sprites;
    /**
     * Body and lid models in single, left, right slots, built by createModels.
     */
    private final MultiblockChestResources<Model.Simple> bodyModels;
    private final MultiblockChestResources<Model.Simple> lidModels;
    /**
     * Single variants span x=1..15 (width 14); double variants span x=1..31 (width 30), covering
     * both halves of a double safe when drawn from the RIGHT half's origin.
     */
    private final Model.Simple singleInteriorPanelModel;
    private final Model.Simple singleInteriorRimModel;
    private final Model.Simple doubleInteriorPanelModel;
    private final Model.Simple doubleInteriorRimModel;
    private final Model.Simple singleLidInteriorPanelModel;
    private final Model.Simple singleLidInteriorRimModel;
    private final Model.Simple doubleLidInteriorPanelModel;
    private final Model.Simple doubleLidInteriorRimModel;
    /**
     * Lock parts placed per slot by getLockX; the double variants below instead sit at a fixed
     * x=15, so a 2-pixel lock spans 15..17 and straddles the seam at x=16.
     */
    private final MultiblockChestResources<Model.Simple> lockBodyModels;
    private final MultiblockChestResources<Model.Simple> lockKeyholeModels;
    private final MultiblockChestResources<Model.Simple> lockAccentModels;
    private final Model.Simple doubleLockBodyModel;
    private final Model.Simple doubleLockKeyholeModel;
    private final Model.Simple doubleLockAccentModel;

    /**
     * Bakes every model once and keeps them for the life of the renderer; sprites comes from the
     * provider context and resolves SpriteIds when models are submitted.
     */
    public PersonalSafeBlockEntityRenderer(BlockEntityRendererProvider.Context context) {
        this.sprites = context.sprites();
        this.bodyModels = createModels(PersonalSafeBlockEntityRenderer::createBodyModel);
        this.lidModels = createModels(PersonalSafeBlockEntityRenderer::createLidModel);
        this.singleInteriorPanelModel = createModel(createInteriorPanelModel(1.0F, 14.0F));
        this.singleInteriorRimModel = createModel(createInteriorRimModel(1.0F, 14.0F));
        this.doubleInteriorPanelModel = createModel(createInteriorPanelModel(1.0F, 30.0F));
        this.doubleInteriorRimModel = createModel(createInteriorRimModel(1.0F, 30.0F));
        this.singleLidInteriorPanelModel = createModel(createLidInteriorPanelModel(1.0F, 14.0F));
        this.singleLidInteriorRimModel = createModel(createLidInteriorRimModel(1.0F, 14.0F));
        this.doubleLidInteriorPanelModel = createModel(createLidInteriorPanelModel(1.0F, 30.0F));
        this.doubleLidInteriorRimModel = createModel(createLidInteriorRimModel(1.0F, 30.0F));
        this.lockBodyModels = createModels(PersonalSafeBlockEntityRenderer::createLockBodyModel);
        this.lockKeyholeModels = createModels(PersonalSafeBlockEntityRenderer::createLockKeyholeModel);
        this.lockAccentModels = createModels(PersonalSafeBlockEntityRenderer::createLockAccentModel);
        this.doubleLockBodyModel = createModel(createDoubleLockBodyModel());
        this.doubleLockKeyholeModel = createModel(createDoubleLockKeyholeModel());
        this.doubleLockAccentModel = createModel(createDoubleLockAccentModel());
    }

    @Override
    public PersonalSafeRenderState createRenderState() {
        return new PersonalSafeRenderState();
    }

    @Override
    public void extractRenderState(PersonalSafeBlockEntity safe, PersonalSafeRenderState state, float partialTicks, Vec3 cameraPos, ModelFeatureRenderer.CrumblingOverlay crumblingOverlay) {
        BlockEntityRenderer.super.extractRenderState(safe, state, partialTicks, cameraPos, crumblingOverlay);
        BlockState blockState = safe.getBlockState();
        state.type = blockState.hasProperty(PersonalSafeBlock.TYPE) ? blockState.getValue(PersonalSafeBlock.TYPE) : ChestType.SINGLE;
        state.facing = blockState.hasProperty(PersonalSafeBlock.FACING) ? blockState.getValue(PersonalSafeBlock.FACING) : Direction.NORTH;
        state.open = safe.getOpenNess(partialTicks);
        state.textures = getTextures(blockState);
    }

    @Override
    public void submit(PersonalSafeRenderState state, PoseStack poseStack, SubmitNodeCollector submitNodeCollector, CameraRenderState cameraRenderState) {
        poseStack.pushPose();
        poseStack.mulPose(ChestRenderer.modelTransformation(state.facing));
        MultiblockChestResources<SpriteId> textures = state.textures == null ? DEFAULT_TEXTURES : state.textures;
        float open = getEasedOpen(state.open);
        // Both halves of a double safe get a render state, and the RIGHT half draws the pair, so
        // returning here avoids drawing it twice; the pose pushed above still needs its pop.
        if (state.type == ChestType.LEFT) {
            poseStack.popPose();
            return;
        }

        if (state.type == ChestType.RIGHT) {
            submitDouble(textures, state, open, poseStack, submitNodeCollector);
        } else {
            submitSingle(textures, state, open, poseStack, submitNodeCollector);
        }

        poseStack.popPose();
    }

    /**
     * Draws the body, then its interior only when eased openness exceeds 0.03 so the colored parts
     * are skipped while the lid is effectively shut, then the lid with its attachments; one
     * texture serves both body and lid.
     */
    private void submitSingle(
        MultiblockChestResources<SpriteId> textures,
        PersonalSafeRenderState state,
        float open,
        PoseStack poseStack,
        SubmitNodeCollector submitNodeCollector
    ) {
        SpriteId texture = textures.select(ChestType.SINGLE);
        submitTexturedModel(bodyModels.select(ChestType.SINGLE), texture, state, poseStack, submitNodeCollector);
        if (open > 0.03F) {
            submitSolidModel(singleInteriorPanelModel, INTERIOR_PANEL_COLOR, FULL_BRIGHT, state, poseStack, submitNodeCollector);
            submitSolidModel(singleInteriorRimModel, INTERIOR_RIM_COLOR, FULL_BRIGHT, state, poseStack, submitNodeCollector);
        }
        submitSingleLid(state, texture, open, poseStack, submitNodeCollector);
    }

    private void submitDouble(
        MultiblockChestResources<SpriteId> textures,
        PersonalSafeRenderState state,
        float open,
        PoseStack poseStack,
        SubmitNodeCollector submitNodeCollector
    ) {
        // The RIGHT body draws at the origin and the LEFT body one block along +x in the rotated
        // frame. The interior models stay in the untranslated frame because their 30-pixel width
        // already covers both blocks.
        submitDoubleHalf(ChestType.RIGHT, textures.select(ChestType.RIGHT), state, poseStack, submitNodeCollector);
        poseStack.pushPose();
        poseStack.translate(1.0F, 0.0F, 0.0F);
        submitDoubleHalf(ChestType.LEFT, textures.select(ChestType.LEFT), state, poseStack, submitNodeCollector);
        poseStack.popPose();
        if (open > 0.03F) {
            submitSolidModel(doubleInteriorPanelModel, INTERIOR_PANEL_COLOR, FULL_BRIGHT, state, poseStack, submitNodeCollector);
            submitSolidModel(doubleInteriorRimModel, INTERIOR_RIM_COLOR, FULL_BRIGHT, state, poseStack, submitNodeCollector);
        }
        submitDoubleLid(textures, state, open, poseStack, submitNodeCollector);
    }

    private void submitDoubleHalf(ChestType type, SpriteId texture, PersonalSafeRenderState state, PoseStack poseStack, SubmitNodeCollector submitNodeCollector) {
        submitTexturedModel(bodyModels.select(type), texture, state, poseStack, submitNodeCollector);
    }

    /**
     * Translate to the hinge, rotate about X, translate back, so the lid turns about the hinge
     * line rather than the model origin. Example: eased open 1 gives -90 degrees, and 0.875 gives
     * -78.75. Everything submitted before popPose (lid, lid interior, lock) turns together.
     */
    private void submitSingleLid(PersonalSafeRenderState state, SpriteId texture, float open, PoseStack poseStack, SubmitNodeCollector submitNodeCollector) {
        poseStack.pushPose();
        poseStack.translate(0.0F, HINGE_Y, HINGE_Z);
        poseStack.mulPose(Axis.XP.rotationDegrees(-open * LID_OPEN_ANGLE));
        poseStack.translate(0.0F, -HINGE_Y, -HINGE_Z);
        submitTexturedModel(lidModels.select(ChestType.SINGLE), texture, state, poseStack, submitNodeCollector);
        if (open > 0.03F) {
            // Lid interior parts sit just below y=10, the lid's base, so they lie on its
            // underside.
            submitSolidModel(singleLidInteriorPanelModel, INTERIOR_PANEL_COLOR, FULL_BRIGHT, state, poseStack, submitNodeCollector);
            submitSolidModel(singleLidInteriorRimModel, INTERIOR_RIM_COLOR, FULL_BRIGHT, state, poseStack, submitNodeCollector);
        }
        // Lock parts take the block's world light, unlike the interior, which uses FULL_BRIGHT.
        submitSolidModel(lockBodyModels.select(ChestType.SINGLE), LOCK_BODY_COLOR, state.lightCoords, state, poseStack, submitNodeCollector);
        submitSolidModel(lockKeyholeModels.select(ChestType.SINGLE), LOCK_KEYHOLE_COLOR, state.lightCoords, state, poseStack, submitNodeCollector);
        submitSolidModel(lockAccentModels.select(ChestType.SINGLE), LOCK_ACCENT_COLOR, state.lightCoords, state, poseStack, submitNodeCollector);
        poseStack.popPose();
    }

    /**
     * Applies the same hinge transform as submitSingleLid once around both lid halves, so they
     * swing as one piece; the inner push shifts only the LEFT lid by one block.
     */
    private void submitDoubleLid(
        MultiblockChestResources<SpriteId> textures,
        PersonalSafeRenderState state,
        float open,
        PoseStack poseStack,
        SubmitNodeCollector submitNodeCollector
    ) {
        poseStack.pushPose();
        poseStack.translate(0.0F, HINGE_Y, HINGE_Z);
        poseStack.mulPose(Axis.XP.rotationDegrees(-open * LID_OPEN_ANGLE));
        poseStack.translate(0.0F, -HINGE_Y, -HINGE_Z);
        submitTexturedModel(lidModels.select(ChestType.RIGHT), textures.select(ChestType.RIGHT), state, poseStack, submitNodeCollector);
        poseStack.pushPose();
        poseStack.translate(1.0F, 0.0F, 0.0F);
        submitTexturedModel(lidModels.select(ChestType.LEFT), textures.select(ChestType.LEFT), state, poseStack, submitNodeCollector);
        poseStack.popPose();
        if (open > 0.03F) {
            submitSolidModel(doubleLidInteriorPanelModel, INTERIOR_PANEL_COLOR, FULL_BRIGHT, state, poseStack, submitNodeCollector);
            submitSolidModel(doubleLidInteriorRimModel, INTERIOR_RIM_COLOR, FULL_BRIGHT, state, poseStack, submitNodeCollector);
        }
        submitSolidModel(doubleLockBodyModel, LOCK_BODY_COLOR, state.lightCoords, state, poseStack, submitNodeCollector);
        submitSolidModel(doubleLockKeyholeModel, LOCK_KEYHOLE_COLOR, state.lightCoords, state, poseStack, submitNodeCollector);
        submitSolidModel(doubleLockAccentModel, LOCK_ACCENT_COLOR, state.lightCoords, state, poseStack, submitNodeCollector);
        poseStack.popPose();
    }

    private void submitTexturedModel(
        Model.Simple model,
        SpriteId texture,
        PersonalSafeRenderState state,
        PoseStack poseStack,
        SubmitNodeCollector submitNodeCollector
    ) {
        // Color -1 leaves the texture untinted; light and breakProgress are forwarded from the
        // state.
        submitNodeCollector.submitModel(model, Unit.INSTANCE, poseStack, state.lightCoords, OverlayTexture.NO_OVERLAY, -1, texture, sprites, 0, state.breakProgress);
    }

    private void submitSolidModel(
        Model.Simple model,
        int color,
        int light,
        PersonalSafeRenderState state,
        PoseStack poseStack,
        SubmitNodeCollector submitNodeCollector
    ) {
        // Light is a parameter so callers can choose FULL_BRIGHT or the world light; color tints
        // the shared SOLID_TEXTURE.
        submitNodeCollector.submitModel(model, Unit.INSTANCE, poseStack, light, OverlayTexture.NO_OVERLAY, color, SOLID_TEXTURE, sprites, 0, state.breakProgress);
    }

    /**
     * A safe block with a dye color gets that color's set; a null color or any other block gets
     * DEFAULT_TEXTURES.
     */
    private static MultiblockChestResources<SpriteId> getTextures(BlockState blockState) {
        if (blockState.getBlock() instanceof PersonalSafeBlock safeBlock) {
            DyeColor color = safeBlock.getColor();
            if (color != null) {
                return COLOR_TEXTURES.getOrDefault(color, DEFAULT_TEXTURES);
            }
        }
        return DEFAULT_TEXTURES;
    }

    /**
     * Slot order is single, then "_left", then "_right", the same order createModels uses, so
     * textures and geometry line up; "personal_safe" yields personal_safe, personal_safe_left and
     * personal_safe_right.
     */
    private static MultiblockChestResources<SpriteId> createTextures(String name) {
        return new MultiblockChestResources<>(
            createTexture(name),
            createTexture(name + "_left"),
            createTexture(name + "_right")
        );
    }

    /**
     * Builds a chest-sheet SpriteId from a fixed namespace and the given path.
     */
    private static SpriteId createTexture(String name) {
        return Sheets.CHEST_MAPPER.apply(Identifier.fromNamespaceAndPath("tco_economy", name));
    }

    /**
     * Example: RED, named "red", maps to the set built from "red_personal_safe".
     */
    private static Map<DyeColor, MultiblockChestResources<SpriteId>> createColorTextures() {
        EnumMap<DyeColor, MultiblockChestResources<SpriteId>> textures = new EnumMap<>(DyeColor.class);
        for (DyeColor color : DyeColor.values()) {
            textures.put(color, createTextures(color.getName() + "_personal_safe"));
        }
        return textures;
    }

    /**
     * Single: x=1, width 14, all faces. Left: x=0, width 15, WEST face dropped. Right: x=1, width
     * 15, EAST face dropped. With the RIGHT half at the origin (1..16) and the LEFT half shifted
     * 16 pixels (16..31), both dropped faces lie on the shared seam at x=16.
     */
    private static MultiblockChestResources<Model.Simple> createModels(ModelFactory factory) {
        return new MultiblockChestResources<>(
            createModel(factory.create(1.0F, 14.0F, null)),
            createModel(factory.create(0.0F, 15.0F, Direction.WEST)),
            createModel(factory.create(1.0F, 15.0F, Direction.EAST))
        );
    }

    /**
     * All models use the entitySolid render type.
     */
    private static Model.Simple createModel(ModelPart root) {
        return new Model.Simple(root, RenderTypes::entitySolid);
    }

    /**
     * Body is 10 pixels tall and 14 deep starting at z=1, textured from offset (0,19) on a 64x64
     * texture.
     */
    private static ModelPart createBodyModel(float x, float width, Direction omittedSide) {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        Set<Direction> faces = visibleFaces(omittedSide);

        root.addOrReplaceChild(
            "body",
            CubeListBuilder.create()
                .texOffs(0, 19)
                .addBox(x, 0.0F, 1.0F, width, 10.0F, 14.0F, faces),
            PartPose.ZERO
        );

        return LayerDefinition.create(mesh, 64, 64).bakeRoot();
    }

    /**
     * Lid spans y 10..15, resting on the body's top at y=10.
     */
    private static ModelPart createLidModel(float x, float width, Direction omittedSide) {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();

        root.addOrReplaceChild(
            "lid",
            CubeListBuilder.create()
                .texOffs(0, 0)
                .addBox(x, 10.0F, 1.0F, width, 5.0F, 14.0F, visibleFaces(omittedSide)),
            PartPose.ZERO
        );

        return LayerDefinition.create(mesh, 64, 64).bakeRoot();
    }

    /**
     * Inset 1.1 pixels from each side and placed at y 10.02, just above the body's top at 10, so
     * its faces do not share a plane with the body. Example: width 14 gives a panel 11.8 wide from
     * x=2.1 to 13.9.
     */
    private static ModelPart createInteriorPanelModel(float x, float width) {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();

        root.addOrReplaceChild(
            "interior_panel",
            CubeListBuilder.create()
                .texOffs(0, 0)
                .addBox(x + 1.1F, 10.02F, 2.1F, width - 2.2F, 0.08F, 11.8F),
            PartPose.ZERO
        );

        return LayerDefinition.create(mesh, 64, 16).bakeRoot();
    }

    /**
     * Four thin strips frame the panel: front at z 13.75..14.9, back at z 1.1..2.25, and 1.1-wide
     * sides running between them from z 2.15 to 13.85, all slightly above the panel's base.
     */
    private static ModelPart createInteriorRimModel(float x, float width) {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();

        root.addOrReplaceChild(
            "front_rim",
            CubeListBuilder.create()
                .texOffs(0, 0)
                .addBox(x, 10.05F, 13.75F, width, 0.08F, 1.15F),
            PartPose.ZERO
        );
        root.addOrReplaceChild(
            "back_rim",
            CubeListBuilder.create()
                .texOffs(0, 2)
                .addBox(x, 10.05F, 1.1F, width, 0.08F, 1.15F),
            PartPose.ZERO
        );
        root.addOrReplaceChild(
            "left_rim",
            CubeListBuilder.create()
                .texOffs(0, 4)
                .addBox(x, 10.05F, 2.15F, 1.1F, 0.08F, 11.7F),
            PartPose.ZERO
        );
        root.addOrReplaceChild(
            "right_rim",
            CubeListBuilder.create()
                .texOffs(14, 4)
                .addBox(x + width - 1.1F, 10.05F, 2.15F, 1.1F, 0.08F, 11.7F),
            PartPose.ZERO
        );

        return LayerDefinition.create(mesh, 64, 16).bakeRoot();
    }

    /**
     * Same footprint as the body interior panel, but at y 9.9, below the lid's base at 10.
     */
    private static ModelPart createLidInteriorPanelModel(float x, float width) {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();

        root.addOrReplaceChild(
            "lid_interior_panel",
            CubeListBuilder.create()
                .texOffs(0, 0)
                .addBox(x + 1.1F, 9.9F, 2.1F, width - 2.2F, 0.08F, 11.8F),
            PartPose.ZERO
        );

        return LayerDefinition.create(mesh, 64, 16).bakeRoot();
    }

    /**
     * Mirrors the body rim layout at y 9.87 so it frames the lid interior panel.
     */
    private static ModelPart createLidInteriorRimModel(float x, float width) {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();

        root.addOrReplaceChild(
            "front_rim",
            CubeListBuilder.create()
                .texOffs(0, 0)
                .addBox(x, 9.87F, 13.75F, width, 0.08F, 1.15F),
            PartPose.ZERO
        );
        root.addOrReplaceChild(
            "back_rim",
            CubeListBuilder.create()
                .texOffs(0, 2)
                .addBox(x, 9.87F, 1.1F, width, 0.08F, 1.15F),
            PartPose.ZERO
        );
        root.addOrReplaceChild(
            "left_rim",
            CubeListBuilder.create()
                .texOffs(0, 4)
                .addBox(x, 9.87F, 2.15F, 1.1F, 0.08F, 11.7F),
            PartPose.ZERO
        );
        root.addOrReplaceChild(
            "right_rim",
            CubeListBuilder.create()
                .texOffs(14, 4)
                .addBox(x + width - 1.1F, 9.87F, 2.15F, 1.1F, 0.08F, 11.7F),
            PartPose.ZERO
        );

        return LayerDefinition.create(mesh, 64, 16).bakeRoot();
    }

    /**
     * Fixed 2-pixel lock width; getLockX picks the left edge for the slot.
     */
    private static ModelPart createLockBodyModel(float x, float width, Direction omittedSide) {
        float lockWidth = 2.0F;
        return createLockBodyModelAt(getLockX(x, width, omittedSide, lockWidth), lockWidth);
    }

    private static ModelPart createDoubleLockBodyModel() {
        return createLockBodyModelAt(15.0F, 2.0F);
    }

    /**
     * Lock body spans y 8..12 and z 15..16; it is drawn inside the lid transform, so it swings
     * with the lid. The cap is centered over 60% of the width: for lockX=7 it spans x 7.4..8.6
     * near the top.
     */
    private static ModelPart createLockBodyModelAt(float lockX, float lockWidth) {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();

        root.addOrReplaceChild(
            "lock_body",
            CubeListBuilder.create()
                .texOffs(0, 0)
                .addBox(lockX, 8.0F, 15.0F, lockWidth, 4.0F, 1.0F),
            PartPose.ZERO
        );
        root.addOrReplaceChild(
            "lock_cap",
            CubeListBuilder.create()
                .texOffs(8, 0)
                .addBox(lockX + lockWidth * 0.2F, 11.6F, 15.08F, lockWidth * 0.6F, 0.55F, 0.85F),
            PartPose.ZERO
        );

        return LayerDefinition.create(mesh, 16, 16).bakeRoot();
    }

    private static ModelPart createLockKeyholeModel(float x, float width, Direction omittedSide) {
        float lockWidth = 2.0F;
        return createLockKeyholeModelAt(getLockX(x, width, omittedSide, lockWidth), lockWidth);
    }

    private static ModelPart createDoubleLockKeyholeModel() {
        return createLockKeyholeModelAt(15.0F, 2.0F);
    }

    /**
     * Both pieces are centered on lockX + lockWidth/2 (x=8 for a single safe). The 0.45-wide stem
     * sits below the 0.9-wide tooth, and both reach past the lock's front face at z=16 (to 16.10
     * and 16.16) so they stay visible.
     */
    private static ModelPart createLockKeyholeModelAt(float lockX, float lockWidth) {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        float centerX = lockX + lockWidth * 0.5F;
        float stemWidth = 0.45F;
        float toothWidth = 0.9F;

        root.addOrReplaceChild(
            "keyhole_stem",
            CubeListBuilder.create()
                .texOffs(0, 0)
                .addBox(centerX - stemWidth * 0.5F, 9.1F, 15.92F, stemWidth, 1.65F, 0.18F),
            PartPose.ZERO
        );
        root.addOrReplaceChild(
            "keyhole_tooth",
            CubeListBuilder.create()
                .texOffs(4, 0)
                .addBox(centerX - toothWidth * 0.5F, 10.35F, 15.96F, toothWidth, 0.45F, 0.2F),
            PartPose.ZERO
        );

        return LayerDefinition.create(mesh, 16, 16).bakeRoot();
    }

    private static ModelPart createLockAccentModel(float x, float width, Direction omittedSide) {
        float lockWidth = 2.0F;
        return createLockAccentModelAt(getLockX(x, width, omittedSide, lockWidth), lockWidth);
    }

    private static ModelPart createDoubleLockAccentModel() {
        return createLockAccentModelAt(15.0F, 2.0F);
    }

    /**
     * A 0.3-wide strip inset 0.2 from the lock's right edge: for lockX=7 it spans x 8.5..8.8.
     */
    private static ModelPart createLockAccentModelAt(float lockX, float lockWidth) {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        float accentWidth = 0.3F;

        root.addOrReplaceChild(
            "accent",
            CubeListBuilder.create()
                .texOffs(0, 0)
                .addBox(lockX + lockWidth - accentWidth - 0.2F, 8.85F, 15.98F, accentWidth, 2.25F, 0.2F),
            PartPose.ZERO
        );

        return LayerDefinition.create(mesh, 8, 8).bakeRoot();
    }

    /**
     * Single (x=1, width 14) gives 7, so the lock spans 7..9, centered at 8. WEST omitted (x=0)
     * gives -1, centering the lock on the half's x=0 edge. EAST omitted (x=1, width 15) gives 15,
     * centering it on x=16.
     */
    private static float getLockX(float x, float width, Direction omittedSide, float lockWidth) {
        if (omittedSide == Direction.WEST) {
            return x - lockWidth * 0.5F;
        }
        if (omittedSide == Direction.EAST) {
            return x + width - lockWidth * 0.5F;
        }
        return x + width * 0.5F - lockWidth * 0.5F;
    }

    /**
     * Null entries are skipped, so the single variant's null omitted side keeps all six faces.
     */
    private static Set<Direction> visibleFaces(Direction... omittedFaces) {
        EnumSet<Direction> faces = EnumSet.allOf(Direction.class);
        for (Direction omittedFace : omittedFaces) {
            if (omittedFace != null) {
                faces.remove(omittedFace);
            }
        }
        return faces;
    }

    /**
     * Cubic ease-out: 0 stays 0, 0.5 becomes 0.875, 1 stays 1, so the lid moves fast at first and
     * slows near fully open. Raw openness 0.01 eases to about 0.0297, just under the 0.03 interior
     * cutoff.
     */
    private static float getEasedOpen(float open) {
        float closed = 1.0F - open;
        return 1.0F - closed * closed * closed;
    }

    /**
     * Lets createModels build all three slot variants from one shape method; omittedSide is null
     * for the single slot.
     */
    @FunctionalInterface
    private interface ModelFactory {
        ModelPart create(float x, float width, Direction omittedSide);
    }
}
