/*
 * Stand-in server: money — the bank depository account (open, card, reserved phone, trade password), recharge,
 * withdraw and the withdrawal records. The bank's own pages (the htmlParam answers) are plain pages of this
 * stand-in: each holds an order number, and its confirm form leads to /bank/NAME, which records the outcome and
 * answers a page that calls the app back (androidAction.finishWeb() or goAuthorization()).
 */
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HexFormat;
import java.util.List;
import java.util.UUID;

/**
 * Registers opt-code handlers and /bank pages on the server it is given. Each bank action first
 * stores an order in the seed's bankOrders map and answers that order's HTML form. The matching
 * /bank page removes the order as it takes it, so an order number works once. When the form input
 * is rejected, the page answers again with the error under a new order number.
 */
class MoneyOps {
    /** Fee of one withdrawal, in yuan. */
    static final double WITHDRAW_FEE = 2.0;
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    static void register(StandInServer server) {
        State state = server.state;
        // 100199: is the user's depository account opened? (-131 sends the app to open it)
        onUser(server, "100199", (r, user) -> {
            return opened(user) ? State.ok() : notOpened();
        });
        // 100174: what the user gave for the account so far, to prefill the opening forms
        onUser(server, "100174", (r, user) -> {
            JSONObject answer = State.ok();
            answer.put("userType", "1".equals(user.getString("userType")) ? 1 : 0);
            answer.put("realName", text(user, "realName"));
            answer.put("ident_no", text(user, "idCard"));
            answer.put("bankMobile", text(user, "bankMobile"));
            for (String key : new String[]{"enterpriseName", "bankLicenseNo", "unifiedCode", "creditCode", "legal",
                    "idCardType", "identNo", "enterpriseOpenName"}) {
                answer.put(key, text(user, key));
            }
            return answer;
        });
        // 100175: opening, step one: the identity (personal) or the enterprise's papers
        onUser(server, "100175", (r, user) -> {
            if (opened(user)) {
                return State.fail(0, "您已开通存管账户");
            }
            if ("1".equals(user.getString("userType"))) {
                String[][] required = {{"enterpriseName", "请输入企业名称"}, {"bankLicenseNo", "请输入银行开户许可证核准号"},
                        {"unifiedCode", "请输入社会统一信用代码"}, {"creditCode", "请输入机构信用代码"},
                        {"legal", "请输入法人代表名称"}, {"idCardType", "请选择法人证件类型"}, {"identNo", "请输入法人证件号"}};
                for (String[] field : required) {
                    if (r.get(field[0]).trim().isEmpty()) {
                        return State.fail(0, field[1]);
                    }
                }
                for (String[] field : required) {
                    user.put(field[0], r.get(field[0]).trim());
                }
                user.put("realName", r.get("enterpriseName").trim());
                return State.fail(-1, "资质认证成功");
            }
            String name = r.get("realName").trim();
            String idCard = r.get("ident_no").trim().toUpperCase();
            if (name.isEmpty()) {
                return State.fail(0, "请输入真实姓名");
            }
            if (!validIdCard(idCard)) {
                return State.fail(0, "身份证号码有误");
            }
            for (int i = 0; i < state.users.size(); i++) {
                JSONObject other = state.users.getJSONObject(i);
                if (other != user && idCard.equals(other.getString("idCard")) && opened(other)) {
                    return State.fail(0, "该身份证号已开通存管账户");
                }
            }
            user.put("realName", name);
            user.put("idCard", idCard);
            return State.fail(-1, "实名认证成功");
        });
        // 100402: opening, step two: the card and the bank's reserved phone; answers the bank's page that sets
        // the trade password and opens the account
        onUser(server, "100402", (r, user) -> {
            if (opened(user)) {
                return State.fail(0, "您已开通存管账户");
            }
            boolean enterprise = "1".equals(user.getString("userType"));
            if (text(user, "realName").isEmpty() || (!enterprise && text(user, "idCard").isEmpty())) {
                return State.fail(0, "请先完成实名认证");
            }
            String mobile = r.get("bankMobile");
            if (!mobile.matches("1\\d{10}")) {
                return State.fail(0, "请输入正确的手机号码");
            }
            JSONObject order = order(state, "open", user);
            order.put("bankMobile", mobile);
            if (enterprise) {
                if (r.get("enterpriseOpenName").trim().isEmpty()) {
                    return State.fail(0, "企业对公账户开户名称不能为空");
                }
                order.put("enterpriseOpenName", r.get("enterpriseOpenName").trim());
            } else {
                if (!r.get("open_account_id").matches("\\d{12,19}")) {
                    return State.fail(0, "银行卡号有误");
                }
                order.put("cardId", r.get("open_account_id"));
                order.put("quickPay", "1".equals(r.get("isquickpay")));
            }
            return page(server, order, "开通存管账户",
                    "<p>户名：" + esc(text(user, "realName")) + "</p><p>预留手机：" + esc(mobile) + "</p>",
                    "open", "设置交易密码（6位数字）：<input type=\"password\" name=\"password\"><br>"
                            + "确认交易密码：<input type=\"password\" name=\"confirm\">", "确认开户");
        });
        server.page("/bank/open", r -> {
            JSONObject order = takeOrder(state, r, "open");
            if (order == null) {
                return result("订单已失效，请重新提交", null);
            }
            String problem = newPasswordProblem(r);
            if (problem != null) {
                return retry(server, order, problem);
            }
            JSONObject user = state.userById(order.getString("userId"));
            user.put("accountOpened", true);
            user.put("tradePassword", r.get("password"));
            user.put("bankMobile", order.getString("bankMobile"));
            if (order.containsKey("enterpriseOpenName")) {
                user.put("enterpriseOpenName", order.getString("enterpriseOpenName"));
            } else {
                JSONObject card = card(state, user);
                if (card == null) {
                    card = new JSONObject();
                    card.put("userId", user.getString("id"));
                    cards(state).add(card);
                }
                card.put("bankName", "中信银行");
                card.put("cardId", order.getString("cardId"));
                card.put("bindStatus", 1);
                card.put("isDefault", "1");
                card.put("expressFlag", order.getBooleanValue("quickPay") ? "Y" : "N");
            }
            // a borrower goes on to authorize automatic repayment
            return result("存管账户开通成功",
                    "loanUser".equals(user.getString("masterIdentity")) ? "goAuthorization" : "finishWeb");
        });
        // 100008: the depository account's service agreement; 100206: the quick-pay agreement
        server.on("100008", r -> protocol(state, "account"));
        server.on("100206", r -> protocol(state, "quickPay"));
        // 193: the banks' recharge limits
        server.on("193", r -> {
            JSONObject answer = State.ok();
            answer.put("bankList", state.seed.getJSONArray("banks"));
            return answer;
        });
        // 100183: online-bank recharge of an amount: the bank's payment page
        onUser(server, "100183", (r, user) -> {
            if (!opened(user)) {
                return notOpened();
            }
            double amount = amount(r.get("amount"));
            if (amount <= 0) {
                return State.fail(0, "请输入正确的充值金额");
            }
            JSONObject order = order(state, "recharge", user);
            order.put("amount", amount);
            return page(server, order, "网银充值",
                    "<p>充值金额：" + money(amount) + "元</p><p>付款银行卡：" + cardText(state, user) + "</p>",
                    "recharge", "交易密码：<input type=\"password\" name=\"password\">", "确认充值");
        });
        server.page("/bank/recharge", r -> {
            JSONObject order = takeOrder(state, r, "recharge");
            if (order == null) {
                return result("订单已失效，请重新提交", null);
            }
            JSONObject user = state.userById(order.getString("userId"));
            if (!r.get("password").equals(user.getString("tradePassword"))) {
                return retry(server, order, "交易密码错误");
            }
            double amount = order.getDoubleValue("amount");
            user.put("balance", round(user.getDoubleValue("balance") + amount));
            state.flow(user, 1, "充值", amount, "网银充值");
            return result("充值成功：" + money(amount) + "元", "finishWeb");
        });
        // 110184: what the user may withdraw, the fee, and a sign that 100184 checks them by
        onUser(server, "110184", (r, user) -> {
            if (!opened(user)) {
                return notOpened();
            }
            double withdrawable = withdrawable(user);
            JSONObject data = new JSONObject();
            data.put("citicAmount", money(user.getDoubleValue("balance")));
            data.put("withdrawalAmount", money(withdrawable));
            data.put("merFeeAmt", money(WITHDRAW_FEE));
            data.put("bankCode", "CITIC");
            data.put("sign", sign(user, money(withdrawable), money(WITHDRAW_FEE)));
            data.put("tipsArray", new String[]{"提现金额须大于手续费" + money(WITHDRAW_FEE) + "元",
                    "提现资金到账银行卡：" + cardText(state, user)});
            JSONObject answer = State.ok();
            answer.put("data", data);
            return answer;
        });
        // 100184: a withdrawal of an amount: the bank's confirm page
        onUser(server, "100184", (r, user) -> {
            if (!opened(user)) {
                return notOpened();
            }
            if (!sign(user, r.get("canAmount"), r.get("merFeeAmt")).equals(r.get("sign"))) {
                return State.fail(0, "提现信息已过期，请重新提现");
            }
            double amount = amount(r.get("amount"));
            if (amount <= WITHDRAW_FEE) {
                return State.fail(0, "您的提现金额必须大于提现手续费");
            }
            if (amount > withdrawable(user)) {
                return State.fail(0, "提现金额大于可提现金额");
            }
            JSONObject order = order(state, "withdraw", user);
            order.put("amount", amount);
            return page(server, order, "提现",
                    "<p>提现金额：" + money(amount) + "元</p><p>手续费：" + money(WITHDRAW_FEE) + "元</p><p>实际到账："
                            + money(amount - WITHDRAW_FEE) + "元</p><p>到账银行卡：" + cardText(state, user) + "</p>",
                    "withdraw", "交易密码：<input type=\"password\" name=\"password\">", "确认提现");
        });
        server.page("/bank/withdraw", r -> {
            JSONObject order = takeOrder(state, r, "withdraw");
            if (order == null) {
                return result("订单已失效，请重新提交", null);
            }
            JSONObject user = state.userById(order.getString("userId"));
            if (!r.get("password").equals(user.getString("tradePassword"))) {
                return retry(server, order, "交易密码错误");
            }
            double amount = order.getDoubleValue("amount");
            if (amount > withdrawable(user)) {
                return result("余额不足，提现失败", "finishWeb");
            }
            user.put("balance", round(user.getDoubleValue("balance") - amount));
            String now = LocalDateTime.now().format(TIME);
            JSONObject card = card(state, user);
            JSONObject record = new JSONObject();
            record.put("id", String.valueOf(1000 + withdrawals(state).size() + 1));
            record.put("userId", user.getString("id"));
            record.put("amount", amount);
            record.put("fee", WITHDRAW_FEE);
            record.put("bank_name1", card == null ? "" : card.getString("bankName"));
            record.put("account", card == null ? "" : masked(card.getString("cardId")));
            record.put("time", now);
            record.put("pay_time", now);
            record.put("status", 2);
            withdrawals(state).add(record);
            state.flow(user, 2, "提现", -amount, "提现到" + cardText(state, user) + "，手续费" + money(WITHDRAW_FEE) + "元");
            return result("提现成功：" + money(amount) + "元", "finishWeb");
        });
        // 146: the user's withdrawals, newest first, by type (0 all, 1 succeeded, 2 cancelled, 4 rejected: status
        // type + 1) and dates, a page at a time
        onUser(server, "146", (r, user) -> {
            int type = r.get("type").isEmpty() ? 0 : Integer.parseInt(r.get("type"));
            LocalDate begin = r.date("beginTime");
            LocalDate end = r.date("endTime");
            List<JSONObject> found = new ArrayList<>();
            JSONArray all = withdrawals(state);
            for (int i = all.size() - 1; i >= 0; i--) {
                JSONObject record = all.getJSONObject(i);
                LocalDate day = LocalDateTime.parse(record.getString("time"), TIME).toLocalDate();
                if (record.getString("userId").equals(user.getString("id"))
                        && (type == 0 || record.getIntValue("status") == type + 1)
                        && (begin == null || !day.isBefore(begin)) && (end == null || !day.isAfter(end))) {
                    found.add(record);
                }
            }
            JSONArray rows = new JSONArray();
            for (JSONObject record : r.page(found)) {
                JSONObject row = new JSONObject();
                row.put("amount", record.getDoubleValue("amount"));
                row.put("bank_name1", record.getString("bank_name1"));
                row.put("account", record.getString("account"));
                row.put("time", record.getString("time"));
                if (!text(record, "pay_time").isEmpty()) {
                    row.put("pay_time", record.getString("pay_time"));
                }
                row.put("status", record.getIntValue("status"));
                rows.add(row);
            }
            JSONObject records = new JSONObject();
            records.put("totalCount", found.size());
            records.put("page", rows);
            JSONObject answer = State.ok();
            answer.put("records", records);
            return answer;
        });
        // 100196: the user's bound cards (a JSON string, as the app parses it)
        onUser(server, "100196", (r, user) -> {
            JSONArray list = new JSONArray();
            String express = "N";
            JSONObject card = card(state, user);
            if (card != null) {
                JSONObject row = new JSONObject();
                row.put("bankName", card.getString("bankName"));
                row.put("cardId", card.getString("cardId"));
                row.put("img", "");
                row.put("coler", "#C7392F");
                row.put("expressFlag", card.getString("expressFlag"));
                row.put("isDefault", "1".equals(card.getString("isDefault")) ? "Y" : "N");
                row.put("bindbankstatus", card.getIntValue("bindStatus"));
                list.add(row);
                express = card.getString("expressFlag");
            }
            JSONObject answer = State.ok();
            answer.put("isExpressFlag", express);
            answer.put("shanghaiBanks", list.isEmpty() ? "" : list.toJSONString());
            return answer;
        });
        // 100407: change the bound card: the bank's page
        onUser(server, "100407", (r, user) -> {
            if (!opened(user) || card(state, user) == null) {
                return notOpened();
            }
            return page(server, order(state, "card", user), "换绑银行卡",
                    "<p>当前银行卡：" + cardText(state, user) + "</p>", "card",
                    "新银行卡号：<input type=\"text\" name=\"cardId\"><br>"
                            + "交易密码：<input type=\"password\" name=\"password\">", "确认换绑");
        });
        server.page("/bank/card", r -> {
            JSONObject order = takeOrder(state, r, "card");
            if (order == null) {
                return result("订单已失效，请重新提交", null);
            }
            JSONObject user = state.userById(order.getString("userId"));
            String cardId = r.get("cardId").replace(" ", "");
            if (!cardId.matches("\\d{12,19}")) {
                return retry(server, order, "请输入正确的银行卡号");
            }
            if (!r.get("password").equals(user.getString("tradePassword"))) {
                return retry(server, order, "交易密码错误");
            }
            JSONObject card = card(state, user);
            card.put("cardId", cardId);
            card.put("bindStatus", 1);
            return result("银行卡换绑成功", "finishWeb");
        });
        // 100401: change the trade password; 100409: reset it with the ID number
        onUser(server, "100401", (r, user) -> tradePasswordPage(server, state, user, "modify", "修改交易密码",
                "原交易密码：<input type=\"password\" name=\"oldPassword\"><br>"));
        onUser(server, "100409", (r, user) -> tradePasswordPage(server, state, user, "reset", "重置交易密码",
                "身份证号码：<input type=\"text\" name=\"idCard\"><br>"));
        server.page("/bank/password", r -> {
            JSONObject order = takeOrder(state, r, "modify", "reset");
            if (order == null) {
                return result("订单已失效，请重新提交", null);
            }
            JSONObject user = state.userById(order.getString("userId"));
            if ("modify".equals(order.getString("kind"))
                    ? !r.get("oldPassword").equals(user.getString("tradePassword"))
                    : !r.get("idCard").trim().equalsIgnoreCase(text(user, "idCard"))) {
                return retry(server, order, "modify".equals(order.getString("kind")) ? "原交易密码错误" : "身份证号码不符");
            }
            String problem = newPasswordProblem(r);
            if (problem != null) {
                return retry(server, order, problem);
            }
            user.put("tradePassword", r.get("password"));
            return result("交易密码设置成功", "finishWeb");
        });
        // 100406: change the bank's reserved phone: the bank's page
        onUser(server, "100406", (r, user) -> {
            if (!opened(user)) {
                return notOpened();
            }
            if (!r.get("newMobile").matches("1\\d{10}")) {
                return State.fail(0, "请输入正确的手机号码");
            }
            JSONObject order = order(state, "mobile", user);
            order.put("bankMobile", r.get("newMobile"));
            return page(server, order, "修改预留手机号",
                    "<p>原预留手机：" + esc(text(user, "bankMobile")) + "</p><p>新预留手机：" + esc(r.get("newMobile"))
                            + "</p>", "mobile", "交易密码：<input type=\"password\" name=\"password\">", "确认修改");
        });
        server.page("/bank/mobile", r -> {
            JSONObject order = takeOrder(state, r, "mobile");
            if (order == null) {
                return result("订单已失效，请重新提交", null);
            }
            JSONObject user = state.userById(order.getString("userId"));
            if (!r.get("password").equals(user.getString("tradePassword"))) {
                return retry(server, order, "交易密码错误");
            }
            user.put("bankMobile", order.getString("bankMobile"));
            return result("预留手机号修改成功", "finishWeb");
        });
        // 10228: set the trade password with an SMS code of the user's phone
        onUser(server, "10228", (r, user) -> {
            if (!state.smsCodeMatches(r.get("mobile"), r.get("randomCode"))
                    || !r.get("mobile").equals(user.getString("phone"))) {
                return State.fail(0, "验证码错误");
            }
            String password = State.decrypt3DES(r.get("pwd"));
            if (password == null || !password.matches("\\d{6}")) {
                return State.fail(0, "交易密码须为6位数字");
            }
            if (!password.equals(State.decrypt3DES(r.get("confirmpwd")))) {
                return State.fail(0, "两次输入的密码不一致");
            }
            state.smsCodes.remove(r.get("mobile"));
            user.put("tradePassword", password);
            return State.fail(-1, "交易密码设置成功");
        });
    }

    private static JSONObject tradePasswordPage(StandInServer server, State state, JSONObject user,
            String kind, String title, String check) {
        if (!opened(user)) {
            return notOpened();
        }
        return page(server, order(state, kind, user), title, "<p>户名：" + esc(text(user, "realName")) + "</p>",
                "password", check + "新交易密码（6位数字）：<input type=\"password\" name=\"password\"><br>"
                        + "确认交易密码：<input type=\"password\" name=\"confirm\">", "确认");
    }

    /** An opt code for the session's user; a userId the request names must be that user. */
    private static void onUser(StandInServer server, String opt, StandInServer.UserOp op) {
        server.onUser(opt, (r, user) -> {
            String named = r.params.containsKey("userId") ? r.get("userId") : r.get("user_id");
            return named.isEmpty() || named.equals(r.userId) ? op.answer(r, user) : State.expired();
        });
    }

    private static JSONObject notOpened() {
        return State.fail(-131, "您还未开通存管账户");
    }

    private static boolean opened(JSONObject user) {
        return user.getBooleanValue("accountOpened");
    }

    private static String text(JSONObject object, String key) {
        String value = object.getString(key);
        return value == null ? "" : value;
    }

    private static JSONObject protocol(State state, String name) {
        JSONObject answer = State.ok();
        answer.put("content", state.seed.getJSONObject("protocols").getString(name));
        return answer;
    }

    /** An 18-digit resident ID: a valid birth date and the GB 11643 check digit. */
    static boolean validIdCard(String id) {
        if (!id.matches("\\d{17}[\\dX]")) {
            return false;
        }
        try {
            LocalDate birth = LocalDate.parse(id.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
            if (birth.isAfter(LocalDate.now()) || birth.getYear() < 1900) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * weights[i];
        }
        return "10X98765432".charAt(sum % 11) == id.charAt(17);
    }

    private static double amount(String text) {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static double round(double value) {
        return Math.round(value * 100) / 100.0;
    }

    static String money(double value) {
        return String.format("%.2f", value);
    }

    private static double withdrawable(JSONObject user) {
        return Math.max(0, round(user.getDoubleValue("balance") - user.getDoubleValue("frozen")));
    }

    private static String sign(JSONObject user, String canAmount, String fee) throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(
                (user.getString("id") + "|" + canAmount + "|" + fee + "|stand-in").getBytes(StandardCharsets.UTF_8));
        return HexFormat.of().formatHex(digest, 0, 16);
    }

    private static JSONArray cards(State state) {
        return state.seed.getJSONArray("cards");
    }

    private static JSONArray withdrawals(State state) {
        return state.seed.getJSONArray("withdrawals");
    }

    private static JSONObject card(State state, JSONObject user) {
        JSONArray cards = cards(state);
        for (int i = 0; i < cards.size(); i++) {
            if (cards.getJSONObject(i).getString("userId").equals(user.getString("id"))) {
                return cards.getJSONObject(i);
            }
        }
        return null;
    }

    /** A card number as a record shows it: the first and last four digits. */
    private static String masked(String cardId) {
        return cardId.substring(0, 4) + " **** **** " + cardId.substring(cardId.length() - 4);
    }

    private static String cardText(State state, JSONObject user) {
        JSONObject card = card(state, user);
        if (card == null) {
            return "";
        }
        String id = card.getString("cardId");
        return card.getString("bankName") + "（尾号" + id.substring(id.length() - 4) + "）";
    }

    /** A new bank order of the user; the bank's page carries its number. Orders live until the next reset. */
    private static JSONObject order(State state, String kind, JSONObject user) {
        JSONObject orders = state.seed.getJSONObject("bankOrders");
        if (orders == null) {
            orders = new JSONObject();
            state.seed.put("bankOrders", orders);
        }
        JSONObject order = new JSONObject();
        order.put("id", UUID.randomUUID().toString().replace("-", ""));
        order.put("kind", kind);
        order.put("userId", user.getString("id"));
        orders.put(order.getString("id"), order);
        return order;
    }

    /** The open order the confirm names, if it is of one of the kinds; it is used up. */
    private static JSONObject takeOrder(State state, StandInServer.Request r, String... kinds) {
        JSONObject orders = state.seed.getJSONObject("bankOrders");
        JSONObject order = orders == null ? null : orders.getJSONObject(r.get("order"));
        if (order == null) {
            return null;
        }
        for (String kind : kinds) {
            if (kind.equals(order.getString("kind"))) {
                orders.remove(r.get("order"));
                return order;
            }
        }
        return null;
    }

    private static String newPasswordProblem(StandInServer.Request r) {
        if (!r.get("password").matches("\\d{6}")) {
            return "交易密码须为6位数字";
        }
        if (!r.get("password").equals(r.get("confirm"))) {
            return "两次输入的交易密码不一致";
        }
        return null;
    }

    /** The bank's page of an order: what it is about and a form whose confirm goes to /bank/ACTION. */
    private static JSONObject page(StandInServer server, JSONObject order, String title, String body, String action,
            String inputs, String button) {
        order.put("title", title);
        order.put("body", body);
        order.put("action", action);
        order.put("inputs", inputs);
        order.put("button", button);
        JSONObject answer = State.ok();
        answer.put("htmlParam", html(server, order, null));
        return answer;
    }

    private static String html(StandInServer server, JSONObject order, String problem) {
        return "<html><head><meta charset=\"utf-8\"><title>" + order.getString("title") + "</title></head><body>"
                + "<h3>中信银行 · " + order.getString("title") + "</h3>" + order.getString("body")
                + (problem == null ? "" : "<p style=\"color:#fc5b3d\">" + esc(problem) + "</p>")
                + "<form action=\"" + server.url() + "/bank/" + order.getString("action") + "\" method=\"get\">"
                + "<input type=\"hidden\" name=\"order\" value=\"" + order.getString("id") + "\">"
                + order.getString("inputs") + "<br><button type=\"submit\">" + order.getString("button")
                + "</button></form></body></html>";
    }

    /** The same page again, with what was wrong, under a new order number. */
    private static String retry(StandInServer server, JSONObject old, String problem) {
        JSONObject orders = server.state.seed.getJSONObject("bankOrders");
        JSONObject order = (JSONObject) old.clone();
        order.put("id", UUID.randomUUID().toString().replace("-", ""));
        orders.put(order.getString("id"), order);
        return html(server, order, problem);
    }

    /** The bank's last page: the outcome, and the call back into the app (none: the page stays). */
    private static String result(String message, String call) {
        return "<html><head><meta charset=\"utf-8\"></head><body><p>" + esc(message) + "</p>"
                + (call == null ? "" : "<script>androidAction." + call + "();</script>") + "</body></html>";
    }

    private static String esc(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
