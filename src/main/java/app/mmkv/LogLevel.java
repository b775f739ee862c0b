/*
 * Log levels in declared order from LevelDebug to LevelNone.
 */
package app.mmkv;

public enum LogLevel {
    LevelDebug,
    LevelInfo,
    LevelWarning,
    LevelError,
    LevelNone;
}
