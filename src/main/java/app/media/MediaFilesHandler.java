package app.media;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Names the folders that hold the media backups: hiddenRootDir/extrasFolderName/ with one hidden
 * subfolder per media type (".Images", ".Video", ".Audio", ".Animated Gifs", ".Documents",
 * ".Voice Notes"), e.g. /storage/emulated/0/.UnseenMessenger/Media/.Images.
 */
public class MediaFilesHandler {

    /**
     * Hidden root folder on external storage, beside the messengers' own media folders.
     */
    public static String hiddenRootDir;
    /**
     * Folder under hiddenRootDir that holds the media type subfolders.
     */
    public static String extrasFolderName;

    /**
     * Sets both names from the current external storage directory. The names do not depend on
     * the context.
     */
    public MediaFilesHandler(Context context) {
        hiddenRootDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + ".UnseenMessenger";
        extrasFolderName = "Media";
    }
}
