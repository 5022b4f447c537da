/* Stand-in for Forge's paths. */
package net.minecraftforge.fml.loading;

import java.nio.file.Path;

import standin.Game;

public enum FMLPaths {
    CONFIGDIR;

    public Path get() {
        return Game.configDir();
    }
}
