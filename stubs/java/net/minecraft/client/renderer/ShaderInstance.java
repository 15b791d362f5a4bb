// Stand-in for the host (Minecraft 1.20.1): a shader program, reduced to its name.
package net.minecraft.client.renderer;

public record ShaderInstance(String name) {
}
