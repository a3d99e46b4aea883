/*
 * Abstract registry that finds Spring beans by their own identifier. When the context is injected
 * it resolves the bean class from the last generic argument of the concrete subclass. The first
 * lookup then collects every bean of that class into an id-keyed map, which later lookups reuse.
 * getInstance throws where getOptional returns empty.
 */
package io.gitee.dtdage.app.boot.starter.common.context;

import io.gitee.dtdage.app.boot.starter.common.BaseBean;

import java.io.Serializable;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Collection;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import lombok.SneakyThrows;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

public abstract class BeanFactory<K extends Serializable, B extends BaseBean<K>> implements ApplicationContextAware {

    private Map<K, B> map = null;

    private Class<B> clazz;

    private ApplicationContext context;

    @SneakyThrows(Throwable.class)
    public void setApplicationContext(ApplicationContext context) {
        // Resolve the bean type from the last generic argument of the subclass
        Type superclass = this.getClass().getGenericSuperclass();
        // The class is only resolved when the direct superclass carries type arguments; otherwise
        // clazz stays null.
        if (superclass instanceof ParameterizedType) {
            ParameterizedType parameterizedType = (ParameterizedType) superclass;
            Type[] arguments = parameterizedType.getActualTypeArguments();
            // For example "interface com.x.Handler<T>" becomes "com.x.Handler", a plain name that
            // Class.forName accepts.
            String className = arguments[arguments.length - 1].toString()
                    .replaceAll("^class", "").replaceAll("^interface", "").replaceAll("<.*>$", "").trim();
            clazz = (Class<B>) Class.forName(className);
        }
        this.context = context;
    }

    public B getInstance(K key) {
        return getOptional(key).orElseThrow(this::illegalArgumentException);
    }

    public Optional<B> getOptional(K key) {
        return Optional.ofNullable(getBeanMap().get(key));
    }

    private Map<K, B> getBeanMap() {
        // Built once on the first lookup and then reused, so beans registered after that are not
        // seen.
        map = Optional.ofNullable(map).orElseGet(() -> {
            Collection<B> list = context.getBeansOfType(clazz).values();
            // Collectors.toMap throws IllegalStateException if two beans report the same id.
            return list.stream().collect(Collectors.toMap(BaseBean::getId, bean -> bean));
        });
        return map;
    }

    protected IllegalArgumentException illegalArgumentException() {
        return new IllegalArgumentException("This class does not exist!");
    }
}
