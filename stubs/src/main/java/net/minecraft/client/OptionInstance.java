/* Stand-in of Minecraft 1.20.1 for running portalprep here: not the game. */
package net.minecraft.client;

public class OptionInstance<T> {
    private T value;

    public OptionInstance(T value) {
        this.value = value;
    }

    public T get() {
        return value;
    }

    public void m_231514_(T value) {
        this.value = value;
    }
}
