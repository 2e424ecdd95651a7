/*
 * Example host: stands in for the modded Minecraft client that loads this mod. It does NeoForge's part (constructs
 * the @Mod class), KubeJS's (runs the client scripts with Rhino) and JEI's (drives the @JeiPlugin, then prints each
 * category with the slots and drawing of its recipes). Not part of the mod.
 */
package example;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import com.cyvitra.jei.GggJeiPlugin;
import com.cyvitra.jei.GggJeiPluginMod;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.builder.IRecipeSlotBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.helpers.IJeiHelpers;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;
import mezz.jei.api.registration.IRecipeCatalystRegistration;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.material.Fluid;
import net.neoforged.fml.loading.FMLPaths;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.LambdaFunction;
import org.mozilla.javascript.NativeJavaClass;
import org.mozilla.javascript.Scriptable;

public final class ExampleHost implements IJeiHelpers, IGuiHelper, IRecipeCategoryRegistration, IRecipeRegistration,
        IRecipeCatalystRegistration, IRecipeLayoutBuilder, IRecipeSlotBuilder {
    private final List<IRecipeCategory<?>> categories = new ArrayList<>();
    private final Map<RecipeType<?>, List<?>> recipes = new LinkedHashMap<>();
    private final Map<RecipeType<?>, List<ItemStack>> catalysts = new LinkedHashMap<>();
    private StringBuilder slot;

    /** Starts the client on a game dir (default "run"). */
    public static void main(String[] args) throws IOException {
        Path gameDir = Path.of(args.length > 0 ? args[0] : "run");
        FMLPaths.setGameDir(gameDir);
        new GggJeiPluginMod();
        runClientScripts(gameDir.resolve("kubejs/client_scripts"));

        ExampleHost jei = new ExampleHost();
        IModPlugin plugin = new GggJeiPlugin();
        plugin.registerCategories(jei);
        plugin.registerRecipes(jei);
        plugin.registerRecipeCatalysts(jei);
        jei.categories.forEach(jei::print);
    }

    private static void runClientScripts(Path dir) throws IOException {
        if (!Files.isDirectory(dir)) {
            return;
        }
        List<Path> scripts;
        try (Stream<Path> files = Files.list(dir)) {
            scripts = files.filter(file -> file.toString().endsWith(".js")).sorted().toList();
        }
        try (Context context = Context.enter()) {
            context.setLanguageVersion(Context.VERSION_ES6);
            Scriptable scope = context.initStandardObjects();
            Scriptable java = context.newObject(scope);
            // Java.loadClass here loads any class by name, without the class filter KubeJS applies
            // to what scripts may load.
            java.put("loadClass", java, new LambdaFunction(scope, "loadClass", 1,
                    (cx, callScope, thisObj, callArgs) -> loadClass(callScope, Context.toString(callArgs[0]))));
            scope.put("Java", scope, java);
            for (Path script : scripts) {
                context.evaluateString(scope, Files.readString(script), script.getFileName().toString(), 1, null);
            }
        }
    }

    private static Object loadClass(Scriptable scope, String name) {
        try {
            return new NativeJavaClass(scope, Class.forName(name));
        } catch (ClassNotFoundException exception) {
            throw Context.throwAsScriptRuntimeEx(exception);
        }
    }

    @SuppressWarnings("unchecked")
    private <T> void print(IRecipeCategory<T> category) {
        RecipeType<T> type = category.getRecipeType();
        System.out.println("category " + type.uid() + " \"" + category.getTitle().getString() + "\" " + category.getWidth()
                + "x" + category.getHeight() + " icon " + category.getIcon() + " catalysts " + catalysts.getOrDefault(type, List.of()));
        List<T> list = (List<T>) recipes.getOrDefault(type, List.of());
        for (int i = 0; i < list.size(); i++) {
            System.out.println("  recipe " + (i + 1));
            category.setRecipe(this, list.get(i), new IFocusGroup() {
            });
            printSlot();
            category.draw(list.get(i), new IRecipeSlotsView() {
            }, new GuiGraphics(), 0, 0);
        }
    }

    private void printSlot() {
        if (slot != null) {
            System.out.println(slot);
            slot = null;
        }
    }

    @Override
    public IGuiHelper getGuiHelper() {
        return this;
    }

    @Override
    public IDrawable createBlankDrawable(int width, int height) {
        return new Drawable("blank " + width + "x" + height);
    }

    @Override
    public IDrawable createDrawableItemStack(ItemStack stack) {
        return new Drawable(stack.toString());
    }

    @Override
    public IJeiHelpers getJeiHelpers() {
        return this;
    }

    @Override
    public void addRecipeCategories(IRecipeCategory<?>... recipeCategories) {
        categories.addAll(List.of(recipeCategories));
    }

    @Override
    public <T> void addRecipes(RecipeType<T> recipeType, List<T> recipeList) {
        // A second call for the same type replaces the earlier list here, whereas JEI adds the new
        // recipes to those already registered.
        recipes.put(recipeType, recipeList);
    }

    @Override
    public void addRecipeCatalyst(ItemStack ingredient, RecipeType<?>... recipeTypes) {
        for (RecipeType<?> type : recipeTypes) {
            catalysts.computeIfAbsent(type, ignored -> new ArrayList<>()).add(ingredient);
        }
    }

    @Override
    public IRecipeSlotBuilder addSlot(RecipeIngredientRole role, int x, int y) {
        printSlot();
        slot = new StringBuilder("    slot " + role + " " + x + "," + y);
        return this;
    }

    @Override
    public IRecipeSlotBuilder setStandardSlotBackground() {
        slot.append(" standard");
        return this;
    }

    @Override
    public IRecipeSlotBuilder setOutputSlotBackground() {
        slot.append(" output");
        return this;
    }

    @Override
    public IRecipeSlotBuilder addItemStack(ItemStack stack) {
        slot.append(" item ").append(stack);
        return this;
    }

    @Override
    public IRecipeSlotBuilder setFluidRenderer(long capacity, boolean showCapacity, int width, int height) {
        // Capacity and showCapacity are ignored here, whereas JEI scales the fluid in the slot by
        // the capacity and draws capacity marks when showCapacity is set.
        slot.append(" fluid renderer ").append(width).append('x').append(height);
        return this;
    }

    @Override
    public IRecipeSlotBuilder addFluidStack(Fluid fluid, long amount) {
        slot.append(" fluid ").append(amount).append(" mB ").append(fluid);
        return this;
    }

    private record Drawable(String description) implements IDrawable {
        @Override
        public String toString() {
            return description;
        }
    }
}
