package app.component;

/**
 * Builds one component from its dependencies.
 */
public interface ComponentFactory {

  Object create(ComponentDependency container);
}
