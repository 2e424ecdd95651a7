// Stand-in for Minecraft 1.21.1's Fluids: the empty fluid, the fluid registry's default.
package net.minecraft.world.level.material;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class Fluids {
    public static final Fluid EMPTY = BuiltInRegistries.FLUID.get(ResourceLocation.parse("empty"));

    private Fluids() {
    }
}
