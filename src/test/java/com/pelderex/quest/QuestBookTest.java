/*
 * Tests the quest book, from the screen it draws, through the counting of game actions toward
 * active quests, to the completion payout. Quest state is read from QuestBookSavedData in the
 * level's data storage. loadDailyQuest replaces that data with a decoded tag, so a test can fix
 * which daily quests are active. Screen checks read the client screen: assertShows captures the
 * text it draws, and labelled counts its widgets by translation key.
 */
package com.pelderex.quest;

import static com.pelderex.StandInGame.press;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelderex.StandInGame;
import com.pelderex.client.gui.screen.QuestBookScreen;
import com.pelderex.client.job.ClientJobLevelState;
import com.pelderex.item.ModItems;
import com.pelderex.job.JobType;
import com.pelderex.network.CompleteQuestPayload;
import com.pelderex.network.SelectJobPayload;

import java.util.List;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.sheep.Sheep;
import net.minecraft.world.entity.animal.wolf.Wolf;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

class QuestBookTest {
    /**
     * Translation key of the complete button; labelled counts buttons with this key.
     */
    private static final String COMPLETE = "screen.tco_economy.quest_book.complete";
    /**
     * Translation key of the overlay message shown when a quest is paid out.
     */
    private static final String COMPLETED = "message.tco_economy.quest_book.completed";

    @Test
    void questBookShowsThePeriodsActiveQuestsAndDailyOnesRotateWithTheClock() {
        StandInGame game = new StandInGame();
        ServerPlayer player = game.join("Q4Reader");
        // Picking the miner job makes the player's daily quests include a miner quest.
        send(game, new SelectJobPayload("miner"));
        useBook(game, player);
        QuestBookSavedData.PlayerQuestState state = state(game, player);
        List<String> daily = state.activeQuestIds(QuestPeriod.DAILY);
        List<String> weekly = state.activeQuestIds(QuestPeriod.WEEKLY);
        // The daily page opens first and shows both daily titles but no weekly ones; pressing the
        // weekly tab swaps them.
        assertEquals(2, daily.size());
        assertFalse(weekly.isEmpty());
        assertShows(daily, weekly);
        assertTrue(press("screen.tco_economy.quest_book.weekly", 0));
        assertShows(weekly, daily);

        QuestDefinition quest = jobQuest(state, JobType.MINER);
        mine(game, player, quest);
        assertEquals(1, state.progress(quest.id()));
        // Day time 24000 is the start of the next day. Reopening the book resets daily progress to
        // 0 but leaves the weekly quest list unchanged.
        game.level.setDayTime(24000L);
        useBook(game, player);
        assertEquals(0, state.progress(quest.id()));
        assertEquals(weekly, state.activeQuestIds(QuestPeriod.WEEKLY));
    }

    @Test
    void breakingTheMinersOreCountsAndRefreshesTheOpenBook() {
        StandInGame game = new StandInGame();
        ServerPlayer player = game.join("Q5Miner");
        send(game, new SelectJobPayload("miner"));
        useBook(game, player);
        QuestDefinition quest = jobQuest(state(game, player), JobType.MINER);
        // No complete button is shown before the work is done; one appears after mining, on the
        // same open screen, without reopening the book.
        assertEquals(0, labelled(COMPLETE));
        mine(game, player, quest);
        assertEquals(quest.targetAmount(), state(game, player).progress(quest.id()));
        assertEquals(1, labelled(COMPLETE));
    }

    @Test
    void killingAndTamingCountForTheMatchingQuestOnly() {
        StandInGame game = new StandInGame();
        ServerPlayer player = game.join("Q5Hunter");
        // Only kill_zombie_1 is active, so the skeleton kill is checked not to count.
        loadDailyQuest(game, player, "kill_zombie_1");
        kill(game, player, EntityType.SKELETON);
        assertEquals(0, state(game, player).progress("kill_zombie_1"));
        kill(game, player, EntityType.ZOMBIE);
        assertEquals(1, state(game, player).progress("kill_zombie_1"));

        loadDailyQuest(game, player, "tame_wolf_1");
        Wolf wolf = spawn(game, EntityType.WOLF);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.BONE, 64));
        // Bones are fed one by one until the wolf is tamed or all 64 are gone.
        while (!wolf.isTame() && !player.getMainHandItem().isEmpty()) {
            player.interactOn(wolf, InteractionHand.MAIN_HAND);
        }
        assertTrue(wolf.isTame());
        assertEquals(1, state(game, player).progress("tame_wolf_1"));
    }

    @Test
    void shiftClickedCraftThatOnlyPartlyFitsCountsEachCraftedItemOnce() {
        StandInGame game = new StandInGame();
        ServerPlayer player = game.join("Q5Crafter");
        loadDailyQuest(game, player, "craft_planks_1");
        // Slots 1 to 35 are filled with dirt, and slot 0 holds 62 planks, so only 2 of the 4
        // crafted planks fit.
        for (int slot = 1; slot < 36; slot++) {
            player.getInventory().setItem(slot, new ItemStack(Items.DIRT, 64));
        }
        player.getInventory().setItem(0, new ItemStack(Items.OAK_PLANKS, 62));
        player.inventoryMenu.getSlot(InventoryMenu.CRAFT_SLOT_START).set(new ItemStack(Items.OAK_LOG));
        player.inventoryMenu.getSlot(InventoryMenu.RESULT_SLOT).set(new ItemStack(Items.OAK_PLANKS, 4));
        // Shift-clicking the result slot moves as much as fits; slot 0 reaches 64, and the quest
        // still counts all 4 planks of the result exactly once.
        player.inventoryMenu.clicked(InventoryMenu.RESULT_SLOT, 0, ContainerInput.QUICK_MOVE, player);
        assertEquals(64, player.getInventory().getItem(0).getCount());
        assertEquals(4, state(game, player).progress("craft_planks_1"));
    }

    @Test
    void breedingThatBearsNoChildCountsUnderTheParentsType() {
        StandInGame game = new StandInGame();
        ServerPlayer player = game.join("Q5Rancher");
        send(game, new SelectJobPayload("rancher"));
        // A second, unrelated quest is active alongside, so the breeding count has to go to the
        // rancher sheep quest.
        loadDailyQuest(game, player, "kill_zombie_1", "rancher_breed_sheep_1");
        Sheep parent = spawn(game, EntityType.SHEEP);
        Sheep partner = spawn(game, EntityType.SHEEP);
        parent.setInLove(player);
        partner.setInLove(player);
        // A null child means the breeding produces no offspring, so the count has to come from the
        // parent's type.
        parent.finalizeSpawnChildFromBreeding(game.level, partner, null);
        assertEquals(1, state(game, player).progress("rancher_breed_sheep_1"));
    }

    @Test
    void completingADoneQuestInTheBookPaysAndGrantsJobAndGlobalExperience() {
        StandInGame game = new StandInGame();
        ServerPlayer player = game.join("Q6Finisher");
        send(game, new SelectJobPayload("miner"));
        // The quest state is created and the miner quest finished before the book is ever opened.
        mine(game, player, jobQuest(state(game, player), JobType.MINER));
        useBook(game, player);
        assertTrue(press(COMPLETE, 0));
        game.tick(1);
        // One press pays one mine coin and one overlay, adds 1 to both job and global progress on
        // the client, and leaves a single locked button.
        assertEquals(1, count(player, ModItems.COIN_1_MINE));
        assertEquals(1, overlays(player));
        assertEquals(1, ClientJobLevelState.progress());
        assertEquals(1, ClientJobLevelState.globalProgress());
        assertEquals(1, labelled("screen.tco_economy.quest_book.locked"));
    }

    @Test
    void completionIsRefusedSilentlyWithoutBookForUnknownOrUnfinishedQuestsAndOnlyPaysOnce() {
        StandInGame game = new StandInGame();
        ServerPlayer player = game.join("Q6Refused");
        send(game, new SelectJobPayload("miner"));
        QuestBookSavedData.PlayerQuestState state = state(game, player);
        QuestDefinition quest = jobQuest(state, JobType.MINER);
        mine(game, player, quest);
        String unfinished = state.activeQuestIds(QuestPeriod.WEEKLY).get(0);
        assertTrue(state.progress(unfinished) < QuestDefinition.byId(unfinished).targetAmount());
        // An unknown id and an unfinished weekly quest are both refused without any reply.
        send(game, new CompleteQuestPayload("no_such_quest"));
        send(game, new CompleteQuestPayload(unfinished));
        int bookSlot = slotOf(player, ModItems.QUEST_BOOK);
        ItemStack book = player.getInventory().getItem(bookSlot);
        // With the book taken out of the inventory, even the finished quest is refused.
        player.getInventory().setItem(bookSlot, ItemStack.EMPTY);
        send(game, new CompleteQuestPayload(quest.id()));
        // All three counts are zero or more, so a sum of 0 means none of them rose.
        assertEquals(0, overlays(player) + count(player, ModItems.COIN_1_MINE) + count(player, ModItems.COIN_5_MINES));

        player.getInventory().setItem(bookSlot, book);
        // Sending the same finished quest twice with the book back pays only once.
        send(game, new CompleteQuestPayload(quest.id()));
        send(game, new CompleteQuestPayload(quest.id()));
        assertEquals(1, overlays(player));
        assertEquals(1, count(player, ModItems.COIN_1_MINE));
    }

    private static QuestBookSavedData.PlayerQuestState state(StandInGame game, ServerPlayer player) {
        // Creates the player's state if it is missing, so tests can read progress before the book
        // is opened.
        return game.level.getDataStorage().computeIfAbsent(QuestBookSavedData.TYPE).getOrCreate(player.getUUID());
    }

    private static QuestDefinition jobQuest(QuestBookSavedData.PlayerQuestState state, JobType job) {
        // Takes the first active daily quest for the job and throws if there is none.
        return state.activeQuestIds(QuestPeriod.DAILY).stream().map(QuestDefinition::byId)
            .filter(quest -> quest.jobType() == job).findFirst().orElseThrow();
    }

    // A saved game whose book has only these daily quests active today.
    private static void loadDailyQuest(StandInGame game, ServerPlayer player, String... questIds) {
        // The list holds only this player, so it replaces every player's stored quests in the
        // level.
        CompoundTag playerTag = new CompoundTag();
        playerTag.putString("uuid", player.getUUID().toString());
        playerTag.putInt("dailyReset", 0);
        ListTag active = new ListTag();
        for (String questId : questIds) {
            active.add(StringTag.valueOf(questId));
        }
        playerTag.put("dailyActive", active);
        ListTag players = new ListTag();
        players.add(playerTag);
        CompoundTag root = new CompoundTag();
        root.put("players", players);
        // The decoded data replaces the level's QuestBookSavedData.
        game.level.getDataStorage().set(QuestBookSavedData.TYPE, QuestBookSavedData.TYPE.codec().decode(root));
    }

    private static void mine(StandInGame game, ServerPlayer player, QuestDefinition quest) {
        BlockPos pos = new BlockPos(2, -60, 2);
        // Each pass places the quest's first target block at (2, -60, 2) and breaks it, so one
        // pass counts as one unit of progress.
        for (int i = 0; i < quest.targetAmount(); i++) {
            game.level.setBlock(pos, quest.targetBlocks().get(0).defaultBlockState(), 3);
            // destroyBlock must succeed on every pass, or the progress checks would be
            // meaningless.
            assertTrue(player.gameMode.destroyBlock(pos));
        }
    }

    private static <T extends LivingEntity> T spawn(StandInGame game, EntityType<T> type) {
        T entity = type.create(game.level, EntitySpawnReason.NATURAL);
        // Every spawned entity lands at (1, -60, 1) near the player.
        entity.setPos(1.0D, -60.0D, 1.0D);
        game.level.addFreshEntity(entity);
        return entity;
    }

    private static void kill(StandInGame game, ServerPlayer player, EntityType<? extends LivingEntity> type) {
        // 1000 damage from a player attack kills in one hit and credits the kill to that player.
        spawn(game, type).hurtServer(game.level, player.damageSources().playerAttack(player), 1000.0F);
    }

    private static void useBook(StandInGame game, ServerPlayer player) {
        ItemStack book = player.getInventory().getItem(slotOf(player, ModItems.QUEST_BOOK));
        // The book stack is passed in directly, so it is used wherever it sits in the inventory.
        player.gameMode.useItem(player, game.level, book, InteractionHand.MAIN_HAND);
        assertInstanceOf(QuestBookScreen.class, Minecraft.getInstance().screen);
    }

    private static void send(StandInGame game, CustomPacketPayload payload) {
        ClientPlayNetworking.send(payload);
        game.tick(1);
    }

    private static void assertShows(List<String> shown, List<String> hidden) {
        StringBuilder page = new StringBuilder();
        // Only text draw calls are captured; a space follows each one, so titles drawn separately
        // stay apart.
        Minecraft.getInstance().screen.extractRenderState(new GuiGraphicsExtractor() {
            @Override
            public void text(Font font, FormattedCharSequence text, int x, int y, int color, boolean dropShadow) {
                // appendCodePoint returns the builder and never null, so the visitor always
                // returns true and reads the whole text.
                text.accept((position, style, codePoint) -> page.appendCodePoint(codePoint) != null);
                page.append(' ');
            }
        }, 0, 0, 0.0F);
        for (String id : shown) {
            assertTrue(page.toString().contains(title(id)), title(id));
        }
        for (String id : hidden) {
            assertFalse(page.toString().contains(title(id)), title(id));
        }
    }

    private static String title(String questId) {
        QuestDefinition quest = QuestDefinition.byId(questId);
        // Resolves the title key with the quest's level as its argument, giving the same string
        // the screen draws.
        return Component.translatable(quest.titleKey(), quest.level()).getString();
    }

    private static long labelled(String key) {
        Screen screen = Minecraft.getInstance().screen;
        return screen.children().stream()
            .filter(w -> w.getMessage().getContents() instanceof TranslatableContents t && t.getKey().equals(key)).count();
    }

    private static long overlays(ServerPlayer player) {
        // Counts only overlay messages that carry the completion key.
        return player.getOverlayMessages().stream()
            .filter(m -> m.getContents() instanceof TranslatableContents t && t.getKey().equals(COMPLETED)).count();
    }

    private static int slotOf(ServerPlayer player, Item item) {
        // Returns the first inventory slot holding the item, or -1 when none does.
        for (int slot = 0; slot < player.getInventory().getContainerSize(); slot++) {
            if (player.getInventory().getItem(slot).is(item)) {
                return slot;
            }
        }
        return -1;
    }

    private static int count(ServerPlayer player, Item item) {
        int slot = slotOf(player, item);
        // Reads only the first matching stack, and gives 0 when the item is absent.
        return slot < 0 ? 0 : player.getInventory().getItem(slot).getCount();
    }
}
