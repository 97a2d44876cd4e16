package app.messages.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import app.db.NotificationDatabaseHelper;

import com.unseenmessenger.deletedmessages.R;

import app.model.HistoryItem;

import app.listener.SearchHistoryListener;

import java.util.List;

/**
 * Lists saved searches. Each row can delete its entry or run that search again.
 */
public class SearchHistoryAdapter extends RecyclerView.Adapter<SearchHistoryAdapter.HistoryHolder> {

    public Context context;
    public List<HistoryItem> history;
    public SearchHistoryListener listener;

    public SearchHistoryAdapter(Context context, List<HistoryItem> history, SearchHistoryListener listener) {
        this.context = context;
        this.history = history;
        this.listener = listener;
    }

    @Override
    public HistoryHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new HistoryHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_search_history, viewGroup, false));
    }


    @Override
    public void onBindViewHolder(HistoryHolder holder, int position) {
        holder.text.setText(history.get(position).getText());
        // The position is read at click time, because earlier deletions shift rows. The item
        // leaves the list before notifyItemRemoved, so getItemCount already matches when
        // RecyclerView re-queries. The database row is deleted by id, so entries with duplicate
        // text stay apart. A row already removed has no position, and its taps are ignored.
        holder.deleteButton.setOnClickListener(v -> {
            int currentPosition = holder.getAdapterPosition();
            if (currentPosition == RecyclerView.NO_POSITION) return;
            int id = history.get(currentPosition).getId();
            history.remove(currentPosition);
            new NotificationDatabaseHelper(context).deleteHistoryEntry(id);
            notifyItemRemoved(currentPosition);
        });
        // Reruns the text at the row's current position, not the one it had when bound.
        holder.layout.setOnClickListener(v -> {
            if (holder.getAdapterPosition() != RecyclerView.NO_POSITION)
                listener.onHistoryKeywordSelected(history.get(holder.getAdapterPosition()).getText());
        });
    }

    @Override
    public int getItemCount() {
        return history.size();
    }

    class HistoryHolder extends RecyclerView.ViewHolder {
        AppCompatImageView deleteButton;
        TextView text;
        RelativeLayout layout;

        HistoryHolder(View view) {
            super(view);
            layout = view.findViewById(R.id.search_history_layout);
            text = view.findViewById(R.id.search_text);
            deleteButton = view.findViewById(R.id.history_delete);
        }
    }
}
