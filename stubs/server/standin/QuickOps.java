/*
 * Stand-in server: quick bids (a batch spread over the open loans), my quick-bid records, the plan products
 * (detail, bid check, invest with the trade password, related products, share), the account's depository status and the
 * auto-invest / auto-repay authorization with its bank page.
 */
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

class QuickOps {
    private static final String TIME = "yyyy-MM-dd HH:mm:ss";

    static void register(StandInServer server) {
        State state = server.state;
        /* Authorizations sent to the bank (100600) and not yet confirmed on its page: token → request. */
        Map<String, JSONObject> pendingAuth = new HashMap<>();

        // 100601: has the user authorized auto-invest / auto-repay, and is it still valid?
        server.onUser("100601", (r, user) -> {
            if (!user.getBooleanValue("authorized")) {
                return State.fail(-4, "您还未进行账户授权");
            }
            String end = user.getString("authEndDate");
            if (end != null && end.compareTo(day(new Date())) < 0) {
                return State.fail(-5, "您的账户授权已过期，请重新授权");
            }
            return State.ok();
        });
        // 100304: the quick bid's figures for the open loans within the filter
        server.onUser("100304", (r, user) -> {
            List<JSONObject> open = openLoans(state, r);
            JSONObject data = new JSONObject();
            data.put("countBid", open.size());
            int min = 0;
            int max = 0;
            for (JSONObject loan : open) {
                int unit = (int) loan.getDoubleValue("minInvest");
                min = min == 0 ? unit : Math.min(min, unit);
                max = Math.max(max, (int) remaining(loan));
            }
            data.put("investBeginAmount", min);
            data.put("investMinAmount", min);
            data.put("investMaxAmount", max);
            data.put("investFastPact", "<p>快速投标协议：出借人授权平台按所选条件将出借金额分散或集中投向符合条件的借款项目，"
                    + "每笔出借不低于项目起投金额。</p>");
            data.put("bieNewGuide", state.seed.getJSONObject("home").getString("bieNewGuide"));
            JSONObject answer = open.isEmpty() ? State.fail(-1, "暂无符合条件的标的，请稍后再来") : State.ok();
            answer.put("data", data);
            return answer;
        });
        // 100305: a quick bid: spreads the amount over the open loans within the filter, records a batch
        server.onUser("100305", (r, user) -> {
            if (!user.getBooleanValue("authorized")) {
                return State.fail(-990, "您还未进行授权协议签约");
            }
            if (user.getIntValue("riskType") == 1) {
                return State.fail(1, "您还未进行风险测评，请先完成风险测评");
            }
            if (user.getIntValue("riskType") == 3) {
                return State.fail(-994, "您的风险测评已过期，请重新评估");
            }
            double amount = number(r.get("investAmount"));
            List<JSONObject> open = openLoans(state, r);
            if (open.isEmpty()) {
                return State.fail(0, "暂无符合条件的标的");
            }
            double begin = Double.MAX_VALUE;
            for (JSONObject loan : open) {
                begin = Math.min(begin, loan.getDoubleValue("minInvest"));
            }
            if (!(amount >= begin)) {
                return State.fail(0, "投资金额应不小于" + money(begin) + "元");
            }
            if (amount > user.getDoubleValue("balance")) {
                return State.fail(-999, "账户余额不足");
            }
            boolean spread = "2".equals(r.get("investType"));
            double unitStart = spread ? number(r.get("unitInvestAmtStart")) : 0;
            double unitEnd = spread ? number(r.get("unitInvestAmtEnd")) : Double.MAX_VALUE;
            if (spread && (!(unitStart > 0) || !(unitEnd >= unitStart))) {
                return State.fail(0, "单笔投资金额范围有误");
            }
            String batchId = String.valueOf(700000 + state.seed.getJSONArray("quickBatches").size() + 1);
            String now = new SimpleDateFormat(TIME).format(new Date());
            double left = amount;
            int count = 0;
            for (JSONObject loan : open) {
                double take = Math.min(Math.min(remaining(loan), left), unitEnd);
                if (take < Math.max(loan.getDoubleValue("minInvest"), unitStart)) {
                    continue;
                }
                invest(state, user, loan, take, batchId, now);
                left -= take;
                count++;
                if (left <= 0) {
                    break;
                }
            }
            if (count == 0) {
                return State.fail(0, "暂无可投的标的");
            }
            JSONObject batch = new JSONObject();
            batch.put("id", batchId);
            batch.put("userId", user.getString("id"));
            batch.put("amount", amount);
            batch.put("succAmount", amount - left);
            batch.put("succCount", count);
            batch.put("status", "2");
            batch.put("createTime", now);
            state.seed.getJSONArray("quickBatches").add(batch);
            return State.fail(-1, "投标成功，共投" + count + "个标的");
        });
        // 100307: my quick-bid batches, newest first, with the totals
        server.onUser("100307", (r, user) -> {
            JSONArray batches = state.seed.getJSONArray("quickBatches");
            List<JSONObject> mine = new ArrayList<>();
            for (int i = batches.size() - 1; i >= 0; i--) {
                if (r.userId.equals(batches.getJSONObject(i).getString("userId"))) {
                    mine.add(batches.getJSONObject(i));
                }
            }
            double corpus = 0;
            double interest = 0;
            for (JSONObject investment : investments(state, null)) {
                if (r.userId.equals(investment.getString("userId")) && !investment.getString("batchId").isEmpty()) {
                    corpus += investment.getDoubleValue("amount");
                    interest += interest(investment.getDoubleValue("amount"), loan(state, investment.getString("loanId")));
                }
            }
            JSONArray list = new JSONArray();
            for (JSONObject batch : r.page(mine)) {
                JSONObject item = new JSONObject();
                item.put("id", batch.getString("id"));
                item.put("status", batch.getString("status"));
                item.put("succ_amount", money(batch.getDoubleValue("succAmount")));
                item.put("succ_count", batch.getString("succCount"));
                item.put("create_time", iso(batch.getString("createTime")));
                list.add(item);
            }
            JSONObject data = new JSONObject();
            data.put("totalCorpus", round(corpus));
            data.put("totalInterest", round(interest));
            data.put("totalDueIn", round(corpus + interest));
            data.put("list", list);
            JSONObject answer = State.ok();
            answer.put("data", data);
            return answer;
        });
        // 100308: the bids of one of my batches
        server.onUser("100308", (r, user) -> {
            List<JSONObject> bids = new ArrayList<>();
            for (JSONObject investment : investments(state, null)) {
                if (r.get("batchId").equals(investment.getString("batchId")) && r.userId.equals(investment.getString("userId"))) {
                    bids.add(investment);
                }
            }
            JSONArray list = new JSONArray();
            for (JSONObject investment : r.page(bids)) {
                JSONObject loan = loan(state, investment.getString("loanId"));
                JSONObject item = new JSONObject();
                item.put("title", loan.getString("title"));
                item.put("amount", investment.getDoubleValue("amount"));
                item.put("apr", loan.getDoubleValue("apr"));
                item.put("period", loan.getString("period"));
                item.put("periodUnit", loan.getIntValue("periodUnit"));
                item.put("status", "2");
                list.add(item);
            }
            JSONObject answer = State.ok();
            answer.put("list", list);
            return answer;
        });
        // 182: a plan's detail
        server.on("182", r -> {
            JSONObject plan = plan(state, r.get("bidId"));
            if (plan == null) {
                return State.fail(-5, "该计划不存在");
            }
            JSONObject platform = state.seed.getJSONObject("platform");
            Set<String> investors = new HashSet<>();
            for (JSONObject investment : investments(state, plan.getString("id"))) {
                investors.add(investment.getString("userId"));
            }
            JSONObject answer = State.ok();
            answer.put("title", plan.getString("title"));
            answer.put("isyaanju", plan.getString("isyaanju"));
            answer.put("min_invest_amount", String.valueOf((long) plan.getDoubleValue("minInvest")));
            answer.put("amount", money(plan.getDoubleValue("amount")));
            answer.put("has_invested_amount", money(plan.getDoubleValue("invested")));
            answer.put("laveMoney", money(plan.getDoubleValue("amount") - plan.getDoubleValue("invested")));
            answer.put("apr", plan.getString("apr"));
            answer.put("period", plan.getString("period"));
            answer.put("period_unit", plan.getString("periodUnit"));
            answer.put("joinPassengers", String.valueOf(investors.size()));
            answer.put("platformTelephone", platform.getString("telephone"));
            answer.put("workStartTime", platform.getString("workStartTime"));
            answer.put("workEndTime", platform.getString("workEndTime"));
            answer.put("riskUrl", "");
            answer.put("status", plan.getString("status"));
            answer.put("invest_expire_time", String.valueOf(parse(plan.getString("expireTime")).getTime()));
            return answer;
        });
        // 205: the plans, a page at a time, with what is left to buy
        server.on("205", r -> {
            JSONArray rows = new JSONArray();
            for (JSONObject plan : r.page(state.seed.getJSONArray("plans").toJavaList(JSONObject.class))) {
                JSONObject row = new JSONObject();
                row.put("id", plan.getString("id"));
                row.put("title", plan.getString("title"));
                row.put("min_invest_amount", String.valueOf((long) plan.getDoubleValue("minInvest")));
                row.put("remain_invest_amount", money(Math.max(0, plan.getDoubleValue("amount") - plan.getDoubleValue("invested"))));
                row.put("apr", plan.getString("apr"));
                row.put("period", plan.getString("period"));
                row.put("period_unit", plan.getIntValue("periodUnit"));
                row.put("status", plan.getIntValue("status"));
                rows.add(row);
            }
            JSONObject data = new JSONObject();
            data.put("totalNum", state.seed.getJSONArray("plans").size());
            data.put("list", rows);
            JSONObject answer = State.ok();
            answer.put("data", data);
            return answer;
        });
        // 228: may the user buy this plan? (risk test done, plan open)
        server.onUser("228", (r, user) -> {
            JSONObject plan = plan(state, r.get("bidId"));
            if (plan == null || !"1".equals(plan.getString("status"))
                    || plan.getDoubleValue("invested") >= plan.getDoubleValue("amount")) {
                return State.fail(0, "该计划已结束");
            }
            int risk = user.getIntValue("riskType");
            if (risk == 1) {
                return State.fail(1, "您还未进行风险测评，出借前请先完成风险测评。");
            }
            if (risk == 3) {
                return State.fail(3, "您的风险测评已过期，出借前请重新测评。");
            }
            return State.ok();
        });
        // 100121: the plan's invest screen: remaining amount, the user's balance, trade password set
        server.onUser("100121", (r, user) -> {
            JSONObject plan = plan(state, r.get("bidId"));
            if (plan == null) {
                return State.fail(0, "该计划不存在");
            }
            double amount = plan.getDoubleValue("amount");
            double invested = plan.getDoubleValue("invested");
            JSONObject answer = State.ok();
            answer.put("id", plan.getString("id"));
            answer.put("title", plan.getString("title"));
            answer.put("apr", plan.getString("apr"));
            answer.put("amount", money(amount));
            answer.put("hasInvestedAmount", money(invested));
            answer.put("period", plan.getString("period"));
            answer.put("strPeriodUnit", unit(plan.getIntValue("periodUnit")));
            answer.put("loanSchedule", money(invested * 100 / amount));
            answer.put("restAccount", money(user.getDoubleValue("balance")));
            answer.put("investableAmount", (long) plan.getDoubleValue("minInvest") + "元起投");
            answer.put("investableAmountOther", money(amount - invested));
            answer.put("isDealPassword", "true");
            answer.put("payPassword", String.valueOf(user.getString("tradePassword") != null));
            answer.put("isStaffMember", "0");
            return answer;
        });
        // 100186 / 100187: invest in a plan with the trade password (100187: the Yaanju plan, with a referee)
        StandInServer.UserOp planBid = (r, user) -> {
            JSONObject plan = plan(state, r.get("borrowId"));
            if (plan == null || !"1".equals(plan.getString("status"))) {
                return State.fail(0, "该计划已结束");
            }
            if (!r.get("dealPwd").equals(user.getString("tradePassword"))) {
                return State.fail(0, "交易密码错误");
            }
            double amount = number(r.get("amount"));
            double lave = plan.getDoubleValue("amount") - plan.getDoubleValue("invested");
            if (!(amount > 0)) {
                return State.fail(0, "请输入正确的投资金额");
            }
            if (amount < plan.getDoubleValue("minInvest") && amount < lave) {
                return State.fail(0, "投资金额应不小于" + money(plan.getDoubleValue("minInvest")) + "元");
            }
            if (amount > lave) {
                return State.fail(0, "投资金额超过剩余可投金额");
            }
            if (amount > user.getDoubleValue("balance")) {
                return State.fail(-999, "账户余额不足");
            }
            String now = new SimpleDateFormat(TIME).format(new Date());
            String id = nextInvestmentId(state);
            JSONObject investment = new JSONObject();
            investment.put("id", id);
            investment.put("userId", user.getString("id"));
            investment.put("planId", plan.getString("id"));
            investment.put("amount", amount);
            investment.put("time", now);
            investment.put("batchId", "");
            if (!r.get("refereemobile").isEmpty()) {
                investment.put("refereeMobile", r.get("refereemobile"));
            }
            state.seed.getJSONArray("investments").add(investment);
            plan.put("invested", plan.getDoubleValue("invested") + amount);
            user.put("balance", round(user.getDoubleValue("balance") - amount));
            state.flow(user, 3, "出借", -amount, "出借 " + plan.getString("title"));
            JSONObject answer = State.fail(-1, "投资成功");
            answer.put("amount", amount);
            answer.put("realityName", user.getString("realName"));
            answer.put("pMerBillNo", "P" + id);
            answer.put("time", now);
            return answer;
        };
        server.onUser("100186", planBid);
        server.onUser("100187", planBid);
        // 186: after a plan bid, the other open products (loans: product_id 0, plans: 1)
        server.on("186", r -> {
            JSONArray list = new JSONArray();
            for (String kind : new String[]{"loans", "plans"}) {
                JSONArray products = state.seed.getJSONArray(kind);
                for (int i = 0; i < products.size(); i++) {
                    JSONObject product = products.getJSONObject(i);
                    boolean open = "1".equals(product.getString("status")) && remaining(product) > 0;
                    if (open && !product.getString("id").equals(r.get("borrowId"))) {
                        JSONObject item = new JSONObject();
                        item.put("id", product.getLongValue("id"));
                        item.put("title", product.getString("title"));
                        item.put("apr", product.getString("apr"));
                        item.put("period", (int) Math.ceil(months(product)));
                        item.put("amount", product.getDoubleValue("amount"));
                        item.put("has_invested_amount", product.getDoubleValue("invested"));
                        item.put("loan_schedule", round(product.getDoubleValue("invested") * 100 / product.getDoubleValue("amount")));
                        item.put("product_id", "plans".equals(kind) ? 1 : 0);
                        list.add(item);
                    }
                }
            }
            JSONObject answer = State.ok();
            answer.put("list", list);
            return answer;
        });
        // 221: what sharing the Yaanju plan sends: its title, figures and the download link
        server.on("221", r -> {
            JSONArray plans = state.seed.getJSONArray("plans");
            for (int i = 0; i < plans.size(); i++) {
                JSONObject plan = plans.getJSONObject(i);
                if ("1".equals(plan.getString("isyaanju"))) {
                    JSONObject data = new JSONObject();
                    data.put("title", plan.getString("title"));
                    data.put("content", "过往年化利率" + plan.getString("apr") + "%，期限" + plan.getString("period")
                            + unit(plan.getIntValue("periodUnit")) + "，" + (long) plan.getDoubleValue("minInvest") + "元起投");
                    data.put("downloadurl", state.seed.getJSONObject("platform").getString("downloadUrl"));
                    JSONObject answer = State.ok();
                    answer.put("data", data);
                    return answer;
                }
            }
            return State.fail(0, "暂无可分享的计划");
        });
        // 100602: the authorization form's values: the user's authorization, or the defaults of a new one
        server.onUser("100602", (r, user) -> {
            JSONObject info = new JSONObject();
            info.put("authorizationType", "loanUser".equals(user.getString("masterIdentity")) ? "2" : "1");
            if (user.getBooleanValue("authorized") && user.containsKey("authStartDate")) {
                info.put("amtStart", user.getString("authAmtStart"));
                info.put("amtEnd", user.getString("authAmtEnd"));
                info.put("startDate", parse(user.getString("authStartDate") + " 00:00:00").getTime());
                info.put("endDate", parse(user.getString("authEndDate") + " 00:00:00").getTime());
            } else {
                Calendar day = Calendar.getInstance();
                info.put("amtStart", "100");
                info.put("amtEnd", money(Math.max(100, user.getDoubleValue("balance"))));
                info.put("startDate", parse(day(day.getTime()) + " 00:00:00").getTime());
                day.add(Calendar.YEAR, 1);
                info.put("endDate", parse(day(day.getTime()) + " 00:00:00").getTime());
            }
            JSONObject answer = State.ok();
            answer.put("data", info.toJSONString());
            return answer;
        });
        // 100600: submits an authorization: answers the bank's page, whose confirm records it (/bank/authorize)
        server.onUser("100600", (r, user) -> {
            String start = r.get("startDate");
            String end = r.get("endDate");
            if (!start.matches("\\d{4}-\\d{2}-\\d{2}") || !end.matches("\\d{4}-\\d{2}-\\d{2}") || end.compareTo(start) < 0) {
                return State.fail(0, "授权期限有误");
            }
            double amtStart = number(r.get("amtStart"));
            double amtEnd = number(r.get("amtEnd"));
            if (!(amtStart >= 0) || !(amtEnd >= amtStart)) {
                return State.fail(0, "授权金额有误");
            }
            String token = UUID.randomUUID().toString();
            JSONObject pending = new JSONObject();
            pending.put("userId", user.getString("id"));
            pending.put("authorizationType", r.get("authorizationType"));
            pending.put("authStartDate", start);
            pending.put("authEndDate", end);
            pending.put("authAmtStart", r.get("amtStart"));
            pending.put("authAmtEnd", r.get("amtEnd"));
            pendingAuth.put(token, pending);
            JSONObject answer = State.ok();
            answer.put("htmlParam", "<html><body><h3>存管银行 · 账户授权</h3>"
                    + "<p>授权期限：" + start + " 至 " + end + "</p>"
                    + "<p>授权金额：" + r.get("amtStart") + " - " + r.get("amtEnd") + " 元</p>"
                    + "<a id=\"confirm\" href=\"/bank/authorize?token=" + token + "\">确认授权</a></body></html>");
            return answer;
        });
        // the bank's authorization page confirmed: the authorization is recorded, the page returns to the app
        server.page("/bank/authorize", r -> {
            JSONObject pending = pendingAuth.remove(r.get("token"));
            if (pending == null) {
                return "<html><body><p>授权已失效</p></body></html>";
            }
            JSONObject user = state.userById(pending.getString("userId"));
            user.putAll(pending);
            user.remove("userId");
            user.put("authorized", true);
            return "<html><body><p>授权成功</p><script>androidAction.finishWeb();</script></body></html>";
        });
    }

    /** Open loans (bidding, with a remainder) within the request's filter, those nearest to full first. */
    private static List<JSONObject> openLoans(State state, StandInServer.Request r) {
        List<JSONObject> open = new ArrayList<>();
        JSONArray loans = state.seed.getJSONArray("loans");
        for (int i = 0; i < loans.size(); i++) {
            JSONObject loan = loans.getJSONObject(i);
            if (loan.getIntValue("status") == 1 && remaining(loan) > 0 && inFilter(loan, r)) {
                open.add(loan);
            }
        }
        open.sort((a, b) -> remaining(a) != remaining(b) ? Double.compare(remaining(a), remaining(b))
                : a.getString("id").compareTo(b.getString("id")));
        return open;
    }

    /**
     * The filter's type codes (0 or empty = any): apr 1 under 8%, 2 8–10%, 3 10% and more; period 1 up to 3
     * months, 2 up to 6, 3 up to 12, 4 longer; amount 1 under 50,000, 2 50,000–100,000, 3 over 100,000.
     */
    private static boolean inFilter(JSONObject loan, StandInServer.Request r) {
        double apr = loan.getDoubleValue("apr");
        double months = months(loan);
        double amount = loan.getDoubleValue("amount");
        switch (r.get("apr")) {
            case "1": if (apr >= 8) return false; break;
            case "2": if (apr < 8 || apr >= 10) return false; break;
            case "3": if (apr < 10) return false; break;
            default: break;
        }
        switch (r.get("period")) {
            case "1": if (months > 3) return false; break;
            case "2": if (months <= 3 || months > 6) return false; break;
            case "3": if (months <= 6 || months > 12) return false; break;
            case "4": if (months <= 12) return false; break;
            default: break;
        }
        switch (r.get("amount")) {
            case "1": if (amount >= 50000) return false; break;
            case "2": if (amount < 50000 || amount > 100000) return false; break;
            case "3": if (amount <= 100000) return false; break;
            default: break;
        }
        return true;
    }

    /** Records one bid of a batch: the loan's remainder and the user's balance fall, a flow is written. */
    private static void invest(State state, JSONObject user, JSONObject loan, double amount, String batchId, String now) {
        JSONObject investment = new JSONObject();
        investment.put("id", nextInvestmentId(state));
        investment.put("userId", user.getString("id"));
        investment.put("loanId", loan.getString("id"));
        investment.put("amount", amount);
        investment.put("time", now);
        investment.put("batchId", batchId);
        state.seed.getJSONArray("investments").add(investment);
        loan.put("invested", loan.getDoubleValue("invested") + amount);
        if (remaining(loan) <= 0) {
            loan.put("status", 2);
        }
        user.put("balance", round(user.getDoubleValue("balance") - amount));
        state.flow(user, 3, "出借", -amount, "快速投标 " + loan.getString("title"));
    }

    private static String nextInvestmentId(State state) {
        JSONArray investments = state.seed.getJSONArray("investments");
        long max = 500;
        for (int i = 0; i < investments.size(); i++) {
            max = Math.max(max, investments.getJSONObject(i).getLongValue("id"));
        }
        return String.valueOf(max + 1);
    }

    /** The investments of a plan (planId given) or all of them (null). */
    private static List<JSONObject> investments(State state, String planId) {
        List<JSONObject> list = new ArrayList<>();
        JSONArray investments = state.seed.getJSONArray("investments");
        for (int i = 0; i < investments.size(); i++) {
            JSONObject investment = investments.getJSONObject(i);
            if (planId == null || planId.equals(investment.getString("planId"))) {
                list.add(investment);
            }
        }
        return list;
    }

    private static JSONObject loan(State state, String id) {
        return find(state.seed.getJSONArray("loans"), id);
    }

    private static JSONObject plan(State state, String id) {
        return find(state.seed.getJSONArray("plans"), id);
    }

    private static JSONObject find(JSONArray array, String id) {
        for (int i = 0; i < array.size(); i++) {
            if (array.getJSONObject(i).getString("id").equals(id)) {
                return array.getJSONObject(i);
            }
        }
        return null;
    }

    private static double remaining(JSONObject loan) {
        return loan.getDoubleValue("amount") - loan.getDoubleValue("invested");
    }

    private static double months(JSONObject loan) {
        double period = loan.getDoubleValue("period");
        switch (loan.getIntValue("periodUnit")) {
            case 1: return period / 30;
            case -1: return period * 12;
            default: return period;
        }
    }

    /** Expected interest of an amount lent to a loan for its whole term, at its yearly rate. */
    private static double interest(double amount, JSONObject loan) {
        return loan == null ? 0 : amount * loan.getDoubleValue("apr") / 100 * months(loan) / 12;
    }

    private static String unit(int periodUnit) {
        return periodUnit == 1 ? "天" : periodUnit == -1 ? "年" : "个月";
    }

    private static double number(String text) {
        try {
            return Double.parseDouble(text.replace(",", ""));
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    private static double round(double value) {
        return Math.round(value * 100) / 100.0;
    }

    private static String money(double value) {
        return String.format("%.2f", value);
    }

    private static String day(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }

    private static Date parse(String time) {
        try {
            return new SimpleDateFormat(TIME).parse(time);
        } catch (java.text.ParseException e) {
            throw new IllegalStateException(time, e);
        }
    }

    /** A seed time as the ISO text Gson reads into a Date. */
    private static String iso(String time) {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX").format(parse(time));
    }
}
