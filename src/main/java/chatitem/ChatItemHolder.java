package chatitem;

/**
 * A row of the chat message list (header, footer, tip or message): the type the list's holders share.
 */
public interface ChatItemHolder {
}
