package chatdata;

import com.quanetia.xindao.im.chat.layout.message.MessageAdapter;

import java.util.List;

import app.message.MessageInfo;

/**
 * The messages of the open chat as the chat list shows them; each change is told to the adapter
 * that is set.
 */
public interface ChatDataSource {

    List<MessageInfo> getMessages();

    boolean addMessage(MessageInfo msg);

    boolean addMessages(List<MessageInfo> items, boolean top);

    boolean mergeMessages(List<MessageInfo> items);

    boolean updateMessage(MessageInfo info);

    boolean updateStatusById(String messageId);

    boolean updateStatusByTime(Long lastUpdateTime);

    boolean moveToEnd(MessageInfo messageInfo);

    boolean deleteMessage(MessageInfo info);

    boolean deleteMessages(List<MessageInfo> items);

    void remove(int index);

    void clear();

    void release();

    void setAdapter(MessageAdapter adapter);
}
