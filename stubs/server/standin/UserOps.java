/* Stand-in server: accounts — SMS codes, registration, login, forgotten password, protocol texts. */
package standin;

import com.alibaba.fastjson.JSONObject;

class UserOps {
    static void register(StandInServer server) {
        State state = server.state;
        // 4: sends an SMS code to the phone
        server.on("4", r -> {
            String phone = r.params.containsKey("mobile") ? r.get("mobile") : r.get("cellPhone");
            if (!phone.matches("1\\d{10}")) {
                return State.fail(0, "请输入正确的手机号");
            }
            state.newSmsCode(phone);
            return State.fail(-1, "验证码已发送");
        });
        // 220: register, step one: a new phone and its SMS code
        server.on("220", r -> {
            if (state.user(r.get("mobile")) != null) {
                return State.fail(0, "该手机号已注册");
            }
            if (!state.smsCodeMatches(r.get("mobile"), r.get("randomCode"))) {
                return State.fail(0, "验证码错误");
            }
            return State.ok();
        });
        // 219: register: creates the user
        server.on("219", r -> {
            String phone = r.get("mobile");
            if (state.user(phone) != null) {
                return State.fail(0, "该手机号已注册");
            }
            if (!state.smsCodeMatches(phone, r.get("randomCode"))) {
                return State.fail(0, "验证码错误");
            }
            String password = State.decrypt3DES(r.get("pwd"));
            if (password == null || password.isEmpty()) {
                return State.fail(0, "密码不能为空");
            }
            // a new user has every field of the seed's users: no account at the bank yet, risk untested
            int id = 10000;
            for (int i = 0; i < state.users.size(); i++) {
                id = Math.max(id, Integer.parseInt(state.users.getJSONObject(i).getString("id")));
            }
            JSONObject user = new JSONObject();
            user.put("id", String.valueOf(id + 1));
            user.put("phone", phone);
            user.put("password", password);
            user.put("userType", "1".equals(r.get("userType")) ? "1" : "0");
            user.put("masterIdentity", "3".equals(r.get("masterIdentity")) ? "loanUser" : "investUser");
            user.put("realName", "");
            user.put("idCard", "");
            user.put("bankMobile", "");
            user.put("accountOpened", false);
            user.put("tradePassword", "");
            user.put("riskType", 1);
            user.put("balance", 0.0);
            user.put("frozen", 0.0);
            user.put("authorized", false);
            if (!r.get("referrerMobile").isEmpty()) {
                user.put("referrerMobile", r.get("referrerMobile"));
            }
            state.users.add(user);
            state.smsCodes.remove(phone);
            return State.fail(-1, "注册成功");
        });
        // 10001: login with phone and password; starts the session
        server.on("10001", r -> {
            JSONObject user = state.user(r.get("name"));
            String password = State.decrypt3DES(r.get("pwd"));
            if (user == null || password == null || !password.equals(user.getString("password"))) {
                return State.fail(0, "用户名或密码错误");
            }
            r.newSessionUser = user.getString("id");
            JSONObject answer = State.fail(-1, "登录成功");
            answer.put("id", user.getString("id"));
            answer.put("userId", user.getString("id"));
            answer.put("username", user.getString("phone"));
            answer.put("usernameTwo", user.getString("phone"));
            answer.put("masterIdentity", user.getString("masterIdentity"));
            answer.put("userType", user.getString("userType"));
            answer.put("headImg", "");
            answer.put("VIP", "0");
            answer.put("isCreatePnrAccount", user.getBooleanValue("accountOpened"));
            answer.put("isEmailVerified", false);
            return answer;
        });
        // 177: does the phone exist? (the app sends the reset code when it does, i.e. on a non -1 answer)
        server.on("177", r -> state.user(r.get("mobile")) != null
                ? State.fail(1, "该手机号已注册")
                : State.fail(-1, "该手机号未注册"));
        // 5: forgotten password, step one: the phone's SMS code
        server.on("5", r -> {
            String phone = r.get("cellPhone");
            if (state.user(phone) == null) {
                return State.fail(0, "该手机号未注册");
            }
            if (!state.smsCodeMatches(phone, r.get("randomCode"))) {
                return State.fail(0, "验证码错误");
            }
            state.smsCodes.remove(phone);
            state.resetVerified.add(phone);
            return State.ok();
        });
        // 6: forgotten password, step two: the new password of a phone that passed step one
        server.on("6", r -> {
            String phone = r.get("cellPhone");
            String password = State.decrypt3DES(r.get("newpwd"));
            if (!state.resetVerified.remove(phone) || password == null) {
                return State.fail(0, "请先验证手机号");
            }
            state.user(phone).put("password", password);
            return State.fail(-1, "密码重置成功");
        });
        // 8: protocol texts (role: 2 investor, 3 borrower)
        server.on("8", r -> {
            JSONObject protocols = state.seed.getJSONObject("protocols");
            JSONObject answer = State.ok();
            answer.putAll(protocols.getJSONObject("3".equals(r.get("masterIdentity")) ? "borrower" : "investor"));
            return answer;
        });
    }
}
