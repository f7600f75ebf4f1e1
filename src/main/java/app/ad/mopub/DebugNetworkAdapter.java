/*
 * Shows a NetworkModelList in a RecyclerView, one inflated row per model with its callback,
 * optional network info, optional additional info and a formatted time. setNetworkModels swaps the
 * list and redraws every row; a null list yields zero rows. onBindViewHolder casts each holder to
 * NetworkViewHolder and hides the optional rows when their fields are null, so a recycled row
 * never keeps text from an earlier model.
 */
package app.ad.mopub;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calldorado.android.R;
import com.calldorado.ui.debug_dialog_items.model.NetworkModel;
import com.calldorado.ui.debug_dialog_items.model.NetworkModelList;

import java.text.Format;
import java.text.SimpleDateFormat;

public final class DebugNetworkAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public NetworkModelList networkModels;
    public Context context;

    /**
     * Instantiates a new Debug network adapter.
     *
     * @param context      the context
     * @param networkModel the network model
     */
    public DebugNetworkAdapter(Context context, NetworkModelList networkModel) {
        this.context = context;
        this.networkModels = networkModel;
    }

    /**
     * Sets network models.
     *
     * @param networkModels the network models
     */
    public final void setNetworkModels(NetworkModelList networkModels) {
        this.networkModels = networkModels;
        // Refreshes the whole list with no item-level change events, so row animations are not
        // run.
        notifyDataSetChanged();
    }

    @Override
    public final int getItemCount() {
        // A null list gives zero rows, so onBindViewHolder is never reached with a null list.
        return networkModels == null ? 0 : networkModels.size();
    }

    /**
     * Gets network models.
     *
     * @return the network models
     */
    public final NetworkModelList getNetworkModels() {
        return networkModels;
    }


    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent for its layout params but not attached; RecyclerView
        // attaches the row itself.
        View view = LayoutInflater.from(context)
                .inflate(R.layout.cdo_item_debug_network, parent, false);
        return new NetworkViewHolder(view);

    }

    @Override

    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder returns only NetworkViewHolder instances.
        NetworkViewHolder networkViewHolder = (NetworkViewHolder) holder;
        networkViewHolder.getCallbackText().setText("Callback: " + networkModels.get(position).callback);

        // Both branches set visibility, because a recycled row may have been hidden or shown for a
        // different model.
        if (networkModels.get(position).networkInfo != null) {
            networkViewHolder.setVisible(networkViewHolder.getNetworkInfoText(), true);
            networkViewHolder.getNetworkInfoText().setText("Network info: " + networkModels.get(position).networkInfo);
        } else {
            networkViewHolder.setVisible(networkViewHolder.getNetworkInfoText(), false);
        }

        if (networkModels.get(position).additionalInfo != null) {
            networkViewHolder.setVisible(networkViewHolder.getAdditionalInfoText(), true);
            networkViewHolder.getAdditionalInfoText().setText("Additional info: " + networkModels.get(position).additionalInfo);
        } else {
            networkViewHolder.setVisible(networkViewHolder.getAdditionalInfoText(), false);
        }

        NetworkModel model = networkModels.get(position);
        // Pattern is hours, minutes, seconds and milliseconds in the default time zone; a value of
        // 14 h 3 min 7.25 s into the day prints "14:03:07:250".
        Format format = new SimpleDateFormat("HH:mm:ss:SSS");
        long timestamp = model.timestamp;
        // A timestamp of 0 is shown as "-" rather than formatted.
        networkViewHolder.getTimestampText().setText("Time: " + (timestamp == 0L ? "-" : format.format(timestamp)));

    }


    /**
     * Looks up its four text views once, so binding does not search the row again.
     */
    public final class NetworkViewHolder extends RecyclerView.ViewHolder {

        private TextView callbackText;
        private TextView networkInfoText;
        private TextView additionalInfoText;
        private TextView timestampText;

        /**
         * Instantiates a new Network view holder.
         *
         * @param itemView the item view
         */
        public NetworkViewHolder(View itemView) {
            super(itemView);
            this.callbackText = itemView.findViewById(R.id.item_debug_network_callback_tv);
            this.networkInfoText = itemView.findViewById(R.id.item_debug_network_info_tv);
            this.additionalInfoText = itemView.findViewById(R.id.item_debug_network_additional_tv);
            this.timestampText = itemView.findViewById(R.id.item_debug_network_timestamp_tv);
        }

        /**
         * Gets callback text.
         *
         * @return the callback text
         */
        public TextView getCallbackText() {
            return callbackText;
        }

        /**
         * Gets network info text.
         *
         * @return the network info text
         */
        public TextView getNetworkInfoText() {
            return networkInfoText;
        }

        /**
         * Gets additional info text.
         *
         * @return the additional info text
         */
        public TextView getAdditionalInfoText() {
            return additionalInfoText;
        }

        /**
         * Gets timestamp text.
         *
         * @return the timestamp text
         */
        public TextView getTimestampText() {
            return timestampText;
        }

        /**
         * Shows or hides the given view.
         *
         * @param v       the view
         * @param visible the visible
         */
        public void setVisible(View v, boolean visible) {
            // A view missing from the layout resolves to null and is ignored here instead of
            // throwing.
            if (v == null) {
                return;
            }
            if (visible) {
                v.setVisibility(View.VISIBLE);
            } else {
                // GONE also frees the row's space, so hidden fields do not leave blank gaps.
                v.setVisibility(View.GONE);
            }
        }
    }
}
