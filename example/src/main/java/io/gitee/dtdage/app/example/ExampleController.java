/*
 * Example REST endpoints that connect the starters. Login builds an ExampleUser and has the
 * "redis" TokenFactory issue an AccessToken. /me reads the principal from the current thread's
 * SecurityContext. The file endpoints pick a StorageService by the supplier parameter and delegate
 * to it. /pay picks a trade service by scene from a map built once in the constructor.
 */
package io.gitee.dtdage.app.example;

import io.gitee.dtdage.app.boot.starter.data.storage.context.StorageFactory;
import io.gitee.dtdage.app.boot.starter.data.storage.enums.Supplier;
import io.gitee.dtdage.app.boot.starter.pay.common.enums.Scene;
import io.gitee.dtdage.app.boot.starter.pay.common.service.BaseTradeService;
import io.gitee.dtdage.app.boot.starter.web.security.context.AccessToken;
import io.gitee.dtdage.app.boot.starter.web.security.context.PreAuthorize;
import io.gitee.dtdage.app.boot.starter.web.security.context.Principal;
import io.gitee.dtdage.app.boot.starter.web.security.context.TokenFactory;
import io.gitee.dtdage.app.boot.starter.web.security.utils.SecurityUtil;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

/**
 * 示例接口：登录、当前用户、文件上传与删除、支付
 */
@RestController
public class ExampleController {

    private final TokenFactory tokenFactory;

    private final StorageFactory storageFactory;

    private final Map<Scene, BaseTradeService<?>> tradeServices;

    @PostMapping("/login")
    public AccessToken login(@RequestHeader("client-id") String clientId, @RequestParam Long id,
                             @RequestParam List<String> authorities) {
        ExampleUser user = new ExampleUser();
        user.setId(id);
        user.setAuthorities(authorities);
        // The principal is stored with a fresh random UUID and the client-id header value. Each
        // login therefore yields a new token, even for the same id.
        return tokenFactory.getInstance("redis").setPrincipal(user, UUID.randomUUID().toString(), clientId);
    }

    @GetMapping("/me")
    @PreAuthorize("user:*")
    public Principal me() {
        // Throws a NullPointerException if no SecurityContext was set on this thread.
        return SecurityUtil.getContext().getPrincipal();
    }

    @PostMapping("/files")
    public String upload(@RequestParam Supplier supplier, @RequestParam String key,
                         @RequestParam MultipartFile file) throws Exception {
        // The multipart content type goes through as the storage value. The returned key comes
        // from the storage service.
        return storageFactory.getInstance(supplier).upload(file.getInputStream(), key, file.getContentType());
    }

    @DeleteMapping("/files")
    public void delete(@RequestParam Supplier supplier, @RequestParam String key) throws Exception {
        storageFactory.getInstance(supplier).delete(key);
    }

    @PostMapping("/pay")
    public Object pay(@RequestParam Scene scene, ExampleTrade trade) throws Exception {
        // A scene with no registered trade service gives null here, so the call fails with a
        // NullPointerException.
        return tradeServices.get(scene).payment(trade);
    }

    public ExampleController(TokenFactory tokenFactory, StorageFactory storageFactory,
                             List<BaseTradeService<?>> tradeServices) {
        this.tokenFactory = tokenFactory;
        this.storageFactory = storageFactory;
        // Collectors.toMap throws IllegalStateException if two services report the same scene.
        this.tradeServices = tradeServices.stream().collect(Collectors.toMap(BaseTradeService::getId, service -> service));
    }
}
