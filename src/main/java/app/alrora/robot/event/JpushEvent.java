package app.alrora.robot.event;

/**
 * Posted by MyReceiver for a push that carries a notification id, so open chats can reload.
 */
public class JpushEvent {

    private int notificationId;

    public JpushEvent(int notificationId) {
        this.notificationId = notificationId;
    }

    public int getNotificationId() {
        return notificationId;
    }
}
