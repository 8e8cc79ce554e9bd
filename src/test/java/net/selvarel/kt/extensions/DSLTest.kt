/*
 * Tests for the Kotlin extensions around the container, value conversion and web requests. beans
 * covers typed and named registration, setter and injection steps, caching, default and required
 * properties, and missing beans. converts covers turning strings and null into many types. web
 * round-trips JSON through a local HTTP server using each request helper.
 */
package net.selvarel.kt.extensions

import com.sun.net.httpserver.HttpServer
import java.math.BigDecimal
import java.math.BigInteger
import java.net.InetSocketAddress
import java.util.Properties
import kotlin.test.*
import net.selvarel.kt.extensions.Converter.convert
import net.selvarel.container.ModuleBuilder
import net.selvarel.container.injection.Container
import net.selvarel.container.util.Json

class Bean(val dep: String) { var other = ""; var port = 0 }
data class Point(val x: Int, val y: Int)

class DSLTest {
    @Test
    fun beans() {
        // The port property is the string "80", so bean.port equalling 80 shows configuration
        // converting it to Int.
        val c = Container(Properties().apply { setProperty("port", "80") }, ModuleBuilder().apply {
            // Without a name the String bean is registered by its type, which get<String>(),
            // it.get() and set(String::class) all find.
            provide { "typed" }
            provide("named") { "named" }
            provides(bean("bean") { _, it -> Bean(it.get("named")) }
                .set(String::class) { bean, dep -> bean.other = dep }
                .inject { bean, it -> bean.port = it.configuration("port") })
            provide("byType") { Bean(it.get()) }
            provide("missing") { Bean(it.get("none")) }
            provide("default") { it.value("none", 5) }
            provide("required") { it.configuration<Int>("none") }
        })
        val bean = c.get<Bean>("bean")!!
        // dep comes from the bean named "named", while other and byType's dep come from the
        // unnamed String bean.
        assertEquals(listOf("named", "typed", "typed", "typed"), listOf(bean.dep, bean.other, c.get<Bean>("byType")!!.dep, c.get<String>()))
        assertEquals(listOf(80, 5), listOf(bean.port, c.get<Int>("default")))
        // Getting "bean" again returns the identical instance because the container caches it.
        assertSame(bean, c.get("bean"))
        // No Int is registered under its type name, only under "default", so the typed lookup
        // gives null rather than throwing.
        assertNull(c.get<Int>())
        // The builder for "missing" asks for a bean named "none", which does not exist, so
        // resolving it throws.
        assertFailsWith<IllegalStateException> { c.get<Bean>("missing") }
        assertEquals("none property cannot be found", assertFailsWith<IllegalStateException> { c.get<Int>("required") }.message)
    }

    @Test
    fun converts() {
        val one = "1"
        assertEquals(listOf<Any?>(one, 1, 1.toByte(), 1.toShort(), true, false, 1L, 1.0, 1f, BigDecimal.ONE, BigInteger.ONE, 1, null),
            listOf(convert<String>(1), convert<Int>(one), convert<Byte>(one), convert<Short>(one), convert<Boolean>("TRUE"),
                convert<Boolean>(null), convert<Long>(one), convert<Double>(one), convert<Float>(one),
                convert<BigDecimal>(one), convert<BigInteger>(one), convert<Any>(1), convert<Int>(null)))
        // null converts to null for Int and to false for Boolean, but for Long it throws.
        assertFailsWith<NumberFormatException> { convert<Long>(null) }
    }

    @Test
    fun web() {
        val json = Json()
        val text = """{"x":1,"y":2}"""
        assertEquals(listOf(Point(1, 2), Point(1, 2)), listOf(json.toObject<Point>(text), json.toObject(text, Point::class)))
        val got = mutableListOf<String>()
        // Port 0 lets the system choose a free port, which is read back to build the address.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") {
            // Records each request's method followed by its body text, so the last assertion
            // checks both.
            got += it.requestMethod + String(it.requestBody.readAllBytes())
            // A length of 0 makes HttpServer use chunked encoding, so the body can be written
            // without declaring its size.
            it.sendResponseHeaders(200, 0)
            it.responseBody.use { out -> out.write(text.toByteArray()) }
        }
        server.start()
        val address = "http://127.0.0.1:${server.address.port}/"
        assertEquals(Point(1, 2), get(json) { url = address }.send().toObject<Point>())
        post(json) { url = address; body = Point(3, 4) }.send()
        put(json) { url = address; body = Point(5, 6) }.send()
        get(json) { url = address; method = "DELETE" }.send()
        // request leaves the method at its default, so the server records GET.
        request(json) { url = address }.send()
        server.stop(0)
        assertEquals(listOf("GET", """POST{"x":3,"y":4}""", """PUT{"x":5,"y":6}""", "DELETE", "GET"), got)
    }
}
