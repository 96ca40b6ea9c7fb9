/*
 * Kinds of wolf guard spawner, each stocking different guard roles.
 */
package com.pelderex.block;

public enum WolfGuardSpawnerKind {
    SOLDIER,
    ARCHER,
    KING
}
