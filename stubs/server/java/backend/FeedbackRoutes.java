/*
 * Part of the stand-in for the app's backend server (see StandInServer): feedback. A user's
 * feedback is kept with its type; the user's list ("my feedback" in the message center) reads it
 * back, newest first, with the type's name and the service's reply once there is one.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static backend.Call.fail;
import static backend.Call.obj;
import static backend.Store.s;

class FeedbackRoutes {

    /** question_type 1..4, as the feedback screen's radio buttons are ordered. */
    private static final String[] TYPES = {"功能建议", "游戏问题", "账号问题", "其他"};

    static void register(StandInServer server) {
        server.on("v2024/Feedback/submit", FeedbackRoutes::submit);
        server.on("web/feedback/newInform", call -> {
            String userId = s(call.user(), "userId");
            List<JsonObject> mine = new ArrayList<>();
            for (int i = call.store.feedback.size() - 1; i >= 0; i--) {
                JsonObject f = call.store.feedback.get(i);
                if (userId.equals(s(f, "userId"))) {
                    mine.add(obj("content", s(f, "content"), "typeName", s(f, "typeName"),
                            "pushContent", s(f, "reply") != null ? s(f, "reply") : "已收到您的反馈，我们会尽快处理"));
                }
            }
            return obj("cmtSum", mine.size(), "feedbackList", call.page(mine, 20));
        });
    }

    private static JsonElement submit(Call call) {
        JsonObject user = call.user();
        String question = call.need("question", "请输入反馈内容");
        if (question.trim().isEmpty()) {
            throw fail("请输入反馈内容");
        }
        int type = call.num("question_type", 0);
        if (type < 1 || type > TYPES.length) {
            throw fail("请选择问题类型");
        }
        call.store.feedback.add(obj("id", call.store.newId(), "userId", s(user, "userId"), "content", question,
                "questionType", type, "typeName", TYPES[type - 1], "contact", call.str("contact"),
                "imgs", call.str("imgs"), "time", call.store.now()));
        StandInServer.log("feedback from " + s(user, "userId") + ": " + question);
        call.message = "提交成功，感谢您的反馈";
        return JsonNull.INSTANCE;
    }
}
