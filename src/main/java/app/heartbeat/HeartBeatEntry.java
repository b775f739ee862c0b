/*
 * Immutable name and version pair. Both fields are set once in the constructor and are only read
 * back through the getters.
 */
package app.heartbeat;

/**
 * One "name/version" part of the user agent.
 */
public final class HeartBeatEntry {
  private final String name;
  private final String version;

  public HeartBeatEntry(String name, String version) {
    this.name = name;
    this.version = version;
  }

  public String getName() {
    return name;
  }

  public String getVersion() {
    return version;
  }
}
