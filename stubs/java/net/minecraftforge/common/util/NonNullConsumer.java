// Stand-in for the host (Forge): a consumer that is never handed null.
package net.minecraftforge.common.util;

@FunctionalInterface
public interface NonNullConsumer<T> {
    void accept(T t);
}
