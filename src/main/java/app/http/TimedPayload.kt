/*
 * Pairs a POST body with the timestamp that HttpUtil sends as the ts header.
 */
package app.http

class TimedPayload(val timestamp: String, val payload: String)
