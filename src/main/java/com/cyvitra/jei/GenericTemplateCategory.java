/*
 * Renders one JEI recipe category whose layout comes from a JeiTemplate: a list of elements placed
 * by x, y, w and h. For each TemplateRecipe, setRecipe turns item and fluid elements into JEI
 * slots, and draw paints text, arrow, energy and box elements directly. Both walk the element list
 * in order, so later elements paint over earlier ones. An element takes its content from the
 * recipe's values and counts maps under the element's key, falling back to the element's own
 * value. Missing sizes or colours fall back to fixed defaults.
 */
package com.cyvitra.jei;

import java.util.List;

import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.builder.IRecipeSlotBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;

final class GenericTemplateCategory implements IRecipeCategory<TemplateRecipe> {
    private final JeiTemplate template;
    private final RecipeType<TemplateRecipe> recipeType;
    private final IDrawable background;
    private final IDrawable icon;

    GenericTemplateCategory(IGuiHelper helper, JeiTemplate template, RecipeType<TemplateRecipe> recipeType) {
        this.template = template;
        this.recipeType = recipeType;
        // The size falls back to 176 by 132 when the template gives zero or negative dimensions;
        // the blank drawable only reserves that area.
        this.background = helper.createBlankDrawable(width(), height());
        // A null icon id falls back to paper, and an id that GggJeiStacks cannot resolve gives an
        // empty stack.
        this.icon = helper.createDrawableItemStack(GggJeiStacks.stack(template.icon() == null ? "minecraft:paper" : template.icon()));
    }

    @Override
    public RecipeType<TemplateRecipe> getRecipeType() {
        return recipeType;
    }

    @Override
    public Component getTitle() {
        // A null or blank title shows the template id instead.
        return Component.literal(template.title() == null || template.title().isBlank() ? template.id() : template.title());
    }

    @Override
    public IDrawable getBackground() {
        return background;
    }

    @Override
    public int getWidth() {
        return width();
    }

    @Override
    public int getHeight() {
        return height();
    }

    @Override
    public IDrawable getIcon() {
        return icon;
    }

    @Override
    public void setRecipe(IRecipeLayoutBuilder builder, TemplateRecipe recipe, IFocusGroup focuses) {
        // Only item and fluid elements become slots here; other types are painted in draw, and
        // unknown types are ignored by both.
        for (TemplateElement element : elements()) {
            String type = safe(element.type());
            if ("item".equals(type)) {
                String stackId = value(element, recipe);
                // A blank resolved id adds no slot at all, so one template can serve recipes that
                // leave some item keys unset.
                if (!stackId.isBlank()) {
                    IRecipeSlotBuilder slot = builder.addSlot(role(element), element.x(), element.y());
                    // Output slots get JEI's output background; input, catalyst and render-only
                    // slots all get the standard one.
                    if (role(element) == RecipeIngredientRole.OUTPUT) {
                        slot.setOutputSlotBackground();
                    } else {
                        slot.setStandardSlotBackground();
                    }
                    // The stack size comes from counts under the element key, so counts {out: 4}
                    // gives four items; a missing or non-positive count gives one.
                    slot.addItemStack(GggJeiStacks.stack(stackId, count(element, recipe, 1)));
                }
            } else if ("fluid".equals(type)) {
                Fluid fluid = fluid(value(element, recipe));
                if (fluid != Fluids.EMPTY) {
                    // The same amount is used as the gauge capacity and as the fluid amount, so
                    // the gauge is drawn full; with no count both are 1000. Width and height are
                    // clamped to at least 1.
                    builder.addSlot(role(element), element.x(), element.y())
                            .setFluidRenderer(count(element, recipe, 1000), false, Math.max(1, element.w()), Math.max(1, element.h()))
                            .addFluidStack(fluid, count(element, recipe, 1000));
                }
            }
        }
    }

    @Override
    public void draw(TemplateRecipe recipe, IRecipeSlotsView recipeSlotsView, GuiGraphics graphics, double mouseX, double mouseY) {
        // Item and fluid elements are skipped here because JEI draws their slots.
        for (TemplateElement element : elements()) {
            String type = safe(element.type());
            if ("text".equals(type)) {
                drawText(graphics, element, value(element, recipe));
            } else if ("arrow".equals(type)) {
                drawArrow(graphics, element);
            } else if ("energy".equals(type)) {
                drawEnergy(graphics, element, value(element, recipe));
            } else if ("box".equals(type)) {
                drawBox(graphics, element);
            }
        }
    }

    /**
     * A template without elements yields an empty list, so both loops do nothing.
     */
    private List<TemplateElement> elements() {
        return template.elements() == null ? List.of() : template.elements();
    }

    private int width() {
        return template.width() > 0 ? template.width() : 176;
    }

    private int height() {
        return template.height() > 0 ? template.height() : 132;
    }

    /**
     * A recipe value under the element key wins, even when it maps to null, which gives an empty
     * string. Next, for the key notes, the recipe's note lines are joined by newlines. Last comes
     * the element's own value. With key out and values {out: minecraft:stone} the result is
     * minecraft:stone; with no such entry the element value is used.
     */
    private String value(TemplateElement element, TemplateRecipe recipe) {
        if (recipe.values() != null && element.key() != null && recipe.values().containsKey(element.key())) {
            return safe(recipe.values().get(element.key()));
        }
        if ("notes".equals(element.key()) && recipe.notes() != null && !recipe.noteLines().isEmpty()) {
            return String.join("\n", recipe.noteLines());
        }
        return safe(element.value());
    }

    /**
     * Only a positive configured count overrides the default; zero, negative or null entries fall
     * back, so counts {in: 0} still gives 1 for an item.
     */
    private int count(TemplateElement element, TemplateRecipe recipe, int defaultCount) {
        if (recipe.counts() != null && element.key() != null && recipe.counts().containsKey(element.key())) {
            Integer configured = recipe.counts().get(element.key());
            if (configured != null && configured > 0) {
                return configured;
            }
        }
        return defaultCount;
    }

    private RecipeIngredientRole role(TemplateElement element) {
        String role = safe(element.role());
        if ("input".equals(role)) {
            return RecipeIngredientRole.INPUT;
        }
        if ("output".equals(role)) {
            return RecipeIngredientRole.OUTPUT;
        }
        if ("catalyst".equals(role)) {
            return RecipeIngredientRole.CATALYST;
        }
        // Any other role, null included, makes a display-only slot.
        return RecipeIngredientRole.RENDER_ONLY;
    }

    private Fluid fluid(String id) {
        if (id == null || id.isBlank()) {
            return Fluids.EMPTY;
        }
        // A malformed id makes ResourceLocation.parse throw. A null lookup becomes EMPTY, which
        // makes setRecipe skip the slot.
        Fluid fluid = BuiltInRegistries.FLUID.get(ResourceLocation.parse(id));
        return fluid == null ? Fluids.EMPTY : fluid;
    }

    private void drawText(GuiGraphics graphics, TemplateElement element, String text) {
        Font font = Minecraft.getInstance().font;
        int y = element.y();
        int color = parseColor(element.color(), 0x404040);
        int wrapWidth = Math.max(1, element.w());
        // Splits on any line break and keeps empty lines (limit -1), then wraps each line to the
        // element width, clamped to at least 1 pixel.
        for (String line : text.split("\\R", -1)) {
            List<FormattedCharSequence> wrapped = font.split(Component.literal(line), wrapWidth);
            for (FormattedCharSequence part : wrapped) {
                graphics.drawString(font, part, element.x(), y, color, false);
                // Each wrapped line moves down 10 pixels.
                y += 10;
                // The bound is checked after drawing, so a line may start exactly at the bottom
                // edge: with y 20 and h 20, lines draw at 20, 30 and 40, then the next start would
                // be 50, past 40, so drawing stops.
                if (y > element.y() + Math.max(10, element.h())) {
                    return;
                }
            }
        }
    }

    private void drawArrow(GuiGraphics graphics, TemplateElement element) {
        int color = parseColor(element.color(), 0x404040);
        int x = element.x();
        int y = element.y();
        int width = Math.max(12, element.w());
        // Height is clamped to at least 8 only to find the centre; the shaft and head are drawn
        // around centerY whatever the height.
        int centerY = y + (Math.max(8, element.h()) / 2);
        // The shaft is 2 pixels tall and ends 6 pixels before the right edge.
        graphics.fill(x, centerY - 1, x + width - 6, centerY + 1, color);
        // The head is four 2-pixel columns of height 9, 7, 5 and 3 that narrow to the tip at x +
        // width; the first column overlaps the end of the shaft.
        graphics.fill(x + width - 8, centerY - 4, x + width - 6, centerY + 5, color);
        graphics.fill(x + width - 6, centerY - 3, x + width - 4, centerY + 4, color);
        graphics.fill(x + width - 4, centerY - 2, x + width - 2, centerY + 3, color);
        graphics.fill(x + width - 2, centerY - 1, x + width, centerY + 2, color);
    }

    private void drawEnergy(GuiGraphics graphics, TemplateElement element, String text) {
        int x = element.x();
        int y = element.y();
        int width = Math.max(4, element.w());
        int height = Math.max(8, element.h());
        // Draws a border, then a darker inner panel, then a gold fill over the lower half only;
        // the fill level is fixed and does not depend on the text.
        graphics.fill(x, y, x + width, y + height, 0xFF5A4016);
        graphics.fill(x + 1, y + 1, x + width - 1, y + height - 1, 0xFF2B2112);
        graphics.fill(x + 2, y + (height / 2), x + width - 2, y + height - 2, 0xFFFFC83D);
        if (!text.isBlank()) {
            // Any value text is drawn 3 pixels right of the bar in the default grey.
            graphics.drawString(Minecraft.getInstance().font, Component.literal(text), x + width + 3, y + 2, 0x404040, false);
        }
    }

    private void drawBox(GuiGraphics graphics, TemplateElement element) {
        int color = parseColor(element.color(), 0x404040);
        int x = element.x();
        int y = element.y();
        int width = Math.max(2, element.w());
        int height = Math.max(2, element.h());
        // Four 1-pixel edges: top, bottom, left and right. Sizes are clamped to 2 so opposite
        // edges never land on the same row or column.
        graphics.fill(x, y, x + width, y + 1, color);
        graphics.fill(x, y + height - 1, x + width, y + height, color);
        graphics.fill(x, y, x + 1, y + height, color);
        graphics.fill(x + width - 1, y, x + width, y + height, color);
    }

    /**
     * Reads an RGB hex string with an optional leading # and always forces full alpha, so #FF0000
     * becomes 0xFFFF0000. Null, blank or non-hex input uses the fallback, also made opaque.
     */
    private int parseColor(String color, int fallback) {
        if (color == null || color.isBlank()) {
            return 0xFF000000 | fallback;
        }
        String value = color.startsWith("#") ? color.substring(1) : color;
        try {
            return 0xFF000000 | Integer.parseInt(value, 16);
        } catch (NumberFormatException exception) {
            return 0xFF000000 | fallback;
        }
    }

    /**
     * Maps null to an empty string, so the string comparisons and isBlank checks never see null.
     */
    private String safe(String value) {
        return value == null ? "" : value;
    }
}
