/*
 * Command-line entry point that seeds a config directory with default files and never overwrites
 * one already there. main takes exactly one argument, the directory, and creates it if needed. It
 * then writes the two JSON files and a Chinese README. Each writer first checks whether its target
 * exists and returns if it does.
 */
package com.cyvitra.jei;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

final class GggJeiConfigGenerator {
    private static final String DEFAULT_CONFIG_RESOURCE_ROOT = "/assets/ggg_jei_plugin/default_config/";
    private static final Gson GSON = new GsonBuilder()
            .setPrettyPrinting()
            .disableHtmlEscaping()
            .create();

    private GggJeiConfigGenerator() {
    }

    public static void main(String[] args) throws IOException {
        // Any other argument count stops before the file system is touched.
        if (args.length != 1) {
            throw new IllegalArgumentException("Expected config directory path.");
        }

        Path configDir = Path.of(args[0]);
        Files.createDirectories(configDir);
        writeBundledConfigIfAbsent(configDir.resolve("templates.json"), "templates.json", List.of());
        writeBundledConfigIfAbsent(configDir.resolve("template_recipes.json"), "template_recipes.json", List.of());
        writeReadmeIfAbsent(configDir.resolve("README_zh.txt"));
    }

    /**
     * Copies the bundled default from the classpath when it exists. If the resource is absent the
     * stream is null, which try-with-resources allows, and the fallback object is written as JSON
     * instead, so main's List.of() becomes an empty array.
     */
    private static void writeBundledConfigIfAbsent(Path path, String fileName, Object fallback) throws IOException {
        if (Files.exists(path)) {
            return;
        }

        String resourcePath = DEFAULT_CONFIG_RESOURCE_ROOT + fileName;
        try (InputStream input = GggJeiConfigGenerator.class.getResourceAsStream(resourcePath)) {
            if (input != null) {
                Files.copy(input, path);
                return;
            }
        }
        writeJsonIfAbsent(path, fallback);
    }

    private static void writeJsonIfAbsent(Path path, Object defaultValue) throws IOException {
        if (Files.exists(path)) {
            return;
        }
        try (Writer writer = Files.newBufferedWriter(path, StandardCharsets.UTF_8)) {
            // Written with pretty printing and without HTML escaping.
            GSON.toJson(defaultValue, defaultValue.getClass(), writer);
        }
    }

    private static void writeReadmeIfAbsent(Path path) throws IOException {
        if (Files.exists(path)) {
            return;
        }
        // The text block is written as UTF-8 and names the two files and the fields each entry
        // accepts.
        Files.writeString(path, """
                GGG JEI Plugin 外部配置

                文件位置：config/ggg_jei_plugin/

                templates.json：通用 JEI 模板页面布局。
                template_recipes.json：填入通用模板的配方数据。

                通用字段：
                templates.json 里每个模板包含 id、title、icon、width、height、elements。
                elements 里每个元素包含 type、key、role、value、x、y、w、h、color。
                template_recipes.json 里每条配方包含 id、templateId、values、counts、notes。

                修改 JSON 后通常需要重启 Minecraft，因为 JEI 分类是在客户端启动或 JEI 加载阶段注册的。
                如果 JSON 写错，插件会在日志中报错，并临时使用空列表，避免游戏崩溃。
                """, StandardCharsets.UTF_8);
    }
}
