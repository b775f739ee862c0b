package app.config;

/**
 * Options of the component that owns a {@link app.datacollection.DataCollectionConfig}.
 */
public class ComponentOptions {
}
