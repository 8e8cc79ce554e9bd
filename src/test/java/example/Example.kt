/*
 * Example program that registers a Json and a Fetcher in a container and takes the url property
 * from the first command-line argument. It prints the fetched JSON decoded as a map.
 */
package example

import java.util.Properties
import net.selvarel.container.ModuleBuilder
import net.selvarel.container.injection.Container
import net.selvarel.container.util.Json
import net.selvarel.kt.extensions.*

class Fetcher(val json: Json, val address: String) {
    fun fetch(): Map<*, *> = get(json) { url = address }.send().toObject()
}

fun main(args: Array<String>) {
    val module = ModuleBuilder().apply {
        provide { Json() }
        provide { Fetcher(it.get(), it.configuration("url")) }
    }
    val properties = Properties().apply { setProperty("url", args[0]) }
    println(Container(properties, module).get<Fetcher>()!!.fetch())
}
