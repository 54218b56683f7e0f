/*
 * Holds a list of SuggestionInfo records, each made of key, city, district and uid strings plus a
 * LatLng point. The list is null until it is set and is stored by reference.
 */
package com.velvara.android.basemap.entity;

import java.util.List;

public class SuggestionResult {
    private List<SuggestionInfo> suggestionInfos;

    public List<SuggestionInfo> getSuggestionInfos() {
        return suggestionInfos;
    }

    public void setSuggestionInfos(List<SuggestionInfo> suggestionInfos) {
        this.suggestionInfos = suggestionInfos;
    }

    /**
     * suggestion 信息
     */
    public static class SuggestionInfo {
        public String key;
        public String city;
        public String district;
        public LatLng pt;
        public String uid;
    }
}
