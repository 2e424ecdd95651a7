// Stand-in for Minecraft 1.21.1's GuiGraphics: not a renderer; prints each call as one line on standard output.
package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

public final class GuiGraphics {
    public void fill(int minX, int minY, int maxX, int maxY, int color) {
        System.out.printf("    fill %d,%d %d,%d #%08x%n", minX, minY, maxX, maxY, color);
    }

    public void drawString(Font font, Component text, int x, int y, int color, boolean dropShadow) {
        drawString(font, new FormattedCharSequence(text.getString()), x, y, color, dropShadow);
    }

    /**
     * Font and dropShadow are ignored, unlike the game.
     */
    public void drawString(Font font, FormattedCharSequence text, int x, int y, int color, boolean dropShadow) {
        System.out.printf("    text \"%s\" %d,%d #%08x%n", text.text(), x, y, color);
    }
}
