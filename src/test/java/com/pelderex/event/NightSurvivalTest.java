/*
 * Checks that sleepless-night quest progress rises only for a player who stays online, awake and
 * alive from dusk to dawn. Each test first joins players until one holds a survive_night quest,
 * then sets the day time and ticks through the night. Progress is read from QuestBookSavedData for
 * that player's UUID.
 */
package com.pelderex.event;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.pelderex.StandInGame;
import com.pelderex.quest.QuestBookSavedData;
import com.pelderex.quest.QuestPeriod;

import java.util.Arrays;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;

class NightSurvivalTest {
    @Test
    void stayingAwakeFromDuskToDawnCountsForTheSleeplessNightQuest() {
        StandInGame game = new StandInGame();
        ServerPlayer player = sleeplessPlayer(game, "owl");
        // From 12990, 10,000 ticks reach 22990 with no progress yet, and 20 more reach 23010 where
        // it counts, so dawn is registered between those two times.
        game.level.setDayTime(12990);
        game.tick(10_000);
        assertEquals(0, nightProgress(game, player));
        game.tick(20);
        assertEquals(1, nightProgress(game, player));
    }

    @Test
    void sleepingDyingOrArrivingLateSpoilsTheNight() {
        StandInGame game = new StandInGame();
        ServerPlayer player = sleeplessPlayer(game, "insomniac");
        game.level.setDayTime(13500);
        game.tick(10);
        // A sleep that starts and stops at once is enough to spoil the whole night.
        player.startSleeping(new BlockPos(0, -60, 0));
        player.stopSleeping();
        game.tick(9500);
        assertEquals(0, nightProgress(game, player));

        // Each following night starts 24000 ticks later than the one before.
        game.level.setDayTime(24000 + 13500);
        game.tick(10);
        player.hurtServer(game.level, game.level.damageSources().generic(), 1000.0F);
        game.tick(20);
        // respawn returns a new player object, while progress stays keyed by the same UUID.
        player = game.server.getPlayerList().respawn(player, false);
        game.tick(9500);
        assertEquals(0, nightProgress(game, player));

        game.server.getPlayerList().remove(player);
        player.discard();
        // The player is gone before 12990 and rejoins under the same name 100 ticks later, after
        // dusk.
        game.level.setDayTime(48000 + 12990);
        game.tick(100);
        player = game.join(player.getPlainTextName());
        game.tick(10_000);
        assertEquals(0, nightProgress(game, player));

        // One full night with nothing spoiling it raises progress by exactly one.
        game.level.setDayTime(72000 + 12990);
        game.tick(10_020);
        assertEquals(1, nightProgress(game, player));
    }

    // Active quests are drawn at random: players join until one gets the "survive_night" quest.
    private static ServerPlayer sleeplessPlayer(StandInGame game, String prefix) {
        // Tries at most 5000 joins. Each player without the quest is removed and discarded, with a
        // tick between joins, so they do not pile up.
        for (int index = 0; index < 5000; index++) {
            ServerPlayer player = game.join(prefix + index);
            if (nightQuest(game, player) != null) {
                return player;
            }
            game.server.getPlayerList().remove(player);
            player.discard();
            game.tick(1);
        }
        throw new AssertionError("no player got the survive_night quest");
    }

    private static String nightQuest(StandInGame game, ServerPlayer player) {
        QuestBookSavedData.PlayerQuestState state = state(game, player);
        return Arrays.stream(QuestPeriod.values())
            .flatMap(period -> state.activeQuestIds(period).stream())
            .filter(id -> id.startsWith("survive_night"))
            .findFirst().orElse(null);
    }

    private static int nightProgress(StandInGame game, ServerPlayer player) {
        // Reads progress under the first active quest id that starts with survive_night.
        return state(game, player).progress(nightQuest(game, player));
    }

    private static QuestBookSavedData.PlayerQuestState state(StandInGame game, ServerPlayer player) {
        return game.level.getDataStorage().computeIfAbsent(QuestBookSavedData.TYPE).getOrCreate(player.getUUID());
    }
}
