/*
 * Checks LambdaUtil.getter, which turns a property name into a MyBatis-Plus SFunction. "userName"
 * must resolve to getUserName, both when the function is applied and as seen by
 * LambdaUtils.extract. A name with no getter must throw.
 */
package io.gitee.dtdage.app.boot.starter.data.mybatis.utils;

import com.baomidou.mybatisplus.core.toolkit.LambdaUtils;
import com.baomidou.mybatisplus.core.toolkit.support.SFunction;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

class LambdaUtilTest {

    public static class User {
        public String getUserName() {
            return "tom";
        }
    }

    @Test
    void getterReadsPropertyAndResolvesToGetterName() {
        SFunction<User, ?> getter = LambdaUtil.getInstance().getter(User.class, "userName");

        assertEquals("tom", getter.apply(new User()));
        assertEquals("getUserName", LambdaUtils.extract(getter).getImplMethodName());
    }

    @Test
    void unknownPropertyIsRejected() {
        // User has no getPassword, so the lookup fails with IllegalArgumentException carrying that
        // exact message.
        IllegalArgumentException e = assertThrows(IllegalArgumentException.class,
                () -> LambdaUtil.getInstance().getter(User.class, "password"));
        assertEquals("字段不存在!", e.getMessage());
    }
}
