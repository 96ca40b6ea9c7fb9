/*
 * Tests the flow for choosing a kingdom: choosing a job opens a selection screen that Escape
 * cannot close, and pressing a choose button sends the choice to the server. The server saves the
 * choice once, tells every player, refuses later changes, and stops asking again. Each payload is
 * sent from the client and followed by a tick, so the server has handled it before the asserts
 * run. The screen buttons are pressed by label key and by the region's ordinal.
 */
package com.pelderex.kingdom;

import static com.pelderex.StandInGame.press;
import static com.pelderex.StandInGame.received;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelderex.StandInGame;
import com.pelderex.client.gui.screen.KingdomSelectionScreen;
import com.pelderex.network.SelectJobPayload;
import com.pelderex.network.SelectKingdomPayload;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;

class PlayerKingdomChoiceTest {
    /**
     * Translation key of the choose buttons; the press index is the chosen region's ordinal.
     */
    private static final String CHOOSE = "screen.tco_economy.kingdom_selection.choose";

    @Test
    void choosingAKingdomOnTheScreenSavesAndAnnouncesItOnlyOnce() {
        StandInGame game = new StandInGame();
        ServerPlayer other = game.join("K1Other");
        ServerPlayer player = game.join("K1Chooser");
        send(game, new SelectJobPayload("farmer"));
        // Choosing a job is what opens the kingdom screen, and Escape cannot close it.
        assertFalse(assertInstanceOf(KingdomSelectionScreen.class, Minecraft.getInstance().screen).shouldCloseOnEsc());
        assertTrue(press(CHOOSE, KingdomRegion.SOUTH.ordinal()));
        game.tick(1);
        assertEquals(KingdomRegion.SOUTH, ((KingdomPlayer) player).peldeRex$getPlayerKingdomRegion());
        assertTrue(received(player, "message.tco_economy.kingdom.selected"));
        // The announcement reaches the other player too, not only the one who chose.
        assertTrue(received(other, "message.tco_economy.kingdom.selected"));

        int messages = player.getSystemMessages().size();
        // An unknown kingdom name is dropped without any reply message.
        send(game, new SelectKingdomPayload("atlantis"));
        assertEquals(messages, player.getSystemMessages().size());
        // A second, valid choice is refused with an already-selected message, and the kingdom
        // stays SOUTH.
        send(game, new SelectKingdomPayload("north"));
        assertTrue(received(player, "message.tco_economy.kingdom.already_selected"));
        // Saving and reloading all data storage shows the choice is stored in the level data.
        CompoundTag saved = game.level.getDataStorage().saveAll();
        game.level.getDataStorage().loadAll(saved);
        assertEquals(KingdomRegion.SOUTH, PlayerKingdomService.kingdom(player));
    }

    @Test
    void aWorkerWithoutKingdomIsAskedAgainEveryHundredTicksUntilChoosing() {
        StandInGame game = new StandInGame();
        game.join("K1Undecided");
        Minecraft.getInstance().setScreen(null);
        // Without a job, 200 ticks pass and no prompt appears.
        game.tick(200);
        assertNull(Minecraft.getInstance().screen);
        send(game, new SelectJobPayload("lumberjack"));
        assertInstanceOf(KingdomSelectionScreen.class, Minecraft.getInstance().screen);
        Minecraft.getInstance().setScreen(null);
        // The screen opened on the job tick; 79 more ticks are still too early for a new prompt.
        game.tick(79);
        assertNull(Minecraft.getInstance().screen);
        // Twenty more ticks bring the total since the job tick to 100, so the screen is back and
        // the press succeeds.
        game.tick(20);
        assertTrue(press(CHOOSE, KingdomRegion.WEST.ordinal()));
        // Once a kingdom is chosen, 300 ticks bring no further prompt.
        game.tick(300);
        assertNull(Minecraft.getInstance().screen);
    }

    @Test
    void theKingdomIsKeptOnRespawn() {
        StandInGame game = new StandInGame();
        ServerPlayer player = game.join("K1Reborn");
        send(game, new SelectKingdomPayload("east"));
        // The respawned player is a new ServerPlayer object, yet it reports the same EAST kingdom.
        ServerPlayer reborn = game.server.getPlayerList().respawn(player, false);
        assertEquals(KingdomRegion.EAST, ((KingdomPlayer) reborn).peldeRex$getPlayerKingdomRegion());
        // Choosing a job after the kingdom is already set does not bring the screen back.
        send(game, new SelectJobPayload("miner"));
        Minecraft.getInstance().setScreen(null);
        game.tick(200);
        assertNull(Minecraft.getInstance().screen);
    }

    private static void send(StandInGame game, CustomPacketPayload payload) {
        // The tick that follows lets the server handle the payload before the caller checks
        // anything.
        ClientPlayNetworking.send(payload);
        game.tick(1);
    }
}
