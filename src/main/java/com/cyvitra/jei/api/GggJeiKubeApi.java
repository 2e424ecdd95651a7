/*
 * Exposes five static methods for KubeJS scripts, each passing its argument to the same-named
 * GggJeiKubeBridge method and returning its result, so scripts reach the bridge through this
 * public class in the api package.
 */
package com.cyvitra.jei.api;

import com.cyvitra.jei.GggJeiKubeBridge;

/**
 * 给 KubeJS 使用的入口类，调用转发到 {@link com.cyvitra.jei.GggJeiKubeBridge}。
 */
public final class GggJeiKubeApi {
    private GggJeiKubeApi() {
    }

    public static void clear() {
        GggJeiKubeBridge.clear();
    }

    public static void registerTemplateJson(String json) {
        GggJeiKubeBridge.registerTemplateJson(json);
    }

    public static void registerRecipeJson(String json) {
        GggJeiKubeBridge.registerRecipeJson(json);
    }

    public static String templateExampleJson() {
        return GggJeiKubeBridge.templateExampleJson();
    }

    public static String recipeExampleJson() {
        return GggJeiKubeBridge.recipeExampleJson();
    }
}
