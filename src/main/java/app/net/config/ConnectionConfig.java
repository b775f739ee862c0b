/*
 * Defines a configuration type constructed from a host and two boolean flags.
 */
package app.net.config;

public class ConnectionConfig {

    public ConnectionConfig(String host, boolean secure, boolean persistent) {
    }

}
