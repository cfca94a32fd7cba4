// Stand-in for the game's launcher.
package net.minecraft.client.main;

import java.util.List;
import java.util.Scanner;

import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.ModContainer;
import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public class Main {
    /**
     * Takes id=name mods as args and comma-separated pack lists on stdin, unlike the game's
     * launcher options.
     */
    public static void main(String[] args) {
        FabricLoader loader = FabricLoader.getInstance();
        for (String mod : args) loader.getAllMods().add(new ModContainer(mod.split("=")[0], mod.split("=")[1]));
        Minecraft client = Minecraft.getInstance();
        PacketSender server = new PacketSender(new CustomPacketPayload.Type<>(Identifier.fromNamespaceAndPath("clientguard", "handshake")));
        new Scanner(System.in).useDelimiter("\\R").forEachRemaining(line -> {
            client.getResourcePackRepository().setSelected(List.of(line.split(",")));
            if (client.getConnection() == null) client.join(server);
            else for (int tick = 0; tick < 40; tick++) client.tick();
        });
        client.disconnect();
        server.received.forEach(System.out::println);
    }
}
