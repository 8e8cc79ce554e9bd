/*
 * Describes one named bean as a builder function plus an ordered list of init steps run on each
 * freshly built instance. Calling with replaces the builder, while initWith and set append steps.
 * create then runs the builder and each step in the order the steps were added.
 */
package net.selvarel.container.injection;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Function;

public class BeanDefinition<T> {
    final String name;
    private Function<ContainerWrapper, T> builder;
    private final List<BiConsumer<ContainerWrapper, T>> steps = new ArrayList<>();

    private BeanDefinition(String name) {
        this.name = name;
    }

    public static <T> BeanDefinition<T> bean(String name) {
        return new BeanDefinition<>(name);
    }

    public BeanDefinition<T> with(Function<ContainerWrapper, T> builder) {
        this.builder = builder;
        return this;
    }

    public BeanDefinition<T> initWith(BiConsumer<ContainerWrapper, T> step) {
        steps.add(step);
        return this;
    }

    public <K> BeanDefinition<T> set(Class<K> type, BiConsumer<T, K> setter) {
        // The dependency is looked up when create runs this step, not when set is called.
        return initWith((container, bean) -> setter.accept(bean, container.references(type)));
    }

    /**
     * If with was never called, builder is still null and this throws NullPointerException.
     */
    T create(ContainerWrapper container) {
        T bean = builder.apply(container);
        steps.forEach(step -> step.accept(container, bean));
        return bean;
    }
}
