/*
 * Kotlin extensions that put lambda and reified-generic syntax over the container, JSON and
 * web-request APIs. Beans are declared by name or by reified class through ModuleBuilder or
 * BeanDefinition: `with` receives the construction lambda and `initWith` receives the
 * post-construction injection. Lookups on ContainerWrapper and Container resolve by class or by
 * name. The request builders wrap a Json in a SimpleWebRequest and preset the HTTP method before
 * running the caller's block.
 */
package net.selvarel.kt.extensions

import java.util.Optional
import kotlin.reflect.KClass
import net.selvarel.container.ModuleBuilder
import net.selvarel.container.injection.BeanDefinition
import net.selvarel.container.injection.Container
import net.selvarel.container.injection.ContainerWrapper
import net.selvarel.container.util.Json
import net.selvarel.service.web.SimpleWebRequest
import net.selvarel.service.web.WebResponse

/**
 * Add a init value.
 */
fun <K : Any, T> BeanDefinition<T>.set(type: KClass<K>, setter: (T, K) -> Unit): BeanDefinition<T> {
    // Adapts the Kotlin lambda to the Java-class overload of set.
    return set(type.java) { a, b ->
        setter(a, b)
    }
}

inline fun <reified T : Any> Json.toObject(json: String, type: KClass<T> = T::class): T {
    // Uses the explicit `type` argument, not the reified T, so passing a different class changes
    // what gets unmarshalled.
    return this.unmarshal(json, type.java)
}

inline fun <reified T : Any> ContainerWrapper.configuration(name: String, type: KClass<T> = T::class): T {
    // A null property value throws IllegalStateException; non-null strings are converted to the
    // reified T.
    return this.value(name)?.let { str ->
        Converter.convert<T>(str)
    } ?: throw IllegalStateException("$name property cannot be found")
}

inline fun <reified T> ContainerWrapper.value(property: String, defaultValue: T? = null): T? {
    // The default applies only when the converted result is null.
    return Converter.convert<T>(this.value(property)) ?: defaultValue
}

fun <T> bean(name: String, constructor: (BeanDefinition<T>, ContainerWrapper) -> T): BeanDefinition<T> {
    return BeanDefinition.bean<T>(name).apply {
        with {
            constructor(this, it)
        }
    }
}

fun <T> BeanDefinition<T>.inject(init: (T, ContainerWrapper) -> Unit): BeanDefinition<T> {
    // initWith hands over the container first and the bean second, so the arguments are swapped to
    // match init's order.
    this.initWith { c, t ->
        init(t, c)
    }
    return this
}

inline fun <reified T : Any> ModuleBuilder.provide(
        crossinline builder: BeanDefinition<T>.(ContainerWrapper) -> T): BeanDefinition<T> {
    // The builder runs with the definition as receiver, so it can also call set or inject on that
    // definition.
    val beanDefinition = this.provides(T::class.java)
    return beanDefinition.with {
        beanDefinition.builder(it)
    }
}

inline fun <T> ModuleBuilder.provide(name: String,
                                     crossinline builder: BeanDefinition<T>.(ContainerWrapper) -> T): BeanDefinition<T> {
    val beanDefinition = this.provides<T>(name)
    return beanDefinition.with {
        beanDefinition.builder(it)
    }
}

fun request(json: Json, init: SimpleWebRequest.() -> Unit): SimpleWebRequest {
    val request = SimpleWebRequest(json)
    request.init()
    return request
}

fun get(json: Json, init: SimpleWebRequest.() -> Unit): SimpleWebRequest {
    val request = SimpleWebRequest(json)
    // The method is set before init runs, so the block can still override it.
    request.method = "GET"
    request.init()
    return request
}

fun post(json: Json, init: SimpleWebRequest.() -> Unit): SimpleWebRequest {
    val request = SimpleWebRequest(json)
    request.method = "POST"
    request.init()
    return request
}

fun put(json: Json, init: SimpleWebRequest.() -> Unit): SimpleWebRequest {
    val request = SimpleWebRequest(json)
    request.method = "PUT"
    request.init()
    return request
}

inline fun <reified T : Any> WebResponse.toObject(): T {
    return this.json.unmarshal(body, T::class.java)
}

inline fun <reified T : Any> Json.toObject(body: String): T {
    return this.unmarshal(body, T::class.java)
}

inline fun <reified T : Any> ContainerWrapper.get(): T {
    return this.references(T::class.java)
}

fun <T : Any> ContainerWrapper.get(name: String): T {
    return this.references<T>(name)
}

fun <T> Optional<T>.unwrap(): T? {
    // Maps an empty Optional to null.
    return orElse(null)
}

inline fun <reified T : Any> Container.get(): T? {
    // Looks the bean up by qualifiedName, which is null for local and anonymous classes.
    return resolve<T>(T::class.qualifiedName).unwrap()
}

fun <T> Container.get(name: String): T? {
    return resolve<T>(name).unwrap()
}
