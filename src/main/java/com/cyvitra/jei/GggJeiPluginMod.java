/*
 * Client-only mod entry point; constructing it asks GggJeiTemplateStore to create the config
 * files.
 */
package com.cyvitra.jei;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.common.Mod;

@Mod(value = GggJeiPluginMod.MOD_ID, dist = Dist.CLIENT)
public final class GggJeiPluginMod {
    public static final String MOD_ID = "ggg_jei_plugin";

    public GggJeiPluginMod() {
        GggJeiTemplateStore.ensureConfigFiles();
    }
}
