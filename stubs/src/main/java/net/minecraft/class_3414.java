// Stand-in for Minecraft's SoundEvent (class_3414): a sound to play.
package net.minecraft;

public class class_3414 {
}
