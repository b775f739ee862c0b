/*
 * Creates a UserAgentProvider that pairs a fixed name with platform info.
 */
package app.heartbeat;

import android.content.Context;

import app.component.ComponentContainer;
import app.component.ComponentDependency;
import app.component.ComponentFactory;

public final class UserAgentComponentFactory implements ComponentFactory {

  public final String name;
  public final PlatformInfoProvider platformInfoProvider;

  public UserAgentComponentFactory(String name, PlatformInfoProvider infoProvider) {
    this.name = name;
    platformInfoProvider = infoProvider;
  }

  @Override
  public Object create(ComponentDependency container) {
    Context context = ((ComponentContainer) container).get(Context.class);
    // The info is computed from the container's Context on each create call and is then fixed in
    // the returned provider.
    String info = platformInfoProvider.getPlatformInfo(context);
    return new UserAgentProvider(name, info);
  }
}
