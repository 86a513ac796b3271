package com.dalsavia.app.model;

import org.json.JSONObject;

/** A kecamatan (district) row. */
public class KecamatanModel {
    String id, nm;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getNm() { return nm; }
    public void setNm(String nm) { this.nm = nm; }

    /** Never returns null. */
    public static KecamatanModel setModelFromJSON(String json) {
        KecamatanModel p = new KecamatanModel();
        try {
            JSONObject data = new JSONObject(json);
            p.setId(data.getString("id_kecamatan"));
            p.setNm(data.getString("nm_kecamatan"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return p;
    }
}
