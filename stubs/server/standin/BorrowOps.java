/*
 * Stand-in server: the borrower's side — account, loan applications (personal and enterprise), the
 * loan records, repayment bills, the repayment calendar and repaying through the bank's page, plus the
 * account and authorization checks of the loan path and the loan tab's guide page.
 */
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

class BorrowOps {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /** Loan status 0 (an application under review) to 4, as the borrower's records show them. */
    private static final String[] STATUS = {"审核中", "筹标中", "满标待放款", "还款中", "已结清"};

    static void register(StandInServer server) {
        State state = server.state;
        // 100403: the borrower's account: balances, names, the depository account and what is owed
        server.onUser("100403", (r, user) -> {
            double balance = user.getDoubleValue("balance");
            double frozen = user.getDoubleValue("frozen");
            double owed = 0;
            double due = 0;
            for (JSONObject rep : repaymentsOf(state, user.getString("id"))) {
                if (rep.getIntValue("status") == 0) {
                    double total = bill(state, rep).getDoubleValue("totalAmount");
                    owed += total;
                    if (!LocalDate.parse(rep.getString("dueDate")).isAfter(LocalDate.now())) {
                        due += total;
                    }
                }
            }
            int unread = 0;
            JSONArray messages = state.seed.getJSONArray("messages");
            for (int i = 0; i < messages.size(); i++) {
                JSONObject m = messages.getJSONObject(i);
                if (user.getString("id").equals(m.getString("userId")) && !m.getBooleanValue("read")) {
                    unread++;
                }
            }
            String idCard = user.getString("idCard");
            JSONObject account = new JSONObject();
            account.put("real_name", user.getString("realName"));
            account.put("ident_no", idCard.substring(0, 4) + "**********" + idCard.substring(idCard.length() - 4));
            account.put("open_account_id", user.getBooleanValue("accountOpened") ? "8110" + user.getString("id") : null);
            account.put("bank_mobile", user.getString("bankMobile"));
            account.put("balance_amount", balance);
            JSONObject data = new JSONObject();
            data.put("flag", user.getBooleanValue("accountOpened") ? 0 : 1);
            data.put("name", user.getString("realName"));
            data.put("enterpriseName", user.getString("enterpriseName"));
            data.put("unifiedCode", user.getString("unifiedCode"));
            data.put("notReadInfo", unread);
            data.put("amount", money(balance + frozen));
            data.put("totalAmount", money(balance + frozen));
            data.put("totalBalance", money(balance));
            data.put("totalFreezeAmount", money(frozen));
            data.put("usableAmount1", money(balance));
            data.put("usableAmount2", 0);
            data.put("nowShouldRepaymentBalance", money(due));
            data.put("notRepaymentTotalBalance", money(owed));
            data.put("userAccount", account);
            JSONObject answer = State.ok();
            answer.put("data", data);
            return answer;
        });
        // 100523: is the merchant code one of the platform's partners?
        server.on("100523", r -> options(state).getJSONArray("merchants").contains(r.get("partnerPlatformNo"))
                ? State.fail(-1, "商户编号有效") : State.fail(0, "商户编号无效"));
        // 100521: the scenes the user's products cover, and the lists of the personal form
        server.onUser("100521", (r, user) -> {
            if (!merchant(state, r)) {
                return State.fail(0, "商户编号无效,请输入正确的商户编号");
            }
            JSONObject options = options(state);
            JSONArray scenes = new JSONArray();
            for (Object scene : options.getJSONArray("loanScenes")) {
                if (!products(state, user, ((JSONObject) scene).getString("value")).isEmpty()) {
                    scenes.add(scene);
                }
            }
            JSONObject data = new JSONObject();
            data.put("loanScenes", scenes);
            data.put("paysources", options.getJSONArray("paysources"));
            data.put("workjobs", options.getJSONArray("workjobs"));
            data.put("industrys", options.getJSONArray("industrys"));
            JSONObject answer = State.ok();
            answer.put("data", data);
            return answer;
        });
        // 100524: the periods the user's products offer for the scene
        server.onUser("100524", (r, user) -> {
            List<Integer> periods = new ArrayList<>();
            for (JSONObject product : products(state, user, r.get("loanScene"))) {
                for (Object p : product.getJSONArray("periods")) {
                    if (!periods.contains((Integer) p)) {
                        periods.add((Integer) p);
                    }
                }
            }
            periods.sort(null);
            JSONArray data = new JSONArray();
            for (int p : periods) {
                JSONObject item = new JSONObject();
                item.put("value", String.valueOf(p));
                item.put("name", p + "个月");
                data.add(item);
            }
            JSONObject answer = State.ok();
            answer.put("data", data);
            return answer;
        });
        // 100522: the products matching the scene, amount and period (or deadline)
        server.onUser("100522", (r, user) -> {
            double money = parse(r.get("loanMoney"));
            int months = months(r);
            JSONArray data = new JSONArray();
            for (JSONObject product : products(state, user, r.get("loanScene"))) {
                if (fits(product, money, months, !r.get("loanDeadline").isEmpty())) {
                    JSONObject item = new JSONObject();
                    JSONObject p = new JSONObject();
                    for (String key : new String[]{"productCode", "productName", "totalRate", "p2pProductId"}) {
                        p.put(key, product.getString(key));
                    }
                    item.put("product", p);
                    item.put("investPactId", product.getString("investPactId"));
                    data.add(item);
                }
            }
            JSONObject answer = State.ok();
            answer.put("data", data);
            return answer;
        });
        // 100502: a loan agreement's text
        server.on("100502", r -> {
            String content = options(state).getJSONObject("pacts").getString(r.get("type"));
            if (content == null) {
                return State.fail(0, "协议不存在");
            }
            JSONObject answer = State.ok();
            answer.put("content", content);
            return answer;
        });
        // 100500 and 100505: a personal or an enterprise application; creates a loan under review
        server.onUser("100500", (r, user) -> apply(state, r, user, false));
        server.onUser("100505", (r, user) -> apply(state, r, user, true));
        // 100404: the borrower's loans: 1 under review (to disbursal), 2 repaying, 3 settled
        server.onUser("100404", (r, user) -> {
            String type = r.get("loanType");
            JSONArray list = new JSONArray();
            JSONArray loans = state.seed.getJSONArray("loans");
            for (int i = loans.size() - 1; i >= 0; i--) {
                JSONObject loan = loans.getJSONObject(i);
                int status = loan.getIntValue("status");
                if (user.getString("id").equals(loan.getString("borrowerId"))
                        && type.equals(status < 3 ? "1" : status == 3 ? "2" : "3")) {
                    list.add("1".equals(type) ? checking(loan) : repaying(state, loan));
                }
            }
            JSONObject answer = State.ok();
            answer.put("1".equals(type) ? "checkingList" : "2".equals(type) ? "repayingList" : "settledList", list);
            return answer;
        });
        // 100405: the borrower's bills (nowRepaymentFlag 1 those to pay, else all; repaymentTime one day's)
        server.onUser("100405", (r, user) -> {
            LocalDate day = r.date("repaymentTime");
            List<JSONObject> reps = new ArrayList<>();
            for (JSONObject rep : repaymentsOf(state, user.getString("id"))) {
                if (("1".equals(r.get("nowRepaymentFlag")) && rep.getIntValue("status") != 0)
                        || (day != null && !day.equals(LocalDate.parse(rep.getString("dueDate"))))) {
                    continue;
                }
                reps.add(rep);
            }
            reps.sort(Comparator.comparing(rep -> rep.getString("dueDate")));
            JSONArray list = new JSONArray();
            for (JSONObject rep : r.page(reps)) {
                list.add(bill(state, rep));
            }
            JSONObject answer = State.ok();
            answer.put("repaymentList", list);
            return answer;
        });
        // 100908: the repayment calendar of a month: what is due and what was repaid, by day
        server.onUser("100908", (r, user) -> {
            int year = (int) parse(r.get("year"));
            int month = (int) parse(r.get("month"));
            int minYear = LocalDate.now().getYear();
            int maxYear = minYear;
            double due = 0;
            double paid = 0;
            JSONObject days = new JSONObject(true);
            for (JSONObject rep : repaymentsOf(state, user.getString("id"))) {
                LocalDate date = LocalDate.parse(rep.getString("dueDate"));
                minYear = Math.min(minYear, date.getYear());
                maxYear = Math.max(maxYear, date.getYear());
                if (date.getYear() != year || date.getMonthValue() != month) {
                    continue;
                }
                double total = bill(state, rep).getDoubleValue("totalAmount");
                boolean unpaid = rep.getIntValue("status") == 0;
                JSONObject day = days.getJSONObject(String.valueOf(date.getDayOfMonth()));
                if (day == null) {
                    day = new JSONObject();
                    day.put("day", date.getDayOfMonth());
                    day.put("notRepaymentAmt", 0.0);
                    day.put("realRepaymentAmt", 0.0);
                    days.put(String.valueOf(date.getDayOfMonth()), day);
                }
                String key = unpaid ? "notRepaymentAmt" : "realRepaymentAmt";
                day.put(key, money(day.getDoubleValue(key) + total));
                if (unpaid) {
                    due += total;
                } else {
                    paid += total;
                }
            }
            JSONObject data = new JSONObject();
            data.put("maxYear", maxYear);
            data.put("minYear", minYear);
            data.put("repaymentAmtOfMonth", money(due));
            data.put("realRepaymentAmtOfMonth", money(paid));
            data.put("repaymentAmtOfDayList", new JSONArray(new ArrayList<>(days.values())));
            JSONObject answer = State.ok();
            answer.put("data", data);
            return answer;
        });
        // 100800: how the bill is repaid: through the bank ("1") when due, pre-processed ("2") before
        server.onUser("100800", (r, user) -> {
            JSONObject rep = repayable(state, r, user);
            if (rep.containsKey("error")) {
                return rep;
            }
            JSONObject answer = State.ok();
            if (LocalDate.parse(rep.getString("dueDate")).isAfter(LocalDate.now())) {
                answer.put("paytype", "2");
                answer.put("msg", "该账单未到还款日,确认提前还款吗?");
            } else {
                answer.put("paytype", "1");
            }
            return answer;
        });
        // 100801: pre-processed repayment: the platform takes the bill's amount from the balance
        server.onUser("100801", (r, user) -> {
            JSONObject rep = repayable(state, r, user);
            if (rep.containsKey("error")) {
                return rep;
            }
            pay(state, user, rep);
            JSONObject answer = State.fail(-1, "预处理还款成功");
            answer.put("htmlParam", "");
            return answer;
        });
        // 100501: repayment through the bank: its page, whose confirm repays the bill
        server.onUser("100501", (r, user) -> {
            JSONObject rep = repayable(state, r, user);
            if (rep.containsKey("error")) {
                return rep;
            }
            String order = UUID.randomUUID().toString().replace("-", "");
            JSONObject orders = state.seed.getJSONObject("bankOrders");
            if (orders == null) {
                orders = new JSONObject();
                state.seed.put("bankOrders", orders);
            }
            JSONObject pending = new JSONObject();
            pending.put("userId", r.userId);
            pending.put("repaymentId", rep.getString("id"));
            orders.put(order, pending);
            JSONObject answer = State.ok();
            answer.put("htmlParam", "<html><head><meta charset=\"utf-8\"><title>银行资金存管</title></head><body>"
                    + "<h3>确认还款</h3><p>账单编号：B" + rep.getString("id") + "</p>"
                    + "<p>还款金额：" + plain(bill(state, rep).getDoubleValue("totalAmount")) + "元</p>"
                    + "<a id=\"confirm\" href=\"/bank/repay?order=" + order + "\">确认还款</a></body></html>");
            return answer;
        });
        // the bank's confirm of a repayment: pays the bill and returns to the app
        server.page("/bank/repay", r -> {
            JSONObject orders = state.seed.getJSONObject("bankOrders");
            JSONObject pending = orders == null ? null : (JSONObject) orders.remove(r.get("order"));
            if (pending == null) {
                return "<html><body><p>订单不存在或已处理</p></body></html>";
            }
            JSONObject user = state.userById(pending.getString("userId"));
            JSONObject rep = repayment(state, pending.getString("repaymentId"));
            double total = bill(state, rep).getDoubleValue("totalAmount");
            if (rep.getIntValue("status") != 0 || user.getDoubleValue("balance") < total) {
                return "<html><body><p>还款失败：账单已还或余额不足</p></body></html>";
            }
            pay(state, user, rep);
            return "<html><body><p>还款成功</p><script>androidAction.finishWeb();</script></body></html>";
        });
        // the loan tab's guide page: the products on offer and the button into the application
        server.page("/front/home/loanGuide", r -> {
            StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>借款指南</title></head><body><h3>借款产品</h3>");
            for (Object o : options(state).getJSONArray("products")) {
                JSONObject p = (JSONObject) o;
                html.append("<p>").append(p.getString("productName")).append("：年化").append(p.getString("totalRate"))
                        .append("%，").append(plain(p.getDoubleValue("minMoney"))).append("-")
                        .append(plain(p.getDoubleValue("maxMoney"))).append("元</p>");
            }
            return html.append("<button onclick=\"window.loanGuide.goQuick()\">我要借款</button></body></html>").toString();
        });
    }

    private static JSONObject options(State state) {
        return state.seed.getJSONObject("loanOptions");
    }

    private static boolean merchant(State state, StandInServer.Request r) {
        return options(state).getJSONArray("merchants").contains(r.get("partnerPlatformNo"));
    }

    /** The products for the user's type (personal "0", enterprise "1") that cover the scene. */
    private static List<JSONObject> products(State state, JSONObject user, String scene) {
        List<JSONObject> list = new ArrayList<>();
        for (Object o : options(state).getJSONArray("products")) {
            JSONObject product = (JSONObject) o;
            if (product.getString("userType").equals("1".equals(user.getString("userType")) ? "1" : "0")
                    && product.getJSONArray("scenes").contains(scene)) {
                list.add(product);
            }
        }
        return list;
    }

    /** Does the product lend the amount for the months: one of its periods, or up to its longest for a deadline? */
    private static boolean fits(JSONObject product, double money, int months, boolean deadline) {
        JSONArray periods = product.getJSONArray("periods");
        return money >= product.getDoubleValue("minMoney") && money <= product.getDoubleValue("maxMoney") && months > 0
                && (deadline ? months <= periods.getIntValue(periods.size() - 1) : periods.contains(months));
    }

    /** The months asked for: the period chosen, or the months up to the deadline (scene CXLD_CREDIT). */
    private static int months(StandInServer.Request r) {
        if (!r.get("loanDeadline").isEmpty()) {
            LocalDate deadline = r.date("loanDeadline");
            if (deadline == null || !deadline.isAfter(LocalDate.now())) {
                return 0;
            }
            return (int) Math.max(1, Math.ceil(ChronoUnit.DAYS.between(LocalDate.now(), deadline) / 30.0));
        }
        return (int) parse(r.get("loanPeriods"));
    }

    /** An application: the form's checks, then a loan under review (status 0) for the borrower. */
    private static JSONObject apply(State state, StandInServer.Request r, JSONObject user, boolean enterprise) {
        if (!"loanUser".equals(user.getString("masterIdentity"))) {
            return State.fail(0, "投资人暂无借款权限");
        }
        if (enterprise != "1".equals(user.getString("userType"))) {
            return State.fail(0, enterprise ? "个人用户请使用个人借款" : "企业用户请使用企业借款");
        }
        String[][] required = enterprise
                ? new String[][]{{"mobile", "请输入手机号"}, {"partnerPlatformNo", "请输入商户编号"}, {"loanScene", "请选择场景"},
                {"loanMoney", "请输入借款金额"}, {"productCode", "请选择产品"}, {"unifiedCode", "统一社会信用代码不能为空"}}
                : new String[][]{{"mobile", "请输入手机号"}, {"partnerPlatformNo", "请输入商户编号"}, {"loanScene", "请选择场景"},
                {"loanMoney", "请输入借款金额"}, {"loanPeriods", "请选择期限"}, {"productCode", "请选择产品"},
                {"industrys", "请选择行业"}, {"occupation", "请选择职业"}, {"paysource", "请选择还款来源"}};
        for (String[] field : required) {
            if (r.get(field[0]).isEmpty()) {
                return State.fail(0, field[1]);
            }
        }
        if (r.get("loanPeriods").isEmpty() && r.get("loanDeadline").isEmpty()) {
            return State.fail(0, "请选择期限");
        }
        if (!"Y".equals(r.get("iAgree"))) {
            return State.fail(0, "请同意协议");
        }
        if (!merchant(state, r)) {
            return State.fail(0, "商户编号无效,请输入正确的商户编号");
        }
        if (!user.getBooleanValue("accountOpened")) {
            return State.fail(-131, "您尚未开通存管账户");
        }
        if (!user.getBooleanValue("authorized")) {
            return State.fail(-10, "您尚未开通自动还款授权,请先授权");
        }
        double money = parse(r.get("loanMoney"));
        int months = months(r);
        JSONObject product = null;
        for (JSONObject p : products(state, user, r.get("loanScene"))) {
            if (p.getString("productCode").equals(r.get("productCode"))) {
                product = p;
            }
        }
        if (product == null) {
            return State.fail(0, "该场景下没有此产品");
        }
        if (!fits(product, money, months, !r.get("loanDeadline").isEmpty())) {
            return State.fail(0, "借款金额或期限不在产品范围内");
        }
        JSONArray loans = state.seed.getJSONArray("loans");
        int id = 0;
        for (int i = 0; i < loans.size(); i++) {
            id = Math.max(id, Integer.parseInt(loans.getJSONObject(i).getString("id")));
        }
        LocalDateTime now = LocalDateTime.now();
        JSONObject loan = new JSONObject(true);
        loan.put("id", String.valueOf(id + 1));
        loan.put("title", r.get("loanSenceName") + "借款");
        loan.put("borrowerId", user.getString("id"));
        loan.put("category", "1");
        loan.put("amount", money);
        loan.put("invested", 0.0);
        loan.put("apr", Double.parseDouble(product.getString("totalRate")));
        loan.put("period", months);
        loan.put("periodUnit", 0);
        loan.put("minInvest", 100.0);
        loan.put("status", 0);
        loan.put("creditLevel", "");
        loan.put("creditScore", "");
        loan.put("payType", "等额本息");
        loan.put("loanScene", r.get("loanSenceName"));
        loan.put("publishTime", now.format(TIME));
        loan.put("endTime", now.plusDays(10).format(TIME));
        loan.put("applyTime", now.format(TIME));
        loan.put("productCode", product.getString("productCode"));
        loan.put("investPactId", product.getString("investPactId"));
        loan.put("partnerPlatformNo", r.get("partnerPlatformNo"));
        loan.put("mobile", r.get("mobile"));
        if (enterprise) {
            loan.put("unifiedCode", r.get("unifiedCode"));
            loan.put("loanDeadline", r.get("loanDeadline"));
        } else {
            loan.put("industry", r.get("industryName"));
            loan.put("occupation", r.get("workjobsName"));
            loan.put("paysource", r.get("paysourceName"));
        }
        loans.add(loan);
        return State.fail(-1, "申请成功");
    }

    /** A loan under review or still to be disbursed, as CheckingDto. */
    private static JSONObject checking(JSONObject loan) {
        JSONObject item = new JSONObject();
        double interest = money(loan.getDoubleValue("amount") * loan.getDoubleValue("apr") / 100 * years(loan));
        item.put("applySerialNo", "JK" + loan.getString("id"));
        item.put("applyDate", applyDate(loan));
        item.put("loanPeriods", periodText(loan));
        item.put("loanStatus", STATUS[loan.getIntValue("status")]);
        item.put("totalAmount", loan.getDoubleValue("amount"));
        item.put("totalInterest", interest);
        item.put("loanPurpose", loan.getString("loanScene"));
        item.put("loanDeadline", loan.getString("loanDeadline"));
        item.put("contractNo", "HT" + loan.getString("id"));
        item.put("contractName", "<p>借款协议（HT" + loan.getString("id") + "）：借款金额" + plain(loan.getDoubleValue("amount"))
                + "元，借款期限" + periodText(loan) + "，年化利率" + loan.getString("apr") + "%。</p>");
        item.put("lastPayDate", "");
        return item;
    }

    /** A repaying or settled loan with its repayment plan, as RepayingDto / SettledDto. */
    private static JSONObject repaying(State state, JSONObject loan) {
        JSONObject item = new JSONObject();
        JSONArray plan = new JSONArray();
        double interest = 0;
        double owed = 0;
        double paidCorpus = 0;
        double paidInterest = 0;
        String last = "";
        for (JSONObject rep : repaymentsOfLoan(state, loan.getString("id"))) {
            JSONObject bill = bill(state, rep);
            plan.add(bill);
            interest += rep.getDoubleValue("interest");
            if (rep.getIntValue("status") == 0) {
                owed += bill.getDoubleValue("totalAmount");
            } else {
                paidCorpus += rep.getDoubleValue("corpus");
                paidInterest += rep.getDoubleValue("interest");
            }
            last = rep.getString("dueDate");
        }
        item.put("bidId", loan.getString("id"));
        item.put("applySerialNo", "JK" + loan.getString("id"));
        item.put("productName", loan.getString("title"));
        item.put("loanStatus", STATUS[loan.getIntValue("status")]);
        item.put("applyDate", applyDate(loan));
        item.put("auditDate", loan.getString("endTime").substring(0, 10));
        item.put("loanPeriods", periodText(loan));
        item.put("lastPayDate", last);
        item.put("totalAmount", loan.getDoubleValue("amount"));
        item.put("totalInterest", money(interest));
        item.put("notRepayTotalMoney", money(owed));
        item.put("actualAmount", money(paidCorpus));
        item.put("actualInterest", money(paidInterest));
        item.put("repaymentList", plan);
        return item;
    }

    /** A repayment as the app's RepaymentSchedule: its amounts, the fine once overdue, its state. */
    static JSONObject bill(State state, JSONObject rep) {
        boolean paid = rep.getIntValue("status") != 0;
        LocalDate dueDate = LocalDate.parse(rep.getString("dueDate"));
        LocalDate until = paid ? LocalDate.parse(rep.getString("paidDate")) : LocalDate.now();
        long overdueDays = Math.max(0, ChronoUnit.DAYS.between(dueDate, until));
        double corpus = rep.getDoubleValue("corpus");
        double interest = rep.getDoubleValue("interest");
        double fine = paid ? rep.getDoubleValue("paidFine")
                : overdueDays > 0 ? money((corpus + interest) * options(state).getDoubleValue("overdueFineRate") / 100) : 0;
        JSONObject loan = loan(state, rep.getString("loanId"));
        JSONObject bill = new JSONObject();
        bill.put("repaymentId", "B" + rep.getString("id"));
        bill.put("billId", rep.getString("id"));
        bill.put("applySerialNo", "JK" + rep.getString("loanId"));
        bill.put("period", rep.getIntValue("period"));
        bill.put("repaymentStatus", paid ? 3 : 1);
        bill.put("statusMsg", paid ? "已还款" : "待还款");
        bill.put("allowRepayment", !paid && loan.getIntValue("status") == 3);
        bill.put("isOverdue", overdueDays > 0);
        bill.put("overdue", overdueDays > 0);
        bill.put("overdueDay", overdueDays);
        bill.put("totalAmount", money(corpus + interest + fine));
        bill.put("prepayAmount", corpus);
        bill.put("prepayInterest", interest);
        bill.put("prepayOverdueInterest", fine);
        bill.put("actualOverdueInterest", fine);
        bill.put("collectFee", 0.0);
        bill.put("actualPayAmount", paid ? corpus : 0.0);
        bill.put("actualPayInterest", paid ? interest : 0.0);
        bill.put("prePayDate", rep.getString("dueDate"));
        bill.put("actualPayDate", paid ? rep.getString("paidDate") : "");
        return bill;
    }

    /** The bill of the request's billId, if the session's user owes it and can pay it now; else the error. */
    private static JSONObject repayable(State state, StandInServer.Request r, JSONObject user) {
        JSONObject rep = repayment(state, r.get("billId"));
        if (rep == null || !user.getString("id").equals(loan(state, rep.getString("loanId")).getString("borrowerId"))) {
            return State.fail(0, "账单不存在");
        }
        if (rep.getIntValue("status") != 0) {
            return State.fail(0, "该账单已还款");
        }
        if (user.getDoubleValue("balance") < bill(state, rep).getDoubleValue("totalAmount")) {
            return State.fail(9999, "账户余额不足,请先充值");
        }
        return rep;
    }

    /**
     * Repays the bill from the user's balance: the period is paid, the flow recorded, each investment in the loan
     * credited its share of principal, interest and fine, a loan fully repaid settled.
     */
    private static void pay(State state, JSONObject user, JSONObject rep) {
        JSONObject bill = bill(state, rep);
        double total = bill.getDoubleValue("totalAmount");
        user.put("balance", money(user.getDoubleValue("balance") - total));
        rep.put("status", 1);
        rep.put("paidDate", LocalDate.now().toString());
        rep.put("paidFine", bill.getDoubleValue("prepayOverdueInterest"));
        JSONObject loan = loan(state, rep.getString("loanId"));
        String period = loan.getString("title") + " 第" + rep.getIntValue("period") + "期";
        state.flow(user, 5, "还款", -total, "还款 " + period);
        JSONArray investments = state.seed.getJSONArray("investments");
        for (int i = 0; i < investments.size(); i++) {
            JSONObject investment = investments.getJSONObject(i);
            if (loan.getString("id").equals(investment.getString("loanId"))) {
                double share = investment.getDoubleValue("amount") / loan.getDoubleValue("amount");
                double received = money(bill.getDoubleValue("prepayAmount") * share) + money(bill.getDoubleValue("prepayInterest") * share)
                        + money(bill.getDoubleValue("prepayOverdueInterest") * share);
                JSONObject investor = state.userById(investment.getString("userId"));
                investor.put("balance", money(investor.getDoubleValue("balance") + received));
                state.flow(investor, 6, "回款", received, "回款 " + period);
            }
        }
        boolean settled = true;
        for (JSONObject other : repaymentsOfLoan(state, loan.getString("id"))) {
            settled &= other.getIntValue("status") != 0;
        }
        if (settled) {
            loan.put("status", 4);
        }
    }

    private static JSONObject loan(State state, String id) {
        JSONArray loans = state.seed.getJSONArray("loans");
        for (int i = 0; i < loans.size(); i++) {
            if (loans.getJSONObject(i).getString("id").equals(id)) {
                return loans.getJSONObject(i);
            }
        }
        return null;
    }

    private static JSONObject repayment(State state, String id) {
        JSONArray reps = state.seed.getJSONArray("repayments");
        for (int i = 0; i < reps.size(); i++) {
            if (reps.getJSONObject(i).getString("id").equals(id)) {
                return reps.getJSONObject(i);
            }
        }
        return null;
    }

    private static List<JSONObject> repaymentsOfLoan(State state, String loanId) {
        List<JSONObject> list = new ArrayList<>();
        JSONArray reps = state.seed.getJSONArray("repayments");
        for (int i = 0; i < reps.size(); i++) {
            if (reps.getJSONObject(i).getString("loanId").equals(loanId)) {
                list.add(reps.getJSONObject(i));
            }
        }
        list.sort(Comparator.comparingInt(rep -> rep.getIntValue("period")));
        return list;
    }

    /** The repayments of all the borrower's loans. */
    private static List<JSONObject> repaymentsOf(State state, String userId) {
        List<JSONObject> list = new ArrayList<>();
        JSONArray reps = state.seed.getJSONArray("repayments");
        for (int i = 0; i < reps.size(); i++) {
            JSONObject loan = loan(state, reps.getJSONObject(i).getString("loanId"));
            if (loan != null && userId.equals(loan.getString("borrowerId"))) {
                list.add(reps.getJSONObject(i));
            }
        }
        return list;
    }

    private static String applyDate(JSONObject loan) {
        String time = loan.containsKey("applyTime") ? loan.getString("applyTime") : loan.getString("publishTime");
        return time.substring(0, 10);
    }

    private static String periodText(JSONObject loan) {
        int unit = loan.getIntValue("periodUnit");
        return loan.getIntValue("period") + (unit == 1 ? "天" : unit == -1 ? "年" : "个月");
    }

    private static double years(JSONObject loan) {
        int unit = loan.getIntValue("periodUnit");
        return loan.getIntValue("period") / (unit == 1 ? 365.0 : unit == -1 ? 1.0 : 12.0);
    }

    private static double parse(String text) {
        try {
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static double money(double value) {
        return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    private static String plain(double value) {
        return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
