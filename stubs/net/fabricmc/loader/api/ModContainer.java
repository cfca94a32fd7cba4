// Stand-in for Fabric Loader's ModContainer and its metadata.
package net.fabricmc.loader.api;

public record ModContainer(String getId, String getName) {
    public ModContainer getMetadata() { return this; }
}
