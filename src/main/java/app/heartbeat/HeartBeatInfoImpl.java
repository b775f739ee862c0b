/*
 * The entries' part of the user agent is fixed at construction, while the controller's stored
 * heart beats are read again on every getUserAgent call, so two calls can return different
 * strings.
 */
package app.heartbeat;

import androidx.annotation.NonNull;

import java.util.Collections;
import java.util.Iterator;
import java.util.Set;

/**
 * Builds a user agent string from the registered entries and the heart beats stored in the
 * controller.
 */
public class HeartBeatInfoImpl implements HeartBeatInfo {
  public final HeartBeatController heartBeatController;
  public final String versions;

  public HeartBeatInfoImpl(
    Set<HeartBeatEntry> heartBeats, HeartBeatController controller) {
    this.versions = formatEntries(heartBeats);
    this.heartBeatController = controller;
  }

  @NonNull
  public static String formatEntries(Set<HeartBeatEntry> entries) {
    StringBuilder builder = new StringBuilder();
    for(Iterator<HeartBeatEntry> iterator = entries.iterator(); iterator.hasNext();) {
      HeartBeatEntry entry = iterator.next();
      builder.append(String.format("%s/%s", new Object[]{entry.getName(), entry.getVersion()}));
      if (iterator.hasNext()) {
        builder.append(' ');
      }
    }
    return builder.toString();
  }

  @SuppressWarnings("unchecked")
  @NonNull
  @Override
  public String getUserAgent() {
    HeartBeatController controller = heartBeatController;
    Set heartbeats;
    synchronized (controller.storedHeartBeats) {
      heartbeats = Collections.unmodifiableSet(controller.storedHeartBeats);
    }
    // With no stored heart beats, the prefix is returned alone, so no trailing space is added.
    if (heartbeats.isEmpty()) {
      return versions;
    } else {
      HeartBeatController storedController = heartBeatController;
      Set storedHeartBeats;
      synchronized (storedController.storedHeartBeats) {
        storedHeartBeats = Collections.unmodifiableSet(storedController.storedHeartBeats);
      }
      // For example, versions a/1 with one stored entry named h at version 2 gives a/1 h/2.
      return versions + ' ' + formatEntries(storedHeartBeats);
    }
  }

  }
