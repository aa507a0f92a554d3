/*
 * Stand-in for the app's backend (this machine's replacement for the server the app talks to),
 * written from the app's calls.
 */
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The message list (MessageActivity): GET /messages lists the caller's messages (MessageModel),
 * POST /messages {message_id} marks one read. The box itself is MessageApi's.
 */
public final class InboxApi implements Routes.Api {

    @Override
    public void register(Routes routes) {
        routes.get("/messages", this::list)
                .post("/messages", this::markRead);
    }

    /** GET /messages → MessageModel: [{id, content, notice_url}], newest first. */
    private Object list(Call call) {
        List<MessageApi.Message> messages = MessageApi.box(call.user(), call.catalogue()).messages;
        List<Map<String, Object>> result = new ArrayList<>();
        for (int i = messages.size() - 1; i >= 0; i--) {
            MessageApi.Message message = messages.get(i);
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("id", message.id);
            row.put("content", message.content);
            row.put("notice_url", message.noticeUrl);
            result.add(row);
        }
        return result;
    }

    /** POST /messages {message_id} → RequestBaseResult; a message not in the caller's box is NOT_FOUND. */
    private Object markRead(Call call) {
        MessageApi.MessageBox box = MessageApi.box(call.user(), call.catalogue());
        call.required("message_id");
        int id = call.intParam("message_id", 0);
        for (MessageApi.Message message : box.messages) {
            if (message.id == id) {
                message.read = true;
                return Reply.ok(null, "已读");
            }
        }
        throw ApiError.notFound("没有该消息: " + id);
    }
}
