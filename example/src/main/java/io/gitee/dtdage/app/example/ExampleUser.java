/*
 * The logged-in user built at login from an id and authorities. terminal is left null there.
 */
package io.gitee.dtdage.app.example;

import io.gitee.dtdage.app.boot.starter.common.Terminal;
import io.gitee.dtdage.app.boot.starter.web.security.context.Principal;

import java.util.Collection;

import lombok.Data;

/**
 * 登录用户
 */
@Data
public class ExampleUser implements Principal {

    private Long id;

    private Terminal terminal;

    private Collection<String> authorities;
}
