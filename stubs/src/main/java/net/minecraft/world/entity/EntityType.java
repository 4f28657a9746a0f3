// Stand-in for Minecraft's net.minecraft.world.entity.EntityType (not the real game).
package net.minecraft.world.entity;

import javax.annotation.Nullable;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.Skeleton;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/** A kind of entity: factory, size, category; vanilla ones registered in BuiltInRegistries.ENTITY_TYPE. */
public class EntityType<T extends Entity> {
    public interface EntityFactory<T extends Entity> { T create(EntityType<T> type, Level level); }

    public static final EntityType<Player> PLAYER = register("player", Builder.<Player>m_20704_(null, MobCategory.MISC).m_20699_(0.6F, 1.8F), null);
    public static final EntityType<ItemEntity> ITEM = register("item", Builder.<ItemEntity>m_20704_(ItemEntity::new, MobCategory.MISC).m_20699_(0.25F, 0.25F), null);
    public static final EntityType<PrimedTnt> TNT = register("tnt", Builder.<PrimedTnt>m_20704_(PrimedTnt::new, MobCategory.MISC).m_20719_().m_20699_(0.98F, 0.98F), null);
    public static final EntityType<LightningBolt> f_20465_ = register("lightning_bolt", Builder.<LightningBolt>m_20704_(LightningBolt::new, MobCategory.MISC).m_20699_(0, 0), null);
    public static final EntityType<Cow> COW = register("cow", Builder.<Cow>m_20704_(Cow::new, MobCategory.CREATURE).m_20699_(0.9F, 1.4F), Cow.createAttributes().m_22265_());
    public static final EntityType<Zombie> f_20501_ = undead("zombie", Zombie::new, 0.6F, 1.95F);
    /**
     * Husk, drowned and zombie villager use plain Zombie here; the game gives each its own class.
     */
    public static final EntityType<Zombie> f_20458_ = undead("husk", Zombie::new, 0.6F, 1.95F);
    public static final EntityType<Zombie> f_20562_ = undead("drowned", Zombie::new, 0.6F, 1.95F);
    public static final EntityType<Zombie> f_20530_ = undead("zombie_villager", Zombie::new, 0.6F, 1.95F);
    public static final EntityType<Skeleton> f_20524_ = undead("skeleton", Skeleton::new, 0.6F, 1.99F);
    public static final EntityType<Skeleton> f_20481_ = undead("stray", Skeleton::new, 0.6F, 1.99F);
    /**
     * Stray and wither skeleton use plain Skeleton, and the wither skeleton is not fire immune;
     * the game gives each its own class and makes wither skeletons fire immune.
     */
    public static final EntityType<Skeleton> f_20497_ = undead("wither_skeleton", Skeleton::new, 0.7F, 2.4F);

    private static <T extends Monster> EntityType<T> undead(String id, EntityFactory<T> f, float w, float h) {
        return register(id, Builder.m_20704_(f, MobCategory.MONSTER).m_20699_(w, h), Monster.createMonsterAttributes().m_22265_());
    }

    private static <T extends Entity> EntityType<T> register(String id, Builder<T> b, @Nullable AttributeSupplier attrs) {
        EntityType<T> t = Registry.register(BuiltInRegistries.ENTITY_TYPE, id, b.m_20712_(id));
        if (attrs != null) DefaultAttributes.put(t, attrs);
        return t;
    }

    private final EntityFactory<T> factory;
    private final EntityDimensions dimensions;
    private final boolean fireImmune;
    @Nullable private String descriptionId;

    public EntityType(EntityFactory<T> factory, EntityDimensions dimensions, boolean fireImmune) {
        this.factory = factory; this.dimensions = dimensions; this.fireImmune = fireImmune;
    }

    @Nullable public T m_20615_(Level level) { return factory == null ? null : factory.create(this, level); }

    /** Rebuilds a saved entity from the "id" in its tag; null when the id is unknown. */
    @Nullable
    public static Entity create(CompoundTag tag, Level level) {
        // Gives null for an unknown id, where the game's create returns an Optional.
        EntityType<?> type = BuiltInRegistries.ENTITY_TYPE.get(new ResourceLocation(tag.m_128461_("id")));
        if (type == null) return null;
        Entity e = type.m_20615_(level);
        if (e != null) e.load(tag);
        return e;
    }

    public EntityDimensions getDimensions() { return dimensions; }
    public boolean fireImmune() { return fireImmune; }

    public String getDescriptionId() {
        if (descriptionId == null) {
            ResourceLocation id = BuiltInRegistries.ENTITY_TYPE.getKey(this);
            descriptionId = id == null ? "entity.unregistered" : "entity." + id.m_135827_() + "." + id.m_135815_();
        }
        return descriptionId;
    }
    public Component getDescription() { return Component.m_237115_(getDescriptionId()); }

    @Override public String toString() { return getDescriptionId(); }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
            private EntityDimensions dimensions = EntityDimensions.m_20395_(0.6F, 1.8F);
        private boolean fireImmune;

        private Builder(EntityFactory<T> factory) { this.factory = factory; }

        /**
         * The category is ignored, so types keep none, unlike the game's.
         */
        public static <T extends Entity> Builder<T> m_20704_(EntityFactory<T> factory, MobCategory category) { return new Builder<>(factory); }

        public Builder<T> m_20699_(float w, float h) { dimensions = EntityDimensions.m_20395_(w, h); return this; }
        public Builder<T> m_20719_() { fireImmune = true; return this; }
        /**
         * Both settings are ignored here, unlike the game's builder, which stores them.
         */
        public Builder<T> m_20702_(int chunks) { return this; }
        public Builder<T> m_20717_(int ticks) { return this; }
        public EntityType<T> m_20712_(String id) { return new EntityType<>(factory, dimensions, fireImmune); }
    }
}
