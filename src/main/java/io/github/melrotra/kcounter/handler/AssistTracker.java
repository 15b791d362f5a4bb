/*
 * Records every hit an attacker lands on each victim, stamped with a tick count that a background
 * thread keeps, and lets death handling read and then clear those hits. A daemon thread advances
 * currentTickTime every 50 ms and drops snapshots older than
 * KillCounterConfig.ticksForAssistExpire. It also removes victims that are left with none. Both
 * addAssist and that pruning go through the map's compute methods, so a new hit is not lost while
 * an emptied list is being removed.
 */
package io.github.melrotra.kcounter.handler;

import io.github.melrotra.kcounter.KillCounterConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

public class AssistTracker {

    static Thread tickingThread;
    /**
     * Counts sleep cycles of the ticking thread, not server ticks; it is volatile so the event
     * thread stamps snapshots with the latest value.
     */
    static volatile int currentTickTime = 0;
    /**
     * Yields each distinct attacker once, however many hits they landed; an unknown victim gives
     * an empty set.
     */
    public static Set<UUID> getAssistsOn(UUID entity) {
        return damageMap.getOrDefault(entity, new ArrayList<>()).stream()
                .map(e-> e.attacker).collect(Collectors.toSet());

    }

    public static void clearVictim(UUID entity) {
        damageMap.remove(entity);
    }

    // Map<Victim, List<Snapshot>>
    public record DamageSnapshot(UUID attacker, long tickTime, float damage, boolean isPlayer){
    }
    private static final Map<UUID, List<DamageSnapshot>> damageMap = new ConcurrentHashMap<>();
    public static void addAssist(UUID victim, UUID attacker, float damage, boolean isPlayer){
        // Added inside the map's compute, so the tick thread cannot drop the list in between.
        damageMap.compute(victim, (k, snapshots) -> {
            List<DamageSnapshot> list = snapshots != null ? snapshots : new CopyOnWriteArrayList<>();
            list.add(new DamageSnapshot(attacker, currentTickTime, damage, isPlayer));
            return list;
        });
    }

    public static void startTickingTask() {
        // A repeat call while the thread is alive returns without starting a second thread.
        if (tickingThread != null && tickingThread.isAlive()) return;

        tickingThread = new Thread(() -> {
           while (true) {
               try {
                   Thread.sleep(50);
                   currentTickTime++;
                   damageMap.forEach((victim, snapshots) -> {
                       // Example: with an expiry of 100, a hit stamped at 20 is dropped once the
                       // counter reaches 121, since 121 minus 20 is more than 100.
                       snapshots.removeIf(snapshot -> (currentTickTime - snapshot.tickTime) > KillCounterConfig.ticksForAssistExpire);
                       // A victim with no hits left is dropped from the map, checked again under
                       // the map's lock.
                       damageMap.computeIfPresent(victim, (k, left) -> left.isEmpty() ? null : left);
                   });
               } catch (InterruptedException e) {
                   Thread.currentThread().interrupt();
                   return;
               }
           }
        }, "Assist-Tick-Thread");
        tickingThread.setDaemon(true);
        tickingThread.start();
    }

    public static List<DamageSnapshot> getValidAssists(){
        List<DamageSnapshot> all = new ArrayList<>();
        damageMap.values().forEach(all::addAll);
        return all;
    }
}
