/*
 * Stores and looks up App records through Database and issues authentication tokens after a
 * challenge check. getToken loads the app with getAppByAppId and decrypts the Base64 value with
 * the app's RSA private key. Each character of the code is mapped to its position in a fixed
 * alphabet, and the character at that position in the app's public key is taken. The resulting
 * string is compared, ignoring case, with the decrypted text, and a match creates a 30-minute
 * token through TokenService.addToken. main hands the class to Tester.
 */
package com.calrefen.data.service;

import com.calrefen.Result;
import com.calrefen.annotations.test.TestMethod;
import com.calrefen.data.Database;
import com.calrefen.data.ModelNotFoundException;
import com.calrefen.entities.App;
import com.calrefen.entities.Token;
import com.calrefen.security.Base64;
import com.calrefen.security.RSAHelper;
import com.calrefen.test.Tester;
import com.calrefen.utils.StringUtils;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.sql.Date;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * 应用服务
 */
public class AppService {
    /**
     * 添加应用
     *
     * @param app 应用信息
     * @return {@link Result}
     * @throws ModelNotFoundException 模型未找到异常
     */
    public static Result<?> addApp(App app) throws ModelNotFoundException {
        if (app != null) {
            return Database.insert("App", app);
        }

        // A null app returns failure with code 101 and touches no database.
        return new Result(false, "failure", 101L);
    }

    /**
     * 获取应用信息
     *
     * @param appId 应用编号
     * @return {@link App}
     */
    @TestMethod(isTested = true, parameters = "test110")
    public static App getAppByAppId(String appId) {
        if (!StringUtils.isNullOrEmpty(appId)) {
            // The condition uses the {field} = {?value} form, and the order argument is null.
            return Database.select("App", String.format("{%s} = {?%s}", "appId", appId), null, App.class);
        }

        // A null or empty appId returns null without querying.
        return null;
    }

    /**
     * 获得授权TOKEN
     *
     * @param appId     应用编号
     * @param code      验证码
     * @param encrypted 公开加密验证码
     * @return {@link Result<Token>}
     * @throws ModelNotFoundException    模型未找到异常
     * @throws IOException               IO异常
     * @throws InvalidKeyException       无效密钥异常
     * @throws NoSuchAlgorithmException  没有这样的算法异常
     * @throws InvalidKeySpecException   无效密钥规范异常
     * @throws BadPaddingException       错误的填充异常
     * @throws IllegalBlockSizeException 非法阻止大小异常
     * @throws NoSuchPaddingException    没有这样的填充异常
     */
    @TestMethod(parameters = {"", "", ""})
    public static Result<Token> getToken(String appId, String code, String encrypted) throws ModelNotFoundException, IOException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // Requests without an app id, a code or an encrypted value fail before any database lookup.
        if (StringUtils.isNullOrEmpty(appId) || StringUtils.isNullOrEmpty(code) || StringUtils.isNullOrEmpty(encrypted)) {
            return new Result<>(false);
        }

        App app = getAppByAppId(appId);
        if (app != null) {
            // Whitespace is stripped from both keys, so positions into the public key count only
            // non-whitespace characters.
            String publicKey = app.getPublicKey().replaceAll("\\s", "");
            String privateKey = app.getPrivateKey().replaceAll("\\s", "");
            // An empty public key goes straight to the failure result at the end.
            if (!StringUtils.isNullOrEmpty(publicKey)) {
                byte[] decodedData = RSAHelper.decrypt(RSAHelper.getPrivateKey(privateKey), Base64.decode(encrypted));
                String target = new String(decodedData, "utf-8");
                // The lengths must be equal before the per-character mapping runs; otherwise the
                // request fails.
                if (target.length() == code.length()) {
                    StringBuilder codeBuilder = new StringBuilder();
                    for (int i = 0; i < code.length(); i++) {
                        // The alphabet has 57 characters, so indexes range from 0 to 56, and the
                        // public key must be long enough for charAt to reach each index found. For
                        // example, code "a2" gives indexes 9 and 1, so the expected text is
                        // publicKey.charAt(9) followed by publicKey.charAt(1).
                        int index = "123456789abcdefghjklmnpqrstuvwxyzABCDEFGHJKLMNPQRSTUVWXYZ".indexOf(code.charAt(i));
                        // A code character outside the alphabet fails at once.
                        if (index < 0) {
                            return new Result<>(false, "failure");
                        }
                        codeBuilder.append(publicKey.charAt(index));
                    }
                    if (target.equalsIgnoreCase(codeBuilder.toString())) {
                        // The expiry is now plus 1000*60*30 = 1,800,000 ms, which is 30 minutes.
                        // The token has type "authentication", the app id as its grant and empty
                        // info.
                        return TokenService.addToken("authentication", app.getAppId(), new Date(System.currentTimeMillis() + 1000 * 60 * 30), "");
                    }
                }
            }
        }
        // A missing app, a length mismatch or a mapped string that differs from the decrypted text
        // all end here.
        return new Result<>(false, "failure");
    }

    public static void main(String[] args) throws ClassNotFoundException {
        Tester.test(AppService.class);
    }
}
