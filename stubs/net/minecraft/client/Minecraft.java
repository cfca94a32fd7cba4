// Stand-in for the game client.
package net.minecraft.client;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.minecraft.server.packs.repository.PackRepository;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    private final PackRepository packs = new PackRepository();
    private PacketSender connection;
    public Object player;

    public static Minecraft getInstance() { return INSTANCE; }

    public PacketSender getConnection() { return connection; }

    public PackRepository getResourcePackRepository() { return packs; }

    public void join(PacketSender server) {
        connection = server;
        player = new Object();
        ClientPlayConnectionEvents.JOIN.listeners.forEach(listener -> listener.onPlayReady(server, server, this));
    }

    /**
     * Only fires end-tick listeners; the game runs its whole client tick before them.
     */
    public void tick() { ClientTickEvents.END_CLIENT_TICK.listeners.forEach(listener -> listener.onEndTick(this)); }

    public void disconnect() {
        ClientPlayConnectionEvents.DISCONNECT.listeners.forEach(listener -> listener.onPlayDisconnect(connection, this));
        connection = null;
        player = null;
    }
}
