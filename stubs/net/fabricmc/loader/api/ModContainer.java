// Stand-in for Fabric Loader.
package net.fabricmc.loader.api;

public record ModContainer(String getId, String getFriendlyString) {
    /**
     * Returns itself, where Fabric returns separate metadata and version objects.
     */
    public ModContainer getMetadata() {
        return this;
    }

    public ModContainer getVersion() {
        return this;
    }
}
