/*
 * Renders a list of MessageItem rows as chat bubbles, one row per item, all from the same layout.
 * Two flags shape each row: the type picks the bubble colour ("single_message" versus anything
 * else), and isHeader hides the name, the arrow and the icon and removes the top margin.
 * Non-header rows show the name, a 10 px top margin and an icon loaded from the item's image path,
 * the same value the click handler treats as a package name. A tap logs an event and, for a
 * whitelisted package whose sender maps to a gallery type, opens GalleryUI for that type.
 */
package app.messages.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import app.media.AppUtils;

import applogic.code.p004ui.GalleryUI;

import com.unseenmessenger.deletedmessages.R;

import app.model.FooterHelper;
import app.model.MessageItem;

import me.himanshusoni.chatmessageview.ChatMessageView;

import java.util.List;

@SuppressLint("WrongConstant")
public class UnseenMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    public List<MessageItem> messages;
    public Activity activity;
    /**
     * Cached once in the constructor, so each bind reads colours without calling getResources
     * again.
     */
    private Resources resources;


    public UnseenMessageAdapter(Activity activity, Context context, List<MessageItem> messages) {
        this.activity = activity;
        this.context = context;
        this.messages = messages;
        this.resources = context.getResources();
    }

    public void setFilter(FooterHelper footerHelper) {
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        return new UnseenMessageAdapter.MessageHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_unseen_message, viewGroup, false));


    }

    @Override
    public int getItemViewType(int position) {
        // A single view type; the same layout serves headers and messages, so bindMessage reshapes
        // it on every bind.
        return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        bindMessage(viewHolder, position);
    }

    private void bindMessage(RecyclerView.ViewHolder viewHolder, int position) {

        MessageItem messageItem = messages.get(position);
        UnseenMessageAdapter.MessageHolder holder = (UnseenMessageAdapter.MessageHolder) viewHolder;

        // Both branches below assign this before it is used.
        String time = "";

        // Only a type of exactly "single_message" takes this branch; any other type gets the
        // deleted-message colour below.
        if (messageItem.getType().equals("single_message")) {

            // Spaces become &#160; so that fromHtml keeps runs of spaces instead of collapsing
            // them. If replace throws, the catch keeps the raw time value.
            try {
                time = messageItem.getDate().replace(" ", "&#160;");
            } catch (Exception e) {
                time = messageItem.getDate();
            }
            if (messageItem.isHeader()) {
                holder.name.setVisibility(View.GONE);
                holder.chatView.setShowArrow(false);
                // Renders the sender, then eight non-breaking spaces, then the time in small
                // grey italics. For time "just now" the tail is "<small><i><font
                // color='#757575'>just&#160;now&#160;</font></i></small>".
                holder.message.setText(AppUtils.fromHtml(messageItem.getSender() + "&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;" + "<small><i><font color=\'#757575\'>" + time + "&#160;" + "</font></i></small>"));
                // Margins are set again on every bind because a recycled row keeps the layout
                // params of its last item; a header shown after a message row would otherwise keep
                // the 10 px gap.
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.rootLayout.getLayoutParams();

                params.setMargins(0, 0, 0, 0);
                holder.rootLayout.setLayoutParams(params);
                // INVISIBLE rather than GONE keeps the icon's space, so the header text lines up
                // with rows that show an icon.
                holder.contactIcon.setVisibility(View.INVISIBLE);

            } else {
                holder.name.setVisibility(View.VISIBLE);
                holder.chatView.setShowArrow(true);
                holder.name.setText(messageItem.getName());
                // Unlike the header line, a plain space comes before the eight non-breaking spaces
                // here.
                holder.message.setText(AppUtils.fromHtml(messageItem.getSender() + " &#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;" + "<small><i><font color=\'#757575\'>" + time + "&#160;" + "</font></i></small>"));
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.rootLayout.getLayoutParams();
                // A top margin of 10 pixels, the unit setMargins takes, separates a message row
                // from the row above.
                params.setMargins(0, 10, 0, 0);
                holder.rootLayout.setLayoutParams(params);
                com.bumptech.glide.request.RequestOptions requestOptions = new com.bumptech.glide.request.RequestOptions()

                        .centerCrop()
                        .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL);

                com.bumptech.glide.Glide.with(context)
                        .load(AppUtils.getAppIcon(messageItem.getImagePath(), context))
                        .apply(requestOptions)
                        .into(holder.contactIcon);
                holder.contactIcon.setVisibility(View.VISIBLE);

            }

            // Single messages pass white_section as the first colour; both branches pass
            // colorBackgroundLight as the second.
            holder.chatView.setBackgroundColors(resources.getColor(R.color.white_section), resources.getColor(R.color.colorBackgroundLight));

        } else {
            // Same space to non-breaking-space conversion as in the branch above, with the same
            // fallback.
            try {
                time = messageItem.getDate().replace(" ", "&#160;");
            } catch (Exception e) {
                time = messageItem.getDate();
            }
            if (messageItem.isHeader()) {
                holder.name.setVisibility(View.GONE);
                holder.chatView.setShowArrow(false);
                holder.message.setText(AppUtils.fromHtml(messageItem.getSender() + "&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;" + "<small><i><font color=\'#757575\'>" + time + "&#160;" + "</font></i></small>"));
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.rootLayout.getLayoutParams();

                params.setMargins(0, 0, 0, 0);
                holder.rootLayout.setLayoutParams(params);
                holder.contactIcon.setVisibility(View.INVISIBLE);

            } else {
                holder.name.setVisibility(View.VISIBLE);
                holder.chatView.setShowArrow(true);
                holder.name.setText(messageItem.getName());
                // Same markup as the single-message row, with the italic and font tags split into
                // two literals.
                holder.message.setText(AppUtils.fromHtml(messageItem.getSender() + " &#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;" + "<small><i>" + "<font color=\'#757575\'>" + time + "&#160;" + "</font></i></small>"));
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.rootLayout.getLayoutParams();

                params.setMargins(0, 10, 0, 0);
                holder.rootLayout.setLayoutParams(params);
                com.bumptech.glide.request.RequestOptions requestOptions = new com.bumptech.glide.request.RequestOptions()

                        .centerCrop()
                        .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL);

                com.bumptech.glide.Glide.with(context)
                        .load(AppUtils.getAppIcon(messageItem.getImagePath(), context))
                        .apply(requestOptions)
                        .into(holder.contactIcon);
                holder.contactIcon.setVisibility(View.VISIBLE);
            }

            // Only the first colour differs from the single-message branch, and every other type
            // gets it.
            holder.chatView.setBackgroundColors(resources.getColor(R.color.colorMessagesBackgroundDeleted), resources.getColor(R.color.colorBackgroundLight));

        }
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    public class MessageHolder extends RecyclerView.ViewHolder {

        TextView message;
        TextView name;
        ChatMessageView chatView;
        RelativeLayout rootLayout;
        AppCompatImageView contactIcon;


        private MessageHolder(View view) {
            super(view);

            contactIcon = view.findViewById(R.id.contact_icon);
            message = view.findViewById(R.id.message);
            name = view.findViewById(R.id.name);
            chatView = view.findViewById(R.id.chat_view);
            rootLayout = view.findViewById(R.id.rootlayout);
            chatView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Position is read at tap time; the image path field is used here as the
                    // package name.
                    String packageName = messages.get(getAdapterPosition()).getImagePath();
                    String sender = messages.get(getAdapterPosition()).getSender();
                    if (AppUtils.isWhitelistedPackage(packageName)) {
                        // media messages open the gallery of their type
                        String galleryType = AppUtils.getGalleryFragmentType(sender);
                        // A gallery type of "app_name" opens nothing; any other value is passed on
                        // to GalleryUI.
                        if (!galleryType.equals("app_name")) {
                            activity.startActivity(new Intent(activity, GalleryUI.class).putExtra("gallery_fragment_type", galleryType));
                            AppUtils.logEvent("Unseen Messages Activity", "Event", "Media Message");
                        }

                    }
                    // Logged on every tap, after the media event whenever a gallery was opened.
                    AppUtils.logEvent("Unseen Messages Activity", "Clicked", "Message");

                }
            });
        }
    }
}
