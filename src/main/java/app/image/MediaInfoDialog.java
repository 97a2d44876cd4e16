/*
 * Shows a cancelable dialog about the file at a path: its name, its last-modified time and its
 * size in readable units, each after a label from string resources. The layout's path row is
 * hidden. The close text cancels the dialog.
 */
package app.image;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.media.AppUtils;

import com.unseenmessenger.deletedmessages.R;

import java.io.File;
import java.text.DecimalFormat;

@SuppressLint("WrongConstant")
public class MediaInfoDialog {

    public static void showMediaInfo(final Activity activity,
                                     final Context context, final String path) {
        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View dialogView = inflater.inflate(R.layout.media_info_dialog, null);

        TextView mediaName, mediaTime, mediaSize, localPath, textClose;

        final File file = new File(path);

        mediaName = dialogView.findViewById(R.id.media_details_name);
        mediaTime = dialogView.findViewById(R.id.media_details_time);
        mediaSize = dialogView.findViewById(R.id.media_details_story_size);
        localPath = dialogView.findViewById(R.id.media_details_path);
        textClose = dialogView.findViewById(R.id.media_details_close);

        final String name = file.getName();
        // File.lastModified returns 0 for a missing file, so a bad path shows the epoch time
        // instead of failing.
        final String time = AppUtils.formatDate(file.lastModified(), "dd MMM yyyy hh:mm a");
        final String size = formatFileSize(new File(path));

        mediaName.setText(AppUtils.fromHtml(context.getResources().getString(R.string.media_title) + " " + name));
        mediaTime.setText(AppUtils.fromHtml(context.getResources().getString(R.string.media_time) + " " + time));
        mediaSize.setText(AppUtils.fromHtml(context.getResources().getString(R.string.media_size) + " " + size));

        // Hide local path from the dialog
        localPath.setVisibility(View.GONE);

        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(dialogView);
        builder.setCancelable(true);

        final AlertDialog dialog = builder.create();
        dialog.show();

        // Tapping close cancels the dialog, the same way back or an outside tap does under
        // setCancelable(true).
        textClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });
    }

    private static String formatFileSize(File file) {
        final DecimalFormat df = new DecimalFormat("#.##");

        // isFile is false for both missing paths and directories, so both show "-".
        if (!file.isFile()) {
            return "-";
        } else {
            final double size = file.length();
            // 1024 * 1024 * 1024 is 1073741824, which still fits in an int, so the product does
            // not overflow before it widens to double.
            final double GB = 1024 * 1024 * 1024;
            final double MB = 1024 * 1024;
            final double KB = 1024;

            // Each check is strictly greater-than, so exactly 1024 bytes prints "1024 B" and 1536
            // bytes prints "1.5 KB". The "#.##" pattern keeps at most two decimals, so 1365 bytes
            // prints "1.33 KB".
            if (size > GB) {
                return df.format(size / GB) + " GB";
            } else if (size > MB) {
                return df.format(size / MB) + " MB";
            } else if (size > KB) {
                return df.format(size / KB) + " KB";
            } else {
                return df.format(size) + " B";
            }
        }
    }
}
