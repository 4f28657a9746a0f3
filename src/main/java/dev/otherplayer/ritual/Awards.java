package dev.otherplayer.ritual;

import dev.otherplayer.codex.CodexProgress;

import net.minecraft.advancements.Advancement;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

/** Grants the mod's advancements to players. */
public final class Awards {
    private Awards() {}

    /** Grant an advancement by awarding all of its criteria. Does nothing if it is unknown or
     *  already complete. Also notifies the codex progress of the award. */
    public static void grant(ServerPlayer player, String id) {
        if (player == null || player.m_20194_() == null) return;
        Advancement adv = player.m_20194_().m_129889_().m_136041_(new ResourceLocation("otherplayer", id));
        if (adv == null) return;
        // Returning here means onAward runs only when a call changes the advancement from
        // incomplete, not on repeat grants.
        if (player.m_8960_().m_135996_(adv).m_8193_()) return; // already complete
        for (String crit : adv.m_138325_().keySet()) {
            player.m_8960_().m_135988_(adv, crit);
        }
        // This runs after all criteria are awarded.
        CodexProgress.onAward(player, id);
    }
}
