/*
 * Supplies the JEI page templates and template recipes by merging JSON files under the game config
 * directory with entries held by GggJeiKubeBridge. Each read first calls ensureConfigFiles, which
 * creates the directory and, only for a missing file, copies a bundled default from the jar or
 * writes an empty JSON array, plus a Chinese readme. The files are parsed again with the shared
 * Gson on every call, and an unreadable or malformed file is logged and treated as empty.
 * Templates are deduplicated by id, while recipes are simply concatenated.
 */
package com.cyvitra.jei;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.neoforged.fml.loading.FMLPaths;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

final class GggJeiTemplateStore {
    private static final Logger LOGGER = LoggerFactory.getLogger("ggg_jei_plugin");
    /**
     * The leading slash makes getResourceAsStream resolve from the classpath root rather than
     * relative to this class's package.
     */
    private static final String DEFAULT_CONFIG_RESOURCE_ROOT = "/assets/ggg_jei_plugin/default_config/";
    /**
     * Pretty printing keeps generated files readable, and with HTML escaping off, characters such
     * as < > & = are written as-is instead of as unicode escapes.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();
    /**
     * The TypeToken keeps the generic element type, so Gson builds JeiTemplate entries instead of
     * untyped maps.
     */
    private static final Type TEMPLATE_LIST_TYPE = new TypeToken<List<JeiTemplate>>() {}.getType();
    private static final Type RECIPE_LIST_TYPE = new TypeToken<List<TemplateRecipe>>() {}.getType();

    private GggJeiTemplateStore() {
    }

    /**
     * A LinkedHashMap keeps the position of a key's first insertion even when a later put replaces
     * it: JSON [a, b] followed by KubeJS [b2, c] yields [a, b2, c]. Entries with a null or blank
     * id are dropped, and within one source the last entry with an id wins.
     */
    static List<JeiTemplate> templates() {
        ensureConfigFiles();
        // KubeJS templates replace JSON templates with the same id.
        Map<String, JeiTemplate> out = new LinkedHashMap<>();
        for (JeiTemplate template : readList(templatesPath(), TEMPLATE_LIST_TYPE, List.<JeiTemplate>of())) {
            if (template != null && template.id() != null && !template.id().isBlank()) {
                out.put(template.id(), template);
            }
        }
        for (JeiTemplate template : GggJeiKubeBridge.templates()) {
            if (template != null && template.id() != null && !template.id().isBlank()) {
                out.put(template.id(), template);
            }
        }
        return new ArrayList<>(out.values());
    }

    /**
     * JSON entries come before bridge entries, and nothing is filtered or deduplicated, so two
     * recipes with the same id are both returned.
     */
    static List<TemplateRecipe> recipes() {
        ensureConfigFiles();
        List<TemplateRecipe> out = new ArrayList<>();
        out.addAll(readList(recipesPath(), RECIPE_LIST_TYPE, List.<TemplateRecipe>of()));
        out.addAll(GggJeiKubeBridge.recipes());
        return out;
    }

    /**
     * The text element spans x 4 to 172 and y 48 to 118 inside the 176 by 132 page. Its keys
     * source, input0, output and notes are exactly the keys that exampleRecipe fills.
     */
    static JeiTemplate exampleTemplate() {
        return new JeiTemplate(
                "example_transform",
                "Example Template",
                "minecraft:crafting_table",
                176,
                132,
                List.of(
                        new TemplateElement("item", "source", "catalyst", "minecraft:crafting_table", 2, 4, 18, 18, null),
                        new TemplateElement("item", "input0", "input", "minecraft:stone", 32, 4, 18, 18, null),
                        new TemplateElement("arrow", "arrow0", "render_only", "", 76, 7, 24, 12, null),
                        new TemplateElement("item", "output", "output", "minecraft:diamond", 154, 4, 18, 18, null),
                        new TemplateElement("text", "notes", "render_only", "Write description here.", 4, 48, 168, 70, "#404040")
                )
        );
    }

    /**
     * The templateId links this recipe to exampleTemplate, and counts sets only the output to 1.
     */
    static TemplateRecipe exampleRecipe() {
        return new TemplateRecipe(
                "example_diamond",
                "example_transform",
                Map.of(
                        "source", "minecraft:crafting_table",
                        "input0", "minecraft:stone",
                        "output", "minecraft:diamond",
                        "notes", "KubeJS or JSON can fill recipe data into template slots."
                ),
                Map.of("output", 1),
                List.of("This is an example recipe.")
        );
    }

    /**
     * Package-visible accessor for the otherwise private config directory.
     */
    static Path configDirForLog() {
        return configDir();
    }

    private static Path configDir() {
        return FMLPaths.CONFIGDIR.get().resolve("ggg_jei_plugin");
    }

    private static Path templatesPath() {
        return configDir().resolve("templates.json");
    }

    private static Path recipesPath() {
        return configDir().resolve("template_recipes.json");
    }

    /**
     * Safe to call repeatedly, because each file is checked on its own and only missing ones are
     * written, so a deleted file is restored without touching the others. An IOException skips the
     * remaining steps and is only logged; readList then fails on any absent file and falls back to
     * an empty list.
     */
    static void ensureConfigFiles() {
        try {
            Files.createDirectories(configDir());
            writeBundledConfigIfAbsent(templatesPath(), "templates.json", List.<JeiTemplate>of(), TEMPLATE_LIST_TYPE);
            writeBundledConfigIfAbsent(recipesPath(), "template_recipes.json", List.<TemplateRecipe>of(), RECIPE_LIST_TYPE);
            writeReadmeIfAbsent(configDir().resolve("README_zh.txt"));
        } catch (IOException exception) {
            LOGGER.error("Failed to create default JEI template config files.", exception);
        }
    }

    private static <T> void writeBundledConfigIfAbsent(Path path, String resourceName, T fallback, Type fallbackType) throws IOException {
        // An existing file is never overwritten, so hand edits survive restarts.
        if (Files.exists(path)) {
            return;
        }
        String resourcePath = DEFAULT_CONFIG_RESOURCE_ROOT + resourceName;
        // getResourceAsStream returns null when the resource is absent, and try-with-resources
        // accepts a null resource without closing it.
        try (InputStream input = GggJeiTemplateStore.class.getResourceAsStream(resourcePath)) {
            if (input != null) {
                Files.copy(input, path);
                return;
            }
        }
        // Reached only when the jar has no bundled default; for an empty list this writes [].
        writeJsonIfAbsent(path, fallback, fallbackType);
    }

    private static <T> void writeJsonIfAbsent(Path path, T value, Type type) throws IOException {
        if (Files.exists(path)) {
            return;
        }
        try (Writer writer = Files.newBufferedWriter(path, StandardCharsets.UTF_8)) {
            GSON.toJson(value, type, writer);
        }
    }

    private static void writeReadmeIfAbsent(Path path) throws IOException {
        if (Files.exists(path)) {
            return;
        }
        // Explains every template, element and recipe field in Chinese, mirroring the record
        // components, and notes that changes usually need a restart.
        Files.writeString(path, """
                GGG JEI Plugin 外部配置

                目录：config/ggg_jei_plugin/

                这个目录由 ggg-jei-plugin 第一次启动时自动创建。
                JAR 默认不写入任何玩法专用数据；templates.json 和 template_recipes.json 默认都是空数组。

                templates.json：通用 JEI 页面模板。
                template_recipes.json：填入模板的配方/信息数据。

                模板字段：
                id：模板 ID。
                title：JEI 页面标题。
                icon：JEI 分类图标物品 ID。
                width / height：页面尺寸。
                elements：页面元素列表。

                元素字段：
                type：item、text、fluid、energy、arrow、box。
                key：元素键名，用于被配方 values 覆盖。
                role：input、output、catalyst、render_only。
                value：默认物品 ID、流体 ID 或文本。
                x / y / w / h：JEI GUI 坐标与尺寸。
                color：文本或绘制元素颜色，例如 #404040。

                配方字段：
                id：配方 ID。
                templateId：使用哪个模板。
                values：按 key 覆盖模板元素的 value。
                counts：按 key 设置物品或流体数量。
                notes：备用说明文字数组，也可以是单个字符串。

                修改 JSON 或 KubeJS 注入内容后，通常需要重启 Minecraft，因为 JEI 分类在客户端/JEI 加载阶段注册。
                """, StandardCharsets.UTF_8);
    }

    /**
     * A missing file raises an IOException, and empty content makes Gson return null; both paths
     * yield fallback. Exceptions of other types propagate to the caller.
     */
    private static <T> T readList(Path path, Type type, T fallback) {
        try (Reader reader = Files.newBufferedReader(path, StandardCharsets.UTF_8)) {
            T value = GSON.fromJson(reader, type);
            // The count is logged only for a list result, and a null value skips this log.
            if (value instanceof List<?> list) {
                LOGGER.info("Read {} JEI template config entries from {}.", list.size(), path);
            }
            return value == null ? fallback : value;
        } catch (IOException | JsonSyntaxException exception) {
            LOGGER.error("Failed to read JEI template config {}, using empty list.", path, exception);
            return fallback;
        }
    }
}
