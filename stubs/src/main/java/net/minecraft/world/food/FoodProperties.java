/* Stand-in of Minecraft 1.20.1 for running portalprep here: not the game. */
package net.minecraft.world.food;

import com.mojang.datafixers.util.Pair;

import java.util.List;

import net.minecraft.world.effect.MobEffectInstance;

public class FoodProperties {
    private final int nutrition;
    private final float saturation;
    private final List<Pair<MobEffectInstance, Float>> effects;

    /** Each effect comes with the chance, from 0 to 1, that eating gives it. */
    public FoodProperties(int nutrition, float saturation, List<Pair<MobEffectInstance, Float>> effects) {
        this.nutrition = nutrition;
        this.saturation = saturation;
        this.effects = List.copyOf(effects);
    }

    public List<Pair<MobEffectInstance, Float>> m_38749_() {
        return effects;
    }
}
