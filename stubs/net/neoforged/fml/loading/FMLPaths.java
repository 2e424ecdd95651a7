// Stand-in for NeoForge 21.1's FMLPaths: CONFIGDIR is <game dir>/config; the host sets the game dir (the working directory until set).
package net.neoforged.fml.loading;

import java.nio.file.Path;

public enum FMLPaths {
    CONFIGDIR;

    private static Path gameDir = Path.of("");

    public static void setGameDir(Path dir) {
        gameDir = dir;
    }

    public Path get() {
        return gameDir.toAbsolutePath().resolve("config");
    }
}
