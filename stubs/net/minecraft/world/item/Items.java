// Stand-in for Minecraft 1.21.1's Items: the items the mod names, taken from the item registry.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class Items {
    public static final Item AIR = BuiltInRegistries.ITEM.get(ResourceLocation.parse("air"));
    public static final Item POTION = BuiltInRegistries.ITEM.get(ResourceLocation.parse("potion"));

    private Items() {
    }
}
