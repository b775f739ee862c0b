/*
 * Declares one call that supplies a user agent string.
 */
package app.heartbeat;

public interface HeartBeatInfo {

  String getUserAgent();
}
