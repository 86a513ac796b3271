package com.dalsavia.app.model;

import org.json.JSONObject;

/** A seller/depot of depo_api get_depo; no_hp is its WhatsApp number. */
public class DepoModel {
    String id, nm, no_hp, alamat, nm_kota;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getNm() { return nm; }
    public void setNm(String nm) { this.nm = nm; }
    public String getNo_hp() { return no_hp; }
    public void setNo_hp(String no_hp) { this.no_hp = no_hp; }
    public String getAlamat() { return alamat; }
    public void setAlamat(String alamat) { this.alamat = alamat; }
    public String getNm_kota() { return nm_kota; }
    public void setNm_kota(String nm_kota) { this.nm_kota = nm_kota; }

    /** Never returns null; alamat and nm_kota are optional. */
    public static DepoModel setModelFromJSON(String json) {
        DepoModel p = new DepoModel();
        try {
            JSONObject data = new JSONObject(json);
            p.setId(data.getString("id_depo"));
            p.setNm(data.getString("nm_depo"));
            p.setNo_hp(data.getString("no_hp"));
            try {
                p.setAlamat(data.getString("alamat"));
            } catch (Exception e) {
            }
            try {
                p.setNm_kota(data.getString("nm_kota"));
            } catch (Exception e) {
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return p;
    }
}
