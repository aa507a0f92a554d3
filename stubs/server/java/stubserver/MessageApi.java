/*
 * Stand-in for the app's backend (this machine's replacement for the server the app talks to),
 * written from the app's calls.
 */
package stubserver;

import cn.obtelin.common.constant.AppConstant;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Announcements per screen (BaseActivityX, AnnounceResult) and the user's messages: the unread
 * count on the Mine tab (UnreadCountResult).
 */
public final class MessageApi implements Routes.Api {

    /** One message in a user's box. */
    public static final class Message {
        public final int id;
        public final String content;
        /** Where a tap leads (a kalaeaction:// address, see PageJumpUtil), or "". */
        public final String noticeUrl;
        public final String createdAt;
        public boolean read;

        Message(int id, String content, String noticeUrl, String createdAt) {
            this.id = id;
            this.content = content;
            this.noticeUrl = noticeUrl;
            this.createdAt = createdAt;
        }
    }

    /** A user's messages, newest last; it starts with the data file's welcome messages. */
    public static final class MessageBox {
        public final List<Message> messages = new ArrayList<>();
        private int nextId = 1;

        public Message add(String content, String noticeUrl) {
            Message message = new Message(nextId++, content, noticeUrl == null ? "" : noticeUrl, State.now());
            messages.add(message);
            return message;
        }

        public int unreadCount() {
            int count = 0;
            for (Message message : messages) {
                if (!message.read) {
                    count++;
                }
            }
            return count;
        }
    }

    @Override
    public void register(Routes routes) {
        routes.get(AppConstant.GET_MESSAGE_ANNOUNCE, this::announce)
                .get("/messages/get_unread_count", this::unreadCount);
    }

    /** The user's message box, made with the welcome messages on first use. */
    public static MessageBox box(User user, Catalogue catalogue) {
        return user.part(MessageBox.class, () -> {
            MessageBox box = new MessageBox();
            for (JsonElement element : catalogue.array("welcome_messages")) {
                JsonObject welcome = element.getAsJsonObject();
                box.add(Catalogue.string(welcome, "content"), Catalogue.string(welcome, "notice_url"));
            }
            return box;
        });
    }

    /**
     * GET GET_MESSAGE_ANNOUNCE?type=SCREEN → AnnounceResult {list: [{content}]}: the announcements
     * of the data file for that screen type (none for a type it does not list).
     */
    private Object announce(Call call) {
        String type = call.param("type", "ALL");
        JsonElement announcements = call.catalogue().object("announcements").get(type);
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("list", announcements == null ? new JsonArray() : announcements);
        return result;
    }

    /** GET /messages/get_unread_count → UnreadCountResult {unread_count}. */
    private Object unreadCount(Call call) {
        MessageBox box = box(call.user(), call.catalogue());
        return Collections.singletonMap("unread_count", box.unreadCount());
    }
}
