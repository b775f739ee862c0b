package app.heartbeat;

import java.util.HashSet;
import java.util.Set;

/**
 * Keeps the heart beats stored so far. Writers lock on storedHeartBeats.
 */
public class HeartBeatController {

  public static HeartBeatController instance;

  public final Set<HeartBeatEntry> storedHeartBeats = new HashSet<>();
}
