/*
 * Lets builders and init steps read the container's properties and resolve other beans, by name or
 * by a class's Kotlin qualified name.
 */
package net.selvarel.container.injection;

public class ContainerWrapper {
    private final Container container;

    ContainerWrapper(Container container) {
        this.container = container;
    }

    public String value(String name) {
        return container.properties.getProperty(name);
    }

    public <T> T references(Class<T> type) {
        return references(kotlin.jvm.JvmClassMappingKt.getKotlinClass(type).getQualifiedName());
    }

    public <T> T references(String name) {
        // Both an unknown bean and a stored null raise IllegalStateException here instead of
        // returning null.
        return container.<T>resolve(name).orElseThrow(() -> new IllegalStateException(name + " bean cannot be found"));
    }
}
