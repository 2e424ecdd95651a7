/*
 * Turns item id strings from the config into ItemStacks, and returns the empty stack for a blank
 * or unknown id.
 */
package com.cyvitra.jei;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.alchemy.Potions;

final class GggJeiStacks {
    private GggJeiStacks() {
    }

    static ItemStack stack(String id) {
        return stack(id, 1);
    }

    static ItemStack stack(String id, int count) {
        if (id == null || id.isBlank()) {
            return ItemStack.EMPTY;
        }
        // Any id that starts with minecraft:potion[ and mentions minecraft:water becomes a water
        // potion of the requested count; no other component is read.
        if (id.startsWith("minecraft:potion[") && id.contains("minecraft:water")) {
            ItemStack waterPotion = PotionContents.createItemStack(Items.POTION, Potions.WATER);
            waterPotion.setCount(count);
            return waterPotion;
        }
        ResourceLocation itemId = ResourceLocation.parse(id);
        Item item = BuiltInRegistries.ITEM.get(itemId);
        // A missing or air item gives the empty stack, which the plugin logs and skips as a
        // catalyst.
        if (item == null || item == Items.AIR) {
            return ItemStack.EMPTY;
        }
        return new ItemStack(item, count);
    }
}
