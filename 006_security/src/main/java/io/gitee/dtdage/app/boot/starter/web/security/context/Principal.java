/*
 * Current user as stored by the token services and read by the authority check.
 */
package io.gitee.dtdage.app.boot.starter.web.security.context;

import io.gitee.dtdage.app.boot.starter.common.BaseEntity;
import io.gitee.dtdage.app.boot.starter.common.Terminal;

import java.util.Collection;

/**
 * 当前用户信息
 */
public interface Principal extends BaseEntity<Long> {

    /**
     * 当前终端
     */
    Terminal getTerminal();

    /**
     * 角色列表
     */
    Collection<String> getAuthorities();

    /**
     * AuthorizeAspectHandler matches these entries against PreAuthorize patterns and skips blank
     * ones.
     */
    void setAuthorities(Collection<String> authorities);
}
