// Stand-in for Minecraft 1.21.1's PotionContents: makes a stack of a potion item holding the given potion.
package net.minecraft.world.item.alchemy;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class PotionContents {
    private PotionContents() {
    }

    /**
     * Takes an id, where the game's takes a Holder<Potion>.
     */
    public static ItemStack createItemStack(Item item, ResourceLocation potion) {
        return new ItemStack(item, 1, potion);
    }
}
