/*
 * Holds kill, death and assist counts that start at zero, only ever grow by one per call, and are
 * zeroed together by resetAll.
 */
package io.github.melrotra.kcounter.capabilitator;

import net.minecraft.nbt.CompoundTag;

public class KillCounterStorage {
    private int kills = 0;
    private int deaths = 0;
    private int assists = 0;


    public int getKills() { return kills; }
    public int getAssists() { return assists; }
    public int getDeaths() { return deaths; }


    public void addKill(){ kills++; }
    public void addDeath() { deaths++; }
    public void addAssist() { assists++; }


    public CompoundTag saveNBT() {
        CompoundTag tag = new CompoundTag();
        // saveNBT and loadNBT must use the same three key strings; renaming a key on only one side
        // loses that counter when it is reloaded.
        tag.m_128405_("Kills", kills);
        tag.m_128405_("Deaths", deaths);
        tag.m_128405_("Assists", assists);
        return tag;
    }

    public void loadNBT(CompoundTag tag) {
        kills = tag.m_128451_("Kills");
        deaths = tag.m_128451_("Deaths");
        assists = tag.m_128451_("Assists");
    }

    public void resetAll() {
        kills = 0;
        deaths = 0;
        assists = 0;
    }
}
