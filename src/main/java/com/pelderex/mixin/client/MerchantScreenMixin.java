/*
 * Draws a two-line heading on the trading screen for kingdom merchants in place of the usual
 * title. A redirect catches each text draw in the screen's label pass. It replaces a draw only
 * when the text contains a kingdom merchant role's display name, is drawn at y 6, and the menu
 * reports a trader level from 1 to the maximum villager level. In that case it draws the role name
 * at y 4 and the translated level name at y 15, both centred on the same x. Every other draw goes
 * through unchanged with its original arguments.
 */
package com.pelderex.mixin.client;

import com.pelderex.kingdom.KingdomMerchantRole;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.MerchantScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.npc.villager.VillagerData;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.MerchantMenu;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(MerchantScreen.class)
public abstract class MerchantScreenMixin extends AbstractContainerScreen<MerchantMenu> {
    protected MerchantScreenMixin(MerchantMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
    }

    @Redirect(
            method = "extractLabels",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/client/gui/GuiGraphicsExtractor;text(Lnet/minecraft/client/gui/Font;Lnet/minecraft/network/chat/Component;IIIZ)V"
            )
    )
    private void peldeRex$drawKingdomMerchantTitle(
            GuiGraphicsExtractor extractor,
            Font font,
            Component text,
            int x,
            int y,
            int color,
            boolean shadow
    ) {
        KingdomMerchantRole role = peldeRex$merchantRoleFromTitle(text);
        // Only the call at y 6 is replaced, so other labels drawn by the same method at other
        // heights keep their normal path. The level bounds ensure that only keys merchant.level.1
        // up to the maximum level are built.
        if (role == KingdomMerchantRole.NONE || y != 6
                || this.menu.getTraderLevel() <= 0
                || this.menu.getTraderLevel() > VillagerData.MAX_VILLAGER_LEVEL) {
            extractor.text(font, text, x, y, color, shadow);
            return;
        }

        // The shared centre sits 49 pixels right of the image's midpoint; for example, an
        // imageWidth of 276 gives 49 + 138 = 187.
        int centerX = 49 + imageWidth / 2;
        peldeRex$drawCentered(extractor, font, Component.literal(role.displayName()), centerX, 4, color, shadow);

        peldeRex$drawCentered(
                extractor,
                font,
                Component.translatable("merchant.level." + this.menu.getTraderLevel()),
                centerX,
                15,
                color,
                shadow
        );
    }

    @Unique
    private static KingdomMerchantRole peldeRex$merchantRoleFromTitle(Component text) {
        // Matching is by substring on the rendered text, so a title that contains a role's name
        // anywhere counts as a match. The first non-NONE role in enum order wins, and NONE is
        // returned only when no role name appears.
        String title = text.getString();
        for (KingdomMerchantRole role : KingdomMerchantRole.values()) {
            if (role == KingdomMerchantRole.NONE) {
                continue;
            }

            if (title.contains(role.displayName())) {
                return role;
            }
        }

        return KingdomMerchantRole.NONE;
    }

    @Unique
    private static void peldeRex$drawCentered(
            GuiGraphicsExtractor extractor,
            Font font,
            Component text,
            int centerX,
            int y,
            int color,
            boolean shadow
    ) {
        // Integer division rounds the half-width down; for example, text 41 pixels wide centred at
        // 187 starts at 187 - 20 = 167.
        extractor.text(font, text, centerX - font.width(text) / 2, y, color, shadow);
    }
}
