/*
 * Callback that receives the unread message count as text.
 */
package unnamed;

public interface UnreadCountView extends BaseView {
    void showUnreadCount(String unreadCount);
}
