/*
 * Registers the mod's client rendering hooks on the mod event bus, with one handler for each Forge
 * registration event. During client setup, the flashlight and the old radio each get an "on" item
 * property that is 1.0 or 0.0 from their isOn check, so item models can switch appearance. The
 * layer event supplies mesh builders for the killer and the trophy head. The renderer event binds
 * the killer entity and the two block entities to their renderers. Finally, a HUD overlay named
 * dread hands each frame to ClientDread.renderOverlay.
 */
package dev.otherplayer.client;

import dev.otherplayer.item.FlashlightItem;
import dev.otherplayer.item.RadioItem;
import dev.otherplayer.registry.ModBlocks;
import dev.otherplayer.registry.ModEntities;
import dev.otherplayer.registry.ModItems;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

/**
 * Client-wide registrations: item properties (flashlight and radio on/off), the killer's
 * entity model, the trophy model, block entity renderers, and the HUD overlay
 * (vignette / blood / face-flash rendered by {@link ClientDread}).
 */
@Mod.EventBusSubscriber(modid = "otherplayer", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class ClientSetup {

    /**
     * KillerModel.createBodyLayer is stored under this location in registerLayers, and both layer
     * locations use the layer name main.
     */
    public static final ModelLayerLocation KILLER_LAYER = new ModelLayerLocation(
            new ResourceLocation("otherplayer", "killer"), "main");
    /** The severed-head trophy model (head + hat). */
    public static final ModelLayerLocation TROPHY_LAYER = new ModelLayerLocation(
            new ResourceLocation("otherplayer", "trophy"), "main");

    private ClientSetup() {}

    @SubscribeEvent
    public static void clientSetup(FMLClientSetupEvent e) {
        // enqueueWork defers these registrations to the main client thread, because the setup
        // event itself may be handled off that thread.
        e.enqueueWork(() -> {
            ItemProperties.register(ModItems.FLASHLIGHT.get(),
                    new ResourceLocation("otherplayer", "on"),
                    (stack, level, entity, seed) -> FlashlightItem.isOn(stack) ? 1.0F : 0.0F);
            ItemProperties.register(ModItems.OLD_RADIO.get(),
                    new ResourceLocation("otherplayer", "on"),
                    (stack, level, entity, seed) -> RadioItem.isOn(stack) ? 1.0F : 0.0F);
        });
    }

    @SubscribeEvent
    public static void registerLayers(EntityRenderersEvent.RegisterLayerDefinitions e) {
        e.registerLayerDefinition(KILLER_LAYER, KillerModel::createBodyLayer);
        // --- Severed-head trophy: head + hat only ---
        e.registerLayerDefinition(TROPHY_LAYER, () -> {
            MeshDefinition mesh = new MeshDefinition();
            // The head is an 8x8x8 cube from y -8 to 0, so it sits on top of the part's origin,
            // and it is textured from UV 0,0.
            PartDefinition root = mesh.m_171576_();
            root.m_171599_("head",
                    CubeListBuilder.m_171558_().m_171514_(0, 0)
                            .m_171481_(-4.0F, -8.0F, -4.0F, 8.0F, 8.0F, 8.0F),
                    PartPose.f_171404_);
            // This is the same box inflated by 0.5 on every side, so it is drawn as a 9-unit shell
            // around the head, textured from UV 32,0.
            root.m_171599_("hat",
                    CubeListBuilder.m_171558_().m_171514_(32, 0)
                            .m_171488_(-4.0F, -8.0F, -4.0F, 8.0F, 8.0F, 8.0F,
                                    new CubeDeformation(0.5F)),
                    PartPose.f_171404_);
            // The 64x64 texture fits both regions side by side, each 32 wide: columns 0 to 31 for
            // the head and 32 to 63 for the hat.
            return LayerDefinition.m_171565_(mesh, 64, 64);
        });
    }

    @SubscribeEvent
    public static void registerRenderers(EntityRenderersEvent.RegisterRenderers e) {
        e.registerEntityRenderer(ModEntities.KILLER.get(), KillerRenderer::new);
        // --- The hollow altar renders its offerings floating above the stone ---
        e.registerBlockEntityRenderer(ModBlocks.HOLLOW_ALTAR_BE.get(), HollowAltarRenderer::new);
        // --- Severed-head trophy ---
        e.registerBlockEntityRenderer(ModBlocks.STALKER_TROPHY_BE.get(), StalkerTrophyRenderer::new);
    }

    @SubscribeEvent
    public static void registerOverlays(RegisterGuiOverlaysEvent e) {
        // registerAboveAll draws this after every other overlay, so the effects cover the whole
        // HUD, and the partial tick lets the whiteout fade between ticks.
        e.registerAboveAll("dread", (gui, graphics, partialTick, w, h) ->
                ClientDread.renderOverlay(graphics, w, h, partialTick));
    }
}
