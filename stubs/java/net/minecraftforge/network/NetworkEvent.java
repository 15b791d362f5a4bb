// Stand-in for the host (Forge): what a packet handler is given: the sender and the receiving side's work queue.
package net.minecraftforge.network;

import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;

import net.minecraft.server.level.ServerPlayer;

public class NetworkEvent {
    public static class Context {
        private final ServerPlayer sender;
        private final Consumer<Runnable> mainThread;

        public Context(ServerPlayer sender, Consumer<Runnable> mainThread) {
            this.sender = sender;
            this.mainThread = mainThread;
        }

        /** The player who sent a packet to the server; null on the client. */
        public ServerPlayer getSender() { return sender; }

        /** Runs the work on the receiving side's main thread, at its next tick. */
        public CompletableFuture<Void> enqueueWork(Runnable work) {
            CompletableFuture<Void> f = new CompletableFuture<>();
            mainThread.accept(() -> {
                work.run();
                f.complete(null);
            });
            return f;
        }

        /**
         * Ignored in this stub; Forge stores the flag on the context.
         */
        public void setPacketHandled(boolean handled) { }
    }
}
