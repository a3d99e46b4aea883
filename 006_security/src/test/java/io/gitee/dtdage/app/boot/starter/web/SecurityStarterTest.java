package io.gitee.dtdage.app.boot.starter.web;

import io.gitee.dtdage.app.boot.starter.common.Terminal;
import io.gitee.dtdage.app.boot.starter.web.security.context.AccessToken;
import io.gitee.dtdage.app.boot.starter.web.security.context.PreAuthorize;
import io.gitee.dtdage.app.boot.starter.web.security.context.Principal;
import io.gitee.dtdage.app.boot.starter.web.security.context.TokenFactory;
import io.gitee.dtdage.app.boot.starter.web.security.utils.SecurityUtil;

import java.util.Collection;
import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RestController;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

@SpringBootTest(classes = SecurityStarterTest.Application.class, properties = "spring.redis.host=127.0.0.1")
@AutoConfigureMockMvc
class SecurityStarterTest {

    @Configuration
    @EnableAutoConfiguration
    @Import(TestController.class)
    static class Application {
    }

    @RestController
    static class TestController {

        @GetMapping("/me")
        @PreAuthorize("user:*")
        public Principal me() {
            // Returns the principal the starter put in the security context for this request, so
            // the JSON id shows which stored user the token resolved to.
            return SecurityUtil.getContext().getPrincipal();
        }
    }

    /**
     * A minimal Principal whose getTerminal returns null; only its id and authorities matter to
     * these tests.
     */
    static class User implements Principal {
        private Long id;
        private Collection<String> authorities;

        User(Long id, String... authorities) {
            this.id = id;
            this.authorities = List.of(authorities);
        }

        public Long getId() {
            return id;
        }

        public void setId(Long id) {
            this.id = id;
        }

        public Terminal getTerminal() {
            return null;
        }

        public Collection<String> getAuthorities() {
            return authorities;
        }

        public void setAuthorities(Collection<String> authorities) {
            this.authorities = authorities;
        }
    }

    @Autowired
    private MockMvc mvc;

    @Autowired
    private TokenFactory factory;

    @Autowired
    private RedisTemplate<String, Object> template;

    private String login(User user) {
        // Logs the user in under client "web" with a random token id and returns the access token
        // string the rule produced.
        return factory.getInstance("redis").setPrincipal(user, UUID.randomUUID().toString(), "web").getToken();
    }

    private MockHttpServletRequestBuilder me(String token) {
        MockHttpServletRequestBuilder request = get("/me").header("client-id", "web").header("token-rule", "redis");
        // A null token leaves the access-token header off, to test the missing-token case.
        return null == token ? request : request.header("access-token", token);
    }

    @Test
    void loginKeepsPrincipalInRedisForADay() {
        User user = new User(7L, "user:read");
        AccessToken token = factory.getInstance("redis").setPrincipal(user, "t-" + UUID.randomUUID(), "web");

        // The key is built by hand in the format the rule is expected to use, so a change in key
        // layout fails here.
        String key = "online_user:web:" + token.getToken();
        assertSame(user, token.getPrincipal());
        // A refresh of 86400 seconds is one day. The expiry check allows a few seconds between
        // storing the key and reading it back.
        assertEquals(86400, token.getRefresh());
        // Reading the key back must yield a Principal with id 7, so the stored value has to
        // deserialize as a Principal.
        assertEquals(7L, ((Principal) template.opsForValue().get(key)).getId());
        assertTrue(template.getExpire(key) > 86000);
    }

    @Test
    void requestTokenResolvesToStoredPrincipal() throws Exception {
        mvc.perform(me(login(new User(8L, "user:read")))).andExpect(jsonPath("$.id").value(8));
    }

    @Test
    void missingOrUnknownTokenOrRuleAnswers401AndMissingAuthority403() throws Exception {
        mvc.perform(me(null)).andExpect(jsonPath("$.code").value(401));
        mvc.perform(me("unknown-token")).andExpect(jsonPath("$.code").value(401));
        // Only access-token is sent, without client-id or token-rule, so even a valid token gives
        // 401.
        mvc.perform(get("/me").header("access-token", login(new User(10L, "user:read")))).andExpect(jsonPath("$.code").value(401));
        // "admin:read" does not match "user:*", so the token resolves but the authority check
        // fails with 403, while "user:read" passes in requestTokenResolvesToStoredPrincipal.
        mvc.perform(me(login(new User(9L, "admin:read")))).andExpect(jsonPath("$.code").value(403));
    }

    @Test
    void unknownTokenRuleIsRejected() {
        // No rule named jwt is available in this context, so the factory rejects it with this
        // message.
        IllegalArgumentException e = assertThrows(IllegalArgumentException.class, () -> factory.getInstance("jwt"));
        assertEquals("访问令牌生成规则不存在", e.getMessage());
    }
}
