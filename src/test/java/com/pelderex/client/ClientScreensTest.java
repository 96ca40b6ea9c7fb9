package com.pelderex.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelderex.StandInGame;
import com.pelderex.client.gui.screen.GlobalStatChoiceScreen;
import com.pelderex.client.gui.screen.JobSelectionScreen;
import com.pelderex.client.gui.screen.KingdomSelectionScreen;
import com.pelderex.client.gui.screen.QuestBookScreen;
import com.pelderex.client.gui.screen.WorkerRewardChoiceScreen;
import com.pelderex.client.job.ClientJobLevelState;
import com.pelderex.job.JobService;
import com.pelderex.job.JobType;
import com.pelderex.kingdom.PlayerKingdomService;
import com.pelderex.network.OpenQuestBookPayload;
import com.pelderex.quest.QuestBookService;

import java.util.List;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;

class ClientScreensTest {
    @Test
    void serverPayloadsOpenTheirScreensAndSyncJobLevels() {
        StandInGame game = new StandInGame();
        ServerPlayer player = game.join("ClientScreens");
        JobSelectionScreen jobs = assertInstanceOf(JobSelectionScreen.class, screen());
        assertFalse(jobs.shouldCloseOnEsc());
        assertEquals(List.of(), ClientJobLevelState.jobs());

        JobService.selectJob(player, "miner");
        assertFalse(assertInstanceOf(KingdomSelectionScreen.class, screen()).shouldCloseOnEsc());
        assertEquals(JobType.MINER, ClientJobLevelState.currentJob());

        QuestBookService.open(player);
        assertTrue(assertInstanceOf(QuestBookScreen.class, screen()).children().size() > 3);

        JobService.grantDebugExperience(player, 10);
        assertInstanceOf(WorkerRewardChoiceScreen.class, screen());
        assertEquals(List.of(true, true, false, false), active(screen()));
        assertEquals(1, ClientJobLevelState.level());
        assertEquals(10, ClientJobLevelState.globalProgress());

        JobService.grantDebugExperience(player, 40);
        assertEquals(4, assertInstanceOf(GlobalStatChoiceScreen.class, screen()).children().size());
        assertEquals(5, ClientJobLevelState.level());
        assertEquals(1, ClientJobLevelState.globalLevel());
    }

    @Test
    void questBookRefreshUpdatesOnlyAnOpenBook() {
        StandInGame game = new StandInGame();
        ServerPlayer player = game.join("ClientBookRefresh");
        Screen jobs = screen();
        PlayerKingdomService.selectKingdom(player, "south");
        assertSame(jobs, screen());

        QuestBookService.open(player);
        QuestBookScreen book = assertInstanceOf(QuestBookScreen.class, screen());
        OpenQuestBookPayload.Entry done = new OpenQuestBookPayload.Entry("mine_stone_1", "daily", "t", "d", 1, "1 Dins", 5, 5, false, 0L);
        ServerPlayNetworking.send(player, new OpenQuestBookPayload(List.of(done), false));
        assertSame(book, screen());
        assertEquals(List.of(false, true, true, true), active(book));
    }

    private static Screen screen() {
        return Minecraft.getInstance().screen;
    }

    private static List<Boolean> active(Screen screen) {
        return screen.children().stream().map(AbstractWidget::isActive).toList();
    }
}
