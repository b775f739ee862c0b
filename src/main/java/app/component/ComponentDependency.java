package app.component;

/**
 * What a {@link ComponentFactory} is given to look up the components it depends on.
 */
public interface ComponentDependency {
}
