/*
 * Registers one JEI category per configured template, then the recipes and catalysts for those
 * categories. Each of the three registration phases calls loadTemplates, which reads templates and
 * recipes again from GggJeiTemplateStore. It also rebuilds the map from template id to RecipeType,
 * reusing any type already made for that id, so every phase passes JEI the same instance for a
 * template. Templates or recipes whose id or templateId is null or blank are skipped rather than
 * registered.
 */
package com.cyvitra.jei;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.registration.IRecipeCatalystRegistration;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@JeiPlugin
public final class GggJeiPlugin implements IModPlugin {
    private static final Logger LOGGER = LoggerFactory.getLogger("ggg_jei_plugin");

    /**
     * This state is refreshed by loadTemplates at the start of each registration phase.
     */
    private List<JeiTemplate> templates = List.of();
    private List<TemplateRecipe> templateRecipes = List.of();
    private Map<String, RecipeType<TemplateRecipe>> templateRecipeTypes = Map.of();

    @Override
    public ResourceLocation getPluginUid() {
        return ResourceLocation.fromNamespaceAndPath(GggJeiPluginMod.MOD_ID, "jei_plugin");
    }

    @Override
    public void registerCategories(IRecipeCategoryRegistration registration) {
        IGuiHelper helper = registration.getJeiHelpers().getGuiHelper();

        loadTemplates("categories");
        int categoryCount = 0;
        // A template with no RecipeType in the map, that is one with a null or blank id, gets no
        // category.
        for (JeiTemplate template : templates) {
            RecipeType<TemplateRecipe> recipeType = templateRecipeTypes.get(template.id());
            if (recipeType != null) {
                registration.addRecipeCategories(new GenericTemplateCategory(helper, template, recipeType));
                categoryCount++;
            }
        }
        LOGGER.info("Registered {} JEI template categories from {} templates.", categoryCount, templates.size());
    }

    @Override
    public void registerRecipes(IRecipeRegistration registration) {
        loadTemplates("recipes");
        // Grouped by templateId in first-seen order, so each template's recipes go to JEI in one
        // addRecipes call.
        Map<String, List<TemplateRecipe>> recipesByTemplate = new LinkedHashMap<>();
        for (TemplateRecipe recipe : templateRecipes) {
            if (recipe == null || recipe.templateId() == null || recipe.templateId().isBlank()) {
                continue;
            }
            recipesByTemplate.computeIfAbsent(recipe.templateId(), ignored -> new ArrayList<>()).add(recipe);
        }

        for (var entry : recipesByTemplate.entrySet()) {
            RecipeType<TemplateRecipe> recipeType = templateRecipeTypes.get(entry.getKey());
            if (recipeType != null) {
                registration.addRecipes(recipeType, entry.getValue());
                LOGGER.info("Registered {} JEI template recipes for {}.", entry.getValue().size(), entry.getKey());
            } else {
                // Recipes that point at a template with no RecipeType are logged and dropped.
                LOGGER.warn("Skipped {} JEI template recipes for unknown template {}.", entry.getValue().size(), entry.getKey());
            }
        }
    }

    @Override
    public void registerRecipeCatalysts(IRecipeCatalystRegistration registration) {
        loadTemplates("catalysts");
        int catalystCount = 0;
        for (JeiTemplate template : templates) {
            RecipeType<TemplateRecipe> recipeType = templateRecipeTypes.get(template.id());
            if (recipeType == null || template.elements() == null) {
                continue;
            }

            for (TemplateElement element : template.elements()) {
                // Catalysts come only from item elements whose role is catalyst and whose own
                // value names the item. Per-recipe values do not apply, because the catalyst is
                // registered once for the whole category.
                if ("catalyst".equals(element.role()) && "item".equals(element.type()) && element.value() != null && !element.value().isBlank()) {
                    ItemStack catalyst = GggJeiStacks.stack(element.value());
                    // An id that GggJeiStacks cannot resolve gives an empty stack, which is logged
                    // instead of registered.
                    if (!catalyst.isEmpty()) {
                        registration.addRecipeCatalyst(catalyst, recipeType);
                        catalystCount++;
                    } else {
                        LOGGER.warn("Skipped empty catalyst stack {} for template {}.", element.value(), template.id());
                    }
                }
            }
        }
        LOGGER.info("Registered {} JEI template catalysts.", catalystCount);
    }

    private void loadTemplates(String stage) {
        templates = GggJeiTemplateStore.templates();
        templateRecipes = GggJeiTemplateStore.recipes();

        // The previous map is kept so that a template seen in an earlier phase keeps its
        // RecipeType object.
        Map<String, RecipeType<TemplateRecipe>> existingTypes = templateRecipeTypes;
        Map<String, RecipeType<TemplateRecipe>> nextTypes = new LinkedHashMap<>();
        for (JeiTemplate template : templates) {
            if (template == null || template.id() == null || template.id().isBlank()) {
                continue;
            }
            String path = sanitizePath(template.id());
            RecipeType<TemplateRecipe> recipeType = existingTypes.get(template.id());
            if (recipeType == null) {
                // The uid path is the cleaned-up id under template/, so id Big Press becomes
                // ggg_jei_plugin:template/big_press; the map itself stays keyed by the raw id.
                recipeType = new RecipeType<>(ResourceLocation.fromNamespaceAndPath(GggJeiPluginMod.MOD_ID, "template/" + path), TemplateRecipe.class);
            }
            nextTypes.put(template.id(), recipeType);
        }
        templateRecipeTypes = nextTypes;

        LOGGER.info(
                "Loaded JEI template config for {}: templates={}, recipes={}, types={}, configDir={}",
                stage,
                templates.size(),
                templateRecipes.size(),
                templateRecipeTypes.size(),
                GggJeiTemplateStore.configDirForLog()
        );
    }

    private String sanitizePath(String value) {
        // Lower-cases with the root locale and replaces every character outside a-z, 0-9,
        // underscore, dot, slash and hyphen with an underscore, so My Press! becomes my_press_.
        return value.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9_./-]", "_");
    }
}
