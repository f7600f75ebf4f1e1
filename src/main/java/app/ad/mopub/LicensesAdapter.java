/*
 * Shows a list of license items in a RecyclerView, binding only each item's title to its row.
 * onCreateViewHolder inflates a row, gives it a holder that sends row clicks to the shared
 * listener, and paints the row background from the app's style config. onBindViewHolder then fills
 * in the title for each position. The adapter keeps the list by reference, so callers that change
 * the list must notify the adapter themselves.
 */
package app.ad.mopub;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calldorado.CalldoradoApplication;
import com.calldorado.android.R;
import com.calldorado.ui.settings.data_models.LicenseItem;
import com.calldorado.util.ViewUtil;

import java.util.List;

public class LicensesAdapter extends RecyclerView.Adapter<LicensesAdapter.LicenseViewHolder> {
    public static final String TAG = "yMC";
    public Context context;
    public List<LicenseItem> items;
    public OnItemClickListener listener;
    public CalldoradoApplication app;

    public interface OnItemClickListener {
        void onClick(View view, int position);
    }

    public LicensesAdapter(Context context, List<LicenseItem> items, OnItemClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
        // Looked up once here so that every row created later uses the same style config source.
        app = CalldoradoApplication.getInstance(context);
    }

    @Override
    public int getItemCount() {
        // The row count follows the list passed in, so a null list makes this throw a
        // NullPointerException.
        return items.size();
    }

    @Override
    public void onBindViewHolder(LicenseViewHolder holder, int position) {
        LicenseItem cur = items.get(position);
        // Only the title is shown; no other field of the item is used by this adapter.
        holder.titleView.setText(cur.title);
    }

    @Override
    public LicensesAdapter.LicenseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.cdo_activity_licenses_list_item, parent, false);
        // Every holder gets the listener passed to the constructor, so all rows report their
        // clicks to one callback.
        LicenseViewHolder vh = new LicenseViewHolder(itemView, listener);
        // The background is applied when the row is created, not when it is bound, because it does
        // not depend on the row's item.
        ViewUtil.applyBackground(context, vh.itemView, false, app.getStyleConfig().getBackgroundColor(context));
        return vh;
    }


    // Holds the title view of one license row and forwards clicks to the listener
    public static final class LicenseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView titleView;
        public OnItemClickListener listener;

        public LicenseViewHolder(View itemView, OnItemClickListener listener) {
            super(itemView);
            // The holder handles clicks on the whole row, not only on the title view.
            itemView.setOnClickListener(this);
            this.listener = listener;
            titleView = itemView.findViewById(R.id.license_title);
        }

        @Override
        public final void onClick(View v) {
            // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while the row is being
            // removed or a layout is pending, so the listener should check the position before
            // indexing into items.
            listener.onClick(v, getAdapterPosition());
        }
    }

}
