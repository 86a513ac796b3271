package com.dalsavia.app.model;

import org.json.JSONObject;

/** A province row (id_provinsi, nm_provinsi). */
public class ProvinsiModel {
    String id, nm;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getNm() { return nm; }
    public void setNm(String nm) { this.nm = nm; }

    /** Never returns null. */
    public static ProvinsiModel setModelFromJSON(String json) {
        ProvinsiModel p = new ProvinsiModel();
        try {
            JSONObject data = new JSONObject(json);
            p.setId(data.getString("id_provinsi"));
            p.setNm(data.getString("nm_provinsi"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return p;
    }
}
