// Stand-in for the local-pay (wallet) server: server time, tokens, pay accounts (register, bind, balance, pay password),
// SMS codes, merchant codes, payments, the account log and the points of the points calls.
package local;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Answers from the localpay_* tables of local/localpay.json. Each call carries clientId, params (the request JSON,
 * AES-encrypted with a random key) and state (that key, RSA-encrypted with the key pair's public key); the JSON is
 * signed (MD5 of its sorted non-empty values with the client's secret). Replies that carry data encrypt it the same way
 * for the app's private key. The SMS gateway is a stand-in: it prints each code, and -Dlocalpay.sms fixes the code.
 */
public class LocalPayApi implements LocalServer.Api {
    private static final long TOKEN_MS = 2 * 3600 * 1000;
    private static final SecureRandom RANDOM = new SecureRandom();
    /** Fields that each call adds after signing. */
    private static final Map<String, String> UNSIGNED = new TreeMap<>();

    static {
        UNSIGNED.put("/api/account/reg", ",customerName,");
        UNSIGNED.put("/api/account/update/payment", ",customerName,");
        UNSIGNED.put("/api/merchant/info", ",keyStr,");
        UNSIGNED.put("/app/payment", ",remark,");
        UNSIGNED.put("/api/users/getAccountLog", ",offset,limit,");
    }

    @Override
    public Object answer(LocalServer server, LocalServer.Request request) throws Exception {
        String path = request.path;
        if (path.equals("/api/getSysTime")) {
            return new JSONObject().put("responseCode", "1000").put("data", String.valueOf(System.currentTimeMillis()));
        }
        if (!path.equals("/token/getToken") && !path.startsWith("/api/users/") && !path.startsWith("/api/account/")
                && !path.equals("/api/merchant/info") && !path.equals("/app/payment")) {
            return null;
        }
        JSONObject keys = server.table("localpay_keys").getJSONObject(0);
        JSONObject client = find(server.table("localpay_clients"), "clientId", request.param("clientId"));
        JSONObject in;
        try {
            String aesKey = new String(rsa(Cipher.DECRYPT_MODE, keys.getString("privateKey"), Base64.getMimeDecoder().decode(request.param("state"))), StandardCharsets.UTF_8);
            in = new JSONObject(aes(Cipher.DECRYPT_MODE, aesKey, request.param("params")));
            if (in.has("payment")) {
                in.put("payment", new String(rsa(Cipher.DECRYPT_MODE, keys.getString("privateKey"), Base64.getMimeDecoder().decode(in.getString("payment"))), StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            in = null;
        }
        if (client == null || in == null || !sign(in, client.getString("secret"), UNSIGNED.get(path)).equals(in.optString("signature"))) {
            return message("1005", "签名验证失败");
        }
        String customerId = in.optString("customerId");
        if (path.equals("/token/getToken")) {
            JSONObject user = find(server.table("web_users"), "id", customerId);
            if (user == null || !user.getString("password").equals(in.optString("password"))) {
                return new JSONObject().put("responseCode", "1001").put("error_description", "用户名或密码错误");
            }
            String token = hex(16);
            server.table("localpay_tokens").put(new JSONObject().put("token", token).put("customerId", customerId)
                    .put("expires", System.currentTimeMillis() + TOKEN_MS));
            return ok(keys, "token", new JSONObject().put("access_token", token).put("expires_in", TOKEN_MS / 1000).toString());
        }
        JSONObject token = find(server.table("localpay_tokens"), "token", in.optString("token"));
        if (token == null || !token.getString("customerId").equals(customerId) || token.getLong("expires") < System.currentTimeMillis()) {
            return new JSONObject().put("error", "expired_token").put("error_description", "token已过期");
        }
        String phone = in.optString("mobilePhone");
        JSONObject account = find(server.table("localpay_accounts"), "customerId", customerId);
        switch (path) {
            case "/api/users/getSmsMessage":
                String code = System.getProperty("localpay.sms", String.format("%06d", RANDOM.nextInt(1000000)));
                server.table("localpay_sms").put(new JSONObject().put("mobilePhone", phone).put("code", code));
                System.out.println("SMS to " + phone + ": " + code);
                return message("1000", "验证码已发送");
            case "/api/users/valid":
                JSONObject byPhone = find(server.table("localpay_accounts"), "mobilePhone", phone);
                String state = account != null ? "2" : byPhone != null && byPhone.optString("customerId").isEmpty() ? "1" : "0";
                return message("1000", state.equals("0") ? "未开通钱包账户" : state.equals("1") ? "该手机号已有钱包账户" : "").put("data", state);
            case "/api/account/reg":
            case "/api/account/build":
            case "/api/account/update/payment":
                if (!useCode(server, phone, in.optString("code"))) {
                    return message("1002", "验证码错误");
                }
                if (!in.optString("payment").matches("\\d{6}")) {
                    return message("1002", "请输入6位数支付密码");
                }
                byPhone = find(server.table("localpay_accounts"), "mobilePhone", phone);
                if (path.endsWith("/reg")) {
                    if (account != null || byPhone != null) {
                        return message("1002", "该手机号已开户");
                    }
                    server.table("localpay_accounts").put(new JSONObject().put("customerId", customerId).put("mobilePhone", phone)
                            .put("customerName", in.optString("customerName")).put("payment", in.getString("payment")).put("money", "0.00"));
                    return message("1000", "注册成功");
                } else if (path.endsWith("/build")) {
                    if (byPhone == null || !byPhone.optString("customerId").isEmpty()) {
                        return message("1002", "没有可绑定的账户");
                    }
                    if (!byPhone.getString("payment").equals(in.getString("payment"))) {
                        return message("1004", "支付密码错误");
                    }
                    byPhone.put("customerId", customerId);
                    return message("1000", "绑定成功");
                }
                if (account == null) {
                    return message("1002", "账户不存在");
                }
                account.put("payment", in.getString("payment"));
                return message("1000", "支付密码修改成功");
            case "/api/users/getMoney":
                return account == null ? message("1002", "账户不存在") : message("1000", "").put("data", account.getString("money"));
            case "/api/merchant/info":
                JSONObject merchant = find(server.table("localpay_merchants"), "keyStr", in.optString("keyStr"));
                if (merchant == null) {
                    return message("1002", "商户不存在");
                }
                String transactionNo = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + hex(3);
                server.table("localpay_orders").put(new JSONObject().put("transactionNo", transactionNo).put("keyStr", merchant.getString("keyStr"))
                        .put("businessId", merchant.getString("businessId")).put("customerId", customerId).put("paid", false));
                return ok(keys, "info", new JSONObject(merchant.toString()).put("transactionNo", transactionNo).toString());
            case "/app/payment":
                JSONObject order = find(server.table("localpay_orders"), "transactionNo", in.optString("transactionNo"));
                if (account == null || order == null || order.getBoolean("paid") || !order.getString("customerId").equals(customerId)
                        || !order.getString("businessId").equals(in.optString("businessId"))) {
                    return message("1002", "订单无效");
                }
                if (!account.getString("payment").equals(in.optString("payment"))) {
                    return message("1004", "支付密码错误");
                }
                BigDecimal money = new BigDecimal(in.optString("money", "0"));
                BigDecimal balance = new BigDecimal(account.getString("money"));
                if (money.signum() <= 0 || money.compareTo(new BigDecimal(5000)) > 0) {
                    return message("1002", "金额无效");
                }
                if (money.compareTo(balance) > 0) {
                    return message("1003", "余额不足");
                }
                account.put("money", balance.subtract(money).setScale(2).toPlainString());
                order.put("paid", true);
                String title = find(server.table("localpay_merchants"), "keyStr", order.getString("keyStr")).getString("title");
                log(server, account, "-" + money.setScale(2).toPlainString(), "商家:[" + title + "]单号:[" + order.getString("transactionNo") + "]备注:[" + in.optString("remark") + "]");
                return message("1000", "支付成功");
            case "/api/users/getAccountLog":
                JSONArray entries = new JSONArray();
                JSONArray all = server.table("localpay_log");
                int offset = in.optInt("offset", 0);
                for (int i = all.length() - 1, n = 0; account != null && i >= 0 && entries.length() < in.optInt("limit", 20); i--) {
                    if (all.getJSONObject(i).getString("mobilePhone").equals(account.getString("mobilePhone")) && n++ >= offset) {
                        entries.put(all.getJSONObject(i));
                    }
                }
                return ok(keys, "account", entries.toString());
            case "/api/users/getMyPayPoints":
                return message("1000", "").put("data", points(server, customerId).getString("points"));
            case "/api/users/points":
                return points(server, customerId, in.optString("sourceId"), in.optString("desc"));
        }
        return null;
    }

    /** Adds the points of a kind of action, unless its daily number has been reached (then "1002", no change). */
    private static JSONObject points(LocalServer server, String customerId, String sourceId, String desc) throws Exception {
        JSONObject rule = find(server.table("localpay_point_rules"), "sourceId", sourceId);
        JSONObject points = points(server, customerId);
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        int done = 0;
        JSONArray log = server.table("localpay_point_log");
        for (int i = 0; i < log.length(); i++) {
            JSONObject row = log.getJSONObject(i);
            done += row.getString("customerId").equals(customerId) && row.getString("sourceId").equals(sourceId) && row.getString("date").equals(today) ? 1 : 0;
        }
        if (rule == null || done >= rule.getInt("daily")) {
            return message("1002", "今日已达上限").put("data", new JSONObject().put("newPoints", "0").put("sumPoints", points.getString("points")));
        }
        int sum = Integer.parseInt(points.getString("points")) + rule.getInt("points");
        points.put("points", String.valueOf(sum));
        log.put(new JSONObject().put("customerId", customerId).put("sourceId", sourceId).put("desc", desc).put("date", today).put("points", rule.getInt("points")));
        return message("1000", desc).put("data", new JSONObject().put("newPoints", String.valueOf(rule.getInt("points"))).put("sumPoints", String.valueOf(sum)));
    }

    private static JSONObject points(LocalServer server, String customerId) throws Exception {
        JSONObject points = find(server.table("localpay_points"), "customerId", customerId);
        if (points == null) {
            points = new JSONObject().put("customerId", customerId).put("points", "0");
            server.table("localpay_points").put(points);
        }
        return points;
    }

    private static void log(LocalServer server, JSONObject account, String change, String desc) throws Exception {
        JSONArray log = server.table("localpay_log");
        log.put(new JSONObject().put("logId", String.valueOf(log.length() + 1)).put("mobilePhone", account.getString("mobilePhone"))
                .put("changeDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())).put("changeType", "2")
                .put("changeDesc", desc).put("userMoney", change));
    }

    /** Uses up the last SMS code sent to the phone, if it is the given one. */
    private static boolean useCode(LocalServer server, String phone, String code) throws Exception {
        JSONArray sms = server.table("localpay_sms");
        for (int i = sms.length() - 1; i >= 0; i--) {
            JSONObject row = sms.getJSONObject(i);
            if (row.getString("mobilePhone").equals(phone)) {
                sms.remove(i);
                return row.getString("code").equals(code);
            }
        }
        return false;
    }

    /** MD5 (upper-case hex) of "k=v&..." over the sorted non-empty fields, the client's secret among them. */
    static String sign(JSONObject in, String secret, String unsigned) throws Exception {
        TreeMap<String, String> fields = new TreeMap<>();
        for (java.util.Iterator<String> keys = in.keys(); keys.hasNext(); ) {
            String key = keys.next();
            if (!key.equals("signature") && (unsigned == null || !unsigned.contains("," + key + ",")) && !in.optString(key).isEmpty()) {
                fields.put(key, in.optString(key));
            }
        }
        fields.put("clientIdSecret", secret);
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> field : fields.entrySet()) {
            text.append(text.length() > 0 ? "&" : "").append(field.getKey()).append('=').append(field.getValue());
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02X", b & 0xff));
        }
        return hex.toString();
    }

    /** A "1000" reply whose data holds the text AES-encrypted under field, and the AES key RSA-encrypted as state. */
    private static JSONObject ok(JSONObject keys, String field, String text) throws Exception {
        String aesKey = hex(8);
        return message("1000", "").put("data", new JSONObject().put(field, aes(Cipher.ENCRYPT_MODE, aesKey, text))
                .put("state", Base64.getEncoder().encodeToString(rsa(Cipher.ENCRYPT_MODE, keys.getString("publicKey"), aesKey.getBytes(StandardCharsets.UTF_8)))));
    }

    private static JSONObject message(String code, String message) throws Exception {
        return new JSONObject().put("responseCode", code).put("responseMsg", message);
    }

    static byte[] rsa(int mode, String key, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        KeyFactory factory = KeyFactory.getInstance("RSA");
        byte[] encoded = Base64.getMimeDecoder().decode(key);
        cipher.init(mode, mode == Cipher.ENCRYPT_MODE ? factory.generatePublic(new X509EncodedKeySpec(encoded)) : factory.generatePrivate(new PKCS8EncodedKeySpec(encoded)));
        return cipher.doFinal(data);
    }

    static String aes(int mode, String key, String text) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        if (mode == Cipher.ENCRYPT_MODE) {
            return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        }
        return new String(cipher.doFinal(Base64.getMimeDecoder().decode(text)), StandardCharsets.UTF_8);
    }

    private static String hex(int bytes) {
        StringBuilder hex = new StringBuilder();
        for (int i = 0; i < bytes; i++) {
            hex.append(String.format("%02x", RANDOM.nextInt(256)));
        }
        return hex.toString();
    }

    private static JSONObject find(JSONArray rows, String key, String value) throws Exception {
        for (int i = 0; i < rows.length(); i++) {
            if (rows.getJSONObject(i).optString(key).equals(value)) {
                return rows.getJSONObject(i);
            }
        }
        return null;
    }
}
