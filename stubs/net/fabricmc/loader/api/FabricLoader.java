// Stand-in for Fabric Loader: lists the mods in each fabric.mod.json on the class path and starts their client entrypoints.
package net.fabricmc.loader.api;

import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import com.google.gson.Gson;

import net.fabricmc.api.ClientModInitializer;

public class FabricLoader {
    private static FabricLoader instance;
    private final List<ModContainer> mods = new ArrayList<>();

    private record ModJson(String id, String name, Map<String, List<String>> entrypoints) {}

    public static synchronized FabricLoader getInstance() {
        // Fabric runs entrypoints at game launch, not on the first getInstance call.
        if (instance == null) (instance = new FabricLoader()).start();
        return instance;
    }

    /**
     * Returns the live mutable list, which tests extend; Fabric's is unmodifiable.
     */
    public Collection<ModContainer> getAllMods() { return mods; }

    private void start() {
        try {
            for (URL url : Collections.list(getClass().getClassLoader().getResources("fabric.mod.json"))) {
                try (var reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    ModJson json = new Gson().fromJson(reader, ModJson.class);
                    mods.add(new ModContainer(json.id(), json.name()));
                    for (String entrypoint : json.entrypoints().get("client")) {
                        ((ClientModInitializer) Class.forName(entrypoint).getDeclaredConstructor().newInstance()).onInitializeClient();
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Cannot start the mods", e);
        }
    }
}
