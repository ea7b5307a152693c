/*
 * Stand-in server: the start path's requests — version check, home page, the plan banner, the popup notice — and the
 * home page's own pages (the activity banner, about us, the new user's guide) and the operating data of a month.
 */
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

class HomeOps {
    static void register(StandInServer server) {
        State state = server.state;
        // 127: the newest version the platform offers for the device type
        server.on("127", r -> {
            JSONObject answer = State.ok();
            answer.putAll(state.seed.getJSONObject("version"));
            return answer;
        });
        // 100300: banners, guide links and the product cards of the home tab
        server.on("100300", r -> {
            JSONObject answer = State.ok();
            answer.put("data", state.seed.getJSONObject("home"));
            return answer;
        });
        // 199: the plan that the plan banner opens
        server.on("199", r -> {
            JSONArray plans = state.seed.getJSONArray("plans");
            for (int i = 0; i < plans.size(); i++) {
                if ("1".equals(plans.getJSONObject(i).getString("isyaanju"))) {
                    JSONObject answer = State.ok();
                    answer.put("bidId", plans.getJSONObject(i).getString("id"));
                    return answer;
                }
            }
            return State.fail(0, "暂无计划");
        });
        // the activity banner's page: the banner's own picture
        server.page("/front/home/activity", r -> {
            JSONArray ads = state.seed.getJSONObject("home").getJSONArray("homeAds");
            for (int i = 0; i < ads.size(); i++) {
                if ("/front/home/activity".equals(ads.getJSONObject(i).getString("url"))) {
                    return html("平台活动", "<img src=\"" + ads.getJSONObject(i).getString("image_filename") + "\" width=\"100%\">");
                }
            }
            return html("平台活动", "<p>暂无活动</p>");
        });
        // about us and the new user's guide: the platform's and the service's contacts
        server.page("/front/home/about", r -> html("关于我们", contacts(state)));
        server.page("/front/home/newGuide", r -> html("新手指南",
                "<ol><li>注册并登录</li><li>开通存管账户</li><li>充值</li><li>选择项目出借</li></ol>" + contacts(state)));
        // a month of the operating data: the loans published and the bids made in it
        server.page("/front/home/platformh5", r -> {
            String month = r.get("month");
            JSONArray reports = state.seed.getJSONObject("disclosure").getJSONArray("platformData");
            for (int i = 0; i < reports.size(); i++) {
                if (reports.getJSONObject(i).getString("date").equals(month)) {
                    return html(reports.getJSONObject(i).getString("title"),
                            "<p>当月新增借款：" + sum(state, "loans", "publishTime", month)
                                    + "</p><p>当月出借：" + sum(state, "investments", "time", month) + "</p>");
                }
            }
            return html("平台运营数据", "<p>暂无数据</p>");
        });
        // 226: the newest notice as a popup
        server.on("226", r -> {
            JSONArray notices = state.seed.getJSONArray("notices");
            JSONObject notice = notices.getJSONObject(notices.size() - 1);
            JSONObject answer = State.ok();
            answer.put("title", notice.getString("title"));
            answer.put("content", notice.getString("content"));
            answer.put("time", notice.getString("time"));
            answer.put("isLook", notice.getBooleanValue("isLook"));
            return answer;
        });
    }

    private static String html(String title, String body) {
        return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title + "</h3>"
                + body + "</body></html>";
    }

    private static String contacts(State state) {
        JSONObject platform = state.seed.getJSONObject("platform");
        return "<p>客服电话：" + platform.getString("telephone") + "（" + platform.getString("workStartTime") + "-"
                + platform.getString("workEndTime") + "）</p><p>客服邮箱：" + state.seed.getJSONObject("service").getString("companyEmail") + "</p>";
    }

    /** How many of the records fall in the month by the time field, and their amount: "2笔，共150,000.00元". */
    private static String sum(State state, String records, String timeField, String month) {
        JSONArray all = state.seed.getJSONArray(records);
        int count = 0;
        double amount = 0;
        for (int i = 0; i < all.size(); i++) {
            if (all.getJSONObject(i).getString(timeField).startsWith(month + "-")) {
                count++;
                amount += all.getJSONObject(i).getDoubleValue("amount");
            }
        }
        return count + "笔，共" + String.format("%,.2f", amount) + "元";
    }
}
