/*
 * Reports the shared external storage state with two checks, mounted with read and write access or
 * mounted read-only; any other state, such as removed or unmounted, makes both return false.
 */
package com.bramevik.hymnz;

import android.os.Environment;

class ExternalStorage {
    static boolean isExternalStorageMounted() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        }
        return false;
    }

    static boolean isExternalStorageReadOnly() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            return true;
        }
        return false;
    }
}
