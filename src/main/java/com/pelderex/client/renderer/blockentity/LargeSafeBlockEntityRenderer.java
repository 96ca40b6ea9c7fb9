/*
 * Draws a two-block safe as a block entity model. Each frame, extractRenderState copies the
 * block's half, facing, dye colour and fill level, plus eased wheel and door angles, into a
 * LargeSafeRenderState. submit then turns that state into tinted model submissions. Only the lower
 * half draws: in a pose turned to the facing, it draws either the open interior with ingot piles
 * or a flat closed cover, and then the hinged door with its wheel and two locks. Every part is a
 * separately baked box model sharing one sprite, so the colour comes from the ARGB tint given with
 * each submission.
 */
package com.pelderex.client.renderer.blockentity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.pelderex.block.LargeSafeBlock;
import com.pelderex.block.LargeSafeBlockEntity;

import net.minecraft.client.model.Model;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.client.renderer.Sheets;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.feature.ModelFeatureRenderer;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.resources.model.sprite.SpriteGetter;
import net.minecraft.client.resources.model.sprite.SpriteId;
import net.minecraft.core.Direction;
import net.minecraft.util.Mth;
import net.minecraft.util.Unit;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.phys.Vec3;

/**
 * Keeps only baked models and the sprite getter, all set up in the constructor. Everything that
 * differs between safes lives in the render state, so one instance can serve every safe.
 */
public class LargeSafeBlockEntityRenderer implements BlockEntityRenderer<LargeSafeBlockEntity, LargeSafeRenderState> {
    /**
     * Every part uses this single sprite, and the per-call tint in submitSafeModel supplies the
     * visible colour.
     */
    private static final SpriteId STEEL_TEXTURE = Sheets.BLOCKS_MAPPER.defaultNamespaceApply("white_concrete");
    private static final int FULL_BRIGHT = 15728880;
    /**
     * Packed ARGB tints for the fixed-colour parts. In the submit methods each one is paired with
     * exactly one model.
     */
    private static final int HUB_GRAY = -5197648;
    private static final int SPOKE_GRAY = -3092272;
    private static final int RIM_GRAY = -1644826;
    private static final int LOCK_BODY_GRAY = -3618616;
    private static final int LOCK_KEYHOLE_GRAY = -11908534;
    private static final int INTERIOR_DARK = -12959929;
    private static final int INTERIOR_CELL_DARK = -11643811;
    private static final int INTERIOR_WALL_GRAY = -10459538;
    private static final int INTERIOR_SHELF_GRAY = -9144194;
    private static final int INTERIOR_FRAME_GRAY = -7697782;
    private static final int DOOR_EDGE_GRAY = -8882056;
    private static final int GOLD_INGOT_COLOR = -865972;
    private static final int COPPER_INGOT_COLOR = -2981566;
    private static final int IRON_INGOT_COLOR = -2696999;
    /**
     * Two pi radians, one full revolution, as Axis.ZP.rotation takes radians.
     */
    private static final float FULL_TURN = 6.2831855F;
    /**
     * Degrees about Y at the hinge when fully open. submit treats any angle above 0.5 as open for
     * choosing the interior.
     */
    private static final float DOOR_OPEN_ANGLE = 100.0F;
    /**
     * The wheel is scaled evenly on all three axes; the lock uses LOCK_SCALE for X and Y and
     * LOCK_DEPTH_SCALE for Z.
     */
    private static final float WHEEL_SCALE = 0.85F;
    private static final float LOCK_SCALE = 0.5F;
    private static final float LOCK_DEPTH_SCALE = 0.5F;
    /**
     * The locks sit this far either side of the door's centre line, in blocks.
     */
    private static final float LOCK_X_OFFSET = 0.22F;
    private static final float LOCK_Y = 0.62F;
    /**
     * Depth of the hinge after the facing rotation, 0.03 blocks in front of the -0.505 origin used
     * for the cover and interior.
     */
    private static final float FRONT_Z = -0.535F;
    /**
     * Hinge position in blocks. The door models extend in +x from here, and the wheel and locks
     * add back -DOOR_HINGE_X so their x is measured from the block's centre line.
     */
    private static final float DOOR_HINGE_X = -0.42F;
    /**
     * Vertical origin for the door, cover and interior. Their boxes reach about 13.2 units either
     * side, so the top sits near 0.98 + 13.2/16 ≈ 1.81 blocks, inside the upper block.
     */
    private static final float DOOR_CENTER_Y = 0.98F;
    /**
     * Extra depth for the wheel and locks, applied inside the already swung door pose.
     */
    private static final float DOOR_FRONT_Z = -0.08F;
    private final SpriteGetter sprites;
    private final Model.Simple doorModel;
    private final Model.Simple doorEdgeModel;
    private final Model.Simple closedFrontCoverModel;
    private final Model.Simple interiorModel;
    private final Model.Simple interiorCellsModel;
    private final Model.Simple interiorWallsModel;
    private final Model.Simple interiorShelfModel;
    private final Model.Simple interiorFrameModel;
    private final Model.Simple lowerGoldIngotsModel;
    private final Model.Simple lowerCopperIngotsModel;
    private final Model.Simple lowerIronIngotsModel;
    private final Model.Simple upperGoldIngotsModel;
    private final Model.Simple upperCopperIngotsModel;
    private final Model.Simple upperIronIngotsModel;
    private final Model.Simple hubModel;
    private final Model.Simple spokeModel;
    private final Model.Simple rimModel;
    private final Model.Simple lockBodyModel;
    private final Model.Simple lockKeyholeModel;

    /**
     * Bakes every model once, up front, all with the entitySolid render type, so submit only
     * reuses them.
     */
    public LargeSafeBlockEntityRenderer(BlockEntityRendererProvider.Context context) {
        this.sprites = context.sprites();
        this.doorModel = new Model.Simple(createDoorModel(), RenderTypes::entitySolid);
        this.doorEdgeModel = new Model.Simple(createDoorEdgeModel(), RenderTypes::entitySolid);
        this.closedFrontCoverModel = new Model.Simple(createClosedFrontCoverModel(), RenderTypes::entitySolid);
        this.interiorModel = new Model.Simple(createInteriorModel(), RenderTypes::entitySolid);
        this.interiorCellsModel = new Model.Simple(createInteriorCellsModel(), RenderTypes::entitySolid);
        this.interiorWallsModel = new Model.Simple(createInteriorWallsModel(), RenderTypes::entitySolid);
        this.interiorShelfModel = new Model.Simple(createInteriorShelfModel(), RenderTypes::entitySolid);
        this.interiorFrameModel = new Model.Simple(createInteriorFrameModel(), RenderTypes::entitySolid);
        // Six ingot models, one per pile (lower or upper) and group. Group 0 is tinted gold, 1
        // copper and 2 iron; the group index also sets the row depth in createIngotPileModel.
        this.lowerGoldIngotsModel = new Model.Simple(createIngotPileModel(false, 0), RenderTypes::entitySolid);
        this.lowerCopperIngotsModel = new Model.Simple(createIngotPileModel(false, 1), RenderTypes::entitySolid);
        this.lowerIronIngotsModel = new Model.Simple(createIngotPileModel(false, 2), RenderTypes::entitySolid);
        this.upperGoldIngotsModel = new Model.Simple(createIngotPileModel(true, 0), RenderTypes::entitySolid);
        this.upperCopperIngotsModel = new Model.Simple(createIngotPileModel(true, 1), RenderTypes::entitySolid);
        this.upperIronIngotsModel = new Model.Simple(createIngotPileModel(true, 2), RenderTypes::entitySolid);
        this.hubModel = new Model.Simple(createHubModel(), RenderTypes::entitySolid);
        this.spokeModel = new Model.Simple(createSpokeModel(), RenderTypes::entitySolid);
        this.rimModel = new Model.Simple(createRimModel(), RenderTypes::entitySolid);
        this.lockBodyModel = new Model.Simple(createLockBodyModel(), RenderTypes::entitySolid);
        this.lockKeyholeModel = new Model.Simple(createLockKeyholeModel(), RenderTypes::entitySolid);
    }

    public LargeSafeRenderState createRenderState() {
        return new LargeSafeRenderState();
    }

    public void extractRenderState(LargeSafeBlockEntity safe, LargeSafeRenderState state, float partialTick, Vec3 cameraPos, ModelFeatureRenderer.CrumblingOverlay crumblingOverlay) {
        // The base call fills lightCoords and breakProgress, which submitSafeModel passes on for
        // every part.
        BlockEntityRenderer.super.extractRenderState(safe, state, partialTick, cameraPos, crumblingOverlay);
        BlockState blockState = safe.getBlockState();
        // A state without the HALF property counts as not lower, so submit draws nothing for it.
        state.lowerHalf = blockState.hasProperty(LargeSafeBlock.HALF) && blockState.getValue(LargeSafeBlock.HALF) == DoubleBlockHalf.LOWER;
        // Falls back to NORTH, which yRotation maps to 0 degrees.
        state.facing = blockState.hasProperty(LargeSafeBlock.FACING) ? blockState.getValue(LargeSafeBlock.FACING) : Direction.NORTH;
        state.wheelRotation = getWheelRotation(safe, partialTick);
        state.doorAngle = getDoorAngle(safe, partialTick);
        state.doorColor = getDoorColor(blockState);
        // Read by submitInterior: 0 shows no ingots, 1 the lower pile, 2 or more both piles.
        state.visualFillLevel = safe.getVisualFillLevel();
    }

    public void submit(LargeSafeRenderState state, PoseStack poseStack, SubmitNodeCollector submitNodeCollector, CameraRenderState cameraRenderState) {
        // The whole two-block model is drawn from the lower half only, so the upper half's entity
        // adds nothing and nothing is drawn twice.
        if (state.lowerHalf) {
            poseStack.pushPose();
            // Moves to the block centre so the Y rotation turns the safe in place rather than
            // about a corner.
            poseStack.translate(0.5F, 0.0F, 0.5F);
            poseStack.mulPose(Axis.YP.rotationDegrees(yRotation(state.facing)));
            // The interior replaces the cover as soon as the door passes 0.5 degrees. A closing
            // door at progress 0.5 is still at 12.5 degrees, so the interior stays until the very
            // end of the swing.
            if (state.doorAngle > 0.5F) {
              submitInterior(state, poseStack, submitNodeCollector);
            } else {
              submitClosedFrontCover(state, poseStack, submitNodeCollector);
            }             
            // The door is drawn in both cases; when it is shut, it sits in front of the cover.
            this.submitDoor(state, poseStack, submitNodeCollector);
            poseStack.popPose();
        }
    }

    private void submitClosedFrontCover(LargeSafeRenderState state, PoseStack poseStack, SubmitNodeCollector submitNodeCollector) {
        poseStack.pushPose();
        // Shares the interior's origin. The cover spans z 0 to 1.45 units, about -0.505 to -0.414
        // blocks, behind the door panel, which runs from -0.609 to -0.535.
        poseStack.translate(0F, DOOR_CENTER_Y, -0.50500005F);
        submitSafeModel(closedFrontCoverModel, DOOR_EDGE_GRAY, state, poseStack, submitNodeCollector);
        poseStack.popPose();
    }

    private void submitInterior(LargeSafeRenderState state, PoseStack poseStack, SubmitNodeCollector submitNodeCollector) {
        poseStack.pushPose();
        // From this origin the walls run 12 units (0.75 blocks) back in +z, and the back panel
        // sits at 12 to 12.45 units.
        poseStack.translate(0F, DOOR_CENTER_Y, -0.50500005F);
        submitSafeModel(interiorModel, INTERIOR_DARK, state, poseStack, submitNodeCollector);
        submitSafeModel(interiorCellsModel, INTERIOR_CELL_DARK, state, poseStack, submitNodeCollector);
        submitSafeModel(interiorWallsModel, INTERIOR_WALL_GRAY, state, poseStack, submitNodeCollector);
        submitSafeModel(interiorShelfModel, INTERIOR_SHELF_GRAY, state, poseStack, submitNodeCollector);
        // The lower pile needs a fill level of at least 1.
        if (state.visualFillLevel > 0) {
            submitIngotPile(false, state, poseStack, submitNodeCollector);
        } 
        // The upper pile needs a level of at least 2, so a level of 2 or more shows six rows in
        // all.
        if (state.visualFillLevel > 1) {
            submitIngotPile(true, state, poseStack, submitNodeCollector);
        }
        submitSafeModel(interiorFrameModel, INTERIOR_FRAME_GRAY, state, poseStack, submitNodeCollector);
        poseStack.popPose();
    }

    /**
     * The three models share the same pose and differ only in row depth, so one call draws a whole
     * pile.
     */
    private void submitIngotPile(boolean upper, LargeSafeRenderState state, PoseStack poseStack, SubmitNodeCollector submitNodeCollector) {
        submitSafeModel(upper ? upperCopperIngotsModel : lowerCopperIngotsModel, COPPER_INGOT_COLOR, state, poseStack, submitNodeCollector);
        submitSafeModel(upper ? upperIronIngotsModel : lowerIronIngotsModel, IRON_INGOT_COLOR, state, poseStack, submitNodeCollector);
        submitSafeModel(upper ? upperGoldIngotsModel : lowerGoldIngotsModel, GOLD_INGOT_COLOR, state, poseStack, submitNodeCollector);
    }

    /**
     * The pose pivot is placed at the hinge edge, so rotating by doorAngle swings the panel about
     * that edge. The wheel and locks are submitted inside the same pushed pose, so they swing with
     * the door.
     */
    private void submitDoor(LargeSafeRenderState state, PoseStack poseStack, SubmitNodeCollector submitNodeCollector) {
        poseStack.pushPose();
        poseStack.translate(DOOR_HINGE_X, DOOR_CENTER_Y, FRONT_Z);
        // Positive degrees about Y; at 100 the door stands slightly past perpendicular to the
        // front.
        poseStack.mulPose(Axis.YP.rotationDegrees(state.doorAngle));
        submitSafeModel(this.doorModel, state.doorColor, state, poseStack, submitNodeCollector);
        submitSafeModel(this.doorEdgeModel, DOOR_EDGE_GRAY, state, poseStack, submitNodeCollector);
        submitWheel(state, poseStack, submitNodeCollector);
        submitLock(-LOCK_X_OFFSET, state, poseStack, submitNodeCollector);
        submitLock(LOCK_X_OFFSET, state, poseStack, submitNodeCollector);
        poseStack.popPose();
    }

    private void submitWheel(LargeSafeRenderState state, PoseStack poseStack, SubmitNodeCollector submitNodeCollector) {
        poseStack.pushPose();
        // -DOOR_HINGE_X undoes the hinge offset, so the wheel centre lies 0.42 blocks from the
        // hinge, on the block's centre line, and 0.36 blocks above the door's centre.
        poseStack.translate(-DOOR_HINGE_X, 0.36F, DOOR_FRONT_Z);
        poseStack.scale(WHEEL_SCALE, WHEEL_SCALE, WHEEL_SCALE);
        // Spinning about Z turns the wheel in the plane of the door. wheelRotation is 0 whenever
        // no spin is in progress.
        poseStack.mulPose(Axis.ZP.rotation(state.wheelRotation));
        submitSafeModel(this.rimModel, RIM_GRAY, state, poseStack, submitNodeCollector);
        submitSafeModel(this.spokeModel, SPOKE_GRAY, state, poseStack, submitNodeCollector);
        submitSafeModel(this.hubModel, HUB_GRAY, state, poseStack, submitNodeCollector);
        poseStack.popPose();
    }

    /**
     * x is measured from the block's centre line. For ±0.22 the locks end up 0.20 and 0.64 blocks
     * from the hinge, 0.36 blocks below the door's centre.
     */
    private void submitLock(float x, LargeSafeRenderState state, PoseStack poseStack, SubmitNodeCollector submitNodeCollector) {
        poseStack.pushPose();
        poseStack.translate(x - DOOR_HINGE_X, -0.36F, DOOR_FRONT_Z);
        // Depth is scaled too, so the lock's 2.3 unit body sticks out only about 1.15 units.
        poseStack.scale(LOCK_SCALE, LOCK_SCALE, LOCK_DEPTH_SCALE);
        submitSafeModel(this.lockBodyModel, LOCK_BODY_GRAY, state, poseStack, submitNodeCollector);
        submitSafeModel(this.lockKeyholeModel, LOCK_KEYHOLE_GRAY, state, poseStack, submitNodeCollector);
        poseStack.popPose();
    }

    /**
     * Every part goes through here, so all parts share one light value, no overlay tint and the
     * same sprite. The block's break progress is passed as well, so the cracking overlay covers
     * every part.
     */
    private void submitSafeModel(Model.Simple model, int color, LargeSafeRenderState state, PoseStack poseStack, SubmitNodeCollector submitNodeCollector) {
        submitNodeCollector.submitModel(model, Unit.INSTANCE, poseStack, state.lightCoords, OverlayTexture.NO_OVERLAY, color, STEEL_TEXTURE, this.sprites, 0, state.breakProgress);
    }

    /**
     * The angle is eased over the spin window. For example, halfway through, progress is 0.5,
     * eased is 1 - 0.5³ = 0.875, and the wheel is at 0.875 × 2π ≈ 5.50 radians.
     */
    private static float getWheelRotation(LargeSafeBlockEntity safe, float partialTick) {
        Level level = safe.getLevel();
        // Without a level there is no game time, so the wheel stays at rest.
        if (level == null) {
            return 0.0F;
        } else {
            long spinStart = safe.getHandleSpinStartTick();
            // Adds partialTick so the motion moves smoothly between whole ticks.
            float elapsed = level.getGameTime() - spinStart + partialTick;
            // Outside the window the angle is 0. At the end of the window eased is 1 and the angle
            // is ±2π, the same orientation as 0, so the wheel does not jump when the spin ends.
            if (!(elapsed < 0.0F) && !(elapsed > LargeSafeBlockEntity.HANDLE_SPIN_DURATION_TICKS)) {
                float progress = Mth.clamp(elapsed / LargeSafeBlockEntity.HANDLE_SPIN_DURATION_TICKS, 0.0F, 1.0F);
                // Cubic ease-out: fast at the start and slowing to a stop at progress 1.
                float eased = 1.0F - (float)Math.pow(1.0F - progress, 3.0);
                // A negative direction spins one way; zero or positive spins the other.
                float direction = safe.getHandleSpinDirection() < 0 ? -1.0F : 1.0F;
                return eased * FULL_TURN * direction;
            } else {
                return 0.0F;
            }
        }
    }

    private static float getDoorAngle(LargeSafeBlockEntity safe, float partialTick) {
        Level level = safe.getLevel();
        if (level == null) {
            // Without a level no swing can be timed, so the angle shown is the settled angle from
            // isDoorOpen.
            return safe.isDoorOpen() ? DOOR_OPEN_ANGLE : 0.0F;
        } else {
            long swingStart = safe.getDoorSwingStartTick();
            float elapsed = level.getGameTime() - swingStart + partialTick;
            if (!(elapsed < 0.0F) && !(elapsed > LargeSafeBlockEntity.DOOR_SWING_DURATION_TICKS)) {
                float progress = Mth.clamp(elapsed / LargeSafeBlockEntity.DOOR_SWING_DURATION_TICKS, 0.0F, 1.0F);
                float eased = 1.0F - (float)Math.pow(1.0F - progress, 3.0);
                // Opening uses the eased curve and closing uses its mirror. At progress 0.5 an
                // opening door is at 87.5 degrees and a closing one at 12.5 degrees.
                return safe.isDoorSwingOpening() ? eased * DOOR_OPEN_ANGLE : (1.0F - eased) * DOOR_OPEN_ANGLE;
            } else {
                // Outside the swing window the angle comes from isDoorOpen alone.
                return safe.isDoorOpen() ? DOOR_OPEN_ANGLE : 0.0F;
            }
        }
    }

    private static int getDoorColor(BlockState blockState) {
        // Only a LargeSafeBlock with a non-null colour gets a dye tint; anything else falls
        // through to the default below.
        if (blockState.getBlock() instanceof LargeSafeBlock safeBlock) {
            DyeColor color = safeBlock.getColor();
            if (color != null) {
                // The cases cover all 16 DyeColor constants, so the switch expression needs no
                // default branch.
                return switch(color) {
                    case WHITE -> -1710619;
                    case ORANGE -> -1863622;
                    case MAGENTA -> -3908920;
                    case LIGHT_BLUE -> -9066024;
                    case YELLOW -> -1518774;
                    case LIME -> -7484859;
                    case PINK -> -1799250;
                    case GRAY -> -9737365;
                    case LIGHT_GRAY -> -4802890;
                    case CYAN -> -11556690;
                    case PURPLE -> -8759882;
                    case BLUE -> -11836240;
                    case BROWN -> -8759491;
                    case GREEN -> -10581435;
                    case RED -> -4700865;
                    case BLACK -> -13619152;
                };
            }
        }

        // Default door tint, used when there is no dye colour.
        return -3750202;
    }

    private static float yRotation(Direction facing) {
        // Degrees about Y. NORTH and the vertical directions all fall to 0.
        return switch (facing) {
            case EAST -> 270.0F;
            case SOUTH -> 180.0F;
            case WEST -> 90.0F;
            default -> 0.0F;
        };
    }

    private static ModelPart createDoorModel() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        // The panel runs 0.6 to 12.4 units from the hinge (about 0.04 to 0.78 blocks) and 24.8
        // units tall, centred on the door origin. It lies in front of the pivot, at z -1.18 to 0.
        root.addOrReplaceChild("door_panel", CubeListBuilder.create().texOffs(0, 0).addBox(0.6F, -12.4F, -1.18F, 11.8F, 24.8F, 1.18F), PartPose.ZERO);
        // All models here use the same 32 by 32 texture size for their UVs.
        return LayerDefinition.create(mesh, 32, 32).bakeRoot();
    }

    private static ModelPart createDoorEdgeModel() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        // The left edge straddles the hinge line and the right edge sits at 12.4 to 13.2 units,
        // enclosing the panel. The edges reach z -1.45, 0.27 units further forward than the panel,
        // so they frame it.
        root.addOrReplaceChild("left_edge", CubeListBuilder.create().texOffs(0, 0).addBox(-0.4F, -13.2F, -1.45F, 0.8F, 26.4F, 1.45F), PartPose.ZERO);
        root.addOrReplaceChild("top_edge", CubeListBuilder.create().texOffs(4, 0).addBox(0.0F, -13.2F, -1.45F, 13.0F, 0.8F, 1.45F), PartPose.ZERO);
        root.addOrReplaceChild("bottom_edge", CubeListBuilder.create().texOffs(4, 4).addBox(0.0F, 12.4F, -1.45F, 13.0F, 0.8F, 1.45F), PartPose.ZERO);
        root.addOrReplaceChild("right_edge", CubeListBuilder.create().texOffs(0, 0).addBox(12.4F, -13.2F, -1.45F, 0.8F, 26.4F, 1.45F), PartPose.ZERO);
        return LayerDefinition.create(mesh, 32, 32).bakeRoot();
    }

    private static ModelPart createInteriorModel() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        // Closes off the back at depth 12 units, just behind where the walls end.
        root.addOrReplaceChild("back_shadow", CubeListBuilder.create().texOffs(0, 0).addBox(-6.05F, -13.1F, 12.0F, 12.1F, 26.2F, 0.45F), PartPose.ZERO);
        return LayerDefinition.create(mesh, 32, 32).bakeRoot();
    }

    private static ModelPart createClosedFrontCoverModel() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        // Spans 12.7 by 27.3 units, slightly larger than the interior opening, and is drawn only
        // while the door is shut.
        root.addOrReplaceChild("closed_front_cover", CubeListBuilder.create().texOffs(0, 0).addBox(-6.35F, -14.2F, 0.0F, 12.7F, 27.3F, 1.45F), PartPose.ZERO);
        return LayerDefinition.create(mesh, 32, 32).bakeRoot();
    }

    private static ModelPart createInteriorCellsModel() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        // Two darker panels just in front of the back panel. The 2.5 unit gap between them, from y
        // -1.25 to 1.25, is where the shelf sits.
        root.addOrReplaceChild("upper_cell", CubeListBuilder.create().texOffs(0, 0).addBox(-5.0F, -11.35F, 11.55F, 10.0F, 10.1F, 0.35F), PartPose.ZERO);
        root.addOrReplaceChild("lower_cell", CubeListBuilder.create().texOffs(0, 0).addBox(-5.0F, 1.25F, 11.55F, 10.0F, 10.1F, 0.35F), PartPose.ZERO);
        return LayerDefinition.create(mesh, 32, 32).bakeRoot();
    }

    private static ModelPart createInteriorWallsModel() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        // The side walls lie outside x ±5. The other two walls fill between y ±11.35 and ±13.2.
        // All four run 12 units deep.
        root.addOrReplaceChild("left_inner_wall", CubeListBuilder.create().texOffs(0, 1).addBox(-6.2F, -13.2F, 0.0F, 1.2F, 26.4F, 12.0F), PartPose.ZERO);
        root.addOrReplaceChild("right_inner_wall", CubeListBuilder.create().texOffs(4, 1).addBox(5.0F, -13.2F, 0.0F, 1.2F, 26.4F, 12.0F), PartPose.ZERO);
        root.addOrReplaceChild("top_inner_wall", CubeListBuilder.create().texOffs(8, 1).addBox(-5.0F, -13.2F, 0.0F, 10.0F, 1.85F, 12.0F), PartPose.ZERO);
        root.addOrReplaceChild("bottom_inner_wall", CubeListBuilder.create().texOffs(8, 4).addBox(-5.0F, 11.35F, 0.0F, 10.0F, 1.85F, 12.0F), PartPose.ZERO);
        return LayerDefinition.create(mesh, 32, 32).bakeRoot();
    }

    private static ModelPart createInteriorShelfModel() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        // The shelf spans y -0.6 to 0.6 and runs 11.75 units deep. Its strip sits just above the
        // shelf's upper face at the back, at z 11.35.
        root.addOrReplaceChild("center_shelf", CubeListBuilder.create().texOffs(8, 4).addBox(-5.55F, -0.6F, 0.0F, 11.1F, 1.2F, 11.75F), PartPose.ZERO);
        root.addOrReplaceChild("shelf_shadow", CubeListBuilder.create().texOffs(0, 8).addBox(-5.0F, 0.6F, 11.35F, 10.0F, 0.35F, 0.35F), PartPose.ZERO);
        return LayerDefinition.create(mesh, 32, 32).bakeRoot();
    }

    private static ModelPart createInteriorFrameModel() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        // The frame pieces straddle the opening's origin at z -0.5 to 0.5. The centre divider at y
        // ±0.35 lines up with the shelf behind it.
        root.addOrReplaceChild("top_frame", CubeListBuilder.create().texOffs(0, 0).addBox(-6.1F, -12.2F, -0.5F, 12.2F, 0.55F, 1.0F), PartPose.ZERO);
        root.addOrReplaceChild("bottom_frame", CubeListBuilder.create().texOffs(0, 2).addBox(-6.1F, 11.65F, -0.5F, 12.2F, 0.55F, 1.0F), PartPose.ZERO);
        root.addOrReplaceChild("left_frame", CubeListBuilder.create().texOffs(0, 4).addBox(-6.1F, -12.2F, -0.5F, 0.55F, 24.4F, 1.0F), PartPose.ZERO);
        root.addOrReplaceChild("right_frame", CubeListBuilder.create().texOffs(4, 4).addBox(5.55F, -12.2F, -0.5F, 0.55F, 24.4F, 1.0F), PartPose.ZERO);
        root.addOrReplaceChild("center_divider", CubeListBuilder.create().texOffs(8, 4).addBox(-6.0F, -0.35F, -0.5F, 12.0F, 0.7F, 1.0F), PartPose.ZERO);
        return LayerDefinition.create(mesh, 32, 32).bakeRoot();
    }

    private static ModelPart createIngotPileModel(boolean upper, int group) {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        // The upper pile rests just above the shelf (its ingots' bottom is at 0.8 against the
        // shelf face at 0.6). The lower pile rests on the wall whose face is at -11.35 (bottom at
        // -11.15).
        float baseY = upper ? 1.1F : -10.85F;
        // Each group's row lies 3 units deeper than the last and 0.12 units higher. For example,
        // group 2 has rowZ 8.55 and a lift of 0.24.
        float rowZ = 2.55F + group * 3.0F;
        float layerStep = 0.72F;
        float rowLift = group * 0.12F;
        // Three base ingots, 3.35 units apart, given small opposing yaws so the row does not look
        // uniform.
        addIngot(root, "base_left", -3.35F, baseY + rowLift, rowZ, -7.0F, 0.0F);
        addIngot(root, "base_center", 0.0F, baseY + rowLift, rowZ + 0.05F, 5.0F, 0.0F);
        addIngot(root, "base_right", 3.35F, baseY + rowLift, rowZ, -5.0F, 0.0F);
        // Two ingots on a second layer, 0.72 higher and 1.35 deeper, spaced over the gaps in the
        // base row.
        addIngot(root, "second_left", -1.7F, baseY + rowLift + layerStep, rowZ + 1.35F, 10.0F, 0.0F);
        addIngot(root, "second_right", 1.7F, baseY + rowLift + layerStep, rowZ + 1.35F, -10.0F, 0.0F);
        // Only group 1, tinted copper, gets a third layer. For an upper pile it sits at y 1.1 +
        // 0.12 + 1.44 = 2.66 and z 5.55 + 2.55 = 8.10.
        if (group == 1) {
            addIngot(root, "top", 0.0F, baseY + rowLift + layerStep * 2.0F, rowZ + 2.55F, 0.0F, 0.0F);
        }

        return LayerDefinition.create(mesh, 32, 32).bakeRoot();
    }

    private static void addIngot(PartDefinition root, String name, float x, float y, float z, float yRotationDegrees, float zRotationDegrees) {
        // The box is centred on its pivot, so x, y, z give the ingot's centre and the yaw and roll
        // turn it about that centre. Roll about X is always 0.
        root.addOrReplaceChild(name, CubeListBuilder.create().texOffs(0, 0).addBox(-1.35F, -0.3F, -0.7F, 2.7F, 0.6F, 1.4F), PartPose.offsetAndRotation(x, y, z, 0.0F, toRadians(yRotationDegrees), toRadians(zRotationDegrees)));
    }

    private static float toRadians(float value) {
        // Multiplies by pi/180 to turn degrees into radians.
        return value * 0.017453292F;
    }

    private static ModelPart createHubModel() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        // The axle runs 4 units forward of the hub. The grip, 6.5 to 8.5 units off-centre, lies
        // beyond the rim at 6.7, so one part of the wheel clearly shows the spin.
        root.addOrReplaceChild("axle", CubeListBuilder.create().texOffs(0, 0).addBox(-1.4F, -1.4F, -4.0F, 2.8F, 2.8F, 4.0F), PartPose.ZERO);
        root.addOrReplaceChild("hub", CubeListBuilder.create().texOffs(0, 8).addBox(-2.5F, -2.5F, -2.0F, 5.0F, 5.0F, 2.0F), PartPose.ZERO);
        root.addOrReplaceChild("top_grip", CubeListBuilder.create().texOffs(18, 0).addBox(-1.0F, -8.5F, -3.0F, 2.0F, 2.0F, 3.0F), PartPose.ZERO);
        return LayerDefinition.create(mesh, 32, 32).bakeRoot();
    }

    private static ModelPart createSpokeModel() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        // Four 12.2 unit bars through the centre at 0, 90, 45 and 135 degrees give eight arms, one
        // every 45 degrees.
        addSpoke(root, "vertical_spoke", 0.0F);
        addSpoke(root, "horizontal_spoke", 1.5707964F);
        addSpoke(root, "diagonal_spoke_a", 0.7853982F);
        addSpoke(root, "diagonal_spoke_b", 2.3561945F);
        return LayerDefinition.create(mesh, 32, 32).bakeRoot();
    }

    private static ModelPart createRimModel() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        // Eight 4.8 unit segments: four on the axes at distance 6.7, and four on the diagonals at
        // (±4.75, ±4.75), about 6.72 from the centre. Together they form a near-circular octagon;
        // the diagonal pieces are turned ±45 degrees.
        addRimSegment(root, "top_rim", 0.0F, 0.0F, -6.7F);
        addRimSegment(root, "bottom_rim", 0.0F, 0.0F, 6.7F);
        addRimSegment(root, "left_rim", 1.5707964F, -6.7F, 0.0F);
        addRimSegment(root, "right_rim", 1.5707964F, 6.7F, 0.0F);
        addRimSegment(root, "upper_left_rim", 0.7853982F, -4.75F, -4.75F);
        addRimSegment(root, "upper_right_rim", -0.7853982F, 4.75F, -4.75F);
        addRimSegment(root, "lower_left_rim", -0.7853982F, -4.75F, 4.75F);
        addRimSegment(root, "lower_right_rim", 0.7853982F, 4.75F, 4.75F);
        return LayerDefinition.create(mesh, 32, 32).bakeRoot();
    }

    private static ModelPart createLockBodyModel() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        // A 4.4 unit square core with four narrower, shallower bumps on its sides, which round off
        // the silhouette.
        root.addOrReplaceChild("center", CubeListBuilder.create().texOffs(0, 0).addBox(-2.2F, -2.2F, -2.3F, 4.4F, 4.4F, 2.3F), PartPose.ZERO);
        root.addOrReplaceChild("top_rounding", CubeListBuilder.create().texOffs(0, 8).addBox(-1.2F, -3.0F, -2.1F, 2.4F, 0.8F, 2.1F), PartPose.ZERO);
        root.addOrReplaceChild("bottom_rounding", CubeListBuilder.create().texOffs(0, 12).addBox(-1.2F, 2.2F, -2.1F, 2.4F, 0.8F, 2.1F), PartPose.ZERO);
        root.addOrReplaceChild("left_rounding", CubeListBuilder.create().texOffs(10, 8).addBox(-3.0F, -1.2F, -2.1F, 0.8F, 2.4F, 2.1F), PartPose.ZERO);
        root.addOrReplaceChild("right_rounding", CubeListBuilder.create().texOffs(10, 12).addBox(2.2F, -1.2F, -2.1F, 0.8F, 2.4F, 2.1F), PartPose.ZERO);
        return LayerDefinition.create(mesh, 32, 32).bakeRoot();
    }

    private static ModelPart createLockKeyholeModel() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        // The stem and tooth start at z -2.3, the body's front face, and come forward from it.
        // This lets them show in the darker keyhole tint.
        root.addOrReplaceChild("keyhole_stem", CubeListBuilder.create().texOffs(18, 0).addBox(-0.45F, -1.35F, -2.65F, 0.9F, 2.2F, 0.35F), PartPose.ZERO);
        root.addOrReplaceChild("keyhole_tooth", CubeListBuilder.create().texOffs(18, 4).addBox(-0.9F, 0.25F, -2.7F, 1.8F, 0.75F, 0.4F), PartPose.ZERO);
        return LayerDefinition.create(mesh, 32, 32).bakeRoot();
    }

    private static void addSpoke(PartDefinition root, String name, float zRotation) {
        // Each bar is centred on the wheel axis, so rotating about Z turns it into a full
        // diameter.
        root.addOrReplaceChild(name, CubeListBuilder.create().texOffs(0, 16).addBox(-0.45F, -6.1F, -1.3F, 0.9F, 12.2F, 1.3F), PartPose.rotation(0.0F, 0.0F, zRotation));
    }

    private static void addRimSegment(PartDefinition root, String name, float zRotation, float x, float y) {
        // The box is centred on its own pivot, so each segment is moved to (x, y) and then turned
        // about its own middle.
        root.addOrReplaceChild(name, CubeListBuilder.create().texOffs(12, 16).addBox(-2.4F, -0.65F, -1.5F, 4.8F, 1.3F, 1.5F), PartPose.offsetAndRotation(x, y, 0.0F, 0.0F, 0.0F, zRotation));
    }
}
