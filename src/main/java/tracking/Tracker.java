package tracking;

import android.os.Environment;

import app.media.AppUtils;
import app.media.MediaFilesHandler;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The messengers' received-media folders and the backup folder of each, shared by the monitoring
 * service (which watches them) and the recheck (which copies what it missed).
 */
public class Tracker {

    /**
     * Each messenger keeps its received media in "name/Media/name type" under external storage.
     */
    private static final String[] MESSENGERS = {"WhatsApp", "WhatsApp Business"};
    /**
     * Media type folder of the messengers -> backup subfolder the gallery reads.
     */
    private static final String[][] MEDIA_TYPES = {
            {"Images", ".Images"},
            {"Video", ".Video"},
            {"Audio", ".Audio"},
            {"Animated Gifs", ".Animated Gifs"},
            {"Documents", ".Documents"},
            {"Voice Notes", ".Voice Notes"}
    };

    /**
     * Every watched folder paired with its backup folder, e.g. ".../WhatsApp/Media/WhatsApp Images"
     * with ".../.UnseenMessenger/Media/.Images". Voice notes are kept in dated subfolders, which the
     * gallery cannot see, so those subfolders are watched in place of the top-level folder, whose
     * files the gallery lists itself.
     */
    public static List<File[]> getWatchedFolders() {
        new MediaFilesHandler(null);
        File externalStorage = Environment.getExternalStorageDirectory();
        File backupRoot = new File(MediaFilesHandler.hiddenRootDir, MediaFilesHandler.extrasFolderName);
        List<File[]> folders = new ArrayList<>();
        for (String messenger : MESSENGERS) {
            for (String[] type : MEDIA_TYPES) {
                File watched = new File(externalStorage, messenger + File.separator + "Media" + File.separator + messenger + " " + type[0]);
                File[] watchedFolders = type[0].equals("Voice Notes") ? watched.listFiles(File::isDirectory) : new File[]{watched};
                if (watchedFolders == null) continue;
                for (File folder : watchedFolders) {
                    folders.add(new File[]{folder, new File(backupRoot, type[1])});
                }
            }
        }
        return folders;
    }

    /**
     * Copies the files in the watched folders that are not backed up yet.
     */
    public static void recheckFiles() {
        for (File[] folder : getWatchedFolders()) {
            File[] files = folder[0].listFiles();
            if (files == null) continue;
            for (File file : files) {
                backup(file, folder[1]);
            }
        }
    }

    /**
     * Copies one received file into the backup folder under the same name and modification time.
     * Folders, hidden files such as ".nomedia" and files whose copy has the same size are skipped.
     * A backup folder is created with a ".nomedia" marker, so media scanners leave the copies out.
     */
    public static void backup(File file, File backupFolder) {
        if (!file.isFile() || file.getName().startsWith(".")) return;
        File copy = new File(backupFolder, file.getName());
        if (copy.exists() && copy.length() == file.length()) return;
        try {
            if (backupFolder.mkdirs()) new File(backupFolder, ".nomedia").createNewFile();
            try (InputStream in = new FileInputStream(file); OutputStream out = new FileOutputStream(copy)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            }
            copy.setLastModified(file.lastModified());
        } catch (IOException e) {
            AppUtils.logEvent("Tracker", "Error", "Backup: " + e.getMessage());
        }
    }
}
