package app.heartbeat;

/**
 * A user agent part: the component's name and its platform info.
 */
public final class UserAgentProvider {
  public final String name;
  public final String info;

  public UserAgentProvider(String name, String info) {
    this.name = name;
    this.info = info;
  }
}
