package app.alrora.robot.event;

/**
 * Sticky event posted after a case is published; the case lists reload and reset it.
 */
public class ReleaseEvent {

    private boolean success;

    public ReleaseEvent(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
