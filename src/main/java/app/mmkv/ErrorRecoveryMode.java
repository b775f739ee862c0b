/*
 * Names the two modes, discard or recover, for handling an error.
 */
package app.mmkv;

public enum ErrorRecoveryMode {
    OnErrorDiscard,
    OnErrorRecover
}
