// Stand-in for Minecraft 1.21.1's ItemStack: an item, a count and, for a potion, its potion; printed as "count id[potion=...]".
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(Items.AIR, 0);

    private final Item item;
    private final ResourceLocation potion;
    private int count;

    public ItemStack(Item item, int count) {
        this(item, count, null);
    }

    public ItemStack(Item item, int count, ResourceLocation potion) {
        this.item = item;
        this.count = count;
        this.potion = potion;
    }

    public boolean isEmpty() {
        return item == Items.AIR || count <= 0;
    }

    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public String toString() {
        return count + " " + item + (potion == null ? "" : "[potion=" + potion + "]");
    }
}
