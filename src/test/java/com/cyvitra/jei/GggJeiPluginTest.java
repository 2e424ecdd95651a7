/*
 * Runs the mod end to end through ExampleHost and checks what it prints. Each test writes JSON
 * config files and an optional client script into a fresh temporary game dir, then runs the host
 * with standard output captured. It then looks for exact category, slot, fill and text lines in
 * that output. KubeJS registrations sit in static state on GggJeiKubeApi, so they are cleared
 * before every test. Tests that register through the API directly pass null files, so nothing else
 * is loaded.
 */
package com.cyvitra.jei;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import com.cyvitra.jei.api.GggJeiKubeApi;

import example.ExampleHost;

import net.neoforged.fml.loading.FMLPaths;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class GggJeiPluginTest {
    /**
     * Press Machine mixes good elements with ones the tests expect to be dropped or patched: a
     * catalyst whose item the registry lacks, an input with an empty value, a fluid the fluid
     * registry lacks and a box colour that is not a colour. Its id, which has a space and
     * capitals, is expected as the uid path press_machine.
     */
    private static final String TEMPLATES = """
            [{"id": "Press Machine", "title": "Press", "icon": "minecraft:furnace", "width": 120, "height": 60, "elements": [
              {"type": "item", "key": "press", "role": "catalyst", "value": "minecraft:furnace", "x": 1, "y": 1},
              {"type": "item", "key": "tool", "role": "catalyst", "value": "minecraft:no_such_item", "x": 1, "y": 20},
              {"type": "item", "key": "in", "role": "input", "value": "minecraft:stone", "x": 20, "y": 1},
              {"type": "item", "key": "extra", "role": "input", "value": "", "x": 40, "y": 1},
              {"type": "fluid", "key": "water", "role": "input", "value": "minecraft:water", "x": 40, "y": 20, "w": 16, "h": 30},
              {"type": "fluid", "key": "goo", "role": "input", "value": "minecraft:goo", "x": 60, "y": 20},
              {"type": "item", "key": "out", "role": "output", "value": "minecraft:iron_ingot", "x": 100, "y": 1},
              {"type": "arrow", "x": 60, "y": 1, "w": 24, "h": 12, "color": "#00FF00"},
              {"type": "energy", "key": "fe", "x": 2, "y": 40, "w": 6, "h": 16},
              {"type": "box", "x": 0, "y": 0, "w": 120, "h": 60, "color": "nope"}]},
             {"id": "info", "title": "Info from JSON"}]
            """;
    /**
     * p1 overrides the output item, its count and the water amount, and fills the energy text. p2
     * swaps the input for a potion in item component syntax. x1 names no known template and b1 an
     * empty one, and both are expected to be skipped.
     */
    private static final String RECIPES = """
            [{"id": "p1", "templateId": "Press Machine", "values": {"out": "minecraft:gold_ingot", "fe": "200 FE"}, "counts": {"out": 3, "water": 250}},
             {"id": "p2", "templateId": "Press Machine", "values": {"in": "minecraft:potion[potion_contents={potion:'minecraft:water'}]"}},
             {"id": "i1", "templateId": "info", "notes": ["one two three four", "five"]},
             {"id": "x1", "templateId": "missing"},
             {"id": "b1", "templateId": ""}]
            """;
    /**
     * Runs in the host's Rhino scope, where Java.loadClass is the only way to reach Java.
     * Registering "info" again replaces the JSON template with that id, so "Info from JSON" is
     * expected to give way to the id as title.
     */
    private static final String SCRIPT = """
            const Api = Java.loadClass('com.cyvitra.jei.api.GggJeiKubeApi');
            Api.registerTemplateJson(JSON.stringify({id: 'info', elements: [
              {type: 'text', key: 'notes', value: 'none', x: 2, y: 2, w: 60, h: 10, color: '#ff0000'}]}));
            Api.registerTemplateJson(JSON.stringify({id: 'kube', icon: 'minecraft:diamond'}));
            Api.registerRecipeJson(JSON.stringify({id: 'k1', templateId: 'kube'}));
            """;

    @TempDir
    Path gameDir;

    @BeforeEach
    void clearKubeJs() {
        // Without this, registrations from an earlier test in the same JVM would show up here as
        // extra categories.
        GggJeiKubeApi.clear();
    }

    /** Writes the given config files and client script into the game dir, starts the example host and returns what it printed. */
    private List<String> host(String templates, String recipes, String script) throws IOException {
        Path config = Files.createDirectories(gameDir.resolve("config/ggg_jei_plugin"));
        Path scripts = Files.createDirectories(gameDir.resolve("kubejs/client_scripts"));
        // A null argument writes no file, which leaves the mod to create its defaults.
        if (templates != null) {
            Files.writeString(config.resolve("templates.json"), templates);
        }
        if (recipes != null) {
            Files.writeString(config.resolve("template_recipes.json"), recipes);
        }
        if (script != null) {
            Files.writeString(scripts.resolve("main.js"), script);
        }
        // The host prints straight to System.out, so it is swapped for a buffer. The old stream is
        // restored in finally, so a throwing host does not leave later tests printing into this
        // buffer.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true, StandardCharsets.UTF_8));
        try {
            ExampleHost.main(new String[] {gameDir.toString()});
        } finally {
            System.setOut(out);
        }
        // Stripping drops the host's indent, so "  recipe 1" compares as "recipe 1".
        return printed.toString(StandardCharsets.UTF_8).lines().map(String::strip).toList();
    }

    private List<String> fixture() throws IOException {
        return host(TEMPLATES, RECIPES, SCRIPT);
    }

    /**
     * Each expected line must equal a whole printed line. Order and extra lines are not checked,
     * and a failure lists all printed lines.
     */
    private static void assertPrinted(List<String> printed, String... lines) {
        for (String line : lines) {
            assertTrue(printed.contains(line), () -> line + " not in\n" + String.join("\n", printed));
        }
    }

    @Test
    void modStartWritesDefaultConfigAndKeepsExistingFiles() throws IOException {
        Path config = Files.createDirectories(gameDir.resolve("config/ggg_jei_plugin"));
        Files.writeString(config.resolve("templates.json"), "[1]");
        // The files are expected under this game dir's config folder, so the dir is set before the
        // mod is constructed.
        FMLPaths.setGameDir(gameDir);
        new GggJeiPluginMod();
        assertEquals("[1]", Files.readString(config.resolve("templates.json")));
        assertEquals("[]", Files.readString(config.resolve("template_recipes.json")));
        assertTrue(Files.exists(config.resolve("README_zh.txt")));
    }

    @Test
    void configGeneratorWritesMissingFilesAndNeedsOneArgument() throws IOException {
        Files.writeString(gameDir.resolve("templates.json"), "[1]");
        // Unlike the mod, the generator takes the config dir itself, so the files land directly in
        // gameDir.
        GggJeiConfigGenerator.main(new String[] {gameDir.toString()});
        assertEquals("[1]", Files.readString(gameDir.resolve("templates.json")));
        assertEquals("[]", Files.readString(gameDir.resolve("template_recipes.json")));
        assertTrue(Files.exists(gameDir.resolve("README_zh.txt")));

        IllegalArgumentException error = assertThrows(IllegalArgumentException.class, () -> GggJeiConfigGenerator.main(new String[0]));
        assertEquals("Expected config directory path.", error.getMessage());
    }

    @Test
    void kubeJsExampleTemplateAndRecipeShowInJei() throws IOException {
        GggJeiKubeApi.registerTemplateJson(GggJeiKubeApi.templateExampleJson());
        GggJeiKubeApi.registerRecipeJson(GggJeiKubeApi.recipeExampleJson());
        assertPrinted(host(null, null, null),
                "category ggg_jei_plugin:template/example_transform \"Example Template\" 176x132 icon 1 minecraft:crafting_table catalysts [1 minecraft:crafting_table]",
                "slot INPUT 32,4 standard item 1 minecraft:stone",
                "text \"KubeJS or JSON can fill\" 4,48 #ff404040");
    }

    @Test
    void kubeJsIgnoresInvalidJsonAndReplacesBySameId() {
        GggJeiKubeApi.registerTemplateJson("{\"id\": \"t\", \"title\": \"Old\"}");
        GggJeiKubeApi.registerTemplateJson("{\"id\": \"t\", \"title\": \"New\"}");
        GggJeiKubeApi.registerTemplateJson("{\"title\": \"no id\"}");
        GggJeiKubeApi.registerTemplateJson("{broken");
        GggJeiKubeApi.registerRecipeJson("{\"id\": \"r\", \"templateId\": \"t\", \"notes\": \"old\"}");
        GggJeiKubeApi.registerRecipeJson("{\"id\": \"r\", \"templateId\": \"t\", \"notes\": \"new\"}");
        GggJeiKubeApi.registerRecipeJson("{\"id\": \"r\", \"templateId\": \"other\"}");
        GggJeiKubeApi.registerRecipeJson("{\"id\": \"no template\"}");
        GggJeiKubeApi.registerRecipeJson("[");
        // Only "New" is expected: the second "t" replaces the first, and the templates with no id
        // or broken JSON are dropped.
        assertEquals(List.of("New"), GggJeiKubeBridge.templates().stream().map(JeiTemplate::title).toList());
        // Two recipes are expected. One is "r" with its later notes, where a single notes string
        // becomes a one-item list. The other has no notes and gets an empty list.
        assertEquals(List.of(List.of("new"), List.of()), GggJeiKubeBridge.recipes().stream().map(TemplateRecipe::noteLines).toList());
    }

    @Test
    void categoriesComeFromJsonAndKubeJsWithFallbacks() throws IOException {
        List<String> printed = fixture();
        // Three categories, not four, because the script's "info" replaces the JSON one. A missing
        // title falls back to the id, a missing size to 176x132 and a missing icon to paper.
        assertEquals(3, printed.stream().filter(line -> line.startsWith("category ")).count());
        assertPrinted(printed,
                "category ggg_jei_plugin:template/press_machine \"Press\" 120x60 icon 1 minecraft:furnace catalysts [1 minecraft:furnace]",
                "category ggg_jei_plugin:template/info \"info\" 176x132 icon 1 minecraft:paper catalysts []",
                "category ggg_jei_plugin:template/kube \"kube\" 176x132 icon 1 minecraft:diamond catalysts []");
    }

    @Test
    void recipesAreGroupedByTemplateAndUnknownOnesSkipped() throws IOException {
        List<String> printed = fixture();
        // Category lines collapse to "category" while recipe lines keep their number. This checks
        // grouping and order: p1 and p2, then i1, then k1, with x1 and b1 absent. JSON templates
        // are expected to come before KubeJS-only ones.
        assertEquals(List.of("category", "recipe 1", "recipe 2", "category", "recipe 1", "category", "recipe 1"),
                printed.stream().filter(line -> line.startsWith("category ") || line.startsWith("recipe "))
                        .map(line -> line.startsWith("category ") ? "category" : line).toList());
    }

    @Test
    void onlyKnownCatalystItemsAreRegistered() throws IOException {
        // One catalyst element names an item the host's registry lacks, which gives air for it,
        // and one has no value. Only the furnace is expected to be registered.
        GggJeiKubeApi.registerTemplateJson("{\"id\": \"t\", \"elements\": [{\"type\": \"item\", \"role\": \"catalyst\", \"value\": \"minecraft:nothing\"},"
                + " {\"type\": \"item\", \"role\": \"catalyst\", \"value\": \"minecraft:furnace\"}, {\"type\": \"item\", \"role\": \"catalyst\"}]}");
        assertPrinted(host(null, null, null), "category ggg_jei_plugin:template/t \"t\" 176x132 icon 1 minecraft:paper catalysts [1 minecraft:furnace]");
    }

    @Test
    void slotsTakeRecipeValuesAndCountsOverTheElements() throws IOException {
        List<String> printed = fixture();
        assertPrinted(printed,
                "slot CATALYST 1,1 standard item 1 minecraft:furnace",
                "slot INPUT 20,1 standard item 1 minecraft:stone",
                "slot INPUT 40,20 fluid renderer 16x30 fluid 250 mB minecraft:water",
                "slot OUTPUT 100,1 output item 3 minecraft:gold_ingot",
                "slot INPUT 20,1 standard item 1 minecraft:potion[potion=minecraft:water]");
        // 40,1 is the input with an empty value and 60,20 the fluid the registry lacks, so neither
        // may give a slot.
        assertFalse(printed.stream().anyMatch(line -> line.startsWith("slot INPUT 40,1") || line.startsWith("slot INPUT 60,20")));
    }

    @Test
    void drawingWrapsAndClipsNotesAndFallsBackOnBadColours() throws IOException {
        List<String> printed = fixture();
        // Colours gain a full alpha byte: #00FF00 becomes #ff00ff00 and #ff0000 becomes #ffff0000,
        // while "nope" falls back to #ff404040. At 6 px per host font character, width 60 wraps at
        // 10 characters. So "one two three four" splits at the space after "two", and the lines
        // step 10 px down from y 2.
        assertPrinted(printed,
                "fill 60,6 78,8 #ff00ff00",
                "text \"200 FE\" 11,42 #00404040",
                "fill 0,0 120,1 #ff404040",
                "text \"one two\" 2,2 #ffff0000",
                "text \"three four\" 2,12 #ffff0000");
        // The second note would start at y 22, past the element's height of 10, and is expected to
        // be clipped.
        assertFalse(printed.contains("text \"five\" 2,22 #ffff0000"));
    }

    @Test
    void brokenConfigIsReadAsEmpty() throws IOException {
        List<String> printed = host("[{\"id\": ", RECIPES, SCRIPT);
        // A templates file that does not parse is expected to give no templates, leaving only the
        // script's "info" and "kube".
        assertEquals(2, printed.stream().filter(line -> line.startsWith("category ")).count());
    }
}
