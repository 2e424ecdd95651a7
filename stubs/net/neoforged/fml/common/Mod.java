// Stand-in for NeoForge 21.1's @Mod: marks the class that NeoForge constructs to start a mod.
package net.neoforged.fml.common;

import net.neoforged.api.distmarker.Dist;

public @interface Mod {
    String value();

    Dist[] dist();
}
