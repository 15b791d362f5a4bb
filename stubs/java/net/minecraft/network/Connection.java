// Stand-in for the host (Minecraft 1.20.1): one player's connection; it logs what it receives, and the local one feeds the client.
package net.minecraft.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.server.network.ServerGamePacketListenerImpl;

public class Connection {
    private final String name;
    private final boolean local;
    private final List<Object> received = new ArrayList<>();
    private ServerGamePacketListenerImpl packetListener;
    private int latency;

    /** A local connection belongs to this process's own client. */
    public Connection(String name, boolean local) {
        this.name = name;
        this.local = local;
    }

    public boolean isLocal() { return local; }

    /** isEncrypted */
    public boolean m_129535_() { return false; }

    /** The round trip time in milliseconds the player list shows. */
    public int getLatency() { return latency; }

    public void setLatency(int latency) { this.latency = latency; }

    public void setListener(ServerGamePacketListenerImpl listener) { this.packetListener = listener; }

    public ServerGamePacketListenerImpl getPacketListener() { return packetListener; }

    /** Everything this connection received, in order: mod packets and chat lines. */
    public List<Object> received() { return received; }

    public void receive(Object packet) { received.add(packet); }

    /** The chat lines this connection received. */
    public List<Component> chat() {
        return received.stream().filter(o -> o instanceof Component).map(o -> (Component) o).toList();
    }

    /** The received packets of one type. */
    public <T> List<T> receivedOf(Class<T> type) {
        return received.stream().filter(type::isInstance).map(type::cast).toList();
    }

    @Override public String toString() { return "Connection[" + name + (local ? ", local" : "") + "]"; }
}
