/*
 * Draws mod and kingdom entities through the client's entity render dispatcher and inspects what
 * reaches a SubmitNodeStorage collector: texture paths, tint colors, pose scale, held items and
 * head rotation. The state helper extracts a render state at partial tick zero and draw submits a
 * given state with a fresh PoseStack and CameraRenderState. Because the two steps are separate, a
 * test can change fields of the state before drawing. The guard and villager helpers place kingdom
 * entities in the level so their roles and regions feed the extraction.
 */
package com.pelderex.client.renderer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.vertex.PoseStack;
import com.pelderex.StandInGame;
import com.pelderex.entity.ModEntities;
import com.pelderex.entity.SouthWolfEntity;
import com.pelderex.kingdom.KingdomRegion;
import com.pelderex.kingdom.KingdomVillager;
import com.pelderex.kingdom.SouthWolfGuardService;
import com.pelderex.kingdom.WolfGuardRole;
import com.pelderex.network.SelectKingdomPayload;

import java.util.List;
import java.util.UUID;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.SubmitNodeStorage;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.entity.state.HumanoidRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.AABB;

import org.joml.Vector3f;
import org.junit.jupiter.api.Test;

class EntityRenderTest {
    private static final String RACE = "textures/entity/villager/race/";

    @Test
    void kingGuardVillagerAndPlayerAreDrawnWithTheirKingdomLooks() {
        StandInGame game = new StandInGame();
        ServerPlayer player = game.join("render_north");
        // The kingdom choice goes from the client to the server, and the single tick lets it be
        // handled before the player is drawn at the end.
        ClientPlayNetworking.send(new SelectKingdomPayload("north"));
        game.tick(1);
        SouthWolfEntity king = guard(game, new BlockPos(300, -60, 300), WolfGuardRole.KING);
        Villager villager = villager(game, KingdomRegion.WEST, new UUID(7L, 7L));

        HumanoidRenderState kingState = (HumanoidRenderState) state(king);
        List<SubmitNodeStorage.Submitted> kingDrawn = draw(king, kingState);
        // The first submission carries the body texture; the pattern admits variants 0, 1 and 2.
        String variant = kingDrawn.get(0).texture().getPath();
        assertTrue(variant.matches(RACE + "south_wolf_[012]\\.png"), variant);
        // The features texture is derived by renaming, so south_wolf_1.png must come with
        // south_wolf_features_1.png.
        assertTrue(paths(kingDrawn).contains(variant.replace("south_wolf_", "south_wolf_features_")));
        // The king is drawn at 1.2 times normal size, read from the x scale of the first
        // submission's pose.
        assertEquals(1.2F, scale(kingDrawn.get(0)), 1.0E-4F);
        assertTrue(kingState.rightHandItemStack.is(Items.NETHERITE_SWORD));

        // The west villager must submit the plains type texture with exactly this ARGB tint in at
        // least one submission.
        assertTrue(draw(villager, state(villager)).stream().anyMatch(submitted -> submitted.color() == 0xFFFFD23F
            && submitted.texture().getPath().equals("textures/entity/villager/type/plains.png")));
        // Having joined the north kingdom, the player is drawn with the north kingdom skin.
        assertTrue(paths(draw(player, state(player))).contains("textures/entity/player/kingdom/north.png"));
    }

    @Test
    void textureVariantScaleAndWeaponFollowEachEntity() {
        StandInGame game = new StandInGame();
        // With UUIDs (0, 0), (0, 1) and (0, 2), the expected variant number equals the loop index
        // each time.
        for (int index = 0; index < 3; index++) {
            SouthWolfEntity wolf = ModEntities.SOUTH_WOLF.create(game.level, EntitySpawnReason.SPAWNER);
            wolf.setUUID(new UUID(0L, index));
            // Only the third wolf is a baby, so it is expected at scale 0.5 while the others stay
            // at 1.0.
            wolf.setBaby(index == 2);
            game.level.addFreshEntity(wolf);
            List<SubmitNodeStorage.Submitted> drawn = draw(wolf, state(wolf));
            assertEquals(RACE + "south_wolf_" + index + ".png", drawn.get(0).texture().getPath());
            assertTrue(paths(drawn).contains(RACE + "south_wolf_features_" + index + ".png"));
            assertEquals(index == 2 ? 0.5F : 1.0F, scale(drawn.get(0)), 1.0E-4F);
        }

        // A south villager with UUID (0, 1) and the king role gets the same race variant, 1, as
        // the wolf with that UUID.
        Villager southKing = villager(game, KingdomRegion.SOUTH, new UUID(0L, 1L));
        ((KingdomVillager) southKing).peldeRex$setWolfGuardRole(WolfGuardRole.KING);
        List<SubmitNodeStorage.Submitted> drawn = draw(southKing, state(southKing));
        // The order is fixed: a transparent base, then the race body, then the plains clothing
        // layer.
        assertEquals(List.of("textures/entity/villager/transparent.png", RACE + "south_wolf_1.png",
            "textures/entity/villager/type/plains.png"), paths(drawn));
        // The clothing submission, third in the list, is tinted with the south region's clothing
        // color.
        assertEquals(KingdomRegion.SOUTH.villagerClothingColor(), drawn.get(2).color());
        assertEquals(1.2F, scale(drawn.get(0)), 1.0E-4F);

        SouthWolfEntity archer = guard(game, new BlockPos(340, -60, 300), WolfGuardRole.ARCHER_BOW);
        // With the main hand emptied, the bow in the render state cannot come from that slot, so
        // it follows the archer role.
        archer.setItemSlot(EquipmentSlot.MAINHAND, ItemStack.EMPTY);
        HumanoidRenderState archerState = (HumanoidRenderState) state(archer);
        assertTrue(archerState.rightHandItemStack.is(Items.BOW));
        assertEquals(HumanoidModel.ArmPose.BOW_AND_ARROW, archerState.rightArmPose);
        // A sword soldier's render state puts a shield in the left hand.
        assertTrue(((HumanoidRenderState) state(guard(game, new BlockPos(380, -60, 300), WolfGuardRole.SOLDIER_SWORD)))
            .leftHandItemStack.is(Items.SHIELD));
    }

    @Test
    void raceFeatureModelsTurnWithTheHead() {
        StandInGame game = new StandInGame();
        // For each race type the test overrides head yaw to 30 degrees and pitch to -20 degrees
        // after extraction. At least one extra model must then carry them on its head part in
        // radians, about 0.5236 and -0.3491.
        for (EntityType<? extends Entity> type : List.of(ModEntities.SOUTH_WOLF, ModEntities.MINOTAUR, ModEntities.CYCLOPS)) {
            Entity entity = type.create(game.level, EntitySpawnReason.SPAWNER);
            game.level.addFreshEntity(entity);
            HumanoidRenderState state = (HumanoidRenderState) state(entity);
            state.yRot = 30.0F;
            state.xRot = -20.0F;
            // HumanoidModel submissions are filtered out so that only the extra race feature
            // models are checked, and each of those must have a child named head.
            assertTrue(draw(entity, state).stream().map(SubmitNodeStorage.Submitted::model)
                .filter(model -> !(model instanceof HumanoidModel))
                .map(model -> model.root().getChild("head"))
                .anyMatch(head -> Math.abs(head.yRot - Math.toRadians(30.0)) < 1.0E-4 && Math.abs(head.xRot - Math.toRadians(-20.0)) < 1.0E-4), type::toString);
        }
    }

    /**
     * The spawner is passed as both positions at level 0 for the south kingdom. The first
     * SouthWolfEntity within four blocks is taken as the guard. The tests keep spawners 40 blocks
     * apart, so one lookup does not pick up another test's guard.
     */
    private static SouthWolfEntity guard(StandInGame game, BlockPos spawner, WolfGuardRole role) {
        assertTrue(SouthWolfGuardService.spawnGuard(game.level, spawner, spawner, role, 0, KingdomRegion.SOUTH));
        return game.level.getEntitiesOfClass(SouthWolfEntity.class, new AABB(spawner).inflate(4), wolf -> true).get(0);
    }

    private static Villager villager(StandInGame game, KingdomRegion region, UUID uuid) {
        Villager villager = EntityType.VILLAGER.create(game.level, EntitySpawnReason.NATURAL);
        // The UUID and region are set before the villager is added to the level.
        villager.setUUID(uuid);
        ((KingdomVillager) villager).peldeRex$setKingdomRegion(region);
        game.level.addFreshEntity(villager);
        return villager;
    }

    private static EntityRenderState state(Entity entity) {
        return Minecraft.getInstance().getEntityRenderDispatcher().extractEntity(entity, 0.0F);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static List<SubmitNodeStorage.Submitted> draw(Entity entity, EntityRenderState state) {
        EntityRenderDispatcher dispatcher = Minecraft.getInstance().getEntityRenderDispatcher();
        SubmitNodeStorage collector = new SubmitNodeStorage();
        ((EntityRenderer) dispatcher.getRenderer(entity)).submit(state, new PoseStack(), collector, new CameraRenderState());
        return collector.submitted;
    }

    private static List<String> paths(List<SubmitNodeStorage.Submitted> drawn) {
        return drawn.stream().map(submitted -> submitted.texture().getPath()).toList();
    }

    /**
     * Reads only the x component of the pose scale.
     */
    private static float scale(SubmitNodeStorage.Submitted submitted) {
        return submitted.pose().getScale(new Vector3f()).x;
    }
}
