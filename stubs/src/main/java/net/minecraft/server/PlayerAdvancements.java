// Stand-in for Minecraft's net.minecraft.server.PlayerAdvancements (not the real game).
package net.minecraft.server;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.ChatFormatting;
import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

/** One player's progress on each advancement; completing one announces it in chat. */
public class PlayerAdvancements {
    private final MinecraftServer server;
    private final Map<Advancement, AdvancementProgress> progress = new LinkedHashMap<>();
    private ServerPlayer player;

    public PlayerAdvancements(MinecraftServer server) { this.server = server; }

    public void setPlayer(ServerPlayer player) { this.player = player; }

    /** getOrStartProgress(advancement) */
    public AdvancementProgress m_135996_(Advancement adv) {
        return progress.computeIfAbsent(adv, a -> new AdvancementProgress(a.m_138325_().keySet()));
    }

    /** award(advancement, criterion): true when the criterion was newly granted. */
    public boolean m_135988_(Advancement adv, String criterion) {
        AdvancementProgress p = m_135996_(adv);
        boolean wasDone = p.m_8193_();
        if (!p.grantProgress(criterion)) return false;
        // Every completion is announced here as literal green text, and no rewards are given; the
        // game announces only advancements whose display asks for it, when the
        // announceAdvancements rule is on, with a translated message.
        if (!wasDone && p.m_8193_() && player != null)
            server.m_6846_().broadcastSystemMessage(Component.m_237113_(player.getName().getString() + " has made the advancement [")
                    .m_7220_(adv.getTitle()).append("]").m_130940_(ChatFormatting.GREEN), false);
        return true;
    }

    /** Completed criteria by advancement id, for the player's save. */
    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        progress.forEach((adv, p) -> {
            ListTag done = new ListTag();
            for (String c : p.getCompletedCriteria()) done.add(StringTag.valueOf(c));
            if (!done.isEmpty()) tag.put(adv.getId().toString(), done);
        });
        return tag;
    }

    public void load(CompoundTag tag) {
        progress.clear();
        for (String key : tag.getAllKeys()) {
            Advancement adv = server.m_129889_().m_136041_(new ResourceLocation(key));
            if (adv == null) continue;
            AdvancementProgress p = m_135996_(adv);
            for (Tag t : tag.getList(key, Tag.TAG_STRING)) p.grantProgress(t.getAsString());
        }
    }
}
