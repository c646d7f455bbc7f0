package com.valtalor.portalprep;

import com.valtalor.portalprep.client.ClientRuntime;

import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

/**
 * Entry point constructed by Forge. The key mapping and the HUD overlay are registered on the mod
 * bus; the tick, logout and screen-init listeners go on the Forge bus.
 */
@Mod("portalprep")
public final class PortalPrepMod {

    public PortalPrepMod() {
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        modBus.addListener(ClientRuntime::onRegisterKeyMappings);
        modBus.addListener(ClientRuntime::onRegisterGuiOverlays);
        ClientRuntime.registerForgeBusListeners();
    }
}
