/*
 * Holds templates and recipes supplied at runtime as JSON strings, in two static lists shared by
 * every caller. All mutators and readers synchronize on the class. Readers hand out immutable
 * copies, so callers never see later changes. JSON that fails to parse, or lacks the required ids,
 * is reported on standard error and dropped rather than thrown.
 */
package com.cyvitra.jei;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;

public final class GggJeiKubeBridge {
    private static final Gson GSON = new GsonBuilder()
            .setPrettyPrinting()
            .disableHtmlEscaping()
            .create();

    private static final List<JeiTemplate> KUBE_TEMPLATES = new ArrayList<>();
    private static final List<TemplateRecipe> KUBE_RECIPES = new ArrayList<>();

    private GggJeiKubeBridge() {
    }

    /**
     * Empties both lists; nothing else here removes entries.
     */
    public static synchronized void clear() {
        KUBE_TEMPLATES.clear();
        KUBE_RECIPES.clear();
    }

    public static synchronized void registerTemplateJson(String templateJson) {
        try {
            JeiTemplate template = GSON.fromJson(templateJson, JeiTemplate.class);
            if (template == null || isBlank(template.id())) {
                warn("忽略无效模板 JSON：缺少 id");
                return;
            }
            // Registering an id again replaces the older template and moves it to the end of the
            // list.
            KUBE_TEMPLATES.removeIf(existing -> template.id().equals(existing.id()));
            KUBE_TEMPLATES.add(template);
        } catch (JsonSyntaxException exception) {
            warn("模板 JSON 解析失败：" + exception.getMessage());
        }
    }

    public static synchronized void registerRecipeJson(String recipeJson) {
        try {
            TemplateRecipe recipe = GSON.fromJson(recipeJson, TemplateRecipe.class);
            if (recipe == null || isBlank(recipe.id()) || isBlank(recipe.templateId())) {
                warn("忽略无效配方 JSON：缺少 id 或 templateId");
                return;
            }
            // A recipe is unique by its id within one template, so the same id may exist under
            // different templateIds.
            KUBE_RECIPES.removeIf(existing -> recipe.id().equals(existing.id()) && recipe.templateId().equals(existing.templateId()));
            KUBE_RECIPES.add(recipe);
        } catch (JsonSyntaxException exception) {
            warn("配方 JSON 解析失败：" + exception.getMessage());
        }
    }

    static synchronized List<JeiTemplate> templates() {
        return List.copyOf(KUBE_TEMPLATES);
    }

    static synchronized List<TemplateRecipe> recipes() {
        return List.copyOf(KUBE_RECIPES);
    }

    /**
     * Written with the same Gson settings used to parse registrations.
     */
    public static String templateExampleJson() {
        return GSON.toJson(GggJeiTemplateStore.exampleTemplate());
    }

    public static String recipeExampleJson() {
        return GSON.toJson(GggJeiTemplateStore.exampleRecipe());
    }

    private static boolean isBlank(String value) {
        return value == null || value.isBlank();
    }

    private static void warn(String message) {
        System.err.println("[ggg_jei_plugin/kube_api] " + message);
    }
}
