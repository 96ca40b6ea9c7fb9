/*
 * Names the wolf guard roles, each with a fixed integer id, and groups them into soldier, archer
 * and king checks.
 */
package com.pelderex.kingdom;

public enum WolfGuardRole {
	NONE(0),
	SOLDIER_SWORD(1),
	SOLDIER_AXE(2),
	ARCHER_CROSSBOW(3),
	ARCHER_BOW(4),
	KING(5);

	private final int id;

	WolfGuardRole(int id) {
		this.id = id;
	}

	public int id() {
		return id;
	}

	public boolean isSoldier() {
		return this == SOLDIER_SWORD || this == SOLDIER_AXE;
	}

	public boolean isArcher() {
		return this == ARCHER_CROSSBOW || this == ARCHER_BOW;
	}

	public boolean isKing() {
		return this == KING;
	}

	/**
	 * Any unknown id maps to NONE instead of null, so fromId(9) returns NONE.
	 */
	public static WolfGuardRole fromId(int id) {
		for (WolfGuardRole role : values()) {
			if (role.id == id) {
				return role;
			}
		}
		return NONE;
	}
}
