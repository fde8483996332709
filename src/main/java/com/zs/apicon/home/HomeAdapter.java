/*
 * Binds a list of FeaturePOJO to item_feature views, showing each feature's icon and name. Taps go
 * back to the HomeActivity2 that created the adapter, through groupMenuItemClicked. The list is
 * held as passed, not copied, and it is protected so HomeSearchAdapter can swap it for a filtered
 * one.
 */
package com.zs.apicon.home;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zs.apicon.R;
import com.zs.apicon.event_validation.FeaturePOJO;

import java.util.List;

/**
 * The features of one home row, each with its icon and name; a tap opens the feature.
 */
public class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.ViewHolder> {

    private final HomeActivity2 activity;
    /**
     * Changes to this list show on screen only after a notify call on the adapter.
     */
    protected List<FeaturePOJO> featureList;

    public HomeAdapter(HomeActivity2 activity, List<FeaturePOJO> featureList) {
        this.activity = activity;
        this.featureList = featureList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_feature, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        FeaturePOJO feature = featureList.get(position);
        holder.imgIcon.setImageResource(feature.getFeatureIconId());
        holder.txtName.setText(feature.getFeatureName());
        // The listener is set on every bind, so a recycled row opens the feature now at its
        // position rather than the one it showed before.
        holder.itemView.setOnClickListener(view -> activity.groupMenuItemClicked(feature));
    }

    @Override
    public int getItemCount() {
        return featureList.size();
    }

    /**
     * Looks up the two views once per inflated row, so binding does no findViewById.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView imgIcon;
        private final TextView txtName;

        ViewHolder(View itemView) {
            super(itemView);
            imgIcon = itemView.findViewById(R.id.img_feature_icon);
            txtName = itemView.findViewById(R.id.txt_feature_name);
        }
    }
}
