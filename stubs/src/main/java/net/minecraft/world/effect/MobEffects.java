/* Stand-in of Minecraft 1.20.1 for running portalprep here: not the game. */
package net.minecraft.world.effect;

public class MobEffects {
    public static final MobEffect POISON = new MobEffect(MobEffectCategory.HARMFUL);
    public static final MobEffect HUNGER = new MobEffect(MobEffectCategory.HARMFUL);
    public static final MobEffect CONFUSION = new MobEffect(MobEffectCategory.HARMFUL);
}
