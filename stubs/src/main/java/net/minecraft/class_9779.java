// Stand-in for Minecraft's RenderTickCounter (class_9779): the fraction of a tick since the last one.
package net.minecraft;

public interface class_9779 {
    float method_60637(boolean ignoreFreeze);
}
