/*
 * Bootstraps the mod at load time. The constructor binds each deferred registry to the mod event
 * bus, registers the common config and subscribes two lifecycle listeners. On a physical client it
 * can also hand control to AutoTest. Deferred registries have to be bound before registration
 * events fire, which is why this all happens in the constructor rather than in commonSetup.
 */
package dev.otherplayer;

import com.mojang.logging.LogUtils;

import dev.otherplayer.config.KillerConfig;
import dev.otherplayer.dev.AutoTest;
import dev.otherplayer.entity.KillerEntity;
import dev.otherplayer.network.ModNetwork;
import dev.otherplayer.registry.ModBlocks;
import dev.otherplayer.registry.ModCreativeTabs;
import dev.otherplayer.registry.ModEntities;
import dev.otherplayer.registry.ModItems;
import dev.otherplayer.registry.ModLoot;
import dev.otherplayer.registry.ModSounds;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;

import org.slf4j.Logger;

/**
 * Mod entry point: registers the deferred registries and the common config, and on the client
 * optionally starts an automated test run from a system property.
 */
@Mod(OtherPlayerMod.MODID)
public class OtherPlayerMod {

    public static final String MODID = "otherplayer";
    public static final Logger LOGGER = LogUtils.getLogger();

    public OtherPlayerMod() {
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();

        ModEntities.ENTITIES.register(modBus);
        ModItems.ITEMS.register(modBus);
        ModSounds.SOUNDS.register(modBus);
        ModBlocks.BLOCKS.register(modBus);
        ModBlocks.BLOCK_ENTITIES.register(modBus);
        ModCreativeTabs.TABS.register(modBus);
        ModLoot.MODIFIERS.register(modBus);

        // The common spec is registered once here, and KillerConfig values are read from it after
        // the loader loads the file.
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, KillerConfig.SPEC);

        // Both method references are bound to this instance, and the bus dispatches each one by
        // the event type of its parameter.
        modBus.addListener(this::commonSetup);
        modBus.addListener(this::entityAttributes);

        // The script property takes precedence: when both properties are set, only AutoTest.init
        // runs and the live value is ignored.
        if (FMLEnvironment.dist == Dist.CLIENT) {
            String script = System.getProperty("otherplayer.autotest");
            String live = System.getProperty("otherplayer.live");
            if (script != null) AutoTest.init(script);
            else if (live != null) AutoTest.initLive(live);
        }
    }

    /**
     * Common setup can run off the main thread, so enqueueWork defers ModNetwork.register until it
     * can run safely on the main thread.
     */
    private void commonSetup(FMLCommonSetupEvent e) {
        e.enqueueWork(ModNetwork::register);
    }

    /**
     * Supplies the killer's attribute set, built from KillerEntity.createAttributes, for the
     * killer entity type.
     */
    private void entityAttributes(EntityAttributeCreationEvent e) {
        // Without these the killer cannot be created.
        e.put(ModEntities.KILLER.get(), KillerEntity.createAttributes().m_22265_());
    }
}
