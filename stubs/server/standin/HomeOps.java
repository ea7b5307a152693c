/* Stand-in server: the start path's requests — version check, home page, the plan banner, the popup notice. */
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
}
