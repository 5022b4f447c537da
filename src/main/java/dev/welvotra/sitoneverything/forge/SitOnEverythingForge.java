/*
 * The entry point the loader constructs for the mod id; its constructor wires the mod in order.
 * MinecraftCompat gets its Forge hooks before SitOnEverything.init runs with the config directory
 * and offset resolver. Then the network channel is registered and client hooks added.
 */
package dev.welvotra.sitoneverything.forge;

import dev.welvotra.sitoneverything.SitOnEverything;
import dev.welvotra.sitoneverything.compat.MinecraftCompat;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.fml.loading.FMLPaths;

@Mod("sitoneverything")
public final class SitOnEverythingForge {
    public SitOnEverythingForge() {
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();
        MinecraftCompat.setHooks(new ForgePlatformHooks());
        SitOnEverything.init(FMLPaths.CONFIGDIR.get(), ForgeSeatCompatibility::resolvePassengerOffset);
        ForgeSeatNetwork.register();

        // Only the client distribution sets up hotkeys and the key-mapping listener, while
        // ForgeEvents goes on the game bus on both.
        if (FMLEnvironment.dist == Dist.CLIENT) {
            ForgeClientEvents.register(modEventBus);
        }

        MinecraftForge.EVENT_BUS.register(ForgeEvents.class);
    }
}
