// Stand-in for the game's PackRepository.
package net.minecraft.server.packs.repository;

import java.util.List;

public class PackRepository {
    private List<Pack> selected = List.of();

    public List<Pack> getSelectedPacks() { return selected; }

    /**
     * Keeps unknown ids; the game drops them.
     */
    public void setSelected(List<String> ids) { selected = ids.stream().map(Pack::new).toList(); }
}
