/*
 * Tests the kingdom layer on villagers: each villager takes a kingdom region from its position and
 * becomes that kingdom's race, soldier spawners create equipped guards, and guards react to
 * monsters, offences and players by kingdom. It also covers iron golems, kingdom allies and
 * enemy-kingdom quest progress. Most tests place a soldier spawner at BARRACKS through
 * spawnSoldiers, which ticks twice and snapshots the living villagers that have a guard role. The
 * villager helper sets the region and role before the entity is added to the level, so both are in
 * place when the world first handles it.
 */
package com.pelderex.kingdom;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelderex.StandInGame;
import com.pelderex.block.ModBlocks;
import com.pelderex.entity.CyclopsEntity;
import com.pelderex.entity.ModEntities;
import com.pelderex.entity.SouthWolfEntity;
import com.pelderex.quest.QuestBookSavedData;
import com.pelderex.quest.QuestBookService;
import com.pelderex.quest.QuestPeriod;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.golem.IronGolem;
import net.minecraft.world.entity.monster.zombie.Zombie;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.entity.EntityTypeTest;
import net.minecraft.world.level.storage.TagValueInput;
import net.minecraft.world.level.storage.TagValueOutput;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class KingdomGuardsTest {
    /**
     * All spawners, the blast furnace and the bed are placed at offsets from this position, near
     * the guards the spawner creates.
     */
    private static final BlockPos BARRACKS = new BlockPos(0, -60, 400);

    @Test
    void villagerTakesKingdomFromPositionBecomesItsRaceKeepingDataAndGuardsRefuseTrade() {
        StandInGame game = new StandInGame();
        // A null region leaves the kingdom to be worked out from the position; here x -300.5, z
        // 20.5 turns out to be WEST.
        Villager villager = villager(game, -300.5, 20.5, null, WolfGuardRole.NONE);
        villager.setCustomName(Component.literal("Bob"));
        villager.setVillagerXp(7);
        ((KingdomVillager) villager).peldeRex$setMerchantRole(KingdomMerchantRole.WOODS);
        game.tick(1);
        // After one tick the plain villager is gone, replaced by a CyclopsEntity that keeps its
        // name, XP, region and merchant role.
        assertTrue(villager.isRemoved());
        CyclopsEntity cyclops = game.level.getEntities(EntityTypeTest.forClass(CyclopsEntity.class), c -> true).get(0);
        assertEquals("Bob", cyclops.getCustomName().getString());
        assertEquals(7, cyclops.getVillagerXp());
        // A save and load round trip shows that the region and merchant role are written with the
        // entity and read back on load.
        TagValueOutput saved = TagValueOutput.createWithoutContext();
        cyclops.saveWithoutId(saved);
        CyclopsEntity loaded = new CyclopsEntity(ModEntities.CYCLOPS, game.level);
        loaded.load(TagValueInput.create(saved.buildResult()));
        assertEquals(KingdomRegion.WEST, ((KingdomVillager) loaded).peldeRex$getKingdomRegion());
        assertEquals(KingdomMerchantRole.WOODS, ((KingdomVillager) loaded).peldeRex$getMerchantRole());

        ServerPlayer player = game.join("guard_trader");
        Villager guard = villager(game, 0.5, 20.5, null, WolfGuardRole.SOLDIER_SWORD);
        ((KingdomVillager) guard).peldeRex$setMerchantRole(KingdomMerchantRole.OTHER);
        // A guard refuses to trade even with a merchant role set, so the player's open menu stays
        // their own inventory.
        player.interactOn(guard, InteractionHand.MAIN_HAND);
        assertSame(player.inventoryMenu, player.containerMenu);
        ((KingdomVillager) guard).peldeRex$setWolfGuardRole(WolfGuardRole.NONE);
        player.interactOn(guard, InteractionHand.MAIN_HAND);
        assertNotSame(player.inventoryMenu, player.containerMenu);
    }

    @Test
    void soldierSpawnerTopsUpEquippedGuardsThatHuntMonstersAndForgiveTheDefeatedPlayer() {
        StandInGame game = new StandInGame();
        List<Villager> guards = spawnSoldiers(game);
        // Two sword and two axe soldiers are spawned; all four are SouthWolfEntity and remember
        // BARRACKS as their barracks.
        assertEquals(2, guards.stream().filter(g -> g.getMainHandItem().is(Items.IRON_SWORD)).count());
        assertEquals(2, guards.stream().filter(g -> g.getMainHandItem().is(Items.IRON_AXE)).count());
        assertTrue(guards.stream().allMatch(g -> g instanceof SouthWolfEntity && ((KingdomVillager) g).peldeRex$getBarracksPos().orElseThrow().equals(BARRACKS)));

        Zombie zombie = new Zombie(EntityType.ZOMBIE, game.level);
        // The zombie stands 6 to 7 blocks from the barracks, and every guard must pick it as a
        // target within one tick.
        zombie.snapTo(6.5, -60, 406.5, 0, 0);
        game.level.addFreshEntity(zombie);
        game.tick(1);
        assertTrue(guards.stream().allMatch(g -> g.getTarget() == zombie));
        zombie.discard();

        ServerPlayer player = game.join("guard_loser");
        player.snapTo(1.5, -60, 401.5, 0, 0);
        // Hitting a guard provokes it; health 1 lets the guards kill the player within the 40-tick
        // limit.
        player.attack(guards.get(0));
        player.setHealth(1.0F);
        for (int tick = 0; tick < 40 && player.isAlive(); tick++) {
            game.tick(1);
        }
        assertFalse(player.isAlive());
        // Once the provoking player dies, that player is forgiven and no guard keeps them as a
        // target.
        assertTrue(SouthWolfGuardService.isForgivenPlayer(player));
        assertTrue(guards.stream().allMatch(g -> g.getTarget() != player));
    }

    @Test
    void openingAContainerHittingAKingdomVillagerOrBreakingABedAlertsTheGuards() {
        StandInGame game = new StandInGame();
        List<Villager> guards = spawnSoldiers(game);
        assertEquals(4, guards.size());
        ServerPlayer thief = game.join("furnace_thief");
        // Each offence moves every guard's target to the newest offender, so each assert checks
        // only the latest one.
        openFurnace(game, thief);
        assertTrue(guards.stream().allMatch(g -> g.getTarget() == thief));
        // Opening a container near the barracks also marks the thief as provoked.
        assertTrue(SouthWolfGuardService.isActiveProvokedPlayer(game.level, thief));

        Villager civilian = villager(game, 10.5, 410.5, KingdomRegion.SOUTH, WolfGuardRole.NONE);
        ServerPlayer brute = game.join("villager_brute");
        brute.snapTo(11.5, -60, 410.5, 0, 0);
        // Hitting a SOUTH civilian villager counts as an offence, just like opening the container.
        brute.attack(civilian);
        assertTrue(guards.stream().allMatch(g -> g.getTarget() == brute));

        ServerPlayer bedBreaker = game.join("bed_breaker");
        // The bed is at (6, -60, 394), on the other side of the barracks from the furnace at (8,
        // -60, 408).
        place(game, BARRACKS.offset(6, 0, -6), Blocks.RED_BED);
        bedBreaker.gameMode.destroyBlock(BARRACKS.offset(6, 0, -6));
        assertTrue(guards.stream().allMatch(g -> g.getTarget() == bedBreaker));
    }

    @Test
    void guardsTreatPlayersByTheirKingdom() {
        StandInGame game = new StandInGame();
        List<Villager> guards = spawnSoldiers(game);
        assertEquals(4, guards.size());
        ServerPlayer local = game.join("guard_local");
        // A player who chose the south kingdom, and a creative-mode player, can both open the
        // container without alerting anyone.
        PlayerKingdomService.selectKingdom(local, "south");
        ServerPlayer builder = game.join("guard_builder");
        builder.setGameMode(GameType.CREATIVE);
        openFurnace(game, local);
        openFurnace(game, builder);
        game.tick(1);
        assertTrue(guards.stream().allMatch(g -> g.getTarget() == null));

        ServerPlayer enemy = game.join("guard_enemy");
        // A player from the north kingdom is targeted after one tick just for standing near the
        // guards, without any offence.
        PlayerKingdomService.selectKingdom(enemy, "north");
        enemy.snapTo(12.5, -60, 412.5, 0, 0);
        game.tick(1);
        assertTrue(guards.stream().allMatch(g -> g.getTarget() == enemy));

        Villager civilian = villager(game, 10.5, 410.5, KingdomRegion.SOUTH, WolfGuardRole.NONE);
        // Damage from a same-kingdom player is refused: hurtServer returns false and the player is
        // not provoked.
        assertFalse(civilian.hurtServer(game.level, local.damageSources().playerAttack(local), 4.0F));
        assertFalse(SouthWolfGuardService.isActiveProvokedPlayer(game.level, local));
        // The enemy's 4 damage goes through in full and provokes the guards.
        assertTrue(civilian.hurtServer(game.level, enemy.damageSources().playerAttack(enemy), 4.0F));
        assertEquals(civilian.getMaxHealth() - 4.0F, civilian.getHealth());
        assertTrue(SouthWolfGuardService.isActiveProvokedPlayer(game.level, enemy));
    }

    @Test
    void spawnersShareTheQuotaKingsComeAloneAndTheVillageGetsAMerchantPair() {
        StandInGame game = new StandInGame();
        // The extra spawners are placed before the soldier spawner and its two ticks, so they are
        // all present when the guards are counted.
        place(game, BARRACKS.offset(3, 0, 0), ModBlocks.WOLF_SOLDIER_SPAWNER);
        place(game, BARRACKS.offset(0, 0, 6), ModBlocks.WOLF_ARCHER_SPAWNER);
        place(game, BARRACKS.offset(-6, 0, 0), ModBlocks.WOLF_KING_SPAWNER);
        List<Villager> guards = spawnSoldiers(game);
        // Nine guards in all: four soldiers, two with crossbows, and exactly one king holding a
        // netherite sword.
        assertEquals(9, guards.size());
        assertEquals(4, guards.stream().filter(g -> role(g).isSoldier()).count());
        assertEquals(2, guards.stream().filter(g -> g.getMainHandItem().is(Items.CROSSBOW)).count());
        assertEquals(1, guards.stream().filter(g -> role(g).isKing() && g.getMainHandItem().is(Items.NETHERITE_SWORD)).count());

        for (int i = 0; i < 3; i++) {
            // Three plain villagers with no role, placed at z 420.5, for the merchant check below.
            villager(game, 20.5 + i, 420.5, null, WolfGuardRole.NONE);
        }
        // After 600 ticks, exactly two living villagers have trade offers, their merchant roles
        // differ, and neither role is NONE.
        game.tick(600);
        List<KingdomMerchantRole> merchants = game.level.getEntities(EntityTypeTest.forClass(Villager.class), v -> v.isAlive() && !v.getOffers().isEmpty())
            .stream().map(v -> ((KingdomVillager) v).peldeRex$getMerchantRole()).toList();
        assertEquals(2, merchants.size());
        assertNotEquals(merchants.get(0), merchants.get(1));
        assertFalse(merchants.contains(KingdomMerchantRole.NONE));
    }

    @Test
    void ironGolemDropsATargetOfItsOwnKingdom() {
        StandInGame game = new StandInGame();
        Villager villager = villager(game, 0.5, 300.5, KingdomRegion.SOUTH, WolfGuardRole.NONE);
        IronGolem golem = new IronGolem(EntityType.IRON_GOLEM, game.level);
        golem.snapTo(2.5, -60, 300.5, 0, 0);
        game.level.addFreshEntity(golem);
        // The golem is given a villager of the golem's own kingdom as its target and must drop it
        // within one tick.
        golem.setTarget(villager);
        game.tick(1);
        assertNull(golem.getTarget());
        Villager stranger = villager(game, 8.5, 300.5, KingdomRegion.WEST, WolfGuardRole.NONE);
        // A WEST stranger is kept as a target.
        golem.setTarget(stranger);
        game.tick(1);
        assertSame(stranger, golem.getTarget());
    }

    @Test
    void kingdomsComeFromPositionOrTheNearestVillagerAndAlliesShareOne() {
        // Diagonal points such as (10, 10) and (10, -10) resolve to SOUTH and NORTH, while (20,
        // -10) resolves to EAST.
        assertEquals(KingdomRegion.EAST, KingdomRegion.fromWorldPosition(20, -10));
        assertEquals(KingdomRegion.SOUTH, KingdomRegion.fromWorldPosition(10, 10));
        assertEquals(KingdomRegion.NORTH, KingdomRegion.fromWorldPosition(10, -10));
        StandInGame game = new StandInGame();
        villager(game, -150.5, 140.5, KingdomRegion.WEST, WolfGuardRole.NONE);
        ServerPlayer westerner = game.join("ally_west");
        PlayerKingdomService.selectKingdom(westerner, "west");
        // Both golems are only positioned, never added to the level; the ally service still gives
        // them a kingdom.
        IronGolem nearWest = new IronGolem(EntityType.IRON_GOLEM, game.level);
        nearWest.snapTo(-140.5, -60, 150.5, 0, 0);
        IronGolem alone = new IronGolem(EntityType.IRON_GOLEM, game.level);
        alone.snapTo(400.5, -60, 10.5, 0, 0);
        assertEquals(KingdomRegion.EAST, KingdomAllyService.kingdomFor(game.level, alone));
        // A west player and a golem near the west villager count as allies; the same player and
        // the far east golem do not.
        assertTrue(KingdomAllyService.isSameKingdomAlly(game.level, westerner, nearWest));
        assertFalse(KingdomAllyService.isSameKingdomAlly(game.level, westerner, alone));
    }

    @Test
    void enemyGuardAndKingKillsAndTheLastBarracksSpawnerBreakAdvanceEnemyQuests() {
        StandInGame game = new StandInGame();
        // Each prefix gets a north player who has that quest active and not yet started, then
        // kills one south guard with the matching role.
        for (String quest : List.of("kill_enemy_guard_south_", "kill_enemy_king_south_")) {
            ServerPlayer slayer = northernerWith(game, quest);
            Villager guard = villager(game, 0.5, 600.5, KingdomRegion.SOUTH, quest.contains("king") ? WolfGuardRole.KING : WolfGuardRole.SOLDIER_AXE);
            guard.hurtServer(game.level, slayer.damageSources().playerAttack(slayer), 1000.0F);
            assertEquals(1, progress(game, slayer, quest));
        }

        ServerPlayer raider = northernerWith(game, "attack_enemy_kingdom_south_");
        // With two spawners standing, breaking one leaves the attack quest at 0; only breaking the
        // last one raises it to 1.
        place(game, BARRACKS, ModBlocks.WOLF_SOLDIER_SPAWNER);
        place(game, BARRACKS.offset(2, 0, 0), ModBlocks.WOLF_KING_SPAWNER);
        raider.gameMode.destroyBlock(BARRACKS);
        assertEquals(0, progress(game, raider, "attack_enemy_kingdom_south_"));
        raider.gameMode.destroyBlock(BARRACKS.offset(2, 0, 0));
        assertEquals(1, progress(game, raider, "attack_enemy_kingdom_south_"));
    }

    // Active quests are drawn at random: looks among northern players for one who has the quest asked for.
    private static ServerPlayer northernerWith(StandInGame game, String questPrefix) {
        // At most 80 new players are tried before the search gives up with an AssertionError.
        for (int i = 0; i < 80; i++) {
            // Looks at every player in the game, including those joined by earlier passes or
            // earlier calls. Progress 0 means the quest is active and unstarted; progress -1 means
            // it is not active.
            ServerPlayer player = game.server.getPlayerList().getPlayers().stream()
                .filter(candidate -> progress(game, candidate, questPrefix) == 0).findFirst().orElse(null);
            if (player != null) {
                return player;
            }
            ServerPlayer candidate = game.join("northerner" + i);
            // The north kingdom is written straight into the saved data, skipping the selection
            // flow.
            game.level.getDataStorage().computeIfAbsent(PlayerKingdomSavedData.TYPE).setKingdom(candidate.getUUID(), KingdomRegion.NORTH);
            // A fish catch is recorded for the new player before the next pass checks that
            // player's active quests.
            QuestBookService.recordFish(candidate);
        }
        throw new AssertionError("no active " + questPrefix);
    }

    private static int progress(StandInGame game, ServerPlayer player, String questPrefix) {
        // Uses the level's quest book data, creating the player's state if it is missing.
        QuestBookSavedData.PlayerQuestState state = game.level.getDataStorage().computeIfAbsent(QuestBookSavedData.TYPE).getOrCreate(player.getUUID());
        // Searches every period and returns the progress of the first active id that starts with
        // the prefix; if none matches, the result is -1.
        for (QuestPeriod period : QuestPeriod.values()) {
            for (String id : state.activeQuestIds(period)) {
                if (id.startsWith(questPrefix)) {
                    return state.progress(id);
                }
            }
        }
        return -1;
    }

    private static void openFurnace(StandInGame game, ServerPlayer player) {
        // The furnace is at (8, -60, 408). The player stands two blocks south, and the hit lands
        // on its top face.
        BlockPos furnace = BARRACKS.offset(8, 0, 8);
        place(game, furnace, Blocks.BLAST_FURNACE);
        player.snapTo(8.5, -60, 410.5, 0, 0);
        player.gameMode.useItemOn(player, game.level, player.getMainHandItem(), InteractionHand.MAIN_HAND,
            new BlockHitResult(new Vec3(8.5, -59, 408.5), Direction.UP, furnace, false));
    }

    private static void place(StandInGame game, BlockPos pos, Block block) {
        // UPDATE_ALL makes the block change notify neighbours and clients like a normal placement.
        game.level.setBlock(pos, block.defaultBlockState(), Block.UPDATE_ALL);
    }

    private static List<Villager> spawnSoldiers(StandInGame game) {
        place(game, BARRACKS, ModBlocks.WOLF_SOLDIER_SPAWNER);
        // Two ticks give the spawner time to create its guards before they are collected.
        game.tick(2);
        return guards(game);
    }

    private static List<Villager> guards(StandInGame game) {
        // List.copyOf takes a fixed snapshot, so later spawns or deaths do not change the list a
        // test is checking.
        return List.copyOf(game.level.getEntities(EntityTypeTest.forClass(Villager.class), v -> role(v) != WolfGuardRole.NONE && v.isAlive()));
    }

    private static WolfGuardRole role(Villager villager) {
        return ((KingdomVillager) villager).peldeRex$getWolfGuardRole();
    }

    private static Villager villager(StandInGame game, double x, double z, KingdomRegion region, WolfGuardRole role) {
        // Spawned with the NATURAL reason at y -60, the height every test in this file uses.
        Villager villager = EntityType.VILLAGER.create(game.level, EntitySpawnReason.NATURAL);
        villager.snapTo(x, -60, z, 0, 0);
        ((KingdomVillager) villager).peldeRex$setKingdomRegion(region);
        ((KingdomVillager) villager).peldeRex$setWolfGuardRole(role);
        game.level.addFreshEntity(villager);
        return villager;
    }
}
