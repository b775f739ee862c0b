// Stand-in for the VPN engine: the engine's core object under the name MainFragment uses; the same object as core.AppCore.
package proxy.client.base

typealias AppCore = core.AppCore
