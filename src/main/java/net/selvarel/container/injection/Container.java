/*
 * Holds configuration properties and named definitions, and builds each bean lazily on its first
 * resolve. Each bean is cached, so later lookups return the same instance. Builders reach
 * properties and other beans through a ContainerWrapper bound to this container.
 */
package net.selvarel.container.injection;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Properties;
import net.selvarel.container.ModuleBuilder;

public class Container {
    final Properties properties;
    private final Map<String, BeanDefinition<?>> definitions = new HashMap<>();
    private final Map<String, Object> beans = new HashMap<>();

    public Container(Properties properties, ModuleBuilder... modules) {
        this.properties = properties;
        for (ModuleBuilder module : modules) {
            module.definitions.forEach(definition -> definitions.put(definition.name, definition));
        }
    }

    @SuppressWarnings("unchecked")
    public <T> Optional<T> resolve(String name) {
        BeanDefinition<?> definition = definitions.get(name);
        // An unknown name skips creation and yields an empty Optional. A builder result of null is
        // still stored, so later calls return empty without rebuilding.
        if (definition != null && !beans.containsKey(name)) {
            beans.put(name, definition.create(new ContainerWrapper(this)));
        }
        return Optional.ofNullable((T) beans.get(name));
    }
}
