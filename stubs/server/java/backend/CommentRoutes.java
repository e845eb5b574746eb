/*
 * Part of the stand-in for the app's backend server (see StandInServer): comments on a source (a
 * game is class 103) and replies to them, submitted then listed, likes, the user's own comments and
 * the replies to them, drafts, comments collected; the games' questions and their answers.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static backend.Call.fail;
import static backend.Call.obj;
import static backend.Store.s;

class CommentRoutes {

    static void register(StandInServer server) {
        server.on("api/comment/commentsNew", CommentRoutes::list);
        server.on("api/comment/clickComment", call -> call.store.config.get("commentTags").deepCopy());
        server.on("api/comment/submit", CommentRoutes::submit);
        server.on("api/comment/getChildComment", CommentRoutes::replies);
        server.on("api/comment/repliesNew", CommentRoutes::replies);
        server.on("api/resource/support", CommentRoutes::like);
        server.on("api/resource/collect", call -> {
            if ("5".equals(call.str("classId"))) {
                return TradeRoutes.collect(call); // a trade (sub-account on sale)
            }
            JsonObject user = call.user();
            JsonObject comment = Store.find(call.store.comments, "commentId", call.need("sourceId", "缺少评论id"));
            if (comment == null) {
                throw fail("评论不存在或已删除");
            }
            Set<String> mine = call.store.collected.computeIfAbsent(s(user, "userId"), k -> new HashSet<>());
            boolean collect = call.num("status", 1) > 0;
            if (collect) {
                mine.add(s(comment, "commentId"));
            } else {
                mine.remove(s(comment, "commentId"));
            }
            call.message = collect ? "收藏成功" : "已取消收藏";
            return obj("status", collect ? 1 : 0, "collectionStatus", collect ? 1 : 0);
        });
        server.on("api/comment/mine", call -> {
            String userId = s(call.user(), "userId");
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject c : newestFirst(call.store.comments)) {
                if (userId.equals(s(c, "userId"))) {
                    mine.add(view(call, c));
                }
            }
            return obj("comments", call.page(mine, 20), "cmtSum", mine.size());
        });
        server.on("api/comment/replyMe", call -> {
            String userId = s(call.user(), "userId");
            List<JsonObject> replies = new ArrayList<>();
            for (JsonObject c : newestFirst(call.store.comments)) {
                if (userId.equals(s(c, "replyToUserId"))) {
                    c.addProperty("readByReplied", true);
                    replies.add(view(call, c));
                }
            }
            return obj("comments", call.page(replies, 20));
        });
        // drafts of the caller's comment on a source
        server.on("api/comment/saveDraft", call -> {
            JsonObject draft = obj("id", call.store.newId(), "userId", s(call.user(), "userId"),
                    "class_id", call.need("class_id", "缺少评论对象"), "source_id", call.need("source_id", "缺少评论对象"),
                    "content", call.need("content", "请输入内容"), "title", call.str("title"), "content_type", call.str("content_type"),
                    "create_time", call.store.now());
            if (call.str("imgs") != null) {
                JsonArray imgs = new JsonArray();
                for (String url : call.str("imgs").split(",")) {
                    imgs.add(url);
                }
                draft.add("imgs", imgs);
            }
            call.store.drafts.add(draft);
            call.message = "已保存草稿";
            return JsonNull.INSTANCE;
        });
        server.on("api/comment/getDraftList", call -> {
            List<JsonObject> mine = drafts(call);
            return obj("list", call.page(mine, 20), "count", mine.size());
        });
        server.on("api/comment/getDraftContent", call -> {
            List<JsonObject> mine = drafts(call);
            JsonObject last = mine.isEmpty() ? null : mine.get(0);
            return obj("info", last == null ? null : obj("content", s(last, "content"), "contentTitle", s(last, "title"),
                    "title", s(last, "title"), "htmlContent", s(last, "content"), "contentType", s(last, "content_type")));
        });
        server.on("api/comment/delDraft", call -> {
            String userId = s(call.user(), "userId");
            Set<String> ids = new HashSet<>(java.util.Arrays.asList(call.need("ids", "请选择草稿").split(",")));
            call.store.drafts.removeIf(d -> userId.equals(s(d, "userId")) && ids.contains(s(d, "id")));
            call.message = "删除成功";
            return JsonNull.INSTANCE;
        });
        // game Q&A: a game's questions, asked (pid 0) or answered (pid the question), each one's answers
        server.on("api/game/gameQaList", call -> {
            String gameId = GameRoutes.game(call, call.str("game_id")).get("id").getAsString();
            JsonObject me = call.userOrNull();
            List<JsonObject> list = new ArrayList<>();
            int answers = 0;
            for (JsonObject q : call.store.questions) {
                if (gameId.equals(s(q, "gameId"))) {
                    list.add(0, obj("id", Store.n(q, "id"), "gameId", gameId, "content", s(q, "content"),
                            "self", me != null && s(me, "userId").equals(s(q, "userId"))));
                    answers += q.getAsJsonArray("answers").size();
                }
            }
            return obj("list", call.page(list, 20), "questionTotal", list.size(), "answerTotal", answers);
        });
        server.on("api/game/addGameQA", call -> {
            JsonObject user = call.user();
            String content = call.need("content", "请输入内容").trim();
            String pid = call.str("pid");
            if (pid == null || "0".equals(pid)) {
                String gameId = GameRoutes.game(call, call.str("game_id")).get("id").getAsString();
                JsonObject q = obj("id", Integer.parseInt(call.store.newId()), "gameId", gameId, "userId", s(user, "userId"),
                        "content", content, "answers", new JsonArray());
                call.store.questions.add(q);
                call.message = "提问成功";
            } else {
                JsonObject q = Store.find(call.store.questions, "id", pid);
                if (q == null) {
                    throw fail("问题不存在");
                }
                if (s(user, "userId").equals(s(q, "userId"))) {
                    throw fail("不能回答自己的问题");
                }
                q.getAsJsonArray("answers").add(obj("userId", s(user, "userId"), "content", content));
                call.message = "回答成功";
            }
            return JsonNull.INSTANCE;
        });
        server.on("api/game/gameQaDetail", call -> {
            JsonObject q = Store.find(call.store.questions, "id", call.need("pid", "缺少问题"));
            if (q == null) {
                throw fail("问题不存在");
            }
            JsonObject me = call.userOrNull();
            List<JsonObject> answers = new ArrayList<>();
            for (JsonElement e : q.getAsJsonArray("answers")) {
                JsonObject a = e.getAsJsonObject();
                JsonObject author = Store.find(call.store.users, "userId", s(a, "userId"));
                answers.add(obj("content", s(a, "content"), "self", me != null && s(me, "userId").equals(s(a, "userId")),
                        "user", obj("userId", s(a, "userId"), "nickname", author == null ? "已注销用户" : s(author, "nickname"),
                                "avatar", author == null ? null : s(author, "avatar"))));
            }
            return obj("answers", call.page(answers, 20), "answerTotal", answers.size());
        });
        server.on("api/comment/delComment", call -> {
            JsonObject comment = Store.find(call.store.comments, "commentId", call.str("comment_id"));
            if (comment == null || !s(call.user(), "userId").equals(s(comment, "userId"))) {
                throw fail("只能删除自己的评论");
            }
            call.store.comments.removeIf(c -> c == comment || s(comment, "commentId").equals(s(c, "parentId")));
            call.message = "删除成功";
            return JsonNull.INSTANCE;
        });
    }

    /** The caller's drafts for class_id/source_id, newest first. */
    private static List<JsonObject> drafts(Call call) {
        String userId = s(call.user(), "userId");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject d : call.store.drafts) {
            if (userId.equals(s(d, "userId")) && s(d, "class_id").equals(call.str("class_id"))
                    && s(d, "source_id").equals(call.str("source_id"))) {
                JsonObject view = d.deepCopy();
                view.remove("userId");
                out.add(0, view);
            }
        }
        return out;
    }

    /**
     * Top-level comments of a source, of one content type (comment 0, guide 1, question 2) or all,
     * newest first ("order" 2) or most liked first; justSum=1 only counts. "sum" counts each type.
     */
    private static JsonElement list(Call call) {
        String classId = call.str("classId") == null ? "103" : call.str("classId");
        String sourceId = call.need("sourceId", "缺少评论对象");
        List<JsonObject> top = new ArrayList<>();
        int[] sums = new int[3];
        for (JsonObject c : newestFirst(call.store.comments)) {
            if (classId.equals(s(c, "classId")) && sourceId.equals(s(c, "sourceId")) && s(c, "parentId") == null) {
                String type = s(c, "contentType") == null ? "0" : s(c, "contentType");
                sums[Integer.parseInt(type)]++;
                if (call.str("content_type") == null || call.str("content_type").equals(type)) {
                    top.add(c);
                }
            }
        }
        if (!"2".equals(call.str("order"))) {
            top.sort((a, b) -> likes(call.store, b).size() - likes(call.store, a).size());
        }
        JsonArray sum = new JsonArray();
        sum.add(obj("key", "", "name", "全部", "count", String.valueOf(sums[0] + sums[1] + sums[2])));
        String[] names = {"评论", "攻略", "提问"};
        for (int i = 0; i < names.length; i++) {
            sum.add(obj("key", String.valueOf(i), "name", names[i], "count", String.valueOf(sums[i])));
        }
        JsonObject data = obj("cmtSum", top.size(), "tops", new JsonArray(), "hots", new JsonArray(), "sum", sum);
        if (!"1".equals(call.str("justSum"))) {
            List<JsonObject> views = new ArrayList<>();
            for (JsonObject c : top) {
                views.add(view(call, c));
            }
            data.add("comments", call.page(views, 10));
        }
        return data;
    }

    static int count(Store store, String classId, String sourceId) {
        int n = 0;
        for (JsonObject c : store.comments) {
            n += classId.equals(s(c, "classId")) && sourceId.equals(s(c, "sourceId")) && s(c, "parentId") == null ? 1 : 0;
        }
        return n;
    }

    /**
     * A comment (rating 1-5, images as a JSON list) or, with replyCommentId, a reply to one; a post
     * of the publish screen (HTML content, a title and a content type) is kept with its HTML, and
     * with is_update 1 it replaces the caller's comment_id.
     */
    private static JsonElement submit(Call call) {
        JsonObject user = call.user();
        String html = call.need("content", "请输入评论内容");
        String content = html.contains("<") ? plain(html) : html.trim();
        if (content.length() < 2 || content.length() > 1000) {
            throw fail("评论内容需在2-1000字之间");
        }
        String classId = call.str("classId") == null ? "103" : call.str("classId");
        String sourceId = call.need("sourceId", "缺少评论对象");
        if ("103".equals(classId)) {
            GameRoutes.game(call, sourceId);
        }
        // a reply names the comment it is in (replyOuterId) and, inside it, the reply it answers
        JsonObject root = null;
        JsonObject parent = null;
        for (String id : new String[] {call.str("replyOuterId"), call.str("replyCommentId")}) {
            if (id != null && !"0".equals(id)) {
                parent = Store.find(call.store.comments, "commentId", id);
                if (parent == null) {
                    throw fail("评论不存在或已删除");
                }
                root = root == null ? parent : root;
            }
        }
        int rating = call.num("rating", 0);
        if (parent == null && rating != 0 && (rating < 1 || rating > 5)) {
            throw fail("评分需在1-5星之间");
        }
        if ("1".equals(call.str("is_update"))) {
            JsonObject mine = Store.find(call.store.comments, "commentId", call.need("comment_id", "缺少评论id"));
            if (mine == null || !s(user, "userId").equals(s(mine, "userId"))) {
                throw fail("只能修改自己的评论");
            }
            mine.addProperty("content", content);
            mine.addProperty("htmlContent", html);
            mine.addProperty("title", call.str("title"));
            mine.addProperty("contentType", call.str("content_type"));
            call.message = "修改成功";
            return JsonNull.INSTANCE;
        }
        JsonObject comment = obj("commentId", call.store.newId(), "classId", classId, "sourceId", sourceId,
                "userId", s(user, "userId"), "content", content, "rating", rating,
                "createTime", call.store.now(),
                "parentId", root == null ? null : s(root, "commentId"),
                "replyToUserId", parent == null ? null : s(parent, "userId"));
        if (call.str("images") != null) {
            comment.add("images", JsonParser.parseString(call.str("images")));
        }
        if (html.contains("<")) {
            comment.addProperty("htmlContent", html);
            comment.addProperty("title", call.str("title"));
            comment.addProperty("contentType", call.str("content_type"));
            // the draft kept for this source has been sent
            call.store.drafts.removeIf(d -> s(user, "userId").equals(s(d, "userId"))
                    && classId.equals(s(d, "class_id")) && sourceId.equals(s(d, "source_id")));
        }
        call.store.comments.add(comment);
        call.message = parent == null ? "评论成功" : "回复成功";
        return JsonNull.INSTANCE;
    }

    /** Whether r is written under the comment id: a reply in it, or a comment on it as a dynamic (class 2). */
    static boolean answers(JsonObject r, String id) {
        return id.equals(s(r, "parentId")) || "2".equals(s(r, "classId")) && id.equals(s(r, "sourceId"));
    }

    /** One comment with its replies (as the dynamic's detail lists them), oldest first, paged. */
    private static JsonElement replies(Call call) {
        JsonObject comment = Store.find(call.store.comments, "commentId", call.need("commentId", "缺少评论id"));
        if (comment == null) {
            throw fail("评论不存在或已删除");
        }
        List<JsonObject> replies = new ArrayList<>();
        for (JsonObject c : call.store.comments) {
            if (answers(c, s(comment, "commentId"))) {
                replies.add(view(call, c));
            }
        }
        JsonObject out = view(call, comment);
        out.add("replies", call.page(replies, 10));
        return out;
    }

    /** The text of an HTML post: paragraphs and breaks as lines, tags left out, entities decoded. */
    static String plain(String html) {
        String text = html.replaceAll("(?i)<br\\s*/?>|</p>", "\n").replaceAll("<[^>]*>", "");
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("&#(\\d+);").matcher(text);
        StringBuilder out = new StringBuilder();
        while (m.find()) {
            m.appendReplacement(out, java.util.regex.Matcher.quoteReplacement(new String(Character.toChars(Integer.parseInt(m.group(1))))));
        }
        m.appendTail(out);
        return out.toString().replace("&nbsp;", " ").replace("&lt;", "<").replace("&gt;", ">")
                .replace("&quot;", "\"").replace("&amp;", "&").trim();
    }

    /** status 1 likes, -1 takes the like back; once per user. */
    private static JsonElement like(Call call) {
        JsonObject user = call.user();
        JsonObject comment = Store.find(call.store.comments, "commentId", call.need("sourceId", "缺少评论id"));
        if (comment == null) {
            throw fail("评论不存在或已删除");
        }
        Set<String> likes = likes(call.store, comment);
        if (call.num("status", 1) > 0) {
            if (!likes.add(s(user, "userId"))) {
                throw fail("已经点过赞了");
            }
            call.message = "点赞成功";
        } else {
            if (!likes.remove(s(user, "userId"))) {
                throw fail("还没有点赞");
            }
            call.message = "已取消点赞";
        }
        return JsonNull.INSTANCE;
    }

    private static Set<String> likes(Store store, JsonObject comment) {
        return store.likes.computeIfAbsent(s(comment, "commentId"), k -> new HashSet<>());
    }

    private static List<JsonObject> newestFirst(List<JsonObject> comments) {
        List<JsonObject> out = new ArrayList<>(comments);
        out.sort((a, b) -> Long.compare(Store.n(b, "createTime"), Store.n(a, "createTime")));
        return out;
    }

    /** The comment as BeanComment reads it: its author, like state of the caller, reply count. */
    static JsonObject view(Call call, JsonObject c) {
        JsonObject out = c.deepCopy();
        JsonObject author = Store.find(call.store.users, "userId", s(c, "userId"));
        out.add("user", obj("userId", s(c, "userId"),
                "nickname", author == null ? "已注销用户" : s(author, "nickname"),
                "avatar", author == null ? null : s(author, "avatar")));
        out.add("userBadge", author == null ? null : RewardRoutes.worn(call, author));
        JsonObject me = call.userOrNull();
        Set<String> likes = likes(call.store, c);
        out.addProperty("supportCount", likes.size());
        out.addProperty("isSupport", me != null && likes.contains(s(me, "userId")) ? 1 : 0);
        out.addProperty("collectionStatus", me != null && call.store.collected
                .getOrDefault(s(me, "userId"), Set.of()).contains(s(c, "commentId")) ? 1 : 0);
        int replies = 0;
        for (JsonObject r : call.store.comments) {
            replies += answers(r, s(c, "commentId")) ? 1 : 0;
        }
        out.addProperty("replyCount", replies);
        // the user's own lists (replies to me, my comments) show the body as HTML
        out.addProperty("htmlContent", s(c, "content").replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"));
        out.addProperty("replyOuterId", c.has("parentId") && !c.get("parentId").isJsonNull() ? Store.n(c, "parentId") : 0);
        if (!out.has("htmlContent")) { // a plain comment, as HTML
            out.addProperty("htmlContent", s(c, "content").replace("&", "&amp;").replace("<", "&lt;").replace("\n", "<br>"));
        }
        out.addProperty("htmlTitle", s(c, "title"));
        out.addProperty("status", 1);
        // what it answers is still there: the comment it replies to, or the dynamic a class 2 comment is on
        String outer = s(c, "parentId") != null ? s(c, "parentId") : "2".equals(s(c, "classId")) ? s(c, "sourceId") : null;
        out.addProperty("replyOuterExist", outer == null || Store.find(call.store.comments, "commentId", outer) != null);
        out.addProperty("ipLocation", "");
        out.addProperty("newEvaluationTime", java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd")
                .format(java.time.Instant.ofEpochSecond(Store.n(c, "createTime")).atZone(java.time.ZoneId.systemDefault())));
        out.remove("parentId");
        out.remove("replyToUserId");
        out.remove("readByReplied");
        if (out.has("images")) {
            JsonArray images = new JsonArray();
            for (JsonElement url : out.getAsJsonArray("images")) {
                images.add(obj("imgUrl", url.getAsString(), "thumbUrl", url.getAsString()));
            }
            out.add("images", images);
        }
        return out;
    }
}
