/*
 * Tracks each player's chosen kingdom in saved data on the overworld, copies it onto the player
 * object through KingdomPlayer, and sends players who have none a payload that opens the kingdom
 * selection screen. The map LAST_KINGDOM_PROMPT_TICK is shared state in memory only; it holds the
 * game tick of each player's last prompt and is cleared once a kingdom is known. Selection goes
 * through selectKingdom, which resolves the id, writes it to saved data, then syncs the player,
 * announces the choice and refreshes the quest book.
 */
package com.pelderex.kingdom;

import com.pelderex.network.OpenKingdomSelectionPayload;
import com.pelderex.quest.QuestBookService;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public final class PlayerKingdomService {
	/**
	 * At the usual 20 ticks per second, 100 ticks is five seconds between repeated prompts.
	 */
	private static final long KINGDOM_PROMPT_INTERVAL_TICKS = 100L;
	/**
	 * Not persisted, so it starts empty after a restart; entries are keyed by player UUID.
	 */
	private static final Map<UUID, Long> LAST_KINGDOM_PROMPT_TICK = new HashMap<>();

	private PlayerKingdomService() {
	}

	/**
	 * Reads saved data, not the cached field on the player; returns null when no kingdom has been
	 * chosen.
	 */
	public static KingdomRegion kingdom(ServerPlayer player) {
		return getData(player).kingdom(player.getUUID());
	}

	/**
	 * Keeps the field on the player equal to saved data, including setting it to null when no
	 * kingdom is stored.
	 */
	public static void syncKingdom(ServerPlayer player) {
		KingdomRegion kingdom = kingdom(player);
		((KingdomPlayer) player).peldeRex$setPlayerKingdomRegion(kingdom);

		if (kingdom != null) {
			LAST_KINGDOM_PROMPT_TICK.remove(player.getUUID());
		}
	}

	public static void copyAfterRespawn(ServerPlayer oldPlayer, ServerPlayer newPlayer) {
		KingdomRegion kingdom = kingdom(newPlayer);

		// Saved data is checked first; the old player's cached region is only a fallback, and
		// forceKingdom writes it back so both sources agree.
		if (kingdom == null && oldPlayer instanceof KingdomPlayer oldKingdomPlayer) {
			kingdom = oldKingdomPlayer.peldeRex$getPlayerKingdomRegion();

			if (kingdom != null) {
				getData(newPlayer).forceKingdom(newPlayer.getUUID(), kingdom);
			}
		}

		((KingdomPlayer) newPlayer).peldeRex$setPlayerKingdomRegion(kingdom);

		if (kingdom != null) {
			LAST_KINGDOM_PROMPT_TICK.remove(newPlayer.getUUID());
		}
	}

	public static boolean hasKingdom(ServerPlayer player) {
		return kingdom(player) != null;
	}

	public static boolean isEnemy(ServerPlayer player, KingdomRegion region) {
		KingdomRegion playerKingdom = kingdom(player);
		// A null on either side counts as not an enemy, as do two equal regions.
		return playerKingdom != null && region != null && playerKingdom != region;
	}

	public static void openIfMissing(ServerPlayer player) {
		if (!hasKingdom(player)) {
			ServerPlayNetworking.send(player, new OpenKingdomSelectionPayload(true));
			// Records the tick, so the throttled variant waits a full interval after this prompt.
			LAST_KINGDOM_PROMPT_TICK.put(player.getUUID(), player.level().getGameTime());
		}
	}

	public static void openIfMissingThrottled(ServerPlayer player) {
		if (hasKingdom(player)) {
			LAST_KINGDOM_PROMPT_TICK.remove(player.getUUID());
			return;
		}

		long gameTime = player.level().getGameTime();
		Long lastPrompt = LAST_KINGDOM_PROMPT_TICK.get(player.getUUID());

		// Example: with the last prompt at tick 1000, tick 1099 gives 99 and is skipped, while
		// tick 1100 gives 100 and sends again.
		if (lastPrompt == null || gameTime - lastPrompt >= KINGDOM_PROMPT_INTERVAL_TICKS) {
			ServerPlayNetworking.send(player, new OpenKingdomSelectionPayload(true));
			LAST_KINGDOM_PROMPT_TICK.put(player.getUUID(), gameTime);
		}
	}

	public static void selectKingdom(ServerPlayer player, String kingdomId) {
		KingdomRegion kingdom = KingdomRegion.fromSerializedName(kingdomId);

		if (kingdom == null) {
			return;
		}

		PlayerKingdomSavedData data = getData(player);

		// A false result means the write was refused, so nothing is synced or announced.
		if (!data.setKingdom(player.getUUID(), kingdom)) {
			player.sendSystemMessage(Component.translatable("message.tco_economy.kingdom.already_selected")
					.withStyle(ChatFormatting.RED));
			return;
		}

		// Runs only after the write succeeds, so the cached field matches the newly stored
		// kingdom.
		syncKingdom(player);
		broadcastSelection(player, kingdom);
		QuestBookService.refresh(player);
	}

	private static void broadcastSelection(ServerPlayer player, KingdomRegion kingdom) {
		MinecraftServer server = player.level().getServer();

		// With no server the announcement is skipped, but the selection still stands.
		if (server != null) {
			server.getPlayerList().broadcastSystemMessage(Component.translatable("message.tco_economy.kingdom.selected",
					player.getDisplayName(),
					Component.translatable(kingdom.titleKey())), false);
		}
	}

	private static PlayerKingdomSavedData getData(ServerPlayer player) {
		// Stored on the overworld whatever dimension the player is in; computeIfAbsent creates the
		// data on first use.
		return player.level().getServer().overworld().getDataStorage().computeIfAbsent(PlayerKingdomSavedData.TYPE);
	}
}
