/* Stand-in for NeoForge's paths. */
package net.neoforged.fml.loading;

import java.nio.file.Path;

import standin.Game;

public enum FMLPaths {
    /**
     * NeoForge's enum has more paths than CONFIGDIR.
     */
    CONFIGDIR;

    public Path get() {
        return Game.configDir();
    }
}
