/*
 * Declares the mod's block and block-entity registrations under the otherplayer namespace. Both
 * DeferredRegister fields must be attached to the mod event bus for any entry to exist. Each
 * RegistryObject holds a supplier that runs during registration. The three block-entity types
 * fetch their block with get() inside their suppliers, which relies on blocks being registered
 * before block-entity types.
 */
package dev.otherplayer.registry;

import dev.otherplayer.block.ChimeTrapBlock;
import dev.otherplayer.block.DecalBlock;
import dev.otherplayer.block.FlashGlowBlock;
import dev.otherplayer.block.FlashGlowBlockEntity;
import dev.otherplayer.block.HollowAltarBlock;
import dev.otherplayer.block.HollowAltarBlockEntity;
import dev.otherplayer.block.MirrorCageBlock;
import dev.otherplayer.block.RitualMarkBlock;
import dev.otherplayer.block.StalkerTrophyBlock;
import dev.otherplayer.block.StalkerTrophyBlockEntity;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModBlocks {

    private ModBlocks() {}

    public static final DeferredRegister<Block> BLOCKS =
            DeferredRegister.create(ForgeRegistries.BLOCKS, "otherplayer");

    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, "otherplayer");

    /** El altar: emite luz mientras está encendido. */
    public static final RegistryObject<Block> HOLLOW_ALTAR = BLOCKS.register("hollow_altar",
            () -> new HollowAltarBlock(BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283927_)
                    .m_60913_(10.0f, 1200.0f)
                    .m_60999_()
                    .m_60955_()
                    .m_60918_(SoundType.f_154678_)
                    .m_60953_(state -> state.m_61143_(HollowAltarBlock.LIT) ? 10 : 0)));

    /**
     * PushReaction.DESTROY makes pistons break this block instead of moving it.
     */
    public static final RegistryObject<Block> SALT_LINE = BLOCKS.register("salt_line",
            () -> new DecalBlock(BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283811_)
                    .m_60910_()
                    .m_60966_()
                    .m_60955_()
                    .m_280170_()
                    .m_278166_(PushReaction.DESTROY)
                    .m_60918_(SoundType.f_56746_)));

    /**
     * Uses the same property chain as SALT_LINE, differing only in MapColor and in the
     * RitualMarkBlock class, so changes to one usually belong in both.
     */
    public static final RegistryObject<Block> RITUAL_MARK = BLOCKS.register("ritual_mark",
            () -> new RitualMarkBlock(BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283913_)
                    .m_60910_()
                    .m_60966_()
                    .m_60955_()
                    .m_280170_()
                    .m_278166_(PushReaction.DESTROY)
                    .m_60918_(SoundType.f_56746_)));

    /** Luz del destello; su brillo sigue la propiedad LEVEL. */
    public static final RegistryObject<Block> FLASH_GLOW = BLOCKS.register("flash_glow",
            () -> new FlashGlowBlock(BlockBehaviour.Properties.m_284310_()
                    .m_60910_()
                    .m_60955_()
                    .m_280170_()
                    .m_60966_()
                    .m_278166_(PushReaction.DESTROY)
                    .m_60953_(state -> state.m_61143_(FlashGlowBlock.LEVEL))));

    /**
     * Shares the altar's MapColor, sound and 1200.0f second argument but passes 3.0f as the first.
     * Its m_60953_ lambda returns a constant 3 for every state, unlike the altar's, which returns
     * 10 or 0 depending on LIT.
     */
    public static final RegistryObject<Block> STALKER_TROPHY = BLOCKS.register("stalker_trophy",
            () -> new StalkerTrophyBlock(BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283927_)
                    .m_60913_(3.0f, 1200.0f)
                    .m_60955_()
                    .m_60918_(SoundType.f_154678_)
                    .m_60953_(state -> 3)));

    /**
     * Uses the decal-style chain without m_280170_, with its own MapColor and sound.
     */
    public static final RegistryObject<Block> CHIME_TRAP = BLOCKS.register("chime_trap",
            () -> new ChimeTrapBlock(BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283832_)
                    .m_60910_()
                    .m_60966_()
                    .m_60955_()
                    .m_278166_(PushReaction.DESTROY)
                    .m_60918_(SoundType.f_56728_)));

    /**
     * Calls m_60978_(1.5f) instead of the two-argument m_60913_ used by the altar and trophy, and
     * its m_60953_ lambda returns a constant 4.
     */
    public static final RegistryObject<Block> MIRROR_CAGE = BLOCKS.register("mirror_cage",
            () -> new MirrorCageBlock(BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283906_)
                    .m_60978_(1.5f)
                    .m_60955_()
                    .m_60918_(SoundType.f_56744_)
                    .m_60953_(state -> 4)));

    /**
     * m_155273_ binds this type to the single block from HOLLOW_ALTAR.get(), and m_58966_ is given
     * null. FLASH_GLOW_BE and STALKER_TROPHY_BE repeat the same pattern with their own block.
     */
    public static final RegistryObject<BlockEntityType<HollowAltarBlockEntity>> HOLLOW_ALTAR_BE =
            BLOCK_ENTITIES.register("hollow_altar", () -> BlockEntityType.Builder
                    .m_155273_(HollowAltarBlockEntity::new, HOLLOW_ALTAR.get())
                    .m_58966_(null));

    public static final RegistryObject<BlockEntityType<FlashGlowBlockEntity>> FLASH_GLOW_BE =
            BLOCK_ENTITIES.register("flash_glow", () -> BlockEntityType.Builder
                    .m_155273_(FlashGlowBlockEntity::new, FLASH_GLOW.get())
                    .m_58966_(null));

    public static final RegistryObject<BlockEntityType<StalkerTrophyBlockEntity>> STALKER_TROPHY_BE =
            BLOCK_ENTITIES.register("stalker_trophy", () -> BlockEntityType.Builder
                    .m_155273_(StalkerTrophyBlockEntity::new, STALKER_TROPHY.get())
                    .m_58966_(null));
}
