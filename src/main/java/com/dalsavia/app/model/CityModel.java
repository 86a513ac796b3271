package com.dalsavia.app.model;

import org.json.JSONObject;

/** A city row; prop is the id of its province. */
public class CityModel {
    String id, nm, prop;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getNm() { return nm; }
    public void setNm(String nm) { this.nm = nm; }
    public String getProp() { return prop; }
    public void setProp(String prop) { this.prop = prop; }

    /** Never returns null. */
    public static CityModel setModelFromJSON(String json) {
        CityModel p = new CityModel();
        try {
            JSONObject data = new JSONObject(json);
            p.setId(data.getString("id_kota"));
            p.setNm(data.getString("nm_kota"));
            p.setProp(data.getString("id_provinsi"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return p;
    }
}
