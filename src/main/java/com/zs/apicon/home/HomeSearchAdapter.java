package com.zs.apicon.home;

import com.zs.apicon.event_validation.FeaturePOJO;

import java.util.ArrayList;
import java.util.List;

/**
 * The search grid of the home screen: the same items as a home row, over the list a query leaves.
 */
public class HomeSearchAdapter extends HomeAdapter {

    public HomeSearchAdapter(HomeActivity2 activity, List<FeaturePOJO> featureList, int featureCount) {
        super(activity, featureList.subList(0, featureCount));
    }

    public void setFilter(List<FeaturePOJO> filteredList) {
        featureList = new ArrayList<>(filteredList);
        notifyDataSetChanged();
    }
}
