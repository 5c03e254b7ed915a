package datasource;

import com.quanetia.xindao.im.chat.layout.message.MessageAdapter;
import com.quanetia.xindao.im.chat.layout.message.MessageLayout;

import java.util.List;

import popmenu.PopMenuItem;

/**
 * A message list that takes its adapter and click listener from its chat screen, and extra pop
 * menu actions that the screen adds for others' messages.
 */
public interface MorePopActionHost {

    void setAdapter(MessageAdapter adapter);

    void setOnItemClickListener(MessageLayout.ItemClickListener listener);

    MessageLayout.ItemClickListener getOnItemClickListener();

    List<PopMenuItem> getMorePopActions();

    void addMorePopAction(PopMenuItem action);
}
