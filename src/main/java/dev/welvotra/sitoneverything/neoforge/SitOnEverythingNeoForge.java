package dev.welvotra.sitoneverything.neoforge;

import dev.welvotra.sitoneverything.SitOnEverything;
import dev.welvotra.sitoneverything.compat.MinecraftCompat;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.common.NeoForge;

@Mod("sitoneverything")
public final class SitOnEverythingNeoForge {
    /**
     * NeoForge hands in the mod bus and the physical side.
     */
    public SitOnEverythingNeoForge(IEventBus modEventBus, Dist dist) {
        // Hooks are installed before any shared init below runs.
        MinecraftCompat.setHooks(new NeoForgePlatformHooks());
        SitOnEverything.init(FMLPaths.CONFIGDIR.get(), NeoForgeSeatCompatibility::resolvePassengerOffset);
        // The payload is registered on both sides, since client and server need the same codec.
        NeoForgeSeatNetwork.register(modEventBus);

        if (dist == Dist.CLIENT) {
            NeoForgeClientEvents.register(modEventBus);
        }

        NeoForge.EVENT_BUS.register(NeoForgeEvents.class);
    }
}
