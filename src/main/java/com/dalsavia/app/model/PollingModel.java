package com.dalsavia.app.model;

import org.json.JSONObject;

/** A polling row of polling_api get_polling (its answers are PollingDetailModel rows). */
public class PollingModel {
    String id, nm;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getNm() { return nm; }
    public void setNm(String nm) { this.nm = nm; }

    /** Never returns null. */
    public static PollingModel setModelFromJSON(String json) {
        PollingModel p = new PollingModel();
        try {
            JSONObject data = new JSONObject(json);
            p.setId(data.getString("id_polling"));
            p.setNm(data.getString("nm_polling"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return p;
    }
}
