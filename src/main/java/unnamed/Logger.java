package unnamed;

import android.util.Log;

public class Logger {

    /** Logs its arguments as one line, separated by spaces. */
    public static void log(Object... args) {
        StringBuilder line = new StringBuilder();
        for (Object arg : args) {
            line.append(line.length() == 0 ? "" : " ").append(arg);
        }
        Log.d("Reader", line.toString());
    }
}
