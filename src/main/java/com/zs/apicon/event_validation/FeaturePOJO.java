/*
 * Holds one feature as the home screen uses it. The code and group name are fixed by the
 * constructor, while the name and icon id can be set afterwards.
 */
package com.zs.apicon.event_validation;

/**
 * One tb_feature row as the home screen shows it.
 */
public class FeaturePOJO {

    private String featureCode;
    private String featureName;
    private String featureGroupName;
    /**
     * Stays 0 until setFeatureIconId is called, and HomeAdapter passes it straight to
     * setImageResource.
     */
    private int featureIconId;

    public FeaturePOJO(String featureCode, String featureName, String featureGroupName) {
        this.featureCode = featureCode;
        this.featureName = featureName;
        this.featureGroupName = featureGroupName;
    }

    public String getFeatureCode() {
        return featureCode;
    }

    public String getFeatureName() {
        return featureName;
    }

    /**
     * Lets a caller replace the name that was read from tb_feature.
     */
    public void setFeatureName(String featureName) {
        this.featureName = featureName;
    }

    public String getFeatureGroupName() {
        return featureGroupName;
    }

    public int getFeatureIconId() {
        return featureIconId;
    }

    public void setFeatureIconId(int featureIconId) {
        this.featureIconId = featureIconId;
    }
}
