/*
 * Drives the code under test through the stub game by selecting packs, adding fake mods, joining
 * and ticking, then reads the statuses the stub server decoded from handshake payloads, which read
 * CG2|CLEAN, CG2|PACK:<id> or CG2|MOD:<name>.
 */
package fr.ellazo.clientguard;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Collection;
import java.util.List;

import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.ModContainer;
import net.minecraft.client.Minecraft;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ClientGuardTest {
    /**
     * Live list of the loader singleton, shared across tests; restore trims it back to installed.
     */
    private final Collection<ModContainer> mods = FabricLoader.getInstance().getAllMods();
    private final List<ModContainer> installed = List.copyOf(mods);
    private final Minecraft client = Minecraft.getInstance();
    private PacketSender server = new PacketSender(HandshakePayload.ID);

    @AfterEach
    void restore() { client.disconnect(); mods.retainAll(installed); select(); }

    private void select(String... packs) { client.getResourcePackRepository().setSelected(List.of(packs)); }

    /**
     * Returns every status received so far, not just these ticks'; tick(0) only reads.
     */
    private List<String> tick(int ticks) {
        for (int i = 0; i < ticks; i++) client.tick();
        return server.received.stream().map(payload -> ((HandshakePayload) payload).status()).toList();
    }

    private String join(String... packs) {
        select(packs);
        client.disconnect();
        client.join(server);
        return tick(0).get(server.received.size() - 1);
    }

    @Test
    void joinReportsTheFirstBannedModOrPack() {
        assertEquals("CG2|CLEAN", join("vanilla"));
        assertEquals("CG2|PACK:XRay_Glass", join("vanilla", "XRay_Glass", "transparent"));
        mods.addAll(List.of(new ModContainer("meteor-client", "Meteor"), new ModContainer("wurst", "Wurst")));
        // Meteor precedes Wurst and outranks the XRay_Glass pack.
        assertEquals("CG2|MOD:Meteor", join("XRay_Glass"));
    }

    @Test
    void playReportsAChangeAtTheFortiethTick() {
        join("vanilla");
        select("vanilla", "faithful");
        tick(40);
        select("xray");
        // 79 ticks since join: only the join report, so tick 40's check with faithful added none.
        assertEquals(1, tick(39).size());
        assertEquals(List.of("CG2|CLEAN", "CG2|PACK:xray"), tick(1));
        server = new PacketSender();
        join("vanilla");
        select("xray");
        // This server accepts no types: the join report still arrives, the tick-40 one does not.
        assertEquals(1, tick(40).size());
    }

    @Test
    void rejoinCountsTicksAfresh() {
        join("xray");
        tick(30);
        join("vanilla");
        select("xray");
        // 69 ticks since the first join but no report: counting restarted at the rejoin.
        assertEquals(2, tick(39).size());
        assertEquals("CG2|PACK:xray", tick(1).get(2));
    }

    @Test
    void signatureRules() {
        assertEquals("CG2|PACK:Ore Outline", join("Ore Outline"));
        for (String name : List.of("Espresso", "X-Ray", "Free_Cam", "Wall Hack", "Fancy ESP", "ESP Client Plus")) {
            mods.retainAll(installed);
            mods.add(new ModContainer(name, name));
            // Espresso is expected clean, every other name reported as a mod.
            assertEquals(name.equals("Espresso") ? "CG2|CLEAN" : "CG2|MOD:" + name, join());
        }
    }
}
