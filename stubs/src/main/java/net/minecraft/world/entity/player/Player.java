// Stand-in for Minecraft's net.minecraft.world.entity.player.Player (not the real game).
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

/** A player: inventory, abilities, food, cooldowns, attacking and interacting. */
public abstract class Player extends LivingEntity {
    private Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    private final FoodData foodData = new FoodData();
    private final ItemCooldowns cooldowns = new ItemCooldowns();
    private final GameProfile gameProfile;

    public Player(Level level, BlockPos pos, float yRot, GameProfile profile) {
        super(EntityType.PLAYER, level);
        this.uuid = profile.getId();
        this.gameProfile = profile;
        // Spawns with the feet at the block's own y, whereas vanilla places the player one block
        // above pos.
        m_7678_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5, yRot, 0);
        setSpeed((float) getAttributeValue(Attributes.f_22279_));
    }

    @Override protected AttributeSupplier.Builder defaultAttributes() { return createAttributes(); }

    public static AttributeSupplier.Builder createAttributes() {
        return LivingEntity.createLivingAttributes().m_22268_(Attributes.f_22281_, 1.0).m_22268_(Attributes.f_22279_, 0.1);
    }

    public GameProfile m_36316_() { return gameProfile; }
    public Inventory m_150109_() { return inventory; }
    /** Lets a client-side view of this player share the same inventory object. */
    public void shareInventory(Inventory inv) { inventory = inv; }
    public Abilities m_150110_() { return abilities; }
    public FoodData getFoodData() { return foodData; }
    public ItemCooldowns m_36335_() { return cooldowns; }
    /**
     * Creative mode is read from the instabuild flag here, while in vanilla this method is
     * abstract and game-mode driven.
     */
    public boolean m_7500_() { return abilities.f_35937_; }
    /**
     * Always false in this stub, while vanilla leaves this abstract for the concrete player class
     * to report spectator mode.
     */
    @Override public boolean m_5833_() { return false; }
    public ItemStack getMainHandItem() { return m_21205_(); }
    public boolean isInWaterOrBubble() { return isInWater(); }

    /** Messages for the player: chat, or the action bar when actionBar is true. */
    public void m_5661_(Component message, boolean actionBar) {}

    // --- equipment lives in the inventory ---
    @Override
    public ItemStack m_6844_(EquipmentSlot slot) {
        return switch (slot) {
            case MAINHAND -> inventory.getSelected();
            case OFFHAND -> inventory.f_35976_.get(0);
            default -> inventory.f_35975_.get(slot.getIndex());
        };
    }

    @Override
    public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        switch (slot) {
            case MAINHAND -> inventory.f_35974_.set(inventory.f_35977_, stack);
            case OFFHAND -> inventory.f_35976_.set(0, stack);
            default -> inventory.f_35975_.set(slot.getIndex(), stack);
        }
    }

    /** Throws the stack in front of the player; null for an empty stack. */
    @Nullable
    public ItemEntity m_36176_(ItemStack stack, boolean includeThrowerName) { return drop(stack, false); }

    /** Drops the stack, thrown forward or (dropAround) scattered at the feet. */
    @Nullable
    public ItemEntity drop(ItemStack stack, boolean scatter) {
        if (stack.m_41619_()) return null;
        ItemEntity e = new ItemEntity(m_9236_(), m_20185_(), m_20188_() - 0.3, m_20189_(), stack);
        e.setPickUpDelay(40);
        if (!scatter) e.m_20256_(m_20154_().m_82490_(0.3).m_82520_(0, 0.1, 0));
        if (!m_9236_().f_46443_) m_9236_().m_7967_(e);
        return e;
    }

    // --- damage ---
    @Override
    public boolean m_6673_(DamageSource source) {
        if (super.m_6673_(source)) return true;
        return abilities.invulnerable && !source.m_269533_(net.minecraft.tags.DamageTypeTags.f_268738_);
    }

    @Override
    public void m_6667_(DamageSource source) {
        super.m_6667_(source);
        // The inventory is always dropped here, unlike vanilla, which keeps it when the
        // keepInventory game rule is on.
        if (!m_9236_().f_46443_) inventory.dropAll();
    }

    @Override protected boolean shouldDropLoot() { return false; }

    @Override
    protected void m_6153_() { ++f_20919_; }

    /** Hits the target with the main-hand item: attack damage plus the item's bonus, then the item's hurtEnemy. */
    public void attack(Entity target) {
        ItemStack held = m_21205_();
        // Damage is just the attribute plus the item bonus, with no attack-cooldown scaling,
        // critical hits, knockback, sweeping or enchantments as in vanilla.
        float dmg = (float) getAttributeValue(Attributes.f_22281_) + held.m_41720_().getAttackDamageBonus();
        boolean hurt = target.m_6469_(m_269291_().m_269075_(this), dmg);
        if (hurt && target instanceof LivingEntity le && !held.m_41619_()) {
            held.m_41720_().m_7579_(held, le, this);
            if (held.m_41619_()) setItemInHand(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        }
    }

    /** Right-click on an entity (after Forge's EntityInteract): the entity first, then the held item. */
    public InteractionResult interactOn(Entity target, InteractionHand hand) {
        InteractionResult r = target.interact(this, hand);
        if (r.consumesAction()) return r;
        ItemStack held = m_21120_(hand);
        if (!held.m_41619_() && target instanceof LivingEntity le) return held.m_41720_().interactLivingEntity(held, this, le, hand);
        return InteractionResult.PASS;
    }

    @Override public boolean m_5803_() { return getPose() == Pose.SLEEPING; }

    // --- ticking ---
    @Override
    public void m_8119_() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, this));
        setSpeed((float) getAttributeValue(Attributes.f_22279_));
        super.m_8119_();
        cooldowns.tick();
        f_20885_ = m_146908_();
        if (getPose() != Pose.SLEEPING && getPose() != Pose.DYING) setPose(m_6144_() ? Pose.CROUCHING : Pose.STANDING);
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, this));
    }

    @Override protected void tickBodyRotation() { f_20885_ = m_146908_(); super.tickBodyRotation(); }

    @Override
    public EntityDimensions m_6972_(Pose pose) {
        return switch (pose) {
            case CROUCHING -> EntityDimensions.m_20395_(0.6F, 1.5F);
            case SLEEPING, DYING -> EntityDimensions.m_20395_(0.2F, 0.2F);
            default -> super.m_6972_(pose);
        };
    }

    @Override protected float m_6431_(Pose pose, EntityDimensions dims) { return pose == Pose.CROUCHING ? 1.27F : pose == Pose.SLEEPING || pose == Pose.DYING ? 0.2F : 1.62F; }

    @Override public SoundSource m_5720_() { return SoundSource.PLAYERS; }
    @Override public Component getName() { return Component.m_237113_(gameProfile.getName()); }

    // --- save / load ---
    @Override protected void m_8097_() {}

    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128365_("Inventory", inventory.save(new ListTag()));
        tag.m_128405_("SelectedItemSlot", inventory.f_35977_);
        // Only the five flags are saved here, while vanilla's abilities tag also carries the walk
        // and fly speeds.
        CompoundTag ab = new CompoundTag();
        ab.m_128379_("invulnerable", abilities.invulnerable);
        ab.m_128379_("instabuild", abilities.f_35937_);
        ab.m_128379_("mayfly", abilities.mayfly);
        ab.m_128379_("flying", abilities.flying);
        ab.m_128379_("mayBuild", abilities.mayBuild);
        tag.m_128365_("abilities", ab);
        foodData.addAdditionalSaveData(tag);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        inventory.load(tag.m_128437_("Inventory", 10));
        inventory.f_35977_ = tag.m_128451_("SelectedItemSlot");
        if (tag.m_128441_("abilities")) {
            CompoundTag ab = tag.m_128469_("abilities");
            abilities.invulnerable = ab.m_128471_("invulnerable");
            abilities.f_35937_ = ab.m_128471_("instabuild");
            abilities.mayfly = ab.m_128471_("mayfly");
            abilities.flying = ab.m_128471_("flying");
            abilities.mayBuild = ab.m_128471_("mayBuild");
        }
        foodData.readAdditionalSaveData(tag);
    }
}
