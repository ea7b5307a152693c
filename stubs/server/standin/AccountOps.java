/*
 * Stand-in server: the investor's account — dashboard, earnings by month, fund flow, lending records and one
 * investment's detail and collection plan, collection bills and the collection calendar. All computed from the
 * session user's investments, the repayments of their loans (the investor's share of each period is
 * amount / loan amount of it) and the user's flows.
 */
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

class AccountOps {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    static void register(StandInServer server) {
        State state = server.state;
        // 100207: the investor's dashboard
        server.onUser("100207", (r, user) -> {
            double balance = user.getDoubleValue("balance");
            double frozen = user.getDoubleValue("frozen");
            // what is bid on a loan or plan not yet repaying stays frozen until its schedule starts
            for (JSONObject investment : list(state, "investments")) {
                if (r.userId.equals(investment.getString("userId"))
                        && (investment.getString("loanId") == null || repayments(state, investment.getString("loanId")).isEmpty())) {
                    frozen += investment.getDoubleValue("amount");
                }
            }
            double corpus = 0;
            double interest = 0;
            double received = 0;
            for (JSONObject bill : bills(state, r.userId)) {
                if (bill.getIntValue("status") == 1) {
                    received += bill.getDoubleValue("interest") + bill.getDoubleValue("fine");
                } else {
                    corpus += bill.getDoubleValue("corpus");
                    interest += bill.getDoubleValue("interest");
                }
            }
            double ordered = 0;
            int quickBids = 0;
            for (JSONObject investment : investments(state, r.userId)) {
                if (loan(state, investment.getString("loanId")).getIntValue("status") != 4) {
                    ordered += investment.getDoubleValue("amount");
                }
                if (!investment.getString("batchId").isEmpty()) {
                    quickBids++;
                }
            }
            int unread = 0;
            for (JSONObject message : list(state, "messages")) {
                if (r.userId.equals(message.getString("userId")) && !message.getBooleanValue("read")) {
                    unread++;
                }
            }
            int riskType = user.getIntValue("riskType");
            JSONObject answer = State.ok();
            answer.put("flag", user.getBooleanValue("accountOpened") ? 0 : 1);
            answer.put("type", riskType);
            answer.put("surveyMsg", riskType == 3 ? "您的风险测评已过期，请重新测评后再出借。"
                    : riskType == 1 ? "您还未进行风险测评，请先完成风险测评。" : "");
            answer.put("contentNew", "");
            answer.put("notReadInfo", unread);
            answer.put("totalInvestCount", quickBids);
            answer.put("bank_mobile", user.getString("bankMobile"));
            answer.put("totalMoney", money(balance + frozen + corpus + interest));
            answer.put("totalBalance", money(balance));
            answer.put("usableAmount1", money(balance));
            answer.put("usableAmount2", money(0));
            answer.put("totalFreezeAmount", money(frozen));
            answer.put("totalOrderAmount", money(ordered));
            answer.put("totalReceiveCorpus", round(corpus));
            answer.put("totalReceiveInterest", round(interest));
            answer.put("receiveInvest", round(received));
            JSONObject data = new JSONObject();
            data.put("realityName", user.getString("realName"));
            data.put("totalBalance", round(balance));
            data.put("usableAmount1", round(balance));
            data.put("totalFreezeAmount", round(frozen));
            answer.put("data", data);
            return answer;
        });
        // 100909: the interest received in one month ("yearMonth" YYYY-MM), by day
        server.onUser("100909", (r, user) -> {
            String month = r.get("yearMonth");
            Map<String, Double> byDay = new LinkedHashMap<>();
            double total = 0;
            for (JSONObject bill : bills(state, r.userId)) {
                String paid = bill.getString("paidDate");
                if (bill.getIntValue("status") == 1 && paid.startsWith(month)) {
                    byDay.merge(paid, bill.getDoubleValue("interest") + bill.getDoubleValue("fine"), Double::sum);
                    total += bill.getDoubleValue("interest") + bill.getDoubleValue("fine");
                }
            }
            JSONArray days = new JSONArray();
            double max = 0;
            for (Map.Entry<String, Double> day : byDay.entrySet()) {
                JSONObject item = new JSONObject();
                item.put("realReceiveDate", day.getKey());
                item.put("sumIncome", round(day.getValue()));
                days.add(item);
                max = Math.max(max, day.getValue());
            }
            String first = LocalDate.now().toString();
            for (JSONObject investment : investments(state, r.userId)) {
                String time = investment.getString("time").substring(0, 10);
                first = time.compareTo(first) < 0 ? time : first;
            }
            JSONObject answer = State.ok();
            answer.put("monthAllIncome", money(total));
            answer.put("maxIncome", money(max));
            answer.put("incomeStartTime", first.substring(0, 8) + "01");
            answer.put("incomeEndTime", LocalDate.now().toString());
            answer.put("monthIncomeList", days);
            return answer;
        });
        // 214: fund flow by month, newest first; type 0 = all, dates inclusive
        server.onUser("214", (r, user) -> {
            int type = r.get("type").isEmpty() ? 0 : Integer.parseInt(r.get("type"));
            LocalDate begin = r.date("beginTime");
            LocalDate end = r.date("lastTime");
            List<JSONObject> flows = new ArrayList<>();
            for (JSONObject flow : list(state, "flows")) {
                LocalDate day = LocalDate.parse(flow.getString("time").substring(0, 10));
                if (r.userId.equals(flow.getString("userId"))
                        && (type == 0 || flow.getIntValue("type") == type)
                        && (begin == null || !day.isBefore(begin)) && (end == null || !day.isAfter(end))) {
                    flows.add(flow);
                }
            }
            flows.sort(Comparator.comparing((JSONObject f) -> f.getString("time")).reversed());
            Map<String, JSONArray> months = new LinkedHashMap<>();
            for (JSONObject flow : flows) {
                String time = flow.getString("time");
                JSONObject record = new JSONObject();
                record.put("name", flow.getString("name"));
                record.put("amount", flow.getDoubleValue("amount"));
                // read by Gson into a Date: ISO 8601 with the local offset
                record.put("time", LocalDateTime.parse(time, TIME).atZone(ZoneId.systemDefault())
                        .format(DateTimeFormatter.ISO_OFFSET_DATE_TIME));
                record.put("summary", flow.getString("summary"));
                months.computeIfAbsent(time.substring(0, 4) + "年" + time.substring(5, 7) + "月",
                        m -> new JSONArray()).add(record);
            }
            JSONArray data = new JSONArray();
            for (Map.Entry<String, JSONArray> month : months.entrySet()) {
                JSONObject item = new JSONObject();
                item.put("month", month.getKey());
                item.put("dealRecords", month.getValue());
                data.add(item);
            }
            JSONObject answer = State.ok();
            answer.put("data", data);
            return answer;
        });
        // 215: lending records of one status (1 earning, 2 bidding, 3 transferring, 4 ended), by invest date
        server.onUser("215", (r, user) -> {
            int type = r.get("type").isEmpty() ? 1 : Integer.parseInt(r.get("type"));
            LocalDate begin = r.date("beginTime");
            LocalDate end = r.date("lastTime");
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject investment : investments(state, r.userId)) {
                LocalDate day = LocalDate.parse(investment.getString("time").substring(0, 10));
                if (status(state, investment) == type
                        && (begin == null || !day.isBefore(begin)) && (end == null || !day.isAfter(end))) {
                    JSONObject loan = loan(state, investment.getString("loanId"));
                    JSONObject row = new JSONObject();
                    row.put("id", Long.parseLong(loan.getString("id")));
                    row.put("title", loan.getString("title"));
                    row.put("invest_amount", investment.getDoubleValue("amount"));
                    row.put("time", investment.getString("time"));
                    row.put("last_time", lastDue(state, loan));
                    rows.add(row);
                }
            }
            rows.sort(Comparator.comparing((JSONObject row) -> row.getString("time")).reversed());
            JSONObject answer = State.ok();
            answer.put("data", page(rows, r));
            return answer;
        });
        // 100901: the user's investment in one loan ("bidId")
        server.onUser("100901", (r, user) -> {
            JSONObject investment = null;
            for (JSONObject candidate : investments(state, r.userId)) {
                if (candidate.getString("loanId").equals(r.get("bidId"))) {
                    investment = candidate;
                }
            }
            if (investment == null) {
                return State.fail(0, "出借记录不存在");
            }
            JSONObject loan = loan(state, investment.getString("loanId"));
            double receiving = 0;
            double receivedCorpus = 0;
            double receivedInterest = 0;
            String lastPaid = null;
            for (JSONObject bill : bills(state, r.userId)) {
                if (bill.getString("investId").equals(investment.getString("id"))) {
                    if (bill.getIntValue("status") == 1) {
                        receivedCorpus += bill.getDoubleValue("corpus");
                        receivedInterest += bill.getDoubleValue("interest");
                        lastPaid = bill.getString("paidDate") + " 00:00:00";
                    } else {
                        receiving += bill.getDoubleValue("corpus") + bill.getDoubleValue("interest");
                    }
                }
            }
            String lastDue = lastDue(state, loan);
            JSONObject obj = new JSONObject();
            obj.put("invest_id", investment.getString("id"));
            obj.put("bid_no", loan.getString("id"));
            obj.put("invest_amount", investment.getDoubleValue("amount"));
            obj.put("apr", money(loan.getDoubleValue("apr")));
            obj.put("invest_period", period(loan));
            obj.put("time", investment.getString("time"));
            obj.put("audit_time", loan.getIntValue("status") >= 3 ? loan.getString("endTime") : null);
            obj.put("last_time", lastDue);
            obj.put("last_repay_time", lastPaid);
            obj.put("receiving_money", round(receiving));
            obj.put("received_corpus", round(receivedCorpus));
            obj.put("received_interest", round(receivedInterest));
            obj.put("rest_time", lastDue == null ? 0 : Math.max(0,
                    ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.parse(lastDue.substring(0, 10)))));
            obj.put("sign", "invest-" + investment.getString("id"));
            JSONObject data = new JSONObject();
            data.put("obj", obj);
            JSONObject answer = State.ok();
            answer.put("data", data);
            return answer;
        });
        // 100902: the collection plan of one investment (list1) and its compensations (list2: none here)
        server.onUser("100902", (r, user) -> {
            JSONArray plan = new JSONArray();
            for (JSONObject bill : bills(state, r.userId)) {
                if (bill.getString("investId").equals(r.get("investId"))) {
                    boolean paid = bill.getIntValue("status") == 1;
                    JSONObject item = new JSONObject();
                    item.put("bill_no", bill.getString("bill_no"));
                    item.put("periods", bill.getIntValue("period"));
                    item.put("receive_time", bill.getString("dueDate") + " 00:00:00");
                    item.put("real_receive_time", paid ? bill.getString("paidDate") + " 00:00:00" : null);
                    item.put("receive_amount", paid ? bill.getDoubleValue("total") : 0.0);
                    item.put("receive_corpus", bill.getDoubleValue("corpus"));
                    item.put("receive_interest", bill.getDoubleValue("interest"));
                    item.put("overdue_fine", bill.getDoubleValue("fine"));
                    item.put("statusName", bill.getString("statusName"));
                    item.put("totalReceiveAmount", bill.getDoubleValue("total"));
                    item.put("isOverdue", bill.getIntValue("overdueDays") > 0);
                    item.put("overDueNum", bill.getIntValue("overdueDays"));
                    plan.add(item);
                }
            }
            JSONObject data = new JSONObject();
            JSONObject list1 = new JSONObject();
            list1.put("page", plan);
            JSONObject list2 = new JSONObject();
            list2.put("page", new JSONArray());
            data.put("list1", list1);
            data.put("list2", list2);
            JSONObject answer = State.ok();
            answer.put("data", data);
            return answer;
        });
        // 100903: collection bills; payType 1 not due / 2 collected / 3 overdue, billType 1 collection /
        // 2 compensation ("" = all), due dates from beginTime to endTime inclusive
        server.onUser("100903", (r, user) -> {
            String payType = r.get("payType");
            String billType = r.get("billType");
            LocalDate begin = r.date("beginTime");
            LocalDate end = r.date("endTime");
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject bill : bills(state, r.userId)) {
                LocalDate due = LocalDate.parse(bill.getString("dueDate"));
                if ((payType.isEmpty() || payType.equals(bill.getString("payType")))
                        && (billType.isEmpty() || "1".equals(billType))
                        && (begin == null || !due.isBefore(begin)) && (end == null || !due.isAfter(end))) {
                    boolean paid = bill.getIntValue("status") == 1;
                    JSONObject row = new JSONObject();
                    row.put("bill_no", bill.getString("bill_no"));
                    row.put("bid_no", bill.getString("loanId"));
                    row.put("repayment_time", bill.getString("dueDate") + " 00:00:00");
                    row.put("real_repayment_time", paid ? bill.getString("paidDate") + " 00:00:00" : null);
                    row.put("statusName", bill.getString("statusName"));
                    row.put("totalReceiveAmount", bill.getDoubleValue("total"));
                    row.put("receive_corpus", bill.getDoubleValue("corpus"));
                    row.put("receive_interest", bill.getDoubleValue("interest"));
                    row.put("overdue_day", bill.getIntValue("overdueDays"));
                    row.put("overdue_fine", money(bill.getDoubleValue("fine")));
                    row.put("real_receive_amount", money(paid ? bill.getDoubleValue("total") : 0));
                    row.put("is_compensatory_bill", false);
                    rows.add(row);
                }
            }
            JSONObject answer = State.ok();
            answer.put("data", page(rows, r));
            return answer;
        });
        // 100907: the collection calendar of one month: amounts due and collected, by day of the due date
        server.onUser("100907", (r, user) -> {
            int year = Integer.parseInt(r.get("year"));
            int month = Integer.parseInt(r.get("month"));
            int minYear = LocalDate.now().getYear();
            int maxYear = minYear;
            double due = 0;
            double collected = 0;
            Map<Integer, double[]> byDay = new TreeMap<>();
            for (JSONObject bill : bills(state, r.userId)) {
                LocalDate date = LocalDate.parse(bill.getString("dueDate"));
                minYear = Math.min(minYear, date.getYear());
                maxYear = Math.max(maxYear, date.getYear());
                if (date.getYear() == year && date.getMonthValue() == month) {
                    double[] day = byDay.computeIfAbsent(date.getDayOfMonth(), d -> new double[2]);
                    if (bill.getIntValue("status") == 1) {
                        day[1] += bill.getDoubleValue("total");
                        collected += bill.getDoubleValue("total");
                    } else {
                        day[0] += bill.getDoubleValue("total");
                        due += bill.getDoubleValue("total");
                    }
                }
            }
            JSONArray days = new JSONArray();
            for (Map.Entry<Integer, double[]> day : byDay.entrySet()) {
                JSONObject item = new JSONObject();
                item.put("day", day.getKey());
                item.put("receiveAmt", round(day.getValue()[0]));
                item.put("realReceiveAmt", round(day.getValue()[1]));
                days.add(item);
            }
            JSONObject data = new JSONObject();
            data.put("minYear", minYear);
            data.put("maxYear", maxYear);
            data.put("receiveAmtOfMonth", round(due));
            data.put("realReceiveAmtOfMonth", round(collected));
            data.put("receiveAmtOfDayList", days);
            JSONObject answer = State.ok();
            answer.put("data", data);
            return answer;
        });
    }

    private static List<JSONObject> list(State state, String name) {
        JSONArray array = state.seed.getJSONArray(name);
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < array.size(); i++) {
            list.add(array.getJSONObject(i));
        }
        return list;
    }

    private static JSONObject loan(State state, String id) {
        for (JSONObject loan : list(state, "loans")) {
            if (loan.getString("id").equals(id)) {
                return loan;
            }
        }
        return null;
    }

    /** The user's investments in loans (a plan's have no loan). */
    private static List<JSONObject> investments(State state, String userId) {
        List<JSONObject> investments = new ArrayList<>();
        for (JSONObject investment : list(state, "investments")) {
            if (userId.equals(investment.getString("userId")) && investment.getString("loanId") != null) {
                investments.add(investment);
            }
        }
        return investments;
    }

    private static List<JSONObject> repayments(State state, String loanId) {
        List<JSONObject> repayments = new ArrayList<>();
        for (JSONObject repayment : list(state, "repayments")) {
            if (loanId.equals(repayment.getString("loanId"))) {
                repayments.add(repayment);
            }
        }
        repayments.sort(Comparator.comparingInt(p -> p.getIntValue("period")));
        return repayments;
    }

    /** 1 earning (repaying), 2 bidding (bidding or full), 3 transferring (a transfer on sale), 4 ended. */
    private static int status(State state, JSONObject investment) {
        int loanStatus = loan(state, investment.getString("loanId")).getIntValue("status");
        if (loanStatus == 4) {
            return 4;
        }
        if (loanStatus < 3) {
            return 2;
        }
        for (JSONObject transfer : list(state, "transfers")) {
            if (investment.getString("id").equals(transfer.getString("investmentId"))
                    && transfer.getIntValue("status") == 1) {
                return 3;
            }
        }
        return 1;
    }

    /**
     * The user's collection bills: for each investment, its share of each repayment of the loan, with
     * bill_no, investId, loanId, period, dueDate, paidDate, status, corpus, interest, total, overdueDays,
     * statusName and payType (1 not due, 2 collected, 3 overdue); ordered by due date.
     */
    static List<JSONObject> bills(State state, String userId) {
        List<JSONObject> bills = new ArrayList<>();
        LocalDate today = LocalDate.now();
        for (JSONObject investment : investments(state, userId)) {
            JSONObject loan = loan(state, investment.getString("loanId"));
            double share = investment.getDoubleValue("amount") / loan.getDoubleValue("amount");
            for (JSONObject repayment : repayments(state, loan.getString("id"))) {
                boolean paid = repayment.getIntValue("status") == 1;
                LocalDate due = LocalDate.parse(repayment.getString("dueDate"));
                LocalDate until = paid ? LocalDate.parse(repayment.getString("paidDate")) : today;
                double corpus = round(repayment.getDoubleValue("corpus") * share);
                double interest = round(repayment.getDoubleValue("interest") * share);
                double fine = paid ? round(repayment.getDoubleValue("paidFine") * share) : 0;
                JSONObject bill = new JSONObject();
                bill.put("bill_no", "HK" + repayment.getString("id") + investment.getString("id"));
                bill.put("investId", investment.getString("id"));
                bill.put("loanId", loan.getString("id"));
                bill.put("period", repayment.getIntValue("period"));
                bill.put("dueDate", repayment.getString("dueDate"));
                bill.put("paidDate", repayment.getString("paidDate"));
                bill.put("status", repayment.getIntValue("status"));
                bill.put("corpus", corpus);
                bill.put("interest", interest);
                bill.put("fine", fine);
                bill.put("total", round(corpus + interest + fine));
                bill.put("overdueDays", Math.max(0, ChronoUnit.DAYS.between(due, until)));
                bill.put("statusName", paid ? "已回款" : due.isBefore(today) ? "未回款" : "未到期");
                bill.put("payType", paid ? "2" : due.isBefore(today) ? "3" : "1");
                bills.add(bill);
            }
        }
        bills.sort(Comparator.comparing((JSONObject b) -> b.getString("dueDate")).thenComparing(b -> b.getString("bill_no")));
        return bills;
    }

    /** The due date of a loan's last repayment, or null before it has a schedule. */
    private static String lastDue(State state, JSONObject loan) {
        List<JSONObject> repayments = repayments(state, loan.getString("id"));
        return repayments.isEmpty() ? null : repayments.get(repayments.size() - 1).getString("dueDate") + " 00:00:00";
    }

    private static String period(JSONObject loan) {
        int unit = loan.getIntValue("periodUnit");
        return loan.getIntValue("period") + (unit == 1 ? "天" : unit == -1 ? "年" : "个月");
    }

    /** One page ("currPage" from 1, "pageSize" or 10) of rows as {rows, total, currPage}. */
    private static JSONObject page(List<JSONObject> rows, StandInServer.Request r) {
        JSONObject data = new JSONObject();
        data.put("rows", new JSONArray(new ArrayList<>(r.page(rows))));
        data.put("total", rows.size());
        data.put("currPage", r.currPage());
        return data;
    }

    static double round(double value) {
        return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    static String money(double value) {
        return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
