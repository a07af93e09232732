// Stand-in for Fabric Loader; the mods are the answering client's.
package net.fabricmc.loader.api;

import java.nio.file.Path;
import java.util.Collection;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;

public class FabricLoader {
    public static FabricLoader getInstance() {
        return new FabricLoader();
    }

    public Path getConfigDir() {
        Path dir = Path.of("config");
        dir.toFile().mkdirs();
        return dir;
    }

    public Collection<ModContainer> getAllMods() {
        // Returns the answering client's mods, not locally loaded ones.
        return PayloadTypeRegistry.client.clientMods;
    }
}
