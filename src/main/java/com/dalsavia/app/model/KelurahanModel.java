package com.dalsavia.app.model;

import org.json.JSONObject;

/** A kelurahan (village) row. */
public class KelurahanModel {
    String id, nm;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getNm() { return nm; }
    public void setNm(String nm) { this.nm = nm; }

    /** Never returns null. */
    public static KelurahanModel setModelFromJSON(String json) {
        KelurahanModel p = new KelurahanModel();
        try {
            JSONObject data = new JSONObject(json);
            p.setId(data.getString("id_kelurahan"));
            p.setNm(data.getString("nm_kelurahan"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return p;
    }
}
