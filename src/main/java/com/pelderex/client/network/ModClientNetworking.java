/*
 * Registers the client's receivers for six server payload types. Five of them open or refresh a
 * screen, and one updates the shared job-level state. Each handler calls context.client().execute,
 * which queues its work on the client's task executor. Screen changes and the static state update
 * therefore happen there rather than inline in the receiver callback. Most screen payloads
 * unconditionally replace whatever screen is showing with a new instance built from the payload
 * fields. The quest book payload is the exception: it can update an open quest book in place.
 */
package com.pelderex.client.network;

import com.pelderex.client.gui.ClientScreenCompat;
import com.pelderex.client.gui.screen.GlobalStatChoiceScreen;
import com.pelderex.client.gui.screen.JobSelectionScreen;
import com.pelderex.client.gui.screen.KingdomSelectionScreen;
import com.pelderex.client.gui.screen.QuestBookScreen;
import com.pelderex.client.gui.screen.WorkerRewardChoiceScreen;
import com.pelderex.client.job.ClientJobLevelState;
import com.pelderex.network.OpenGlobalStatChoicePayload;
import com.pelderex.network.OpenJobSelectionPayload;
import com.pelderex.network.OpenKingdomSelectionPayload;
import com.pelderex.network.OpenQuestBookPayload;
import com.pelderex.network.OpenWorkerRewardChoicePayload;
import com.pelderex.network.SyncJobLevelPayload;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.gui.screens.Screen;

public final class ModClientNetworking {

    private ModClientNetworking() {}

    /**
     * Must run before the server sends any of these payloads, or they arrive with no receiver
     * registered.
     */
    public static void initialize() {
        ClientPlayNetworking.registerGlobalReceiver(
                OpenQuestBookPayload.TYPE,
                (payload, context) -> context.client().execute(() -> {
                    Screen current = ClientScreenCompat.current(context.client());

                    // An already open quest book is refreshed in place instead of reopened
                    if (current instanceof QuestBookScreen questBookScreen) {
                        questBookScreen.updateEntries(payload.entries());
                    } else if (payload.openScreen()) {
                        context.client().setScreenAndShow(
                                new QuestBookScreen(payload.entries())
                        );
                    }
                })
        );

        // Always replaces the current screen, even if a job selection screen is already open.
        ClientPlayNetworking.registerGlobalReceiver(
                OpenJobSelectionPayload.TYPE,
                (payload, context) -> context.client().execute(() ->
                        context.client().setScreenAndShow(
                                new JobSelectionScreen(
                                        payload.required(),
                                        payload.selectedJobIds()
                                )
                        )
                )
        );

        // Builds the screen from the payload's required flag alone.
        ClientPlayNetworking.registerGlobalReceiver(
                OpenKingdomSelectionPayload.TYPE,
                (payload, context) -> context.client().execute(() ->
                        context.client().setScreenAndShow(
                                new KingdomSelectionScreen(payload.required())
                        )
                )
        );

        // Passes the pending choices and global level straight through, without reading
        // ClientJobLevelState.
        ClientPlayNetworking.registerGlobalReceiver(
                OpenGlobalStatChoicePayload.TYPE,
                (payload, context) -> context.client().execute(() ->
                        context.client().setScreenAndShow(
                                new GlobalStatChoiceScreen(
                                        payload.pendingChoices(),
                                        payload.globalLevel()
                                )
                        )
                )
        );

        // Opens a fresh choice screen for the given job, level and milestone each time one
        // arrives.
        ClientPlayNetworking.registerGlobalReceiver(
                OpenWorkerRewardChoicePayload.TYPE,
                (payload, context) -> context.client().execute(() ->
                        context.client().setScreenAndShow(
                                new WorkerRewardChoiceScreen(
                                        payload.jobId(),
                                        payload.level(),
                                        payload.milestoneLevel()
                                )
                        )
                )
        );

        // Opens no screen; it only replaces the static job and global values that the accessors
        // read later.
        ClientPlayNetworking.registerGlobalReceiver(
                SyncJobLevelPayload.TYPE,
                (payload, context) -> context.client().execute(() ->
                        ClientJobLevelState.set(
                                payload.jobs(),
                                payload.globalLevel(),
                                payload.globalProgress(),
                                payload.globalTarget()
                        )
                )
        );
    }
}
