/*
 * The stand-in server's state: users, SMS codes, the home page, versions, notices and protocols, held in
 * memory as JSON and seeded from stubs/server/seed.json. Passwords arrive 3DES-encrypted with the app's key
 * (res/values/settings.xml), which the stand-in, like the real server, can decrypt.
 */
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

public class State {
    public JSONObject seed;
    public JSONArray users;
    /** The last SMS code sent to each phone: the SMS gateway can't be had, so a test or run reads it here. */
    public final Map<String, String> smsCodes = new HashMap<>();
    /** Phones whose SMS code passed the forgotten-password step one. */
    final Set<String> resetVerified = new HashSet<>();
    /** Pictures uploaded through /app/upload, by their name under /files/. */
    public final Map<String, byte[]> uploads = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    State() {
        load();
    }

    synchronized void load() {
        try {
            seed = JSONObject.parseObject(Files.readString(Path.of("stubs/server/seed.json")));
            users = seed.getJSONArray("users");
            smsCodes.clear();
            resetVerified.clear();
            uploads.clear();
        } catch (Exception e) {
            throw new IllegalStateException("stubs/server/seed.json", e);
        }
    }

    static JSONObject ok() {
        return fail(-1, "成功");
    }

    static JSONObject fail(int error, String msg) {
        JSONObject answer = new JSONObject();
        answer.put("error", error);
        answer.put("msg", msg);
        return answer;
    }

    static JSONObject expired() {
        return fail(-2, "登录已过期，请重新登录");
    }

    public JSONObject user(String phone) {
        for (int i = 0; i < users.size(); i++) {
            if (users.getJSONObject(i).getString("phone").equals(phone)) {
                return users.getJSONObject(i);
            }
        }
        return null;
    }

    public JSONObject userById(String id) {
        for (int i = 0; i < users.size(); i++) {
            if (users.getJSONObject(i).getString("id").equals(id)) {
                return users.getJSONObject(i);
            }
        }
        return null;
    }

    /** Records a line of the user's fund flow (type 1 recharge, 2 withdraw, 3 bid, 5 repay, 6 collection, 100 other), now. */
    synchronized void flow(JSONObject user, int type, String name, double amount, String summary) {
        JSONArray flows = seed.getJSONArray("flows");
        int id = 800;
        for (int i = 0; i < flows.size(); i++) {
            id = Math.max(id, flows.getJSONObject(i).getIntValue("id"));
        }
        JSONObject flow = new JSONObject(true);
        flow.put("id", String.valueOf(id + 1));
        flow.put("userId", user.getString("id"));
        flow.put("type", type);
        flow.put("name", name);
        flow.put("amount", Math.round(amount * 100) / 100.0);
        flow.put("time", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        flow.put("summary", summary);
        flows.add(flow);
    }

    String newSmsCode(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        return code;
    }

    boolean smsCodeMatches(String phone, String code) {
        return !code.isEmpty() && code.equals(smsCodes.get(phone));
    }

    /** Decrypts what the app's DataHandler.encrypt3DES made; null if it isn't such a text. */
    static String decrypt3DES(String text) {
        try {
            String settings = Files.readString(Path.of("src/main/res/values/settings.xml"));
            Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE,
                    new SecretKeySpec(setting(settings, "des3_key").getBytes(StandardCharsets.UTF_8), "DESede"),
                    new IvParameterSpec(setting(settings, "des3_iv").getBytes(StandardCharsets.UTF_8)));
            return new String(cipher.doFinal(Base64.getDecoder().decode(text)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private static String setting(String xml, String name) {
        Matcher m = Pattern.compile("name=\"" + name + "\"[^>]*>([^<]*)<").matcher(xml);
        if (!m.find()) {
            throw new IllegalStateException(name);
        }
        return m.group(1);
    }

    /**
     * The bytes of a file an answer points at: an uploaded picture, a solid picture for a .png, the seed's
     * version for an .apk, an agreement's PDF for a .pdf.
     */
    byte[] file(String name) throws java.io.IOException {
        if (uploads.containsKey(name)) {
            return uploads.get(name);
        }
        if (name.endsWith(".png")) {
            BufferedImage image = new BufferedImage(32, 16, BufferedImage.TYPE_INT_RGB);
            int rgb = Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.6f, 0.8f);
            for (int x = 0; x < 32; x++) {
                for (int y = 0; y < 16; y++) {
                    image.setRGB(x, y, rgb);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return out.toByteArray();
        }
        if (name.endsWith(".pdf")) {
            return LoanOps.pdf(this, name);
        }
        if (name.endsWith(".apk")) {
            return ("APK " + name).getBytes(StandardCharsets.UTF_8);
        }
        return null;
    }
}
