/*
 * Collects bean definitions for a Container in declaration order. Each provides overload ends in
 * the last one, which appends the definition and returns it so the caller can keep configuring it.
 */
package net.selvarel.container;

import java.util.ArrayList;
import java.util.List;
import net.selvarel.container.injection.BeanDefinition;

public class ModuleBuilder {
    /**
     * Container's constructor reads this list directly. A later definition with the same name
     * replaces an earlier one there.
     */
    public final List<BeanDefinition<?>> definitions = new ArrayList<>();

    // Named as Container.get<T>() looks it up: by T::class.qualifiedName.
    public <T> BeanDefinition<T> provides(Class<T> type) {
        return provides(kotlin.jvm.JvmClassMappingKt.getKotlinClass(type).getQualifiedName());
    }

    public <T> BeanDefinition<T> provides(String name) {
        return provides(BeanDefinition.<T>bean(name));
    }

    public <T> BeanDefinition<T> provides(BeanDefinition<T> definition) {
        definitions.add(definition);
        return definition;
    }
}
