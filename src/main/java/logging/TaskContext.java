package logging;

import android.util.Log;

/**
 * The one logger that network tasks write their progress to.
 */
public class TaskContext {
    private static final TaskContext INSTANCE = new TaskContext();

    public static TaskContext getInstance() {
        return INSTANCE;
    }

    public void log(String message) {
        Log.d("TaskContext", message);
    }
}
