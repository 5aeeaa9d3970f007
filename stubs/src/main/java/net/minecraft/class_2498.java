// Stand-in for Minecraft's BlockSoundGroup (class_2498): a block's break sound with its volume and pitch.
package net.minecraft;

public class class_2498 {
    private final class_3414 breakSound;
    private final float volume;
    private final float pitch;

    class_2498(class_3414 breakSound, float volume, float pitch) {
        this.breakSound = breakSound;
        this.volume = volume;
        this.pitch = pitch;
    }

    public class_3414 method_10595() {
        return breakSound;
    }

    public float method_10597() {
        return volume;
    }

    public float method_10599() {
        return pitch;
    }
}
