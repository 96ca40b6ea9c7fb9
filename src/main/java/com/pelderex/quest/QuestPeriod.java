/*
 * Lists the three quest reset periods, each with a lowercase id used for lookups and translation
 * keys, and gives lookups that fall back to DAILY.
 */
package com.pelderex.quest;

import java.util.Locale;

public enum QuestPeriod {
	DAILY("daily", 2),
	WEEKLY("weekly", 2),
	MONTHLY("monthly", 2);
	private final String id;
	private final int activeCount;

	QuestPeriod(String id, int activeCount) {
		this.id = id;
		this.activeCount = activeCount;
	}

	public String id() {
		return this.id;
	}

	public int activeCount() {
		return this.activeCount;
	}

	public String titleKey() {
		return "screen.tco_economy.quest_book." + this.id;
	}

	/**
	 * Any unknown or null id returns DAILY rather than failing.
	 */
	public static QuestPeriod byId(String id) {
		for (QuestPeriod period : values()) {
			if (period.id.equals(id)) {
				return period;
			}
		}
		return DAILY;
	}

	public static QuestPeriod byButtonIndex(int index) {
		QuestPeriod[] periods = values();
		if (index >= 0 && index < periods.length) {
			return periods[index];
		}
		return DAILY;
	}

	/**
	 * Lowercase enum name, used as the prefix of this period's NBT keys.
	 */
	public String saveName() {
		return this.name().toLowerCase(Locale.ROOT);
	}
}
