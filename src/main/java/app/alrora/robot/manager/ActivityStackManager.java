package app.alrora.robot.manager;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's live activities (added in onCreate, removed in onDestroy), so all can be closed at
 * once.
 */
public class ActivityStackManager {

    private static final List<Activity> activities = new ArrayList<>();

    public static void addToStack(Activity activity) {
        activities.add(activity);
    }

    public static void removeFromStack(Activity activity) {
        activities.remove(activity);
    }

    /**
     * Finishes every stacked activity and empties the stack.
     */
    public static void clearTask() {
        List<Activity> copy = new ArrayList<>(activities);
        activities.clear();
        for (Activity activity : copy) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
