/*
 * Places personal and large safes by using their items on the block below, opens them, advances
 * the lid or door animation, and then checks what the block entity renderer produces. The state
 * helper creates and extracts a render state, and draw submits a state into a SubmitNodeStorage
 * collector. The draw call that takes a state accepts an edited one, so a test can change a field
 * such as the light value first. Lid opening is measured as the angle between the up vectors of
 * the body and lid poses. The game is an instance field, so JUnit's per-method instances give each
 * test its own game.
 */
package com.pelderex.client.renderer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.vertex.PoseStack;
import com.pelderex.StandInGame;
import com.pelderex.block.ModBlocks;
import com.pelderex.block.PersonalSafeBlockEntity;
import com.pelderex.client.renderer.blockentity.LargeSafeRenderState;
import com.pelderex.item.ModItems;
import com.pelderex.menu.LargeSafeMenu;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.SubmitNodeStorage;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.ItemContainerContents;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;
import org.junit.jupiter.api.Test;

class SafeRenderTest {
    /**
     * Submissions with this packed color are counted as drawn gold ingots.
     */
    private static final int GOLD_INGOT_COLOR = -865972;
    private final StandInGame game = new StandInGame();

    @Test
    void openedSafesLiftTheLidAndSwingTheDoorOverTheContents() {
        ServerPlayer player = game.join("render_safes");
        BlockPos personal = new BlockPos(400, -60, 0);
        // Using the item on the block below places the red safe at the personal position, and the
        // empty-handed use after that opens it.
        use(player, personal.below(), new ItemStack(ModBlocks.COLORED_PERSONAL_SAFES.get(DyeColor.RED).asItem()));
        use(player, personal, ItemStack.EMPTY);
        // After 11 animation ticks the lid is fully open at 90 degrees.
        tickLid(personal, 11);
        // Of the red texture submissions, the first is the body and the second the lid.
        List<SubmitNodeStorage.Submitted> chest = withTexture(draw(personal), "entity/chest/red_personal_safe");
        assertEquals(90.0, lidAngle(chest.get(0), chest.get(1)), 0.01);

        BlockPos large = new BlockPos(420, -60, 0);
        ItemStack safeItem = new ItemStack(ModBlocks.LARGE_SAFE.asItem());
        // The safe item carries 60 gold ingot stacks in its container component, so the placed
        // safe starts filled.
        safeItem.set(DataComponents.CONTAINER, ItemContainerContents.fromItems(
            new ArrayList<>(Collections.nCopies(60, new ItemStack(Items.GOLD_INGOT)))));
        use(player, large.below(), safeItem);
        use(player, large, ItemStack.EMPTY);
        // The key is put on the cursor and clicked into slot 0 before the open button is pressed.
        player.containerMenu.setCarried(new ItemStack(ModItems.LARGE_SAFE_KEY));
        player.containerMenu.clicked(0, 0, ContainerInput.PICKUP, player);
        Minecraft.getInstance().gameMode.handleInventoryButtonClick(player.containerMenu.containerId, LargeSafeMenu.OPEN_BUTTON);
        game.tick(12);

        LargeSafeRenderState swinging = (LargeSafeRenderState) state(large);
        // Twelve ticks after opening, the door is at 87.5 degrees and still moving.
        assertEquals(87.5F, swinging.doorAngle, 0.01F);
        // This is the ease-out cubic value at two thirds of a full turn: 1 - (1/3)^3 = 26/27,
        // times 2π, is about 6.050 radians.
        assertEquals((1.0 - Math.pow(1.0 / 3.0, 3)) * 2.0 * Math.PI, swinging.wheelRotation, 0.001);
        // With 60 ingot stacks inside, the fill level is 2 and two gold ingot submissions are
        // drawn.
        assertEquals(2, swinging.visualFillLevel);
        assertEquals(2, draw(large).stream().filter(submitted -> submitted.color() == GOLD_INGOT_COLOR).count());
        // Drawing the same state with light set to zero must give light 0 on every submission, so
        // light is taken from the state alone.
        swinging.lightCoords = 0;
        List<SubmitNodeStorage.Submitted> inTheDark = draw(large, swinging);
        assertFalse(inTheDark.isEmpty());
        assertTrue(inTheDark.stream().allMatch(submitted -> submitted.light() == 0));
        game.tick(13);
        // After 25 ticks in all, the door rests at 100 degrees and the wheel rotation is back to
        // zero.
        assertEquals(100.0F, ((LargeSafeRenderState) state(large)).doorAngle);
        assertEquals(0.0F, ((LargeSafeRenderState) state(large)).wheelRotation);
    }

    @Test
    void doubleSafeIsDrawnOnceFromItsRightHalfWithEasedLid() {
        ServerPlayer player = game.join("render_pair");
        BlockPos left = new BlockPos(440, -60, 0);
        BlockPos right = left.relative(Direction.EAST);
        use(player, left.below(), new ItemStack(ModBlocks.PERSONAL_SAFE.asItem()));
        use(player, right.below(), new ItemStack(ModBlocks.PERSONAL_SAFE.asItem()));
        // Opening the left safe opens the pair, and both halves are animated for 6 ticks.
        use(player, left, ItemStack.EMPTY);
        tickLid(left, 6);
        tickLid(right, 6);

        // Only the right half draws the double safe; the left half submits nothing.
        assertTrue(draw(left).isEmpty());
        List<SubmitNodeStorage.Submitted> drawn = draw(right);
        List<SubmitNodeStorage.Submitted> rightHalf = withTexture(drawn, "entity/chest/personal_safe_right");
        // The right half submits both halves (two left-texture submissions) and never the
        // single-safe texture.
        assertEquals(2, withTexture(drawn, "entity/chest/personal_safe_left").size());
        assertTrue(withTexture(drawn, "entity/chest/personal_safe").isEmpty());
        // After 6 ticks the eased lid is at 90 × (1 - 0.5^3) = 78.75 degrees, the ease-out cubic
        // value halfway through.
        assertEquals(90.0 * (1.0 - Math.pow(0.5, 3)), lidAngle(rightHalf.get(0), rightHalf.get(1)), 0.01);

        BlockPos closed = new BlockPos(460, -60, 0);
        // A large safe that has been placed but never opened has its door at 0 and a fill level of
        // 0.
        use(player, closed.below(), new ItemStack(ModBlocks.LARGE_SAFE.asItem()));
        LargeSafeRenderState state = (LargeSafeRenderState) state(closed);
        assertEquals(0.0F, state.doorAngle);
        assertEquals(0, state.visualFillLevel);
        // The position above the large safe must submit nothing.
        assertTrue(draw(closed.above()).isEmpty());
    }

    private void use(ServerPlayer player, BlockPos pos, ItemStack stack) {
        player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        // The hit is at the centre of the top face of pos on the UP side, so a placed block lands
        // at pos.above().
        player.gameMode.useItemOn(player, game.level, stack, InteractionHand.MAIN_HAND,
            new BlockHitResult(new Vec3(pos.getX() + 0.5, pos.getY() + 1, pos.getZ() + 0.5), Direction.UP, pos, false));
    }

    // The client animates the lid with the block's client ticker; here the level is the integrated server's.
    private void tickLid(BlockPos pos, int ticks) {
        for (int tick = 0; tick < ticks; tick++) {
            // The cast requires a PersonalSafeBlockEntity at pos; each call advances the animation
            // by one tick.
            PersonalSafeBlockEntity.lidAnimateTick(game.level, pos, game.level.getBlockState(pos), (PersonalSafeBlockEntity) game.level.getBlockEntity(pos));
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private BlockEntityRenderState state(BlockPos pos) {
        BlockEntity blockEntity = game.level.getBlockEntity(pos);
        BlockEntityRenderer renderer = Minecraft.getInstance().getBlockEntityRenderDispatcher().getRenderer(blockEntity);
        BlockEntityRenderState state = renderer.createRenderState();
        // Extraction uses partial tick zero, a camera at the origin and null for the last
        // argument.
        renderer.extractRenderState(blockEntity, state, 0.0F, Vec3.ZERO, null);
        return state;
    }

    private List<SubmitNodeStorage.Submitted> draw(BlockPos pos) {
        return draw(pos, state(pos));
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private List<SubmitNodeStorage.Submitted> draw(BlockPos pos, BlockEntityRenderState state) {
        SubmitNodeStorage collector = new SubmitNodeStorage();
        // The renderer is chosen from the block entity at pos, whatever the given state holds.
        BlockEntityRenderer renderer = Minecraft.getInstance().getBlockEntityRenderDispatcher().getRenderer(game.level.getBlockEntity(pos));
        renderer.submit(state, new PoseStack(), collector, new CameraRenderState());
        return collector.submitted;
    }

    private static List<SubmitNodeStorage.Submitted> withTexture(List<SubmitNodeStorage.Submitted> drawn, String path) {
        return drawn.stream().filter(submitted -> submitted.texture().getPath().equals(path)).toList();
    }

    private static double lidAngle(SubmitNodeStorage.Submitted body, SubmitNodeStorage.Submitted lid) {
        // A unit up vector is turned by each pose and the angle between the results is returned in
        // degrees, so a closed lid gives 0 and a fully open one 90.
        Vector3f up = body.pose().transformDirection(new Vector3f(0.0F, 1.0F, 0.0F));
        return Math.toDegrees(up.angle(lid.pose().transformDirection(new Vector3f(0.0F, 1.0F, 0.0F))));
    }
}
