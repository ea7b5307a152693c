/*
 * Stand-in server: the personal centre — account security (phone, login password, bank-reserved phone,
 * trade password pages, bank cards), the risk test page, messages, information disclosure, service
 * hotline, share, feedback with its picture upload, push settings.
 */
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class CentreOps {
    static void register(StandInServer server) {
        State state = server.state;
        // 111: the account centre: phone, bank phone, depository account, risk test, authorization
        server.onUser("111", (r, user) -> {
            JSONObject answer = State.ok();
            answer.put("phoneNum", user.getString("phone"));
            answer.put("bankPhone", user.getString("bankMobile"));
            answer.put("isOpenAccount", user.getBooleanValue("accountOpened") ? 0 : 1);
            answer.put("realName", user.getString("realName"));
            answer.put("idCard", maskIdCard(user.getString("idCard")));
            answer.put("vipUser", user.getBooleanValue("vip"));
            int riskType = riskType(user);
            answer.put("type", riskType);
            answer.put("surveyMsg", riskType == 2 ? user.getString("riskLevel") : riskMsg(riskType));
            answer.put("isAuthorize", user.getBooleanValue("authorized"));
            // from what the bank's authorization page recorded (QuickOps)
            if (user.containsKey("authorizationType")) {
                answer.put("authorizeType", "2".equals(user.getString("authorizationType")) ? "自动还款" : "自动投标");
                answer.put("authorizeDate", user.getString("authEndDate"));
                answer.put("authorizeAmount", user.getString("authAmtStart") + "-" + user.getString("authAmtEnd") + "元");
            }
            return answer;
        });
        // 109: the bound (security) phone
        server.onUser("109", (r, user) -> {
            JSONObject answer = State.ok();
            answer.put("mobile", user.getString("phone"));
            return answer;
        });
        // 225: changing the phone, step two: the login password (3DES)
        server.onUser("225", (r, user) -> {
            if (!user.getString("password").equals(State.decrypt3DES(r.get("password")))) {
                user.remove("phoneChangeVerified");
                return State.fail(0, "登录密码错误");
            }
            user.put("phoneChangeVerified", true);
            return State.ok();
        });
        // 7: changing the phone, step three: the new phone and its SMS code
        server.onUser("7", (r, user) -> {
            String phone = r.get("cellPhone");
            if (!user.getBooleanValue("phoneChangeVerified")) {
                return State.fail(0, "请先验证登录密码");
            }
            if (!phone.matches("1\\d{10}")) {
                return State.fail(0, "请填写正确的手机号码");
            }
            if (state.user(phone) != null) {
                return State.fail(0, "此手机号已存在");
            }
            if (!state.smsCodeMatches(phone, r.get("randomCode"))) {
                return State.fail(0, "验证码错误");
            }
            state.smsCodes.remove(phone);
            user.remove("phoneChangeVerified");
            user.put("phone", phone);
            return State.fail(-1, "安全手机修改成功");
        });
        // 105: changing the login password: old and new (3DES), the SMS code of the bound phone
        server.onUser("105", (r, user) -> {
            String phone = user.getString("phone");
            String password = State.decrypt3DES(r.get("newloginpwd"));
            if (!user.getString("password").equals(State.decrypt3DES(r.get("oldloginpwd")))) {
                return State.fail(0, "当前登录密码错误");
            }
            if (password == null || password.length() < 6) {
                return State.fail(0, "新密码不能少于6位");
            }
            if (!phone.equals(r.get("cellPhone")) || !state.smsCodeMatches(phone, r.get("randomCode"))) {
                return State.fail(0, "验证码错误");
            }
            state.smsCodes.remove(phone);
            user.put("password", password);
            return State.fail(-1, "登录密码修改成功,请重新登录");
        });
        riskTest(server, state);
        messages(server, state);
        disclosure(server, state);
        // 128: the service hotline and mail
        server.on("128", r -> {
            JSONObject answer = State.ok();
            answer.putAll(state.seed.getJSONObject("service"));
            return answer;
        });
        // 216: what a share carries: the download link (with the user as referrer), title and text
        server.onUser("216", (r, user) -> {
            JSONObject share = state.seed.getJSONObject("share");
            JSONObject data = new JSONObject();
            data.put("title", share.getString("title"));
            data.put("content", share.getString("content"));
            data.put("downloadurl", share.getString("downloadurl") + "?referrer=" + user.getString("phone"));
            JSONObject answer = State.ok();
            answer.put("data", data);
            return answer;
        });
        feedback(server, state);
        // 156: the user's push settings (a user who never set them gets everything but activities)
        server.onUser("156", (r, user) -> {
            JSONObject answer = State.ok();
            answer.put("activityPush", user.getIntValue("activityPush"));
            answer.put("investPush", user.containsKey("investPush") ? user.getIntValue("investPush") : 1);
            answer.put("billPush", user.containsKey("billPush") ? user.getIntValue("billPush") : 1);
            return answer;
        });
        // 155: stores the push settings
        server.onUser("155", (r, user) -> {
            for (String name : new String[]{"activityPush", "investPush", "billPush"}) {
                if (!r.get(name).matches("[01]")) {
                    return State.fail(0, "参数错误");
                }
            }
            for (String name : new String[]{"activityPush", "investPush", "billPush"}) {
                user.put(name, Integer.parseInt(r.get(name)));
            }
            return State.fail(-1, "设置成功");
        });
    }

    private static String maskIdCard(String idCard) {
        return idCard == null || idCard.length() < 8 ? idCard
                : idCard.substring(0, 4) + "**********" + idCard.substring(idCard.length() - 4);
    }

    private static int riskType(JSONObject user) {
        return user.containsKey("riskType") ? user.getIntValue("riskType") : 1;
    }

    private static String riskMsg(int riskType) {
        return riskType == 3 ? "您的风险测评已过期,请重新参加测评" : "您还未进行风险测评,请先完成风险测评";
    }

    /** The page a bank or test page ends on: tells the app the operation is over. */
    private static String done(String message) {
        return "<html><head><meta charset=\"utf-8\"></head><body><p>" + message + "</p>"
                + "<script>if (window.androidAction) { androidAction.finishWeb(); }</script></body></html>";
    }

    /** 227 and the risk test page; 229 (the bid's risk check, issue "Product lists") when none is there. */
    private static void riskTest(StandInServer server, State state) {
        // 227: where the risk test page is
        server.onUser("227", (r, user) -> {
            JSONObject answer = State.ok();
            answer.put("path", server.url() + "/app/page/risk?userId=" + user.getString("id"));
            return answer;
        });
        server.page("/app/page/risk", r -> {
            JSONObject user = state.userById(r.get("userId"));
            if (user == null) {
                return null;
            }
            JSONArray questions = state.seed.getJSONObject("riskTest").getJSONArray("questions");
            StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>风险测评</title></head><body>"
                    + "<form action=\"/app/page/riskSubmit\" method=\"get\">"
                    + "<input type=\"hidden\" name=\"userId\" value=\"" + user.getString("id") + "\">");
            for (int i = 0; i < questions.size(); i++) {
                JSONObject question = questions.getJSONObject(i);
                html.append("<p>").append(i + 1).append(". ").append(question.getString("title")).append("</p>");
                JSONArray options = question.getJSONArray("options");
                for (int j = 0; j < options.size(); j++) {
                    html.append("<label><input type=\"radio\" name=\"q").append(i + 1).append("\" value=\"").append(j)
                            .append("\">").append(options.getString(j)).append("</label><br>");
                }
            }
            return html.append("<button type=\"submit\">提交</button></form></body></html>").toString();
        });
        // the submitted answers: the score gives the level, recorded with the test's date
        server.page("/app/page/riskSubmit", r -> {
            JSONObject user = state.userById(r.get("userId"));
            JSONObject test = state.seed.getJSONObject("riskTest");
            JSONArray questions = test.getJSONArray("questions");
            if (user == null) {
                return null;
            }
            int score = 0;
            int max = 0;
            for (int i = 0; i < questions.size(); i++) {
                int options = questions.getJSONObject(i).getJSONArray("options").size();
                String answer = r.get("q" + (i + 1));
                if (!answer.matches("\\d+") || Integer.parseInt(answer) >= options) {
                    return done("请回答全部问题");
                }
                score += Integer.parseInt(answer);
                max += options - 1;
            }
            JSONArray levels = test.getJSONArray("levels");
            String level = levels.getString(Math.min(levels.size() - 1, score * levels.size() / (max + 1)));
            user.put("riskType", 2);
            user.put("riskLevel", level);
            user.put("riskDate", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
            return done("测评完成，您的风险承受能力为：" + level);
        });
    }

    /** 100550 personal messages, 100551 marks one read; platform notices are 100510 with type_id 20. */
    private static void messages(StandInServer server, State state) {
        server.onUser("100550", (r, user) -> {
            JSONArray messages = state.seed.getJSONArray("messages");
            JSONArray mine = new JSONArray();
            for (int i = messages.size() - 1; i >= 0; i--) {
                JSONObject message = messages.getJSONObject(i);
                if (message.getString("userId").equals(user.getString("id"))) {
                    JSONObject row = new JSONObject();
                    row.put("id", message.getLongValue("id"));
                    row.put("title", message.getString("title"));
                    row.put("content", message.getString("content"));
                    row.put("createTime", message.getString("createTime"));
                    mine.add(row);
                }
            }
            JSONObject answer = State.ok();
            answer.put("page", r.page(mine));
            return answer;
        });
        server.onUser("100551", (r, user) -> {
            JSONArray messages = state.seed.getJSONArray("messages");
            for (int i = 0; i < messages.size(); i++) {
                JSONObject message = messages.getJSONObject(i);
                if (message.getString("id").equals(r.get("id")) && message.getString("userId").equals(user.getString("id"))) {
                    message.put("read", true);
                    return State.ok();
                }
            }
            return State.fail(0, "消息不存在");
        });
    }

    /** 100702 the disclosure menu, 100510 a menu entry's list or text (or the platform notices), 100520 the operating data. */
    private static void disclosure(StandInServer server, State state) {
        server.on("100702", r -> {
            JSONArray menu = state.seed.getJSONObject("disclosure").getJSONArray("menu");
            JSONArray data = new JSONArray();
            for (int i = 0; i < menu.size(); i++) {
                JSONObject item = new JSONObject();
                item.put("title", menu.getJSONObject(i).getString("title"));
                item.put("opt", menu.getJSONObject(i).getIntValue("opt"));
                item.put("type", menu.getJSONObject(i).getIntValue("type"));
                data.add(item);
            }
            JSONObject answer = State.ok();
            answer.put("data", data);
            return answer;
        });
        server.on("100510", r -> {
            JSONObject answer = State.ok();
            if ("1".equals(r.get("content_type")) && "20".equals(r.get("type_id"))) {
                JSONArray notices = state.seed.getJSONArray("notices");
                JSONArray list = new JSONArray();
                for (int i = notices.size() - 1; i >= 0; i--) {
                    JSONObject notice = notices.getJSONObject(i);
                    JSONObject row = new JSONObject();
                    row.put("title", notice.getString("title"));
                    row.put("time", notice.getString("time"));
                    row.put("content", notice.getString("content"));
                    row.put("pdfFilename", notice.getString("pdfFilename"));
                    row.put("readedFlag", notice.getBooleanValue("isLook"));
                    list.add(row);
                }
                answer.put("contentList", r.page(list));
                return answer;
            }
            JSONArray menu = state.seed.getJSONObject("disclosure").getJSONArray("menu");
            for (int i = 0; i < menu.size(); i++) {
                JSONObject item = menu.getJSONObject(i);
                if (item.getString("opt").equals(r.get("content_type")) && item.getString("type").equals(r.get("type_id"))) {
                    answer.put("contentList", item.containsKey("items") ? item.getJSONArray("items") : new JSONArray());
                    answer.put("content", item.getString("content"));
                    return answer;
                }
            }
            return State.fail(0, "暂无内容");
        });
        server.on("100520", r -> {
            JSONObject answer = State.ok();
            answer.put("platformList", state.seed.getJSONObject("disclosure").getJSONArray("platformData"));
            return answer;
        });
    }

    /** The picture upload (multipart imgFile, type, userId; success is error 1) and 100906, the feedback. */
    private static void feedback(StandInServer server, State state) {
        server.onUpload(r -> {
            Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(r.contentType == null ? "" : r.contentType);
            if (!boundary.find()) {
                return State.fail(0, "上传失败");
            }
            String userId = null;
            String fileName = null;
            byte[] image = null;
            String raw = new String(r.body, StandardCharsets.ISO_8859_1);
            for (String part : raw.split(Pattern.quote("--" + boundary.group(1)))) {
                int headEnd = part.indexOf("\r\n\r\n");
                if (headEnd < 0 || !part.endsWith("\r\n")) {
                    continue;
                }
                String head = part.substring(0, headEnd);
                String value = part.substring(headEnd + 4, part.length() - 2);
                Matcher name = Pattern.compile("name=\"([^\"]*)\"(; filename=\"([^\"]*)\")?").matcher(head);
                if (!name.find()) {
                    continue;
                }
                if ("imgFile".equals(name.group(1))) {
                    fileName = name.group(3);
                    image = value.getBytes(StandardCharsets.ISO_8859_1);
                } else if ("userId".equals(name.group(1))) {
                    userId = value.trim();
                }
            }
            JSONObject user = userId == null ? null : state.userById(userId);
            if (user == null || image == null || image.length == 0) {
                return State.fail(0, "上传失败");
            }
            String name = "feedback/" + userId + "-" + (state.uploads.size() + 1) + "-"
                    + (fileName == null ? "image.jpg" : fileName.replaceAll("[^\\w.-]", ""));
            state.uploads.put(name, image);
            JSONObject data = new JSONObject();
            JSONArray urls = new JSONArray();
            urls.add("/files/" + name);
            data.put("fileUrls", urls);
            JSONObject answer = State.fail(1, "上传成功");
            answer.put("data", data);
            return answer;
        });
        // 100906: the feedback text and the URLs of its uploaded pictures
        server.onUser("100906", (r, user) -> {
            JSONArray urls = JSON.parseArray(r.get("fileUrls").isEmpty() ? "[]" : r.get("fileUrls"));
            for (int i = 0; i < urls.size(); i++) {
                String url = urls.getString(i);
                if (!url.startsWith("/files/") || !state.uploads.containsKey(url.substring("/files/".length()))) {
                    return State.fail(0, "图片不存在,请重新上传");
                }
            }
            if (r.get("content").trim().isEmpty() && urls.isEmpty()) {
                return State.fail(0, "请输入反馈意见或意见图片");
            }
            if (r.get("content").length() > 140) {
                return State.fail(0, "反馈意见不能超过140字");
            }
            JSONArray feedbacks = state.seed.getJSONArray("feedbacks");
            if (feedbacks == null) {
                feedbacks = new JSONArray();
                state.seed.put("feedbacks", feedbacks);
            }
            JSONObject feedback = new JSONObject();
            feedback.put("userId", user.getString("id"));
            feedback.put("content", r.get("content"));
            feedback.put("fileUrls", urls);
            feedback.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            feedbacks.add(feedback);
            return State.fail(-1, "感谢您的反馈");
        });
    }

}
