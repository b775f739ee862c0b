// Stands in for the app's remote API server (GeneralData.Url.commonIp and the record URL) and for the
// VPN nodes' own https://<host>/report and /version: a small loopback server speaking the app's
// protocol (ts header, Base64 of the JSON XOR-ed with ts), its data read from stubs/server-data.json.
package stubs.server

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.nio.file.Files
import java.security.KeyStore
import java.time.LocalDate
import java.util.Base64
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import java.util.concurrent.LinkedBlockingQueue
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext

class ApiServer private constructor(val data: JSONObject) {
    /** Posted connection reports (ss/fd), device records, the nodes' beats (their queries) and restored purchases. */
    val reports = CopyOnWriteArrayList<Any>()
    val records = CopyOnWriteArrayList<Any>()
    val beats = LinkedBlockingQueue<String>()
    val purchases = CopyOnWriteArrayList<JSONObject>()
    private val tokens = ConcurrentHashMap<String, Long>() // VIP token -> expiry ms
    private val connections = ConcurrentHashMap<String, Int>() // "day|device" -> free connections
    private val httpServers = ArrayList<HttpServer>()
    private val pool = Executors.newCachedThreadPool { Thread(it, "api-server").apply { isDaemon = true } }
    var port = 0
        private set
    val url get() = "http://127.0.0.1:$port"

    private fun servers() = data.getJSONArray("servers").map { it as JSONObject }

    private fun ok() = JSONObject().fluentPut("c", 0)

    private fun error(code: Int, message: String) = JSONObject().fluentPut("c", code).fluentPut("m", message)

    private fun xor(bytes: ByteArray, key: ByteArray) =
        ByteArray(bytes.size) { (bytes[it].toInt() xor key[it % key.size].toInt()).toByte() }

    private fun serve(exchange: HttpExchange, answer: (String, Map<String, String>, String) -> JSONObject?) {
        try {
            // A pair without '=' gets an empty value, and when a key repeats, associate keeps its
            // last value.
            val query = (exchange.requestURI.rawQuery ?: "").split('&').filter { it.isNotEmpty() }.associate {
                URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8")
            }
            // A POST body arrives as Base64 of the JSON XOR-ed with the request's ts header, or plain when ts is empty.
            val raw = exchange.requestBody.readBytes()
            val ts = exchange.requestHeaders.getFirst("ts")
            // When ts is absent or empty, or the body is empty, the body is read as plain UTF-8
            // text; otherwise it is Base64-decoded first, then XOR-ed with the ts bytes.
            val body = if (ts.isNullOrEmpty() || raw.isEmpty()) String(raw, Charsets.UTF_8)
            else String(xor(Base64.getDecoder().decode(raw), ts.toByteArray()), Charsets.UTF_8)
            val json = answer(exchange.requestURI.path.trimEnd('/'), query, body)
            if (json == null) {
                exchange.sendResponseHeaders(404, -1)
            } else {
                val now = System.currentTimeMillis().toString()
                // Each answer is XOR-ed with a fresh millisecond timestamp that is sent back as
                // the ts header, so a client decodes it by XOR-ing with that header.
                val out = Base64.getEncoder().encode(xor(json.toJSONString().toByteArray(Charsets.UTF_8), now.toByteArray()))
                exchange.responseHeaders.add("ts", now)
                exchange.sendResponseHeaders(200, out.size.toLong())
                exchange.responseBody.write(out)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            exchange.sendResponseHeaders(500, -1)
        } finally {
            exchange.close()
        }
    }

    private fun api(exchange: HttpExchange) = serve(exchange) { path, query, body ->
        when (path) {
            "/bat/cnf/gg" -> ok().fluentPut("adsContent", JSONArray().fluentAdd(data["adWaterFall"]))
            "/bat/cnf/sett" -> ok().fluentPut("ConnectLog", JSON.toJSONString(data.getJSONObject("settings")["ConnectLog"]))
            "/bat/cnf/ip" -> callerAddress(exchange.remoteAddress.address.hostAddress)
            "/bat/ss/sl" -> ok().fluentPut("fr", countries(false)).fluentPut("pr", countries(true))
            "/bat/cnf/notice" -> ok().apply { putAll(data.getJSONObject("announcement") ?: JSONObject()) }
            "/bat/cnf/ver" -> version(query["v"])
            "/bat/ss/conn-s" -> serverList(query, exchange.requestHeaders.getFirst("Authorization"))
            "/bat/pmt/gprs" -> restore(body)
            "/bat/ss/fd" -> keep(reports, "connection report", body)
            "/records" -> keep(records, "record", body)
            else -> null
        }
    }

    private fun node(exchange: HttpExchange) = serve(exchange) { path, query, _ ->
        val host = exchange.localAddress.address.hostAddress
        val server = servers().firstOrNull { it.getString("host") == host }
        when {
            server == null -> error(20001, "no VPN server at $host")
            // The node's check after a connect: a free device past today's quota is told so.
            path == "/version" && !vip(exchange.requestHeaders.getFirst("Authorization")) &&
                (connections[today(query)] ?: 0) > data.getIntValue("freeDailyQuota") -> error(25001, "free daily quota used up")
            path == "/version" -> ok().fluentPut("host", host).fluentPut("method", server.getString("method"))
            path == "/report" -> ok().also {
                val beat = exchange.requestURI.rawQuery ?: ""
                beats.add(beat)
                println("[api-server] beat from $host: $beat")
            }
            else -> null
        }
    }

    private fun keep(list: MutableList<Any>, what: String, body: String): JSONObject {
        list.add(runCatching { JSON.parse(body) }.getOrNull() ?: body)
        println("[api-server] $what: $body")
        return ok()
    }

    private fun callerAddress(src: String): JSONObject {
        val byPrefix = data.getJSONObject("ipCountries") ?: JSONObject()
        val prefix = byPrefix.keys.filter { src.startsWith(it) }.maxByOrNull { it.length }
        return ok().fluentPut("src", src).fluentPut("ctrCode", prefix?.let { byPrefix.getString(it) } ?: "")
    }

    private fun countries(premium: Boolean) = JSONArray(
        servers().filter { it.getBooleanValue("premium") == premium }.distinctBy { it.getString("code") }.map {
            JSONObject().fluentPut("ctr", JSONObject().fluentPut("name", it.getString("country")).fluentPut("code", it.getString("code")))
        })

    private fun compareVersions(a: String, b: String): Int {
        val x = a.split('.').map { it.trim().toIntOrNull() ?: 0 }
        val y = b.split('.').map { it.trim().toIntOrNull() ?: 0 }
        for (i in 0 until maxOf(x.size, y.size)) {
            val d = x.getOrElse(i) { 0 } - y.getOrElse(i) { 0 }
            if (d != 0) return d
        }
        return 0
    }

    private fun belowMinimum(v: String?) = compareVersions(v ?: "", data.getJSONObject("versions").getString("minimum")) < 0

    private fun version(v: String?): JSONObject {
        val latest = data.getJSONObject("versions").getString("latest")
        val answer = ok().fluentPut("vName", latest)
        return when {
            belowMinimum(v) -> answer.fluentPut("suggest", 3).fluentPut("title", "Update required")
                .fluentPut("content", "Version $v is no longer supported. Please update to $latest.")
            compareVersions(v ?: "", latest) < 0 -> answer.fluentPut("suggest", 2).fluentPut("title", "Update available")
                .fluentPut("content", "Version $latest is available (you have $v).")
            else -> answer.fluentPut("suggest", 1)
        }
    }

    private fun vip(authorization: String?) =
        (tokens[authorization?.removePrefix("Bearer ")?.trim() ?: ""] ?: 0L) > System.currentTimeMillis()

    private fun today(query: Map<String, String>) = "${LocalDate.now()}|${query["ph_d"]}"

    private fun serverList(query: Map<String, String>, authorization: String?): JSONObject {
        if (belowMinimum(query["v"])) return error(400400, "app version below the minimum")
        val dt = query["dt"] ?: ""
        val chosen = servers().filter { if (dt.isEmpty()) !it.getBooleanValue("premium") else it.getString("code") == dt }
        if (chosen.isEmpty()) return error(20001, "no servers for '$dt'")
        val vip = vip(authorization)
        if (!vip && chosen.any { it.getBooleanValue("premium") }) return error(400777, "VIP token missing or expired")
        if (!vip) connections.merge(today(query), 1) { a, b -> a + b } // a free device's connections today
        return ok().fluentPut("p_s", JSONArray(chosen.map {
            JSONObject().fluentPut("dest", it.getString("host")).fluentPut("port", it.getIntValue("port"))
                .fluentPut("pwd", it.getString("password")).fluentPut("enc", it.getString("method"))
                .fluentPut("ctName", it.getString("country")).fluentPut("ctrCode", it.getString("code"))
        }))
    }

    private fun restore(body: String): JSONObject {
        val request = runCatching { JSON.parseObject(body) }.getOrNull() ?: return error(20001, "unreadable payload")
        val receipt = request.getString("receipt")
        val product = request.getString("product_id") ?: ""
        // The first productDays key found inside product_id wins. A value that is not an Int
        // becomes null and gives the "unknown product" error.
        val days = data.getJSONObject("productDays").entries.firstOrNull { product.contains(it.key) }?.value as? Int
        if (receipt.isNullOrEmpty() || days == null) return error(20001, "no receipt or unknown product '$product'")
        val now = System.currentTimeMillis()
        val bought = runCatching { JSON.parseObject(receipt)?.getLong("purchaseTime") }.getOrNull() ?: now
        val end = bought + days * 86_400_000L
        if (end <= now) return error(41092, "subscription expired")
        purchases.add(request)
        val token = UUID.randomUUID().toString()
        tokens[token] = end
        println("[api-server] purchase ${request.getString("order_id")} $product until $end")
        return ok().fluentPut("tk", token).fluentPut("u", JSONObject().fluentPut("e_ts", end.toString())
            .fluentPut("u_ty", "VIP").fluentPut("pk", purchases.size)
            .fluentPut("last", JSONObject().fluentPut("order_id", request.getString("order_id")).fluentPut("product_id", product)))
    }

    /** HTTPS on port 443 of each loopback VPN host, with a fresh self-signed certificate the JVM is told to trust. */
    private fun startNodes() {
        val hosts = servers().map { it.getString("host") }.distinct()
            .filter { runCatching { InetAddress.getByName(it).isLoopbackAddress }.getOrDefault(false) }
        if (hosts.isEmpty()) return
        val store = nodeStore ?: File(Files.createTempDirectory("api-server").toFile(), "nodes.p12")
        if (nodeStore == null) {
            val keytool = ProcessBuilder(File(System.getProperty("java.home"), "bin/keytool").path, "-genkeypair",
                "-alias", "node", "-keyalg", "EC", "-validity", "3650", "-dname", "CN=localhost",
                "-ext", "SAN=" + hosts.joinToString(",") { if (it[0].isDigit()) "ip:$it" else "dns:$it" },
                "-storetype", "PKCS12", "-keystore", store.path, "-storepass", password).redirectErrorStream(true).start()
            // keytool's output is drained before waitFor so the child process cannot stall on a
            // full pipe.
            keytool.inputStream.readBytes()
            if (keytool.waitFor() != 0) return println("[api-server] keytool failed: no TLS nodes")
            nodeStore = store // one certificate per JVM, so the trust store set below stays right
        }
        val keys = KeyStore.getInstance("PKCS12").apply { store.inputStream().use { load(it, password.toCharArray()) } }
        val kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm()).apply { init(keys, password.toCharArray()) }
        val ssl = SSLContext.getInstance("TLS").apply { init(kmf.keyManagers, null, null) }
        for (host in hosts) {
            try {
                httpServers += HttpsServer.create(InetSocketAddress(host, 443), 0).apply {
                    httpsConfigurator = HttpsConfigurator(ssl)
                    createContext("/") { node(it) }
                    executor = pool
                    start()
                }
            } catch (e: Exception) {
                println("[api-server] no TLS node on $host:443: $e")
            }
        }
        if (System.getProperty("javax.net.ssl.trustStore") == null) {
            System.setProperty("javax.net.ssl.trustStore", store.path)
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12")
            System.setProperty("javax.net.ssl.trustStorePassword", password)
        }
    }

    companion object {
        private const val password = "changeit"
        private var nodeStore: File? = null

        /** The data file: system property bat.server.data, else stubs/server-data.json under the working dir. */
        private fun dataFile() = File(System.getProperty("bat.server.data") ?: "stubs/server-data.json")

        /** Starts the API server on 127.0.0.1:port (0 = any free port) and the TLS nodes when port 443 can be had. */
        @JvmStatic
        fun start(port: Int): ApiServer {
            val server = ApiServer(JSON.parseObject(dataFile().readText()))
            server.httpServers += HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0).apply {
                createContext("/") { server.api(it) }
                executor = server.pool
                start()
            }
            server.port = server.httpServers[0].address.port
            server.startNodes()
            return server
        }
    }
}
