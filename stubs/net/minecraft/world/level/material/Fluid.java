// Stand-in for Minecraft 1.21.1's Fluid: known by its registry id.
package net.minecraft.world.level.material;

import net.minecraft.resources.ResourceLocation;

public record Fluid(ResourceLocation id) {
    @Override
    public String toString() {
        return id.toString();
    }
}
