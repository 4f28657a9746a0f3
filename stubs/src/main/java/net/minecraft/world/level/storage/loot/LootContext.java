// Stand-in for Minecraft's net.minecraft.world.level.storage.loot.LootContext (not the real game).
package net.minecraft.world.level.storage.loot;

import javax.annotation.Nullable;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

/** What a loot roll knows: the level, the table being rolled, the looted entity, its killer and where. */
public class LootContext {
    private final ServerLevel level;
    private final RandomSource random;
    private ResourceLocation tableId;
    @Nullable private final Entity thisEntity;
    @Nullable private final Player killer;
    @Nullable private final Vec3 origin;

    /**
     * The random is always the level's own. The game builds contexts through a builder that can
     * seed a random of its own, and reads entity, killer and origin as loot parameters.
     */
    public LootContext(ServerLevel level, ResourceLocation tableId, @Nullable Entity thisEntity, @Nullable Player killer, @Nullable Vec3 origin) {
        this.level = level;
        this.random = level.m_213780_();
        this.tableId = tableId;
        this.thisEntity = thisEntity;
        this.killer = killer;
        this.origin = origin;
    }

    public RandomSource m_230907_() { return random; }
    public RandomSource getRandom() { return m_230907_(); }
    public ServerLevel getLevel() { return level; }
    public ResourceLocation getQueriedLootTableId() { return tableId; }
    public void setQueriedLootTableId(ResourceLocation id) { tableId = id; }
    @Nullable public Player getKillerPlayer() { return killer; }
}
