/*
 * Checks that a quest book screen already open on the client stays open as the same instance when
 * the server sends another OpenQuestBookPayload, and that its widgets' active flags follow the new
 * entries.
 */
package com.pelderex.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.pelderex.StandInGame;
import com.pelderex.client.gui.screen.QuestBookScreen;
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
    void anOpenQuestBookIsRefreshedInPlace() {
        StandInGame game = new StandInGame();
        ServerPlayer player = game.join("ClientBookRefresh");
        QuestBookService.open(player);
        // Opening the book must leave a QuestBookScreen as the current client screen, and the cast
        // result is kept so identity can be compared after the refresh.
        QuestBookScreen book = assertInstanceOf(QuestBookScreen.class, screen());
        OpenQuestBookPayload.Entry done = new OpenQuestBookPayload.Entry("mine_stone_1", "daily", "t", "d", 1, "1 Dins", 5, 5, false, 0L);
        // The second payload carries a single entry.
        ServerPlayNetworking.send(player, new OpenQuestBookPayload(List.of(done), false));
        // The refresh must not replace the screen with a new one.
        assertSame(book, screen());
        // The flags are in children() order, so only the first widget is inactive after the
        // refresh.
        assertEquals(List.of(false, true, true, true), active(book));
    }

    private static Screen screen() {
        return Minecraft.getInstance().screen;
    }

    private static List<Boolean> active(Screen screen) {
        return screen.children().stream().map(AbstractWidget::isActive).toList();
    }
}
