/*
 * Queries tb_feature through the inherited database. getFeaturesFromDB groups features by main
 * group for the home rows, getAllFeatures returns one flat list, and getThisFeatureName looks up a
 * single name. The two list methods build FeaturePOJO from the same COLUMNS, by position.
 */
package com.zs.apicon.home;

import android.content.Context;
import android.database.Cursor;

import com.zs.apicon.database.DbDao;
import com.zs.apicon.event_validation.FeaturePOJO;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Reads the event's features from tb_feature.
 */
public class HomeDAO extends DbDao {

    /**
     * readFeature uses indices 0 to 2. main_group_code at index 3 is read only to group the rows
     * and is not kept in the FeaturePOJO.
     */
    private static final String[] COLUMNS = {"feature_code", "feature_name", "main_group_name", "main_group_code"};

    public HomeDAO(Context context) {
        super(context);
    }

    /**
     * The features grouped by main_group_code, groups in main_group_order and each group in
     * feature_order.
     */
    public LinkedHashMap<String, List<FeaturePOJO>> getFeaturesFromDB() {
        // A LinkedHashMap keeps its keys in first-seen order, so the groups come out in
        // main_group_order.
        LinkedHashMap<String, List<FeaturePOJO>> featuresMap = new LinkedHashMap<>();
        try (Cursor cursor = database.query("tb_feature", COLUMNS, null, null, null, null,
                "main_group_order, main_group_code, feature_order")) {
            while (cursor.moveToNext()) {
                String groupCode = cursor.getString(3);
                // A group's list is created the first time its code appears. For example, rows
                // (G1,f1),(G1,f2),(G2,f3) give {G1:[f1,f2], G2:[f3]}, and an empty table gives an
                // empty map.
                if (!featuresMap.containsKey(groupCode))
                    featuresMap.put(groupCode, new ArrayList<>());
                featuresMap.get(groupCode).add(readFeature(cursor));
            }
        }
        return featuresMap;
    }

    public List<FeaturePOJO> getAllFeatures() {
        List<FeaturePOJO> features = new ArrayList<>();
        // Ordered by feature_order alone, so features from different groups can interleave.
        try (Cursor cursor = database.query("tb_feature", COLUMNS, null, null, null, null, "feature_order")) {
            while (cursor.moveToNext())
                features.add(readFeature(cursor));
        }
        return features;
    }

    /**
     * The name of the feature with that code, or null when there is none.
     */
    public String getThisFeatureName(String featureCode) {
        try (Cursor cursor = database.query("tb_feature", new String[]{"feature_name"}, "feature_code = ?",
                new String[]{featureCode}, null, null, null)) {
            // If several rows share the code, the first row the query returns wins.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    private FeaturePOJO readFeature(Cursor cursor) {
        return new FeaturePOJO(cursor.getString(0), cursor.getString(1), cursor.getString(2));
    }
}
