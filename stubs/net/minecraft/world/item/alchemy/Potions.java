// Stand-in for Minecraft 1.21.1's Potions: a potion stands here as its id.
package net.minecraft.world.item.alchemy;

import net.minecraft.resources.ResourceLocation;

public final class Potions {
    /**
     * An id here; the game's WATER is a Holder<Potion>.
     */
    public static final ResourceLocation WATER = ResourceLocation.parse("water");

    private Potions() {
    }
}
