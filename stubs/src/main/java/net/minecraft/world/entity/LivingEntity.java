/* Stand-in of Minecraft 1.20.1 for running portalprep here: not the game. */
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.UUID;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.level.Level;

public abstract class LivingEntity extends Entity {
    private final Collection<MobEffectInstance> activeEffects = new ArrayList<>();

    protected LivingEntity(Level level, UUID uuid) {
        super(level, uuid);
    }

    /**
     * Callers can add to this list here, unlike the game's map-values view.
     */
    public Collection<MobEffectInstance> m_21220_() {
        return activeEffects;
    }
}
