package app.component;

import java.util.Set;

/**
 * Hands out registered components by type.
 */
public interface ComponentContainer extends ComponentDependency {

  <T> T get(Class<T> type);

  <T> Set<T> setOf(Class<T> type);
}
