/*
 * Lists the media files stored under the app's hidden extras folder for one gallery type, grouped
 * by day, and opens a viewer when a row is tapped. The type comes from the fragment arguments and
 * picks the folder to scan, the empty-state artwork and the click handling. On every resume,
 * loadItems scans the folders, sorts files newest first and refills the items list that the
 * adapter shares, adding a date header row before each new day. Taps come back through
 * onGalleryItemClick, which starts an in-app viewer or hands documents to openDocument.
 */
package app.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.messages.ui.GalleryAdapter;
import applogic.code.p004ui.AudioPlayerUI;
import applogic.code.p004ui.GalleryUI;
import applogic.code.p004ui.ImageViewerActivity;
import applogic.code.p004ui.VideoViewerActivity;
import com.unseenmessenger.deletedmessages.R;
import app.listener.GalleryItemListener;
import app.model.MediaItem;
import app.media.AppUtils;
import app.media.MediaFilesHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

@SuppressLint("WrongConstant")
public class AllGalleryTypesFragment extends Fragment implements GalleryItemListener {

    Context context;
    Activity activity;
    private ArrayList<MediaItem> items;
    public GalleryAdapter adapter;
    String fragmentType;
    private RecyclerView recyclerView;
    private AppCompatImageView emptyIcon;
    private TextView emptyText;
    private RelativeLayout emptyLayout;
    String screenName = "All Gallery Types Fragment";

    // Date headers span the whole row, media items take one cell
    GridLayoutManager.SpanSizeLookup spanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
        @Override
        public int getSpanSize(int position) {
            // The value 3 must match the span count given to GridLayoutManager in setupRecycler.
            // This reads adapter.items, so it only runs correctly once setupRecycler has created
            // the adapter.
            return adapter.items.get(position).isHeader() ? 3 : 1;
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_all_gallery_types, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        context = getContext();
        activity = getActivity();
        // The fragment must be created with arguments holding gallery_fragment_type. Null
        // arguments throw here, and a null type throws NullPointerException later in equals and
        // the string switches.
        fragmentType = getArguments().getString("gallery_fragment_type");
        emptyLayout = view.findViewById(R.id.empty_layout);
        emptyIcon = view.findViewById(R.id.empty_icon);
        emptyText = view.findViewById(R.id.empty_text);
        // This must run before onResume calls loadItems, because loadItems relies on the items
        // list and adapter created here.
        setupRecycler(view);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Files are rescanned from disk on every resume, so files added or deleted while the user
        // was away appear when they return.
        loadItems();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public ArrayList<MediaItem> getItems() {
        return items;
    }

    private void setupRecycler(View view) {
        recyclerView = view.findViewById(R.id.galleryrecycler_view);
        items = new ArrayList<>();
        // The adapter receives the same items list that loadItems clears and refills in place, and
        // it receives this fragment as its click listener.
        adapter = new GalleryAdapter(context, items,fragmentType, this);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
        gridLayoutManager.setSpanSizeLookup(spanSizeLookup);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
    }

    private void loadItems() {
        // Without this clear, each resume or refresh would append a second copy of every row.
        if (!items.isEmpty()) {
            items.clear();
            adapter.notifyDataSetChanged();
        }

        // The new instance is thrown away. Only the static fields hiddenRootDir and
        // extrasFolderName are read after it is built.
        new MediaFilesHandler(context);
        // For the images type this resolves to hiddenRootDir/extrasFolderName/.Images/.
        File path = new File(MediaFilesHandler.hiddenRootDir + File.separator +
                MediaFilesHandler.extrasFolderName + File.separator + getFolderName() + File.separator);

        ArrayList<MediaItem> downloads = new ArrayList<>();
        downloads.addAll(scanFiles(path));

        // The audio type also gathers the hidden .Voice Notes folder and the two voice-note
        // folders on shared storage. A folder that does not exist adds nothing, because scanFiles
        // returns an empty list for it.
        if (fragmentType.equals("gallery_fragment_type_audios")) {
            File pathVoiceNotes = new File(MediaFilesHandler.hiddenRootDir + File.separator +
                    MediaFilesHandler.extrasFolderName + File.separator + ".Voice Notes" + File.separator);

            String whatsAppVoiceNotesPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator +
                    "/WhatsApp/Media/WhatsApp Voice Notes" + File.separator;
            File whatsAppVoiceNotes = new File(whatsAppVoiceNotesPath);

            String whatsAppBusinessVoiceNotesPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator +
                    "/WhatsApp Business/Media/WhatsApp Business Voice Notes" + File.separator;
            File whatsAppBusinessVoiceNotes = new File(whatsAppBusinessVoiceNotesPath);


            downloads.addAll(scanFiles(pathVoiceNotes));
            downloads.addAll(scanFiles(whatsAppVoiceNotes));
            downloads.addAll(scanFiles(whatsAppBusinessVoiceNotes));
        }

        // Timestamps are lastModified milliseconds kept as strings and compared as text, with o2
        // before o1 so the newest comes first. For values with the same number of digits, text
        // order matches numeric order: "1700000000000" sorts before "1600000000000".
        Collections.sort(downloads, new Comparator<MediaItem>() {
            public int compare(MediaItem o1, MediaItem o2) {
                return o2.getTimestamp().compareTo(o1.getTimestamp());
            }
        });

        // The count covers files only, because headers are added later. One file gives "1 " plus
        // the singular string. The host activity must be a GalleryUI, or the cast on the next
        // statement throws ClassCastException.
        int numberOfFiles = downloads.size();
        String size;
        if (numberOfFiles == 1)
            size = "1 " + context.getResources().getString(R.string.file);
        else
            size = numberOfFiles + " " + context.getResources().getString(R.string.files);
        ((GalleryUI) activity).setToolbarSubtitle(size);
        // The sentinel "current" never equals a formatted date, so the first file always gets a
        // header. Because the list is sorted, files from the same day are adjacent. For example,
        // files from Mon, Mon and Sun yield header Mon, file, file, header Sun, file, which is
        // five rows.
        String current = "current";
        for (int i = 0; i < downloads.size(); i++) {
            MediaItem item = downloads.get(i);
            // The timestamp must be numeric, which holds for the values scanFiles produces.
            long timestamp = Long.parseLong(item.getTimestamp());
            String date = AppUtils.formatDate(timestamp, "EEE, d MMM yyyy");
            if (!current.equals(date)) {
                MediaItem dateItem = new MediaItem("", "", "", true, date);
                items.add(dateItem);
            }
            // The time of day is stored on the item for display, for example "09:05 PM".
            String time = AppUtils.formatDate(timestamp, "hh:mm aaa");
            item.setTime(time);
            items.add(item);
            current = date;
        }

        adapter.notifyDataSetChanged();
        // Items is empty only when no files were found, because every header is added together
        // with a file.
        if (items.isEmpty())
            showEmptyState();
        else
            showList();
    }

    /**
     * Scans one directory without descending into subfolders, skipping the .nomedia marker and any
     * directory entries. It returns an empty list when the folder is missing.
     */
    private ArrayList<MediaItem> scanFiles(File dir) {
        ArrayList<MediaItem> allFiles = new ArrayList<>();
        if (!dir.exists())
            return allFiles;
        // listFiles returns null when the path is not a readable directory. That case also yields
        // an empty list.
        File[] files = dir.listFiles();
        MediaItem data;
        if (files == null)
            return allFiles;
        for (File file : files) {
            if (file.getName().equals(".nomedia"))
                continue;
            if (file.isDirectory())
                continue;
            // The path, the lastModified time as a string and a false header flag are stored. The
            // time is filled in later by loadItems.
            data = new MediaItem(file.getPath(), String.valueOf(file.lastModified()), "", false, "");
            allFiles.add(data);
        }
        return allFiles;
    }

    /**
     * Maps the fragment type to the folder name under the extras folder. Any unrecognised type
     * falls back to .Images.
     */
    private String getFolderName() {
        switch (fragmentType) {
            case "gallery_fragment_type_videos": {
                return ".Video";
            }
            case "gallery_fragment_type_images": {
                return ".Images";
            }
            case "gallery_fragment_type_audios": {
                return ".Audio";
            }
            case "gallery_fragment_type_gifs": {
                return ".Animated Gifs";
            }
            case "gallery_fragment_type_documents": {
                return ".Documents";
            }
        }
        return ".Images";
    }

    private void showList() {
        recyclerView.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
    }

    /**
     * Hides the list and shows artwork, text and an analytics event chosen by type, using codes 0
     * to 4. An unrecognised type gets code -1, which shows the images artwork and logs an error
     * event with the type.
     */
    private void showEmptyState() {
        recyclerView.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
        int emptyType;

        switch (fragmentType) {
            case "gallery_fragment_type_videos":
                emptyType = 1;
                break;
            case "gallery_fragment_type_images":
                emptyType = 0;
                break;
            case "gallery_fragment_type_gifs":
                emptyType = 3;
                break;
            case "gallery_fragment_type_audios":
                emptyType = 2;
                break;
            case "gallery_fragment_type_documents":
                emptyType = 4;
                break;
            default:
                emptyType = -1;
                break;
        }

        if (emptyType == 0) {
            emptyIcon.setImageDrawable(context.getResources()
                    .getDrawable(R.drawable.ic_empty_media_images));
            emptyText.setText(context.getResources()
                    .getString(R.string.image_gallery_empty));
            AppUtils.logEvent(screenName, "Empty", "Images");
        } else if (emptyType == 1) {
            emptyIcon.setImageDrawable(context.getResources()
                    .getDrawable(R.drawable.ic_empty_media_video));
            emptyText.setText(context.getResources()
                    .getString(R.string.video_gallery_empty));
            AppUtils.logEvent(screenName, "Empty", "Videos");
        } else if (emptyType == 2) {
            emptyIcon.setImageDrawable(context.getResources()
                    .getDrawable(R.drawable.ic_empty_media_audio));
            emptyText.setText(context.getResources()
                    .getString(R.string.audio_gallery_empty));
            AppUtils.logEvent(screenName, "Empty", "Audios");
        } else if (emptyType == 3) {
            emptyIcon.setImageDrawable(context.getResources()
                    .getDrawable(R.drawable.ic_empty_media_gif));
            emptyText.setText(context.getResources()
                    .getString(R.string.gifs_gallery_empty));
            AppUtils.logEvent(screenName, "Empty", "GIFs");
        } else if (emptyType == 4) {
            emptyIcon.setImageDrawable(context.getResources()
                    .getDrawable(R.drawable.ic_empty_media_documents));
            emptyText.setText(context.getResources()
                    .getString(R.string.documents_gallery_empty));
            AppUtils.logEvent(screenName, "Empty", "Documents");
        } else {
            emptyIcon.setImageDrawable(context.getResources()
                    .getDrawable(R.drawable.ic_empty_media_images));
            emptyText.setText(context.getResources()
                    .getString(R.string.image_gallery_empty));
            AppUtils.logEvent(screenName, "Error", "Unable to detect correct type to show empty layout - " + fragmentType);
        }
    }

    /**
     * A public entry point that repeats the same full rescan that onResume runs.
     */
    public void refresh() {
        loadItems();
    }

    /**
     * The argument current is the tapped file's path, and clickedOn is a gallery type string.
     * Videos and GIFs share VideoViewerActivity and are told apart by the "sender" extra.
     * Documents go to openDocument. Any other type falls back to the image viewer and logs an
     * error.
     */
    @Override
    public void onGalleryItemClick(String current, String clickedOn) {

        int clickedType;
        switch (clickedOn) {
            case "gallery_fragment_type_videos":
                clickedType = 1;
                break;
            case "gallery_fragment_type_images":
                clickedType = 0;
                break;
            case "gallery_fragment_type_gifs":
                clickedType = 3;
                break;
            case "gallery_fragment_type_audios":
                clickedType = 2;
                break;
            case "gallery_fragment_type_documents":
                clickedType = 4;
                break;
            default:
                clickedType = -1;
                break;
        }

        if (clickedType == 0) {
            //Image
            startViewer(current, new Intent(activity, ImageViewerActivity.class));
            AppUtils.logEvent(screenName, "Click", "Image Viewer");
        } else if (clickedType == 1) {
            //Video
            startViewer(current,
                    new Intent(activity, VideoViewerActivity.class)
                            .putExtra("sender", "gallery_fragment_type_videos"));
            AppUtils.logEvent(screenName, "Click", "Video Viewer");
        } else if (clickedType == 2) {
            //Audio
            startViewer(current, new Intent(activity, AudioPlayerUI.class));
            AppUtils.logEvent(screenName, "Click", "Audio Player");
        } else if (clickedType == 3) {
            //GIFs
            startViewer(current,
                    new Intent(activity, VideoViewerActivity.class)
                            .putExtra("sender", "gallery_fragment_type_gifs"));
            AppUtils.logEvent(screenName, "Click", "GIFs Viewer");
        } else if (clickedType == 4) {
            //Documents
            File doc = new File(current);
            // A documents folder can hold any kind of file, so the viewer is chosen from the file
            // path rather than the tab.
            openDocument(doc);
            AppUtils.logEvent(screenName, "Click", "Document Viewer");
        } else {
            //Any other
            startViewer(current, new Intent(activity, ImageViewerActivity.class));
            AppUtils.logEvent(screenName, "Error", "Unable to detect correct fragment type  - " + clickedOn);
        }
    }

    /**
     * Media files are opened in the app's own viewers and return early. Any other file gets an
     * ACTION_VIEW intent for an external app, carrying a MIME type guessed from the path.
     */
    private void openDocument(File file) {
        String currentPath = file.getAbsolutePath();
        Uri uri = AppUtils.getFileUri(context, file.getAbsolutePath());
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, "*/*"); //any other; the typed checks below replace it

            // Each check uses contains on the whole path and is case-sensitive. So ".PDF" matches
            // nothing, and the ".Documents" folder name does not match ".doc". Each later match
            // overwrites the earlier type: "a.pdf.zip" ends up as application/zip.
            if (file.toString().contains(".doc") || file.toString().contains(".docx")) {
                // Word document
                intent.setDataAndType(uri, "application/msword");
                AppUtils.logEvent(screenName, "Document", "Word");
            }
            if (file.toString().contains(".pdf")) {
                // PDF file
                intent.setDataAndType(uri, "application/pdf");
                AppUtils.logEvent(screenName, "Document", "PDF");
            }
            if (file.toString().contains(".ppt") || file.toString().contains(".pptx")) {
                // Powerpoint file
                intent.setDataAndType(uri, "application/vnd.ms-powerpoint");
                AppUtils.logEvent(screenName, "Document", "PPT");
            }
            if (file.toString().contains(".xls") || file.toString().contains(".xlsx")) {
                // Excel file
                intent.setDataAndType(uri, "application/vnd.ms-excel");
                AppUtils.logEvent(screenName, "Document", "Excel");
            }
            if (file.toString().contains(".zip") || file.toString().contains(".rar")) {
                //Compressed
                intent.setDataAndType(uri, "application/zip");
                AppUtils.logEvent(screenName, "Document", "Zip");
            }
            if (file.toString().contains(".rtf")) {
                // RTF file
                intent.setDataAndType(uri, "application/rtf");
                AppUtils.logEvent(screenName, "Document", "RTF");
            }

            // These early returns skip the external launch. Their order matters: a path containing
            // both ".png" and ".mp4" goes to the image viewer, because the image check runs first.
            if (file.toString().contains(".wav") || file.toString().contains(".mp3")) {
                // WAV audio file
                startViewer(currentPath, new Intent(activity, AudioPlayerUI.class));
                AppUtils.logEvent(screenName, "Document", "Audio");
                return;
            }
            if (file.toString().contains(".jpg") || file.toString().contains(".jpeg")
                    || file.toString().contains(".png")) {
                // Image file
                startViewer(currentPath, new Intent(activity, ImageViewerActivity.class));
                AppUtils.logEvent(screenName, "Document", "Image");
                return;
            }
            if (file.toString().contains(".txt")) {
                // Text file
                intent.setDataAndType(uri, "text/plain");
            }
            if (file.toString().contains(".3gp") || file.toString().contains(".mpg")
                    || file.toString().contains(".mpeg") || file.toString().contains(".mpe")
                    || file.toString().contains(".mp4") || file.toString().contains(".avi")) {
                // Video files
                startViewer(currentPath, new Intent(activity, VideoViewerActivity.class)
                        .putExtra("sender", "gallery_fragment_type_videos"));
                AppUtils.logEvent(screenName, "Document", "Video");
                return;
            }

            if (file.toString().contains(".gif")) {
                // GIF file
                startViewer(currentPath, new Intent(activity, VideoViewerActivity.class)
                        .putExtra("sender", "gallery_fragment_type_gifs"));
                return;
            }

            // The read-URI grant lets the receiving app open the URI built by AppUtils.getFileUri.
            // If no app can handle the type, a toast is shown instead of a crash.
            try {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(context, context.getResources()
                        .getString(R.string.supported_application_not_found), Toast.LENGTH_LONG).show();
                AppUtils.logEvent(screenName, "Error", "No App Available to Open");
            }
            // Every file that reaches the external launch logs "Unknown" as well, including typed
            // ones such as PDF.
            AppUtils.logEvent(screenName, "Document", "Unknown");
        } catch (ActivityNotFoundException e) {
            // No viewer available for this file
        }
    }

    /**
     * The path travels to the viewer under the extra key "gallery_media_path".
     */
    private void startViewer(String path, Intent intent) {
        intent.putExtra("gallery_media_path", path);
        startActivity(intent);
    }
}
