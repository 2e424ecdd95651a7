// Stand-in for Minecraft 1.21.1's BuiltInRegistries: the item and fluid registries, holding the stand-in game's content.
package net.minecraft.core.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.material.Fluid;

public final class BuiltInRegistries {
    /**
     * Only these ids are known; any other, such as minecraft:goo, gives the first entry.
     */
    public static final Registry<Item> ITEM = new Registry<>(Item::new,
            "air", "potion", "paper", "stone", "diamond", "crafting_table", "furnace", "iron_ingot", "gold_ingot", "coal", "bucket");
    public static final Registry<Fluid> FLUID = new Registry<>(Fluid::new, "empty", "water", "lava");

    private BuiltInRegistries() {
    }

    /** A registry whose first entry is its default, given for an unknown id as the game's defaulted registries do. */
    public static final class Registry<T> {
        private final Map<ResourceLocation, T> entries = new LinkedHashMap<>();

        Registry(Function<ResourceLocation, T> factory, String... paths) {
            for (String path : paths) {
                ResourceLocation id = ResourceLocation.parse(path);
                entries.put(id, factory.apply(id));
            }
        }

        public T get(ResourceLocation id) {
            return entries.getOrDefault(id, entries.values().iterator().next());
        }
    }
}
