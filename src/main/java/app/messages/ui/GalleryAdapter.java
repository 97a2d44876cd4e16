/*
 * Shows media items in a grid mixed with header rows; whether a row is a header comes from each
 * item's isHeader flag, and both row kinds index straight into items with no offset. How a cell
 * looks depends only on the adapter-wide type string: loadMedia maps it to a mode that either
 * loads the file at the item's path as a thumbnail or shows a fixed icon on a blue background,
 * with a play overlay in some modes. Taps on a cell hand the item's path and the same type string
 * to the GalleryItemListener. Headers only show the item's title and have no click handler.
 */
package app.messages.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import app.image.ImageLoaderAccess;

import applogic.code.custom.GalleryLayoutCell;

import com.unseenmessenger.deletedmessages.R;

import app.model.MediaItem;

import app.listener.GalleryItemListener;

import java.util.List;

public class GalleryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Rows map one to one to this list; header items sit in it alongside media items.
     */
    public List<MediaItem> items;
    /**
     * One of the gallery_fragment_type_* values; it sets the display mode of every cell and is
     * passed back with each click.
     */
    public String type;
    public GalleryItemListener listener;


    public GalleryAdapter(Context context, List<MediaItem> items, String type, GalleryItemListener listener) {
        this.context = context;
        this.items = items;
        this.type = type;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Type 2 and any unknown type get a grid cell; only type 1 gets a header.
        if (viewType == 2) {
            return new GalleryAdapter.MediaHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gallery_grid, parent, false));
        } else if (viewType == 1) {
            return new GalleryAdapter.HeaderHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gallery_header, parent, false));
        }
        return new GalleryAdapter.MediaHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gallery_grid, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The holder's class, not the position, picks the binder, so binding follows whatever
        // onCreateViewHolder built for this row.
        if (viewHolder instanceof GalleryAdapter.MediaHolder) {
            bindMedia(viewHolder, position);
        } else if (viewHolder instanceof GalleryAdapter.HeaderHolder) {
            bindHeader(viewHolder, position);
        } else {
            bindHeader(viewHolder, position);
        }

    }

    private void bindHeader(RecyclerView.ViewHolder viewHolder, int position) {

        GalleryAdapter.HeaderHolder holder = (GalleryAdapter.HeaderHolder) viewHolder;

        // Same index as the adapter position; a header shows only its item's title.
        MediaItem mediaItem = items.get(position);

        holder.title.setText(mediaItem.getTitle());

    }

    private void bindMedia(RecyclerView.ViewHolder viewHolder, int position) {
        GalleryAdapter.MediaHolder holder = (GalleryAdapter.MediaHolder) viewHolder;

        MediaItem mediaItem = items.get(position);

        // show the thumbnail or the type icon of the media
        loadMedia(mediaItem, holder);
        // The time is shown under every cell, whatever the display mode.
        holder.timestamp.setText(mediaItem.getTime());
        // Each bind replaces the previous listener, so a recycled cell never reports the item it
        // showed before.
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read when the click happens, not captured at bind time. The path
                // therefore follows the item now in that row, even after insertions or removals
                // since binding.
                listener.onGalleryItemClick(items.get(holder.getAdapterPosition()).getPath(), type);
            }
        });

    }

    @SuppressLint("WrongConstant")
    private void loadMedia(MediaItem mediaItem, GalleryAdapter.MediaHolder holder) {


        // Stays -1 when type matches none of the five cases, which sends the cell to the default
        // branch below.
        int mediaType = -1;

        // Maps the type string to a mode: images 0, videos 1, audios 2, gifs 3, documents 4. For
        // "gallery_fragment_type_gifs" the mode is 3, so the thumbnail loads and the play overlay
        // shows.
        switch (type) {
            case "gallery_fragment_type_documents":
                mediaType = 4;
                break;
            case "gallery_fragment_type_audios":
                mediaType = 2;
                break;
            case "gallery_fragment_type_images":
                mediaType = 0;
                break;
            case "gallery_fragment_type_gifs":
                mediaType = 3;
                break;
            case "gallery_fragment_type_videos":
                mediaType = 1;
                break;

        }


        // Every branch sets the centre icon, the thumbnail, the root background and the play
        // overlay, because a recycled cell keeps whatever its previous bind left there.
        switch (mediaType) {
            case 0:
                // Loads the file at the item's path into the thumbnail, center-cropped, with a
                // light placeholder and a cross-fade, caching on disk under Glide's ALL strategy.
                ImageLoaderAccess.with(context)
                        .load(mediaItem.getPath())
                        .centerCrop()
                        .placeholder(R.color.colorBackgroundLight)
                        .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                        .apply(new com.bumptech.glide.request.RequestOptions())
                        .transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade())
                        .into(holder.thumbnail);

                holder.centerIcon.setVisibility(View.GONE);
                holder.thumbnail.setVisibility(View.VISIBLE);
                holder.root.setBackgroundColor(context.getResources().getColor(R.color.colorWhite));
                holder.playCenter.setVisibility(View.GONE);
                break;

            // Videos load a thumbnail the same way as images, with the play overlay on top.
            case 1:
                ImageLoaderAccess.with(context)
                        .load(mediaItem.getPath())
                        .centerCrop()
                        .placeholder(R.color.colorBackgroundLight)
                        .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                        .transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade())
                        .into(holder.thumbnail);

                holder.centerIcon.setVisibility(View.VISIBLE);
                holder.thumbnail.setVisibility(View.VISIBLE);
                holder.root.setBackgroundColor(context.getResources().getColor(R.color.colorWhite));
                // This later GONE wins over the VISIBLE above, so video cells show no centre icon.
                holder.centerIcon.setVisibility(View.GONE);
                holder.playCenter.setVisibility(View.VISIBLE);
                break;

            // Audio files get no thumbnail; a fixed audio icon sits on a blue cell.
            case 2:
                holder.centerIcon.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.ic_media_audio));
                holder.centerIcon.setVisibility(View.VISIBLE);
                holder.thumbnail.setVisibility(View.GONE);
                holder.root.setBackgroundColor(context.getResources().getColor(R.color.colorMaterialBlue));
                holder.playCenter.setVisibility(View.GONE);

                break;

            // GIFs load a thumbnail like images but also show the play overlay.
            case 3:
                ImageLoaderAccess.with(context)
                        .load(mediaItem.getPath())
                        .centerCrop()
                        .placeholder(R.color.colorBackgroundLight)
                        .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                        .transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade())
                        .into(holder.thumbnail);


                holder.centerIcon.setVisibility(View.GONE);
                holder.thumbnail.setVisibility(View.VISIBLE);
                holder.root.setBackgroundColor(context.getResources().getColor(R.color.colorWhite));
                holder.playCenter.setVisibility(View.VISIBLE);

                break;

            // Documents get the same blue icon cell as audio, but with a documents icon.
            case 4:
                holder.centerIcon.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.ic_media_documents));
                holder.centerIcon.setVisibility(View.VISIBLE);
                holder.thumbnail.setVisibility(View.GONE);
                holder.root.setBackgroundColor(context.getResources().getColor(R.color.colorMaterialBlue));
                holder.playCenter.setVisibility(View.GONE);

                break;


            // Unknown types fall back to the image look: a thumbnail without the overlay.
            default:
                ImageLoaderAccess.with(context)
                        .load(mediaItem.getPath())
                        .centerCrop()
                        .placeholder(R.color.colorBackgroundLight)
                        .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                        .transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade())
                        .into(holder.thumbnail);

                holder.centerIcon.setVisibility(View.GONE);
                holder.thumbnail.setVisibility(View.VISIBLE);
                holder.root.setBackgroundColor(context.getResources().getColor(R.color.colorWhite));
                holder.playCenter.setVisibility(View.GONE);
                break;

        }

    }

    @Override
    public int getItemCount() {
        // No extra rows: the count is exactly the list size, headers included.
        return items.size();
    }


    @Override
    public int getItemViewType(int position) {
        // Must agree with onCreateViewHolder, where 1 builds a header and 2 a grid cell.
        if (items.get(position).isHeader()) {
            return 1;
        }
        return 2;
    }

    private class MediaHolder extends RecyclerView.ViewHolder {

        public ImageView thumbnail;
        public TextView timestamp;
        public AppCompatImageView centerIcon;
        public GalleryLayoutCell squareLayout;
        public RelativeLayout root;
        public RelativeLayout playCenter;


        private MediaHolder(View view) {
            super(view);

            thumbnail = view.findViewById(R.id.thumbnail);
            timestamp = view.findViewById(R.id.timestamp);
            centerIcon = view.findViewById(R.id.center_icon);
            squareLayout = view.findViewById(R.id.square_layout);
            root = view.findViewById(R.id.root);
            playCenter = view.findViewById(R.id.play_center);
        }
    }

    private class HeaderHolder extends RecyclerView.ViewHolder {

        public TextView title;

        private HeaderHolder(View view) {
            super(view);
            title = view.findViewById(R.id.header);
        }
    }
}
