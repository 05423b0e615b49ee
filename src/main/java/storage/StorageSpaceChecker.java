/*
 * Reports free external-storage space in whole megabytes, rounded down; for example, 1,500,000
 * available bytes gives 1, since each megabyte is 1,048,576 bytes.
 */
package storage;

import android.os.Environment;
import android.os.StatFs;

/**
 * Free space on external storage.
 */
public class StorageSpaceChecker {

    /**
     * Megabytes free for the app on external storage.
     */
    public static long getAvailableSpace() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        return stat.getAvailableBytes() / (1024 * 1024);
    }
}
