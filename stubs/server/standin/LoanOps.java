/*
 * Stand-in server: the product lists and what a loan or a transfer leads to — the scattered-loan list with its
 * sorts and filters, a loan's detail, join records, expected income, the risk check, the bid with the bank's
 * trade-password page, the repayment plan, the loan agreements and their PDF, and the creditor-rights transfer
 * market (list, detail, agreement, balance, purchase).
 */
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

class LoanOps {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** One choice of the list's filter (100301) and the loans it lets through (10). */
    private record Choice(String name, int type, Predicate<JSONObject> accepts) {
    }

    /** The filter's groups, in the order and with the names ConditionSelectPopWindow reads. */
    private static final String[] GROUPS = {"过往综合收益率", "期限", "借款金额"};
    private static final String[] GROUP_KEYS = {"apr", "period", "amount"};
    private static final List<List<Choice>> CHOICES = List.of(
            List.of(new Choice("不限", 0, l -> true),
                    new Choice("8%以下", 1, l -> apr(l) < 8),
                    new Choice("8%-10%", 2, l -> apr(l) >= 8 && apr(l) < 10),
                    new Choice("10%以上", 3, l -> apr(l) >= 10)),
            List.of(new Choice("不限", 0, l -> true),
                    new Choice("3个月以内", 1, l -> months(l) <= 3),
                    new Choice("3-6个月", 2, l -> months(l) > 3 && months(l) <= 6),
                    new Choice("6-12个月", 3, l -> months(l) > 6 && months(l) <= 12),
                    new Choice("12个月以上", 4, l -> months(l) > 12)),
            List.of(new Choice("不限", 0, l -> true),
                    new Choice("5万以下", 1, l -> l.getDoubleValue("amount") < 50000),
                    new Choice("5万-10万", 2, l -> l.getDoubleValue("amount") >= 50000 && l.getDoubleValue("amount") <= 100000),
                    new Choice("10万以上", 3, l -> l.getDoubleValue("amount") > 100000)));

    static void register(StandInServer server) {
        State state = server.state;
        // 100301: the list filter's groups and choices
        server.on("100301", r -> {
            JSONArray data = new JSONArray();
            for (int g = 0; g < GROUPS.length; g++) {
                JSONArray subs = new JSONArray();
                for (Choice choice : CHOICES.get(g)) {
                    JSONObject sub = new JSONObject();
                    sub.put("subitemName", choice.name());
                    sub.put("type", choice.type());
                    subs.add(sub);
                }
                JSONObject group = new JSONObject();
                group.put("name", GROUPS[g]);
                group.put("subConditions", subs);
                data.add(group);
            }
            JSONObject answer = State.ok();
            answer.put("data", data);
            return answer;
        });
        // 10: one page of the scattered loans, filtered and sorted as asked
        server.on("10", r -> {
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject loan : objects(loans(state))) {
                if (accepted(loan, r)) {
                    found.add(loan);
                }
            }
            Comparator<JSONObject> order = Comparator.comparingInt((JSONObject l) -> l.getIntValue("status"))
                    .thenComparing(l -> l.getString("publishTime"), Comparator.reverseOrder());
            if (r.get("aprType").startsWith("apr_")) {
                order = Comparator.comparingDouble(LoanOps::apr);
                order = "apr_down".equals(r.get("aprType")) ? order.reversed() : order;
            } else if (r.get("periodType").startsWith("period_")) {
                order = Comparator.comparingDouble(LoanOps::months);
                order = "period_down".equals(r.get("periodType")) ? order.reversed() : order;
            }
            found.sort(order);
            JSONArray list = new JSONArray();
            for (JSONObject loan : r.page(found)) {
                JSONObject item = new JSONObject();
                item.put("id", loan.getString("id"));
                item.put("title", loan.getString("title"));
                item.put("apr", money(apr(loan)));
                item.put("amount", loan.getDoubleValue("amount"));
                item.put("has_invested_amount", loan.getDoubleValue("invested"));
                item.put("loan_schedule", String.valueOf(schedule(loan)));
                item.put("period", loan.getString("period"));
                item.put("period_unit", loan.getIntValue("periodUnit"));
                item.put("status", appStatus(loan));
                list.add(item);
            }
            JSONObject answer = State.ok();
            answer.put("list", list);
            answer.put("totalNum", found.size());
            answer.put("dayBidNum", found.size());
            return answer;
        });
        // 11: a loan's detail
        server.on("11", r -> {
            JSONObject loan = loan(state, r.get("borrowId"));
            if (loan == null) {
                return State.fail(0, "该标的不存在");
            }
            JSONObject platform = state.seed.getJSONObject("platform");
            JSONObject answer = State.ok();
            answer.put("borrowTitle", loan.getString("title"));
            answer.put("annualRate", apr(loan));
            answer.put("aprText", "综合年化利率(%)");
            answer.put("creditScore", loan.getString("creditScore"));
            answer.put("creditLevel", loan.getString("creditLevel"));
            answer.put("borrowAmount", loan.getDoubleValue("amount"));
            answer.put("hasInvestedAmount", loan.getDoubleValue("invested"));
            answer.put("minInvestAmount", plain(loan.getDoubleValue("minInvest")));
            answer.put("deadline", periodText(loan));
            answer.put("schedules", schedule(loan));
            answer.put("remainTime", loan.getString("endTime"));
            answer.put("platformTelephone", platform.getString("telephone"));
            answer.put("workStatrTime", platform.getString("workStartTime"));
            answer.put("workEndTime", platform.getString("workEndTime"));
            answer.put("p2p_payType", loan.getString("payType"));
            answer.put("p2p_payTypeDetail", payTypeDetail(loan.getString("payType")));
            answer.put("borrowerId", loan.getString("borrowerId"));
            answer.put("loanSenceName", loan.getString("loanScene"));
            return answer;
        });
        // 10229: the user's balance, as the depository account's JSON text
        server.onUser("10229", (r, user) -> {
            JSONObject account = new JSONObject();
            double balance = user.getDoubleValue("balance");
            double frozen = user.getDoubleValue("frozen");
            account.put("idleAmount", money(balance));
            account.put("dispalyIdleAmount", money(balance));
            account.put("dispalyFreezeAmount", money(frozen));
            account.put("dispalyAmount", money(balance + frozen));
            JSONObject data = new JSONObject();
            data.put("zhongxinuserAccount", account.toJSONString());
            JSONObject answer = State.ok();
            answer.put("data", data);
            return answer;
        });
        // 100905: the project's details and its risk control, shown in full to logged-in users
        server.on("100905", r -> {
            JSONObject loan = loan(state, r.get("bidId"));
            if (loan == null) {
                return State.fail(0, "该标的不存在");
            }
            JSONObject borrower = state.userById(loan.getString("borrowerId"));
            JSONArray detail = new JSONArray();
            JSONArray rows = new JSONArray();
            rows.add(row("借款人", maskName(borrower.getString("realName"))));
            rows.add(row("身份证号", maskId(borrower.getString("idCard"))));
            rows.add(row("信用等级", loan.getString("creditLevel")));
            rows.add(row("信用评分", loan.getString("creditScore")));
            JSONObject people = new JSONObject();
            people.put("dataType", "1");
            people.put("title", "借款人信息");
            people.put("contentList", rows);
            detail.add(people);
            JSONObject use = new JSONObject();
            use.put("dataType", "3");
            use.put("title", "借款用途");
            use.put("content", loan.getString("loanScene") + "，借款" + money(loan.getDoubleValue("amount")) + "元，期限"
                    + periodText(loan) + "，" + loan.getString("payType") + "。");
            detail.add(use);
            JSONObject data = new JSONObject();
            data.put("isLogin", r.userId != null);
            data.put("riskControlInfo", "<p>信用等级：" + loan.getString("creditLevel") + "，信用评分："
                    + loan.getString("creditScore") + "</p><p>借款人身份、征信及还款来源已经平台审核。</p>");
            data.put("programDetail", detail);
            JSONObject answer = State.ok();
            answer.put("data", data);
            return answer;
        });
        // 12: who joined the loan, newest first
        server.on("12", r -> {
            List<JSONObject> joined = new ArrayList<>();
            for (JSONObject investment : objects(state.seed.getJSONArray("investments"))) {
                if (investment.getString("loanId").equals(r.get("borrowId"))) {
                    joined.add(investment);
                }
            }
            joined.sort(Comparator.comparing((JSONObject i) -> i.getString("time")).reversed());
            JSONArray list = new JSONArray();
            for (JSONObject investment : r.page(joined)) {
                JSONObject item = new JSONObject();
                JSONObject investor = state.userById(investment.getString("userId"));
                item.put("name", investor == null ? "" : maskPhone(investor.getString("phone")));
                item.put("invest_amount", investment.getDoubleValue("amount"));
                item.put("time", investment.getString("time"));
                list.add(item);
            }
            JSONObject answer = State.ok();
            answer.put("list", list);
            return answer;
        });
        // 100306: the income an amount earns over the loan's term, by its repayment plan
        server.on("100306", r -> {
            JSONObject loan = loan(state, r.get("bidId"));
            double amount = number(r.get("amount"));
            if (loan == null || amount <= 0) {
                return State.fail(0, "请输入正确的投资金额");
            }
            double interest = 0;
            for (JSONObject period : objects(plan(loan, amount))) {
                interest += period.getDoubleValue("receiveInterest");
            }
            JSONObject answer = State.ok();
            answer.put("data", round(interest));
            return answer;
        });
        // 229: may the user bid? account, risk test and the risk disclosure, in that order
        server.onUser("229", (r, user) -> {
            if (!user.getBooleanValue("accountOpened")) {
                return State.fail(-131, "您还未开通存管账户");
            }
            int risk = user.getIntValue("riskType");
            if (risk == 1) {
                return State.fail(1, "您还未进行风险承受能力测评，完成测评后才可出借。");
            }
            if (risk == 3) {
                return State.fail(3, "您的风险测评已过期，请重新测评后再出借。");
            }
            if (!user.getBooleanValue("riskAgreed")) {
                return State.fail(-4, "出借前请阅读《风险揭示告知书》：网络借贷有风险，出借人应自行承担出借风险，"
                        + "平台不对本金及收益作任何保证。");
            }
            return State.ok();
        });
        // 2291: the user agrees to the risk disclosure
        server.onUser("2291", (r, user) -> {
            if (!"1".equals(r.get("iAgree"))) {
                return State.fail(0, "请先同意《风险揭示告知书》");
            }
            user.put("riskAgreed", true);
            return State.fail(-1, "您已同意《风险揭示告知书》，可以出借了");
        });
        // 100309: a bid: checked here, then the bank's trade-password page confirms it (/bank/bid)
        server.onUser("100309", (r, user) -> {
            if ("loanUser".equals(user.getString("masterIdentity"))) {
                return State.fail(0, "借款人暂无投资权限");
            }
            if (!user.getBooleanValue("accountOpened")) {
                return State.fail(-131, "您还未开通存管账户");
            }
            if (user.getIntValue("riskType") != 2) {
                return State.fail(-99, "您的风险测评已失效，请重新评估后再出借");
            }
            JSONObject loan = loan(state, r.get("bidId"));
            double amount = number(r.get("amount"));
            String problem = bidProblem(loan, user, amount);
            if (problem != null) {
                return problem.isEmpty() ? State.fail(-999, "余额不足") : State.fail(0, problem);
            }
            JSONObject order = new JSONObject();
            order.put("id", "B" + (bidOrders(state).size() + 1) + "-" + System.nanoTime() % 100000);
            order.put("userId", user.getString("id"));
            order.put("loanId", loan.getString("id"));
            order.put("amount", amount);
            bidOrders(state).put(order.getString("id"), order);
            JSONObject answer = State.ok();
            answer.put("htmlParam", bankPage(server, order, loan, null));
            return answer;
        });
        // the bank's trade-password page: the right password makes the bid
        server.page("/bank/bid", r -> {
            JSONObject order = bidOrders(state).getJSONObject(r.get("order"));
            if (order == null) {
                return result("订单已失效，请重新出借", false);
            }
            JSONObject user = state.userById(order.getString("userId"));
            JSONObject loan = loan(state, order.getString("loanId"));
            if (!r.get("password").equals(user.getString("tradePassword"))) {
                return bankPage(server, order, loan, "交易密码错误");
            }
            bidOrders(state).remove(order.getString("id"));
            double amount = order.getDoubleValue("amount");
            String problem = bidProblem(loan, user, amount);
            if (problem != null) {
                return result(problem.isEmpty() ? "余额不足" : problem, false);
            }
            loan.put("invested", round(loan.getDoubleValue("invested") + amount));
            if (loan.getDoubleValue("invested") >= loan.getDoubleValue("amount")) {
                loan.put("status", 2);
            }
            user.put("balance", round(user.getDoubleValue("balance") - amount));
            JSONArray investments = state.seed.getJSONArray("investments");
            JSONObject investment = new JSONObject();
            investment.put("id", nextId(investments, 501));
            investment.put("userId", user.getString("id"));
            investment.put("loanId", loan.getString("id"));
            investment.put("amount", amount);
            investment.put("time", now());
            investment.put("batchId", "");
            investments.add(investment);
            state.flow(user, 3, "出借", -amount, "出借 " + loan.getString("title"));
            return result("出借成功：" + money(amount) + "元", true);
        });
        // 100303: the loan's repayment plan for its whole amount
        server.on("100303", r -> {
            JSONObject loan = loan(state, r.get("bidId"));
            if (loan == null) {
                return State.fail(0, "该标的不存在");
            }
            double amount = loan.getDoubleValue("amount");
            JSONArray periods = plan(loan, amount);
            double corpus = 0;
            double interest = 0;
            for (JSONObject period : objects(periods)) {
                corpus += period.getDoubleValue("receiveCorpus");
                interest += period.getDoubleValue("receiveInterest");
            }
            JSONObject data = new JSONObject();
            data.put("billStr1", "借款金额" + money(amount) + "元，综合年化利率" + money(apr(loan)) + "%，期限"
                    + periodText(loan) + "，" + loan.getString("payType"));
            data.put("billStr2", "应还本金合计：" + money(corpus) + "元");
            data.put("billStr3", "应还利息合计：" + money(interest) + "元");
            data.put("billInvests", periods);
            JSONObject answer = State.ok();
            answer.put("data", data);
            return answer;
        });
        // 100504: the user's agreements for a loan, or the agreement's model text when the user has none
        server.onUser("100504", (r, user) -> {
            JSONObject loan = loan(state, r.get("bidId"));
            if (loan == null) {
                return State.fail(0, "该标的不存在");
            }
            JSONArray page = new JSONArray();
            for (JSONObject investment : objects(state.seed.getJSONArray("investments"))) {
                if (investment.getString("loanId").equals(loan.getString("id"))
                        && investment.getString("userId").equals(user.getString("id"))) {
                    JSONObject item = new JSONObject();
                    item.put("investId", investment.getString("id"));
                    item.put("bidId", loan.getString("id"));
                    item.put("investName", user.getString("realName"));
                    item.put("pactNo", pactNo(investment));
                    page.add(item);
                }
            }
            JSONObject list = new JSONObject();
            list.put("page", page);
            JSONObject answer = State.ok();
            answer.put("pact", page.isEmpty() ? agreement(state, loan, null) : "");
            answer.put("loanPactList", list);
            return answer;
        });
        // 100503: the text of one of the user's loan agreements
        server.on("100503", r -> {
            JSONObject investment = ownInvestment(state, r, r.get("investId"));
            if (investment == null) {
                return r.userId == null ? State.expired() : State.fail(0, "协议不存在");
            }
            JSONObject answer = State.ok();
            answer.put("content", agreement(state, loan(state, investment.getString("loanId")), investment));
            return answer;
        });
        // 100408: where the agreement's PDF is
        server.on("100408", r -> {
            JSONObject investment = ownInvestment(state, r, r.get("investId"));
            if (investment == null) {
                return r.userId == null ? State.expired() : State.fail(0, "协议不存在");
            }
            JSONObject answer = State.ok();
            answer.put("path", server.url() + "/files/" + pactNo(investment) + ".pdf");
            return answer;
        });
        // 100904: an investment's agreement by its sign: the text and the PDF
        server.on("100904", r -> {
            JSONObject investment = null;
            for (JSONObject i : objects(state.seed.getJSONArray("investments"))) {
                if (investSign(i.getString("id")).equals(r.get("sign"))) {
                    investment = i;
                }
            }
            if (investment == null) {
                return State.fail(0, "协议不存在");
            }
            JSONObject answer = State.ok();
            answer.put("content", agreement(state, loan(state, investment.getString("loanId")), investment));
            answer.put("path", server.url() + "/files/" + pactNo(investment) + ".pdf");
            return answer;
        });
        // 30: one page of the transfer market
        server.on("30", r -> {
            List<JSONObject> transfers = objects(state.seed.getJSONArray("transfers"));
            transfers.sort(Comparator.comparingInt((JSONObject t) -> t.getIntValue("status"))
                    .thenComparing(t -> t.getString("time"), Comparator.reverseOrder()));
            String me = r.userId == null ? "" : r.userId;
            JSONArray rows = new JSONArray();
            for (JSONObject transfer : r.page(transfers)) {
                JSONObject loan = loan(state, transfer.getString("loanId"));
                JSONObject row = new JSONObject();
                row.put("id", transfer.getLongValue("id"));
                row.put("bid_title", loan.getString("title"));
                row.put("apr", apr(loan));
                row.put("aprDesc", "综合年化利率(%)");
                row.put("debt_amount", transfer.getDoubleValue("debtAmount"));
                row.put("transfer_price", transfer.getDoubleValue("price"));
                row.put("transfersDiscount", transfer.getString("discount"));
                row.put("transfers_period", String.valueOf(remainingPeriod(loan, transfer)));
                row.put("is_day", loan.getIntValue("periodUnit") == 1);
                row.put("status", transfer.getString("status"));
                row.put("ips_type", "2");
                row.put("outOfDateFlag", expired(transfer) ? "0" : "1");
                row.put("debt_user_id", transfer.getString("sellerId").equals(me) ? me : "");
                rows.add(row);
            }
            JSONObject data = new JSONObject();
            data.put("curUserId", me);
            data.put("total", transfers.size());
            data.put("rows", rows);
            JSONObject answer = State.ok();
            answer.put("data", data);
            return answer;
        });
        // 31: a transfer's detail, with the signs the purchase (100188) names the buyer and the transfer by
        server.on("31", r -> {
            JSONObject transfer = transfer(state, r.get("debtId"));
            if (transfer == null) {
                return State.fail(0, "该债权不存在");
            }
            JSONObject loan = loan(state, transfer.getString("loanId"));
            JSONObject borrower = state.userById(loan.getString("borrowerId"));
            long listed = millis(transfer.getString("time"));
            long expires = millis(transfer.getString("expireTime"));
            double left = Math.max(0, Math.min(1, (expires - System.currentTimeMillis()) / (double) (expires - listed)));
            JSONObject endTime = new JSONObject();
            endTime.put("time", expires);
            JSONObject data = new JSONObject();
            data.put("no", "ZR" + transfer.getString("id"));
            data.put("title", loan.getString("title"));
            data.put("apr", apr(loan));
            data.put("aprDesc", "综合年化利率(%)");
            data.put("transfersDiscount", transfer.getString("discount"));
            data.put("is_day", loan.getIntValue("periodUnit") == 1);
            data.put("transfers_period", String.valueOf(remainingPeriod(loan, transfer)));
            data.put("period", loan.getString("period"));
            data.put("debtAmount", plain(transfer.getDoubleValue("debtAmount")));
            data.put("transferPrice", plain(transfer.getDoubleValue("price")));
            data.put("yqProfit", round(unpaidInterest(state, transfer) + transfer.getDoubleValue("debtAmount")
                    - transfer.getDoubleValue("price")));
            data.put("endTime", endTime.toJSONString());
            data.put("minuteRemainingPercent", String.valueOf(round(left)));
            data.put("curUserId", r.userId == null ? "" : r.userId);
            data.put("debtUserId", transfer.getString("sellerId"));
            data.put("bidUserName", maskName(borrower.getString("realName")));
            data.put("ips_type", 2);
            data.put("productsFundId", 0);
            data.put("bidId", loan.getString("id"));
            data.put("debtId", transfer.getString("id"));
            data.put("userSign", r.userId == null ? "" : sign("user", r.userId));
            data.put("debtSign", sign("debt", transfer.getString("id")));
            data.put("strRecentRepayTime", nextRepayment(state, loan));
            data.put("status", transfer.getIntValue("status"));
            JSONObject answer = State.ok();
            answer.put("data", data);
            return answer;
        });
        // 209: the transfer agreement between the seller and the user
        server.on("209", r -> {
            JSONObject transfer = transfer(state, r.get("debtId"));
            if (transfer == null) {
                return State.fail(0, "该债权不存在");
            }
            JSONObject loan = loan(state, transfer.getString("loanId"));
            JSONObject seller = state.userById(transfer.getString("sellerId"));
            JSONObject buyer = state.userById(transfer.containsKey("buyerId") ? transfer.getString("buyerId") : r.get("userId"));
            JSONObject data = new JSONObject();
            data.put("proContent", "<h3>债权转让协议</h3><p>转让人：" + maskName(seller.getString("realName")) + "</p><p>受让人："
                    + (buyer == null ? "________" : maskName(buyer.getString("realName"))) + "</p><p>转让标的："
                    + loan.getString("title") + "，债权本金" + money(transfer.getDoubleValue("debtAmount")) + "元，转让价格"
                    + money(transfer.getDoubleValue("price")) + "元。</p><p>受让人支付转让价款后，取得该笔债权及其未到期的全部权益。</p>");
            JSONObject answer = State.ok();
            answer.put("data", data);
            return answer;
        });
        // 100201: the depository account's balance, as JSON text
        server.onUser("100201", (r, user) -> {
            JSONObject account = new JSONObject();
            account.put("balance_amount", plain(user.getDoubleValue("balance")));
            account.put("real_name", user.getString("realName"));
            account.put("mobile", user.getString("bankMobile"));
            for (JSONObject card : objects(state.seed.getJSONArray("cards"))) {
                if (card.getString("userId").equals(user.getString("id"))) {
                    account.put("bank_name", card.getString("bankName"));
                }
            }
            JSONObject answer = State.ok();
            answer.put("data", account.toJSONString());
            return answer;
        });
        // 100188: buying a transfer with the trade password: the debt moves to the buyer, the price to the seller
        server.onUser("100188", (r, buyer) -> {
            JSONObject transfer = null;
            for (JSONObject t : objects(state.seed.getJSONArray("transfers"))) {
                if (sign("debt", t.getString("id")).equals(r.get("debtSign"))) {
                    transfer = t;
                }
            }
            if (transfer == null || !sign("user", buyer.getString("id")).equals(r.get("userSign"))) {
                return State.fail(0, "签名校验失败");
            }
            if (transfer.getIntValue("status") != 1 || expired(transfer)) {
                return State.fail(0, "该债权已不可购买");
            }
            if (transfer.getString("sellerId").equals(buyer.getString("id"))) {
                return State.fail(0, "不能购买自己转让的债权");
            }
            if (!r.get("dealPwd").equals(buyer.getString("tradePassword"))) {
                return State.fail(0, "交易密码错误");
            }
            double price = transfer.getDoubleValue("price");
            if (buyer.getDoubleValue("balance") < price) {
                return State.fail(-999, "余额不足");
            }
            JSONObject seller = state.userById(transfer.getString("sellerId"));
            String title = loan(state, transfer.getString("loanId")).getString("title");
            buyer.put("balance", round(buyer.getDoubleValue("balance") - price));
            seller.put("balance", round(seller.getDoubleValue("balance") + price));
            for (JSONObject investment : objects(state.seed.getJSONArray("investments"))) {
                if (investment.getString("id").equals(transfer.getString("investmentId"))) {
                    investment.put("userId", buyer.getString("id"));
                }
            }
            transfer.put("status", 3);
            transfer.put("buyerId", buyer.getString("id"));
            transfer.put("dealTime", now());
            state.flow(buyer, 3, "债权购买", -price, "购买债权 " + title);
            state.flow(seller, 100, "债权转让", price, "转让债权 " + title);
            return State.fail(-1, "债权转让成功");
        });
    }

    /** The sign 100904 finds an investment by (the investment detail's "sign"). */
    static String investSign(String investmentId) {
        return sign("invest", investmentId);
    }

    /** A small PDF of the agreement /files/<pactNo>.pdf names; null for another name. */
    static byte[] pdf(State state, String name) {
        for (JSONObject investment : objects(state.seed.getJSONArray("investments"))) {
            if (name.equals(pactNo(investment) + ".pdf")) {
                return pdf("Loan agreement " + pactNo(investment) + ", amount " + money(investment.getDoubleValue("amount")));
            }
        }
        return null;
    }

    /** A one-page PDF showing a line of ASCII text, with a correct cross-reference table. */
    private static byte[] pdf(String text) {
        String stream = "BT /F1 14 Tf 40 760 Td (" + text + ") Tj ET";
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R"
                        + " /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + stream.length() + " >>\nstream\n" + stream + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        StringBuilder xref = new StringBuilder("xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
        out.writeBytes("%PDF-1.4\n".getBytes(StandardCharsets.US_ASCII));
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", out.size()));
            out.writeBytes(((i + 1) + " 0 obj\n" + objects[i] + "\nendobj\n").getBytes(StandardCharsets.US_ASCII));
        }
        int start = out.size();
        out.writeBytes((xref + "trailer\n<< /Size " + (objects.length + 1) + " /Root 1 0 R >>\nstartxref\n" + start
                + "\n%%EOF\n").getBytes(StandardCharsets.US_ASCII));
        return out.toByteArray();
    }

    private static boolean accepted(JSONObject loan, StandInServer.Request r) {
        for (int g = 0; g < GROUP_KEYS.length; g++) {
            String type = r.get(GROUP_KEYS[g]);
            for (Choice choice : CHOICES.get(g)) {
                if (String.valueOf(choice.type()).equals(type) && !choice.accepts().test(loan)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * The periods in which a loan pays back an amount: one at the end for day loans and for "到期还本付息",
     * monthly interest with the principal at the end for "先息后本", equal monthly instalments otherwise.
     * The first period falls one term after the bidding ends.
     */
    static JSONArray plan(JSONObject loan, double amount) {
        JSONArray periods = new JSONArray();
        LocalDateTime start = LocalDateTime.parse(loan.getString("endTime"), TIME).toLocalDate().atStartOfDay();
        double rate = apr(loan) / 100;
        int unit = loan.getIntValue("periodUnit");
        int term = loan.getIntValue("period");
        if (unit == 1) {
            periods.add(period(1, amount, amount * rate * term / 365, start.plusDays(term)));
            return periods;
        }
        int months = unit == -1 ? term * 12 : term;
        double monthly = rate / 12;
        String payType = loan.getString("payType");
        if ("到期还本付息".equals(payType)) {
            periods.add(period(1, amount, amount * monthly * months, start.plusMonths(months)));
        } else if ("先息后本".equals(payType)) {
            for (int i = 1; i <= months; i++) {
                periods.add(period(i, i == months ? amount : 0, amount * monthly, start.plusMonths(i)));
            }
        } else {
            double factor = Math.pow(1 + monthly, months);
            double instalment = round(amount * monthly * factor / (factor - 1));
            double left = amount;
            for (int i = 1; i <= months; i++) {
                double interest = round(left * monthly);
                double corpus = i == months ? round(left) : round(instalment - interest);
                left = round(left - corpus);
                periods.add(period(i, corpus, interest, start.plusMonths(i)));
            }
        }
        return periods;
    }

    private static JSONObject period(int number, double corpus, double interest, LocalDateTime due) {
        JSONObject period = new JSONObject();
        JSONObject time = new JSONObject();
        time.put("time", due.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
        period.put("periods", number);
        period.put("receiveCorpus", round(corpus));
        period.put("receiveInterest", round(interest));
        period.put("receiveTime", time);
        return period;
    }

    /** Why a bid can't be made ("" when the balance is short), or null. */
    private static String bidProblem(JSONObject loan, JSONObject user, double amount) {
        if (loan == null) {
            return "该标的不存在";
        }
        double remaining = round(loan.getDoubleValue("amount") - loan.getDoubleValue("invested"));
        if (loan.getIntValue("status") != 1 || remaining <= 0) {
            return "该标的已满标";
        }
        if (amount <= 0 || (amount < loan.getDoubleValue("minInvest") && amount < remaining)) {
            return "起投金额为" + plain(loan.getDoubleValue("minInvest")) + "元";
        }
        if (amount > remaining) {
            return "投资金额大于剩余可投金额" + money(remaining) + "元";
        }
        return amount > user.getDoubleValue("balance") ? "" : null;
    }

    private static String bankPage(StandInServer server, JSONObject order, JSONObject loan, String problem) {
        return "<html><head><meta charset=\"utf-8\"><title>输入交易密码</title></head><body>"
                + "<h3>中信银行 · 出借确认</h3><p>出借项目：" + loan.getString("title") + "</p><p>出借金额："
                + money(order.getDoubleValue("amount")) + "元</p>"
                + (problem == null ? "" : "<p style=\"color:#fc5b3d\">" + problem + "</p>")
                + "<form action=\"" + server.url() + "/bank/bid\" method=\"get\">"
                + "<input type=\"hidden\" name=\"order\" value=\"" + order.getString("id") + "\">"
                + "交易密码：<input type=\"password\" name=\"password\"><br><button type=\"submit\">确认出借</button>"
                + "</form></body></html>";
    }

    /** The bank's last page; after a bid it hands back to the app (androidAction.finishWeb()). */
    private static String result(String message, boolean done) {
        return "<html><head><meta charset=\"utf-8\"></head><body><p>" + message + "</p>"
                + (done ? "<script>androidAction.finishWeb();</script>" : "") + "</body></html>";
    }

    private static JSONObject bidOrders(State state) {
        JSONObject orders = state.seed.getJSONObject("bidOrders");
        if (orders == null) {
            orders = new JSONObject();
            state.seed.put("bidOrders", orders);
        }
        return orders;
    }

    private static String agreement(State state, JSONObject loan, JSONObject investment) {
        JSONObject borrower = state.userById(loan.getString("borrowerId"));
        JSONObject lender = investment == null ? null : state.userById(investment.getString("userId"));
        return "<h3>借款协议" + (investment == null ? "（范本）" : "</h3><p>协议编号：" + pactNo(investment)) + "</p>"
                + "<p>出借人：" + (lender == null ? "________" : lender.getString("realName")) + "</p>"
                + "<p>借款人：" + maskName(borrower.getString("realName")) + "</p>"
                + "<p>借款项目：" + loan.getString("title") + "，出借金额："
                + (investment == null ? "________" : money(investment.getDoubleValue("amount"))) + "元，综合年化利率"
                + money(apr(loan)) + "%，期限" + periodText(loan) + "，还款方式：" + loan.getString("payType") + "。</p>"
                + "<p>借款人应按还款计划按期足额还款，逾期将承担违约责任。</p>";
    }

    private static JSONObject ownInvestment(State state, StandInServer.Request r, String id) {
        for (JSONObject investment : objects(state.seed.getJSONArray("investments"))) {
            if (investment.getString("id").equals(id) && investment.getString("userId").equals(r.userId)) {
                return investment;
            }
        }
        return null;
    }

    private static String pactNo(JSONObject investment) {
        return "JK" + investment.getString("loanId") + "-" + investment.getString("id");
    }

    /** The interest still to come on the part of the loan a transfer sells. */
    private static double unpaidInterest(State state, JSONObject transfer) {
        JSONObject loan = loan(state, transfer.getString("loanId"));
        double share = transfer.getDoubleValue("debtAmount") / loan.getDoubleValue("amount");
        double interest = 0;
        for (JSONObject repayment : objects(state.seed.getJSONArray("repayments"))) {
            if (repayment.getString("loanId").equals(loan.getString("id")) && repayment.getIntValue("status") == 0) {
                interest += repayment.getDoubleValue("interest") * share;
            }
        }
        return interest;
    }

    private static String nextRepayment(State state, JSONObject loan) {
        String next = "";
        for (JSONObject repayment : objects(state.seed.getJSONArray("repayments"))) {
            if (repayment.getString("loanId").equals(loan.getString("id")) && repayment.getIntValue("status") == 0
                    && (next.isEmpty() || repayment.getString("dueDate").compareTo(next) < 0)) {
                next = repayment.getString("dueDate");
            }
        }
        return next;
    }

    /** The term left when the transfer was listed, in the loan's unit (days or months). */
    private static long remainingPeriod(JSONObject loan, JSONObject transfer) {
        LocalDate start = LocalDateTime.parse(loan.getString("endTime"), TIME).toLocalDate();
        LocalDate listed = LocalDateTime.parse(transfer.getString("time"), TIME).toLocalDate();
        int unit = loan.getIntValue("periodUnit");
        long used = unit == 1 ? ChronoUnit.DAYS.between(start, listed) : ChronoUnit.MONTHS.between(start, listed);
        return Math.max(0, (unit == -1 ? loan.getIntValue("period") * 12L : loan.getIntValue("period")) - used);
    }

    private static boolean expired(JSONObject transfer) {
        return millis(transfer.getString("expireTime")) <= System.currentTimeMillis();
    }

    private static String nextId(JSONArray array, int first) {
        int next = first;
        for (JSONObject item : objects(array)) {
            next = Math.max(next, item.getIntValue("id") + 1);
        }
        return String.valueOf(next);
    }

    private static JSONArray loans(State state) {
        return state.seed.getJSONArray("loans");
    }

    private static JSONObject loan(State state, String id) {
        for (JSONObject loan : objects(loans(state))) {
            if (loan.getString("id").equals(id)) {
                return loan;
            }
        }
        return null;
    }

    private static JSONObject transfer(State state, String id) {
        for (JSONObject transfer : objects(state.seed.getJSONArray("transfers"))) {
            if (transfer.getString("id").equals(id)) {
                return transfer;
            }
        }
        return null;
    }

    private static List<JSONObject> objects(JSONArray array) {
        List<JSONObject> objects = new ArrayList<>();
        for (int i = 0; i < array.size(); i++) {
            objects.add(array.getJSONObject(i));
        }
        return objects;
    }

    private static JSONObject row(String title, String content) {
        JSONObject row = new JSONObject();
        row.put("title", title);
        row.put("content", content);
        return row;
    }

    /** The list's statuses: 1 bidding, 2 full (with a schedule of 100), 4 repaying, 5 repaid. */
    private static int appStatus(JSONObject loan) {
        int status = loan.getIntValue("status");
        return status <= 2 ? status : status + 1;
    }

    private static int schedule(JSONObject loan) {
        return (int) Math.floor(loan.getDoubleValue("invested") * 100 / loan.getDoubleValue("amount"));
    }

    private static double apr(JSONObject loan) {
        return loan.getDoubleValue("apr");
    }

    private static double months(JSONObject loan) {
        int unit = loan.getIntValue("periodUnit");
        double period = loan.getDoubleValue("period");
        return unit == 1 ? period / 30 : unit == -1 ? period * 12 : period;
    }

    private static String periodText(JSONObject loan) {
        int unit = loan.getIntValue("periodUnit");
        return loan.getString("period") + (unit == 1 ? "天" : unit == -1 ? "年" : "个月");
    }

    private static String payTypeDetail(String payType) {
        switch (payType) {
            case "等额本息":
                return "每月偿还相同金额的本息，利息按剩余本金逐月计算。";
            case "先息后本":
                return "每月偿还利息，到期一次偿还全部本金。";
            default:
                return "到期一次偿还全部本金和利息。";
        }
    }

    private static String sign(String kind, String id) {
        return Base64.getEncoder().encodeToString((kind + ":" + id).getBytes(StandardCharsets.UTF_8));
    }

    private static String maskName(String name) {
        return name == null || name.isEmpty() ? "" : name.charAt(0) + "*".repeat(name.length() - 1);
    }

    private static String maskPhone(String phone) {
        return phone.length() < 11 ? phone : phone.substring(0, 3) + "****" + phone.substring(7);
    }

    private static String maskId(String id) {
        return id.length() < 8 ? id : id.substring(0, 4) + "**********" + id.substring(id.length() - 4);
    }

    private static double number(String text) {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static double round(double value) {
        return Math.round(value * 100) / 100.0;
    }

    private static String money(double value) {
        return String.format("%.2f", value);
    }

    /** An amount as the app's text fields show it: 100.0 as "100", 4950.5 as "4950.5". */
    private static String plain(double value) {
        return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(round(value));
    }

    private static long millis(String time) {
        return LocalDateTime.parse(time, TIME).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    private static String now() {
        return LocalDateTime.now().format(TIME);
    }
}
