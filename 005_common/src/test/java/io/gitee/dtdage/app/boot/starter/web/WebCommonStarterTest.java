/*
 * Starts the web common starter with MockMvc and a small controller to check two behaviours.
 * First, exceptions thrown from handlers come back as a JSON body with code and message. A
 * BusinessException subclass keeps its own code, 460, while another exception gets code 500 with
 * its own message. Second, an InterceptorHandler bean applies only to the path patterns it
 * returns, so /ping gets the marker header and /state does not.
 */
package io.gitee.dtdage.app.boot.starter.web;

import io.gitee.dtdage.app.boot.starter.web.common.exception.BusinessException;
import io.gitee.dtdage.app.boot.starter.web.common.handler.InterceptorHandler;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RestController;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.header;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

@SpringBootTest(classes = WebCommonStarterTest.Application.class)
@AutoConfigureMockMvc
class WebCommonStarterTest {

    @Configuration
    @EnableAutoConfiguration
    @Import(TestController.class)
    static class Application {

        @Bean
        InterceptorHandler pingInterceptor() {
            return new InterceptorHandler() {
                @Override
                public List<String> getPathPatterns() {
                    return List.of("/ping");
                }

                @Override
                public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) {
                    response.setHeader("intercepted", "yes");
                    // Returning true lets the request continue to the controller, so /ping still
                    // answers "pong".
                    return true;
                }
            };
        }
    }

    @RestController
    static class TestController {

        @GetMapping("/ping")
        String ping() {
            return "pong";
        }

        @GetMapping("/business")
        String business() {
            // The empty braces throw an anonymous subclass rather than BusinessException itself,
            // so the handler must match by type, not exact class.
            throw new BusinessException("余额不足", 460) {
            };
        }

        @GetMapping("/state")
        String state() {
            throw new IllegalStateException("boom");
        }
    }

    @Autowired
    private MockMvc mvc;

    @Test
    void businessExceptionSubclassIsWrittenWithItsCode() throws Exception {
        mvc.perform(get("/business"))
                .andExpect(content().contentTypeCompatibleWith("application/json"))
                .andExpect(jsonPath("$.code").value(460))
                .andExpect(jsonPath("$.message").value("余额不足"));
    }

    @Test
    void otherExceptionIsWrittenAsInternalError() throws Exception {
        mvc.perform(get("/state"))
                .andExpect(jsonPath("$.code").value(500))
                .andExpect(jsonPath("$.message").value("boom"));
    }

    @Test
    void interceptorRunsOnlyOnItsPattern() throws Exception {
        mvc.perform(get("/ping")).andExpect(header().string("intercepted", "yes"));
        // /state is outside the "/ping" pattern, so the header must be absent even though the
        // request fails.
        mvc.perform(get("/state")).andExpect(header().doesNotExist("intercepted"));
    }
}
