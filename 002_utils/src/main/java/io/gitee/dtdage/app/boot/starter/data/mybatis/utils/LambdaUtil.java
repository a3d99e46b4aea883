/*
 * Builds a serializable MyBatis-Plus SFunction that calls the getter of a named bean property. A
 * lazily created singleton exposes getter(), which looks up the class's getter descriptors in a
 * shared cache and picks the one whose name equals the attribute. It then binds that read method
 * into a lambda through LambdaMetafactory.
 */
package io.gitee.dtdage.app.boot.starter.data.mybatis.utils;

import com.baomidou.mybatisplus.core.toolkit.support.SFunction;

import java.beans.PropertyDescriptor;
import java.lang.invoke.LambdaMetafactory;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import org.springframework.cglib.core.ReflectUtils;

/**
 * 使用lambda方式获取javabean属性名的小技巧
 */
public class LambdaUtil {

    private LambdaUtil() {

    }

    private static class Holder {

        private static final LambdaUtil INSTANCE = new LambdaUtil();

        /**
         * Getter descriptors per class, filled on the first lookup of each class and never
         * cleared.
         */
        private static final Map<Class<?>, PropertyDescriptor[]> MAP = new HashMap<>(16);
    }

    public static LambdaUtil getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * 获取属性对应的getter方法的lambda方法
     */
    public <T> SFunction<T, ?> getter(final Class<T> clazz, final String attribute) {
        try {
            // On a cache miss the descriptors are computed, stored, and then read back from the
            // map.
            PropertyDescriptor[] descriptors = Optional.ofNullable(Holder.MAP.get(clazz)).orElseGet(() -> {
                Holder.MAP.put(clazz, ReflectUtils.getBeanGetters(clazz));
                return Holder.MAP.get(clazz);
            });
            // 过滤出符合条件的
            Method method = Arrays.stream(descriptors).filter(item -> item.getName().equals(attribute)).findFirst().orElseThrow(() -> new IllegalArgumentException("字段不存在!")).getReadMethod();

            MethodHandles.Lookup lookup = MethodHandles.lookup();

            // The cast to SFunction is needed because invokeExact must match the call site type
            // exactly; without it the call fails with WrongMethodTypeException.
            return (SFunction<T, ?>) LambdaMetafactory.altMetafactory(
                    lookup, // 当前的lookup对象
                    "apply", // 函数式接口中要实现的方法名
                    MethodType.methodType(SFunction.class), // 调用点返回的函数式接口类型
                    MethodType.methodType(Object.class, Object.class), // 擦除后的接口方法签名
                    lookup.unreflect(method), // 需要被lambda调用的方法
                    MethodType.methodType(method.getReturnType(), clazz), // 实际调用时的方法签名
                    LambdaMetafactory.FLAG_SERIALIZABLE   // 生成可序列化的lambda
            ).getTarget().invokeExact();
        } catch (Throwable throwable) {
            // Rethrows checked exceptions unwrapped; sneakyThrow never returns, so this throw only
            // satisfies the compiler.
            throw sneakyThrow(throwable);
        }
    }


    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }
}
