// Stand-in for the game's Pack.
package net.minecraft.server.packs.repository;

public record Pack(String getId) {}
