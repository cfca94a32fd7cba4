/*
 * Scans the client's loaded mods and selected resource packs for banned signatures and reports the
 * first match, or "CLEAN", to the server as a versioned string inside a HandshakePayload. Joining
 * a server resets the tracking fields and sends a report at once; disconnecting resets them. While
 * in a world, every 40th tick takes a fingerprint of the selected packs. When that fingerprint
 * changes, the code rescans and sends a report only if the status differs from the last one sent.
 * The three instance fields are state shared by these event callbacks.
 */
package fr.ellazo.clientguard;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.ModContainer;
import net.minecraft.client.Minecraft;
import net.minecraft.server.packs.repository.Pack;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ClientGuard implements ClientModInitializer {
    public static final Logger LOGGER = LoggerFactory.getLogger("clientguard");
    /**
     * Prefixed by wrapStatus, so a clean report travels as "CG2|CLEAN".
     */
    private static final String PROTOCOL_VERSION = "CG2";
    private static final int PACK_SCAN_INTERVAL_TICKS = 40;
    /**
     * Counts only ticks where a player and a connection exist, since the tick callback returns
     * before incrementing otherwise.
     */
    private int packScanTicker = 0;
    private String lastPackFingerprint = "";
    /**
     * Last status sent on this connection; sendStatusIfChanged compares against it to suppress
     * repeated reports.
     */
    private String lastSentStatus = "";

    /**
     * Order matters: scanForCheats reports the first entry that matches a mod id or name, checking
     * mods in loader order.
     */
    private static final List<String> BANNED_MODS = List.of(
            // Classic cheat-client signatures
            "freecam", "xray", "esp", "entityesp", "playeresp", "mobesp",
            "chestesp", "storageesp", "blockesp", "itemesp", "oreesp",
            "outlineesp", "searchesp", "tracer", "tracers", "nametag",
            "nametags", "radar", "wallhack", "cavefinder", "cave-finder",
            "minimap-radar",
            // Known popular cheat clients / brands
            "meteor-client", "meteor", "wurst", "aristois", "bleachhack",
            "mathax", "seedcracker", "baritone", "impact", "inertia",
            "future", "kami", "lambda", "rusherhack", "thunderhack",
            "liquidbounce", "prestige", "coffee", "ares", "konas",
            "salhack", "earthhack", "wwe-client", "wweclient"
    );

    /**
     * Matched only against lowercased ids of currently selected packs, not against available but
     * unselected ones.
     */
    private static final List<String> BANNED_PACK_KEYWORDS = List.of(
            "xray", "x-ray", "transparent", "esp", "ore-outline",
            "ore_outline", "outlined-ores", "outlined_ores",
            "entity-outline", "entity_outline", "chest-finder", "chest_finder"
    );

    @Override
    public void onInitializeClient() {
        LOGGER.info("ClientGuard Initialized! Protecting against cheats...");

        // Register the custom payload
        PayloadTypeRegistry.serverboundPlay().register(HandshakePayload.ID, HandshakePayload.CODEC);

        ClientPlayConnectionEvents.JOIN.register((handler, sender, client) -> {
            // Reset first so a status remembered from a previous server cannot suppress the new
            // server's first report.
            resetTracking();
            sendInitialStatus(sender);
        });

        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> {
            resetTracking();
        });

        // Tick loop for periodic resource-pack detection
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            if (client.player == null || client.getConnection() == null) {
                return;
            }

            packScanTicker++;
            if (packScanTicker < PACK_SCAN_INTERVAL_TICKS) {
                return;
            }
            // Resets after reaching the interval, so a rescan can happen at most once every 40
            // in-world ticks.
            packScanTicker = 0;

            String fingerprint = getSelectedPackFingerprint();
            // Only a change in the selected pack set triggers a rescan.
            if (!fingerprint.equals(lastPackFingerprint)) {
                lastPackFingerprint = fingerprint;
                sendStatusIfChanged("resource-pack-refresh", false);
            }
        });
    }

    private void sendInitialStatus(PacketSender sender) {
        // Recording the fingerprint here keeps the first periodic check from mistaking the packs
        // present at join for a change.
        lastPackFingerprint = getSelectedPackFingerprint();
        String status = scanForCheats();
        lastSentStatus = status;
        LOGGER.info("Sending ClientGuard report (join): " + status);
        // Sends through the join callback's sender rather than the global helper.
        sender.sendPacket(new HandshakePayload(wrapStatus(status)));
    }

    private void sendStatusIfChanged(String trigger, boolean force) {
        // Silently skips when the server has not declared it can receive this channel.
        if (!ClientPlayNetworking.canSend(HandshakePayload.ID)) {
            return;
        }

        String status = scanForCheats();
        if (!force && status.equals(lastSentStatus)) {
            return;
        }

        lastSentStatus = status;
        LOGGER.info("Sending ClientGuard report (" + trigger + "): " + status);
        ClientPlayNetworking.send(new HandshakePayload(wrapStatus(status)));
    }

    private void resetTracking() {
        packScanTicker = 0;
        lastPackFingerprint = "";
        lastSentStatus = "";
    }

    /**
     * Mods are checked before packs, so a banned mod hides a banned pack. The result is "MOD:"
     * plus the display name, or "PACK:" plus the pack id, or "CLEAN".
     */
    private String scanForCheats() {
        for (ModContainer mod : FabricLoader.getInstance().getAllMods()) {
            // Lowercasing must happen first, because normalize removes every character outside a-z
            // and 0-9, including capitals.
            String id = mod.getMetadata().getId().toLowerCase();
            String name = mod.getMetadata().getName().toLowerCase();

            for (String banned : BANNED_MODS) {
                if (containsSignature(id, banned) || containsSignature(name, banned)) {
                    return "MOD:" + mod.getMetadata().getName();
                }
            }
        }

        Minecraft client = Minecraft.getInstance();
        if (client != null && client.getResourcePackRepository() != null) {
            Collection<Pack> packs = client.getResourcePackRepository().getSelectedPacks();
            for (Pack pack : packs) {
                String name = pack.getId().toLowerCase();
                for (String banned : BANNED_PACK_KEYWORDS) {
                    if (containsSignature(name, banned)) {
                        return "PACK:" + pack.getId();
                    }
                }
            }
        }

        return "CLEAN";
    }

    private String wrapStatus(String status) {
        return PROTOCOL_VERSION + "|" + status;
    }

    private String getSelectedPackFingerprint() {
        Minecraft client = Minecraft.getInstance();
        if (client == null || client.getResourcePackRepository() == null) {
            return "no-resource-pack-repository";
        }

        List<String> packIds = new ArrayList<>();
        Collection<Pack> packs = client.getResourcePackRepository().getSelectedPacks();
        for (Pack pack : packs) {
            packIds.add(pack.getId());
        }
        // Sorting makes the fingerprint independent of selection order. For example, packs "b"
        // then "a" give "a|b", so merely reordering packs triggers no rescan.
        Collections.sort(packIds);
        return String.join("|", packIds);
    }

    /**
     * Expects value already lowercased. Signatures of two characters or fewer after normalizing
     * must match exactly.
     */
    private boolean containsSignature(String value, String signature) {
        String normalizedValue = normalize(value);
        String normalizedSignature = normalize(signature);

        if (normalizedSignature.length() <= 2) {
            return normalizedValue.equals(normalizedSignature);
        }

        // A plain substring test for "esp" would hit ordinary words; with these rules "respawn"
        // does not match because it neither ends with "esp" nor contains any listed compound.
        if ("esp".equals(normalizedSignature)) {
            return normalizedValue.equals("esp")
                    || normalizedValue.endsWith("esp")
                    || normalizedValue.contains("espclient")
                    || normalizedValue.contains("entityesp")
                    || normalizedValue.contains("playeresp")
                    || normalizedValue.contains("storageesp")
                    || normalizedValue.contains("chestesp")
                    || normalizedValue.contains("blockesp")
                    || normalizedValue.contains("itemesp")
                    || normalizedValue.contains("oreesp");
        }

        // The raw check matches literal forms such as "cave-finder" before any characters are
        // stripped.
        if (value.contains(signature)) {
            return true;
        }

        // Fallback for mod ids/names that use hyphens/underscores/spaces in ways humans read as the same word.
        return normalizedValue.contains(normalizedSignature);
    }

    /**
     * Strips every character that is not a lowercase letter or a digit; for example, "x-ray"
     * becomes "xray".
     */
    private String normalize(String value) {
        return value.replaceAll("[^a-z0-9]", "");
    }
}
