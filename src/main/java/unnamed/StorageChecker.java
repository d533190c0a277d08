package unnamed;

import android.content.Context;
import android.os.Environment;
import android.os.RemoteException;

import com.renmebex.trikaal_sandhya_demo.MainActivity;

import java.io.File;

/**
 * External storage state, file renaming and deletion in a book's folder, and whether the
 * player is playing.
 */
public class StorageChecker {

    public boolean isStorageAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Renames every file in dir whose name ends with fromExt so that it ends with toExt. Returns
     * false when the folder cannot be listed or a rename fails.
     */
    public boolean convertFile(File dir, String fromExt, String toExt) {
        File[] files = dir.listFiles();
        if (files == null) {
            return false;
        }
        boolean success = true;
        for (File file : files) {
            String name = file.getName();
            if (file.isFile() && name.endsWith(fromExt)) {
                File renamed = new File(dir, name.substring(0, name.length() - fromExt.length()) + toExt);
                if (!file.renameTo(renamed)) {
                    success = false;
                }
            }
        }
        return success;
    }

    /**
     * Deletes the folder with everything in it.
     */
    public void deleteDirectory(File dir) {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    deleteDirectory(file);
                } else {
                    file.delete();
                }
            }
        }
        dir.delete();
    }

    public boolean isMediaRunning(Context context) {
        try {
            return MainActivity.musicPlayer != null && MainActivity.musicPlayer.isPlaying();
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }
}
