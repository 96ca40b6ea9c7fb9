/*
 * Runs the job system end to end inside one StandInGame, where the server players and the client
 * state live in the same process. Payloads sent with ClientPlayNetworking are handled after one
 * game tick, and the resulting screen is read directly from Minecraft.getInstance(). Tests pick
 * jobs by pressing screen buttons or sending SelectJobPayload and gain experience by drinking the
 * debug potion. They then check inventories, translated system messages, attributes, advancements
 * and ClientJobLevelState. The Recorder subclass captures drawn text and the widths of bars in one
 * green colour, so the inventory overlay can be checked without real rendering.
 */
package com.pelderex.job;

import static com.pelderex.StandInGame.press;
import static com.pelderex.StandInGame.received;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelderex.StandInGame;
import com.pelderex.client.gui.screen.GlobalStatChoiceScreen;
import com.pelderex.client.gui.screen.JobRewardInfoScreen;
import com.pelderex.client.gui.screen.JobSelectionScreen;
import com.pelderex.client.gui.screen.KingdomSelectionScreen;
import com.pelderex.client.gui.screen.WorkerRewardChoiceScreen;
import com.pelderex.client.job.ClientJobLevelState;
import com.pelderex.item.ModItems;
import com.pelderex.network.SelectGlobalStatPayload;
import com.pelderex.network.SelectJobPayload;
import com.pelderex.network.SelectWorkerRewardPayload;
import com.pelderex.quest.QuestDefinition;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantments;

import org.junit.jupiter.api.Test;

class JobsTest {
    /**
     * Translation keys identify buttons to press and messages to count.
     */
    private static final String CHOOSE = "screen.tco_economy.job_selection.choose";
    private static final String CLAIMED = "message.tco_economy.worker_reward.claimed";
    private static final String STAT_SELECTED = "message.tco_economy.global_stat.selected";

    @Test
    void joinGivesTheBookOnceSyncsLevelsAndRequiresAJob() {
        StandInGame game = new StandInGame();
        ServerPlayer player = game.join("Q1Joiner");
        assertEquals(1, count(player, ModItems.QUEST_BOOK));
        // Before a job is chosen, Esc must not close the selection screen.
        assertFalse(assertInstanceOf(JobSelectionScreen.class, screen()).shouldCloseOnEsc());
        // On the first-job screen the button index is the job's ordinal.
        assertTrue(press(CHOOSE, JobType.MINER.ordinal()));
        game.tick(1);

        game.server.getPlayerList().remove(player);
        player.discard();
        // Clears the client job state before rejoining, so the MINER read below can only come from
        // data sent on this join.
        ClientJobLevelState.set(List.of(), 0, 0, 10);
        ServerPlayer back = game.join("Q1Joiner");
        // The rejoined player gets no second quest book.
        assertEquals(0, count(back, ModItems.QUEST_BOOK));
        assertEquals(JobType.MINER, ClientJobLevelState.currentJob());
        // A player who already holds a job sees kingdom selection, not job selection.
        assertInstanceOf(KingdomSelectionScreen.class, screen());
    }

    @Test
    void choosingAJobOnTheScreenGivesStarterItemsAndAnnouncesIt() {
        StandInGame game = new StandInGame();
        ServerPlayer other = game.join("Q2Other");
        ServerPlayer player = game.join("Q2Hunter");
        assertTrue(press(CHOOSE, JobType.HUNTER.ordinal()));
        game.tick(1);
        assertEquals(1, count(player, Items.BOW));
        assertEquals(10, count(player, Items.ARROW));
        assertTrue(received(player, "message.tco_economy.job.selected"));
        // The announcement also reaches the other online player, not only the one who chose.
        assertTrue(received(other, "message.tco_economy.job.selected"));
        assertEquals(JobType.HUNTER, ClientJobLevelState.currentJob());
        assertInstanceOf(KingdomSelectionScreen.class, screen());
    }

    @Test
    void jobSelectionRefusesHeldJobsFullSlotsAndUnknownIds() {
        StandInGame game = new StandInGame();
        ServerPlayer player = game.join("Q2Refused");
        // An unknown job id selects nothing and sends no message at all.
        send(game, new SelectJobPayload("baker"));
        assertEquals(List.of(), JobService.selectedJobs(player));
        assertTrue(player.getSystemMessages().isEmpty());

        send(game, new SelectJobPayload("miner"));
        // The repeated miner and the farmer are both refused with already_selected, two messages
        // in all, and only the miner's starter pickaxe arrives.
        send(game, new SelectJobPayload("miner"));
        send(game, new SelectJobPayload("farmer"));
        assertEquals(List.of(JobType.MINER), JobService.selectedJobs(player));
        assertEquals(2, messages(player, "message.tco_economy.job.already_selected"));
        assertEquals(1, count(player, Items.STONE_PICKAXE));
        assertEquals(0, count(player, Items.STONE_HOE));
    }

    @Test
    void rewardPreviewOpensFromTheInfoButtonAndBackReturns() {
        new StandInGame().join("Q3Viewer");
        Screen selection = screen();
        // The info button is labelled "!" and indexed by the job's ordinal.
        assertTrue(press("!", JobType.BLACKSMITH.ordinal()));
        assertInstanceOf(JobRewardInfoScreen.class, screen());
        assertTrue(press("screen.tco_economy.job_rewards.back", 0));
        // Back returns to the very same selection screen instance.
        assertSame(selection, screen());
    }

    @Test
    void debugPotionGrantsExperienceWithOrWithoutJob() {
        StandInGame game = new StandInGame();
        ServerPlayer player = game.join("Q10Drinker");
        // Without a job the potion still gives 10 global progress and is used up.
        drink(game, player, 1);
        assertTrue(received(player, "message.tco_economy.debug_experience_potion.no_job"));
        assertEquals(10, ClientJobLevelState.globalProgress());
        assertEquals(0, count(player, ModItems.DEBUG_EXPERIENCE_POTION));

        send(game, new SelectJobPayload("farmer"));
        // With a job, the second drink brings job level 1 and global progress to 20 and opens the
        // worker reward choice.
        drink(game, player, 1);
        assertTrue(received(player, "message.tco_economy.debug_experience_potion.used"));
        assertEquals(1, ClientJobLevelState.level());
        assertEquals(20, ClientJobLevelState.globalProgress());
        assertInstanceOf(WorkerRewardChoiceScreen.class, screen());
    }

    @Test
    void workerLevelUpOffersARewardOnItsScreen() {
        StandInGame game = new StandInGame();
        ServerPlayer player = game.join("Q7Worker");
        send(game, new SelectJobPayload("miner"));
        drink(game, player, 1);
        // At level 1 the mending book cannot be pressed, while dins can.
        assertFalse(press("screen.tco_economy.worker_reward_choice.mending_book", 0));
        assertTrue(press("screen.tco_economy.worker_reward_choice.dins", 0));
        game.tick(1);
        assertEquals(1, count(player, ModItems.COIN_50_MINES));
        assertTrue(received(player, CLAIMED));
        // Claiming a reward closes the screen.
        assertNull(screen());
    }

    @Test
    void workerRewardBooksWaitForMilestonesAndRefusalsReopen() {
        StandInGame game = new StandInGame();
        ServerPlayer player = game.join("Q7Milestone");
        send(game, new SelectJobPayload("miner"));
        // Five drinks are followed by an armour stat choice, after which the worker reward offer
        // is shown.
        drink(game, player, 5);
        send(game, new SelectGlobalStatPayload("armor"));
        Screen offer = assertInstanceOf(WorkerRewardChoiceScreen.class, screen());

        // Both choices are refused, and each refusal opens a new offer screen instance without
        // granting anything.
        send(game, new SelectWorkerRewardPayload("mending_book"));
        send(game, new SelectWorkerRewardPayload("golden_apple"));
        assertNotSame(offer, assertInstanceOf(WorkerRewardChoiceScreen.class, screen()));
        assertEquals(0, count(player, Items.ENCHANTED_BOOK) + messages(player, CLAIMED));

        // Four dins claims come first; after them the mending book button can be pressed.
        for (int level = 1; level <= 4; level++) {
            send(game, new SelectWorkerRewardPayload("dins"));
        }
        assertTrue(press("screen.tco_economy.worker_reward_choice.mending_book", 0));
        game.tick(1);
        ItemStack book = stacks(player, Items.ENCHANTED_BOOK).findFirst().orElseThrow();
        assertTrue(book.get(DataComponents.STORED_ENCHANTMENTS).entrySet().stream().anyMatch(entry -> entry.getKey().is(Enchantments.MENDING)));

        send(game, new SelectWorkerRewardPayload("dins"));
        // Only four coins and five claims in all, so the last dins request is not granted.
        assertEquals(4, count(player, ModItems.COIN_50_MINES));
        assertEquals(5, messages(player, CLAIMED));
    }

    @Test
    void globalLevelUpLetsThePlayerPickAStat() {
        StandInGame game = new StandInGame();
        ServerPlayer player = game.join("Q8Climber");
        double health = player.getAttributeValue(Attributes.MAX_HEALTH);
        // Three drinks, 30 global progress at 10 each, reach global level 1.
        drink(game, player, 3);
        assertEquals(1, ClientJobLevelState.globalLevel());
        assertTrue(press("screen.tco_economy.global_stat_choice.health", 0));
        game.tick(1);
        // The health choice adds exactly 2.0 to max health.
        assertEquals(health + 2.0D, player.getAttributeValue(Attributes.MAX_HEALTH));
        assertTrue(received(player, STAT_SELECTED));
        assertNull(screen());
    }

    @Test
    void globalStatChoicesFollowPendingLevels() {
        StandInGame game = new StandInGame();
        ServerPlayer player = game.join("Q8Choices");
        double damage = player.getAttributeValue(Attributes.ATTACK_DAMAGE);
        double armor = player.getAttributeValue(Attributes.ARMOR);
        drink(game, player, 6);
        // The screen is closed before each choice, which shows that the choice screen opens again
        // while global levels are still pending.
        for (String stat : List.of("luck", "damage")) {
            Minecraft.getInstance().setScreen(null);
            send(game, new SelectGlobalStatPayload(stat));
            assertInstanceOf(GlobalStatChoiceScreen.class, screen());
        }
        send(game, new SelectGlobalStatPayload("damage"));
        Minecraft.getInstance().setScreen(null);
        send(game, new SelectGlobalStatPayload("armor"));
        // Of the four requests only two are confirmed: attack damage rises once by 1.0, armour is
        // unchanged and no screen opens after the last one.
        assertNull(screen());
        assertEquals(damage + 1.0D, player.getAttributeValue(Attributes.ATTACK_DAMAGE));
        assertEquals(armor, player.getAttributeValue(Attributes.ARMOR));
        assertEquals(2, messages(player, STAT_SELECTED));
    }

    @Test
    void levelFiftyInTwoChainsOpensASlotAndLevelHundredInTenMakesASpecialist() {
        StandInGame game = new StandInGame();
        ServerPlayer player = game.join("Q9Veteran");
        send(game, new SelectJobPayload("miner"));
        // Two iron 50 completions plus a hunter 50 completion are not enough; the copper 50
        // completion is what opens the new slot.
        complete(player, "miner_mine_iron_50", "miner_mine_iron_50", "hunter_kill_husk_50");
        assertFalse(received(player, "message.tco_economy.job.new_available"));
        complete(player, "miner_mine_copper_50");
        assertTrue(received(player, "message.tco_economy.job.new_available"));
        // With one job already held, Esc may now close the selection screen.
        assertTrue(assertInstanceOf(JobSelectionScreen.class, screen()).shouldCloseOnEsc());
        assertFalse(press("screen.tco_economy.job_selection.locked", 0));
        // Here the index is one below FARMER's ordinal, unlike the first-job screen, which used
        // the ordinal directly.
        assertTrue(press(CHOOSE, JobType.FARMER.ordinal() - 1));
        game.tick(1);
        assertEquals(List.of(JobType.MINER, JobType.FARMER), JobService.selectedJobs(player));

        var specialist = game.server.getAdvancements().get(Identifier.fromNamespaceAndPath("tco_economy", "jobs/specialist"));
        String[] chains = {"iron", "copper", "gold", "diamond", "coal", "redstone", "lapis", "ancient_debris", "stone", "obsidian"};
        // The advancement must stay undone before each of the ten level 100 chains and be done
        // only after the last one.
        for (String chain : chains) {
            assertFalse(player.getAdvancements().getOrStartProgress(specialist).isDone());
            complete(player, "miner_mine_" + chain + "_100");
        }
        assertTrue(player.getAdvancements().getOrStartProgress(specialist).isDone());
    }

    @Test
    void inventoryScreenDrawsSyncedJobAndGlobalLevels() {
        StandInGame game = new StandInGame();
        ServerPlayer player = game.join("Q11Viewer");
        send(game, new SelectJobPayload("hunter"));
        drink(game, player, 1);
        InventoryScreen inventory = new InventoryScreen(player);
        Minecraft.getInstance().setScreen(inventory);
        Recorder graphics = new Recorder();
        // Renders into the Recorder instead of a real screen, so texts and bar widths can be
        // inspected.
        inventory.extractRenderState(graphics, 0, 0, 0.0F);
        assertTrue(graphics.texts.containsAll(List.of("Hunter", "Level 1", "Global level 0")), graphics.texts.toString());
        // Exactly one green bar is drawn, 34 pixels wide.
        assertEquals(List.of(34), graphics.barFills);
    }

    private static Screen screen() {
        // null when no screen is open.
        return Minecraft.getInstance().screen;
    }

    private static void send(StandInGame game, CustomPacketPayload payload) {
        // The following tick lets the server handle the payload before the test checks anything.
        ClientPlayNetworking.send(payload);
        game.tick(1);
    }

    private static void drink(StandInGame game, ServerPlayer player, int times) {
        for (int i = 0; i < times; i++) {
            // A fresh potion goes into the main hand before each use, because using one consumes
            // it.
            player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.DEBUG_EXPERIENCE_POTION));
            player.gameMode.useItem(player, game.level, player.getMainHandItem(), InteractionHand.MAIN_HAND);
        }
    }

    private static void complete(ServerPlayer player, String... questIds) {
        for (String questId : questIds) {
            JobService.recordQuestCompleted(player, QuestDefinition.byId(questId));
        }
    }

    private static Stream<ItemStack> stacks(ServerPlayer player, Item item) {
        // Walks every slot index of the player's inventory and keeps stacks of the given item.
        return IntStream.range(0, player.getInventory().getContainerSize()).mapToObj(player.getInventory()::getItem).filter(stack -> stack.is(item));
    }

    private static int count(ServerPlayer player, Item item) {
        return stacks(player, item).mapToInt(ItemStack::getCount).sum();
    }

    private static long messages(ServerPlayer player, String key) {
        // Counts only translatable messages with this exact key; literal text messages are
        // ignored.
        return player.getSystemMessages().stream().filter(m -> m.getContents() instanceof TranslatableContents t && t.getKey().equals(key)).count();
    }

    private static final class Recorder extends GuiGraphicsExtractor {
        private final List<String> texts = new ArrayList<>();
        private final List<Integer> barFills = new ArrayList<>();

        @Override
        public void text(Font font, Component text, int x, int y, int color, boolean dropShadow) {
            texts.add(text.getString());
        }

        @Override
        public void fill(int x0, int y0, int x1, int y1, int color) {
            // Only fills in this one colour count as bars, and each is recorded by its width x1 -
            // x0.
            if (color == 0xFF6DBD45) {
                barFills.add(x1 - x0);
            }
        }
    }
}
