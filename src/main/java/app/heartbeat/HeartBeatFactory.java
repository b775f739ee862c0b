/*
 * Builds a HeartBeatInfoImpl from the container's set of HeartBeatEntry components and one
 * controller held in a static field. That controller is created on first use and then shared by
 * every info object this factory returns.
 */
package app.heartbeat;

import app.component.ComponentContainer;
import app.component.ComponentDependency;
import app.component.ComponentFactory;

import java.util.Set;

public final class HeartBeatFactory implements ComponentFactory {

  public static final HeartBeatFactory INSTANCE = new HeartBeatFactory();

  @SuppressWarnings("unchecked")
  @Override
  public Object create(ComponentDependency container) {
    Set heartbeats = ((ComponentContainer) container).setOf(HeartBeatEntry.class);
    HeartBeatController instance = HeartBeatController.instance;
    // Lazily creates the shared controller with double-checked locking.
    if (instance == null) {
      synchronized (HeartBeatController.class) {
        // Re-reading inside the lock keeps two threads that both saw null from each creating a
        // controller.
        instance = HeartBeatController.instance;
        if (instance == null) {
          instance = new HeartBeatController();
          HeartBeatController.instance = instance;
        }
      }
    }
    return new HeartBeatInfoImpl(heartbeats, instance);
  }
}
