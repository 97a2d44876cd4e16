package app.listener;

/**
 * Told when a gallery cell is tapped, with the file path and the gallery type.
 */
public interface GalleryItemListener {

    void onGalleryItemClick(String path, String type);
}
