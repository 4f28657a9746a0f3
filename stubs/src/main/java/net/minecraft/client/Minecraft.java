// Stand-in for Minecraft's net.minecraft.client.Minecraft (not the real game).
package net.minecraft.client;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;
import javax.annotation.Nullable;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.toasts.ToastComponent;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.FogRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.sounds.MusicManager;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import org.lwjgl.glfw.GLFW;
import standin.Console;

/** The client: a view of the integrated server's overworld with a local player, screens, HUD, sounds, a recorded frame. */
public class Minecraft {
    /** The fixed GUI size screens and overlays are laid out in. */
    public static final int GUI_WIDTH = 427, GUI_HEIGHT = 240;
    /** Entities and block entities closer than this to the camera are rendered. */
    public static final double RENDER_RANGE = 64.0;
    private static Minecraft instance;

    @Nullable public LocalPlayer f_91074_;
    @Nullable public ClientLevel f_91073_;
    @Nullable public Screen f_91080_;
    public final Options f_91066_ = new Options();
    public final Font f_91062_ = new Font();
    public final ForgeGui f_91065_ = new ForgeGui(this);
    private final SoundManager soundManager = new SoundManager();
    private final MusicManager musicManager = new MusicManager(soundManager);
    private final ToastComponent toasts = new ToastComponent();
    private final ItemRenderer itemRenderer = new ItemRenderer();
    private final Map<EntityType<?>, EntityRenderer<?>> entityRenderers = new HashMap<>();
    private final Map<BlockEntityType<?>, BlockEntityRenderer<?>> blockEntityRenderers = new HashMap<>();
    @Nullable private ServerPlayer serverPlayer;
    private double mouseX = GUI_WIDTH / 2.0, mouseY = GUI_HEIGHT / 2.0;

    private Minecraft() {}

    public static Minecraft m_91087_() { return instance; }

    public static Minecraft getInstance() { return m_91087_(); }

    /** Logs the player into the client: the first call also fires the client registration events on the mod bus
     *  (layer definitions, renderers, GUI overlays) and builds the renderers; a later call logs the old player out
     *  first (Forge's LoggingOut), then in again (LoggingIn). */
    public static Minecraft boot(ServerLevel overworld, ServerPlayer player) {
        if (instance == null) {
            instance = new Minecraft();
            instance.registerClientThings();
        }
        Minecraft mc = instance;
        if (mc.f_91074_ != null) mc.logout();
        mc.serverPlayer = player;
        mc.f_91073_ = new ClientLevel(overworld);
        mc.f_91074_ = new LocalPlayer(mc.f_91073_, player);
        mc.syncPlayer();
        MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingIn(mc.f_91074_));
        return mc;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void registerClientThings() {
        var modBus = FMLJavaModLoadingContext.get().getModEventBus();
        Map<ModelLayerLocation, Supplier<LayerDefinition>> layerSuppliers = new LinkedHashMap<>();
        modBus.post(new EntityRenderersEvent.RegisterLayerDefinitions(layerSuppliers));
        Map<ModelLayerLocation, LayerDefinition> layers = new LinkedHashMap<>();
        layerSuppliers.forEach((k, v) -> layers.put(k, v.get()));
        EntityModelSet models = new EntityModelSet(layers);
        Map<EntityType<?>, EntityRendererProvider<?>> ent = new LinkedHashMap<>();
        Map<BlockEntityType<?>, BlockEntityRendererProvider<?>> be = new LinkedHashMap<>();
        modBus.post(new EntityRenderersEvent.RegisterRenderers(ent, be));
        EntityRendererProvider.Context ectx = new EntityRendererProvider.Context(models, itemRenderer);
        ent.forEach((type, p) -> entityRenderers.put(type, ((EntityRendererProvider) p).create(ectx)));
        BlockEntityRendererProvider.Context bctx = new BlockEntityRendererProvider.Context(models);
        be.forEach((type, p) -> blockEntityRenderers.put(type, ((BlockEntityRendererProvider) p).create(bctx)));
        List<IGuiOverlay> overlays = new ArrayList<>();
        modBus.post(new RegisterGuiOverlaysEvent(overlays));
        f_91065_.setOverlays(overlays);
    }

    /** The player leaves: Forge's LoggingOut fires, the screen closes, sounds stop, the client world goes. */
    public void logout() {
        if (f_91074_ == null) return;
        MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut(f_91074_));
        m_91152_(null);
        soundManager.stopAll();
        f_91074_ = null;
        f_91073_ = null;
        serverPlayer = null;
    }

    /** Asks the game to stop (the launcher ends after the current step). */
    public void m_91395_() { standin.Launcher.requestStop(); }

    public void m_91152_(@Nullable Screen screen) {
        Screen old = f_91080_;
        if (old != null && old != screen) old.m_7861_();
        f_91080_ = screen;
        if (screen != null) {
            screen.init(this, GUI_WIDTH, GUI_HEIGHT);
            Console.print("[screen] open " + screen.getClass().getSimpleName());
        } else if (old != null) {
            Console.print("[screen] closed " + old.getClass().getSimpleName());
        }
    }

    public ToastComponent m_91300_() { return toasts; }
    public SoundManager m_91106_() { return soundManager; }
    public MusicManager m_91397_() { return musicManager; }
    public ItemRenderer m_91291_() { return itemRenderer; }

    /** Single player: an open pause screen pauses the game. */
    public boolean m_91104_() { return f_91080_ != null && f_91080_.m_7043_(); }

    /** One client tick: ClientTickEvent START, screen tick, player copied from the server, toasts, music, sounds, END. */
    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        if (f_91080_ != null) f_91080_.m_86600_();
        boolean paused = m_91104_();
        if (!paused) { syncPlayer(); if (f_91073_ != null) f_91073_.tickTwins(); }
        toasts.tick();
        if (!paused && f_91074_ != null) musicManager.tick();
        soundManager.tick(paused);
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    private void syncPlayer() {
        if (f_91074_ != null && serverPlayer != null) f_91074_.copyFrom(serverPlayer);
    }

    // ---- Screen input (the launcher's `key`, `click`, `scroll`, `esc`); false when no screen took it ----

    public boolean keyPress(int key) {
        if (f_91080_ != null) return f_91080_.m_7933_(key, 0, 0);
        if (key == GLFW.GLFW_KEY_F1) { f_91066_.f_92062_ = !f_91066_.f_92062_; return true; }
        return false;
    }

    public boolean click(double x, double y) {
        mouseX = x; mouseY = y;
        if (f_91080_ == null) return false;
        f_91080_.m_88315_(new GuiGraphics(new ArrayList<>(), GUI_WIDTH, GUI_HEIGHT), (int) x, (int) y, 0f); // the game draws before a click
        return f_91080_.m_6375_(x, y, 0);
    }

    public boolean scroll(double delta) { return f_91080_ != null && f_91080_.m_6050_(mouseX, mouseY, delta); }

    // ---- The recorded frame ----

    /** Renders one frame and returns what was drawn: fog, fog colour, camera angles, HUD overlays, toasts,
     *  the open screen, then each rendered entity (client twin) and block entity within RENDER_RANGE. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public List<String> renderFrame() {
        List<String> out = new ArrayList<>();
        RenderSystem.resetFrameState();
        if (f_91074_ == null || f_91073_ == null) { out.add("(no world)"); return out; }
        float partial = 0f;
        Camera cam = new Camera(f_91074_);
        var angles = new ViewportEvent.ComputeCameraAngles(cam, partial, cam.getYRot(), cam.getXRot(), 0f);
        MinecraftForge.EVENT_BUS.post(angles);
        float[] sky = fogColour(partial);
        var colour = new ViewportEvent.ComputeFogColor(cam, partial, sky[0], sky[1], sky[2]);
        MinecraftForge.EVENT_BUS.post(colour);
        float far = f_91066_.renderDistance * 16f;
        float near = far - Math.max(4f, Math.min(64f, far / 10f));
        var fog = new ViewportEvent.RenderFog(FogRenderer.FogMode.FOG_TERRAIN, cam, partial, near, far);
        if (MinecraftForge.EVENT_BUS.post(fog)) { near = fog.getNearPlaneDistance(); far = fog.getFarPlaneDistance(); }
        out.add(String.format("fog terrain near %.2f far %.2f", near, far));
        out.add(String.format("fog colour %.3f %.3f %.3f", colour.getRed(), colour.getGreen(), colour.getBlue()));
        out.add(String.format("camera yaw %.2f pitch %.2f roll %.2f", angles.getYaw(), angles.getPitch(), angles.getRoll()));

        // The world comes first (as in the game), but is listed last. Poses start at the world origin (the game
        // starts them at the camera), so recorded positions read as world coordinates.
        List<String> world = new ArrayList<>();
        MultiBufferSource.BufferSource buffers = new MultiBufferSource.BufferSource();
        Vec3 c = cam.getPosition();
        f_91073_.syncTwins(); // the latest entity updates arrive before the frame
        for (Entity e : f_91073_.twins()) {
            EntityRenderer r = entityRenderers.get(e.m_6095_());
            if (r == null || e.m_213877_() || e.m_20182_().m_82554_(c) > RENDER_RANGE) continue;
            PoseStack pose = new PoseStack();
            pose.m_85837_(e.m_20185_(), e.m_20186_(), e.m_20189_());
            r.m_7392_(e, e.m_146908_(), partial, pose, buffers, packedLight(e.m_20183_()));
            world.add(String.format("entity %s #%d at (%.2f, %.2f, %.2f)", BuiltInRegistries.ENTITY_TYPE.getKey(e.m_6095_()),
                    e.m_19879_(), e.m_20185_(), e.m_20186_(), e.m_20189_()));
            for (String l : buffers.endBatch()) world.add("  " + l);
            if (e.m_20151_() && e.hasCustomName()) world.add("  name tag \"" + e.getName().getString() + "\"");
        }
        for (BlockEntity be : f_91073_.blockEntitiesNear(c, RENDER_RANGE)) {
            BlockEntityRenderer r = blockEntityRenderers.get(be.getType());
            if (r == null) continue;
            BlockPos p = be.m_58899_();
            PoseStack pose = new PoseStack();
            pose.m_85837_(p.m_123341_(), p.m_123342_(), p.m_123343_());
            r.m_6922_(be, partial, pose, buffers, packedLight(p), OverlayTexture.f_118083_);
            world.add(String.format("block entity %s at %d %d %d", BuiltInRegistries.BLOCK_ENTITY_TYPE.getKey(be.getType()),
                    p.m_123341_(), p.m_123342_(), p.m_123343_()));
            for (String l : buffers.endBatch()) world.add("  " + l);
        }

        out.add("hud:");
        GuiGraphics g = new GuiGraphics(out, GUI_WIDTH, GUI_HEIGHT);
        f_91065_.render(g, partial);
        toasts.render(g, f_91062_);
        if (f_91080_ != null) {
            out.add("screen " + f_91080_.getClass().getSimpleName() + ":");
            f_91080_.m_88315_(new GuiGraphics(out, GUI_WIDTH, GUI_HEIGHT), (int) mouseX, (int) mouseY, partial);
        }
        out.add("world:");
        out.addAll(world);
        return out;
    }

    /** Packed light as the renderers take it: block light in bits 4-7, sky light in bits 20-23. */
    private int packedLight(BlockPos pos) {
        return f_91073_.getBrightness(LightLayer.BLOCK, pos) << 4 | f_91073_.getBrightness(LightLayer.SKY, pos) << 20;
    }

    /** Sky/fog colour from the time of day, darkened by rain and thunder. */
    private float[] fogColour(float partial) {
        double day = ((f_91073_.m_46468_() % 24000L) + partial) / 24000.0;
        double angle = day - 0.25; // noon at 6000
        float light = (float) Math.max(0, Math.min(1, Math.cos(angle * 2 * Math.PI) * 2 + 0.5));
        float r = 0.753f * (light * 0.94f + 0.06f), g = 0.847f * (light * 0.94f + 0.06f), b = light * 0.91f + 0.09f;
        float dim = (f_91073_.isRaining() ? 0.6f : 1f) * (f_91073_.m_46470_() ? 0.5f : 1f);
        return new float[]{r * dim, g * dim, b * dim};
    }
}
