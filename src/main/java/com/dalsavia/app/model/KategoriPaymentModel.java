package com.dalsavia.app.model;

import org.json.JSONObject;

/** A payment type (kd "deposit" pays from the balance). */
public class KategoriPaymentModel {
    String kd, nm;
    int biaya_admin;

    public String getKd() { return kd; }
    public void setKd(String kd) { this.kd = kd; }
    public String getNm() { return nm; }
    public void setNm(String nm) { this.nm = nm; }
    public int getBiaya_admin() { return biaya_admin; }
    public void setBiaya_admin(int biaya_admin) { this.biaya_admin = biaya_admin; }

    /** Never returns null; biaya_admin stays 0 when absent. */
    public static KategoriPaymentModel setModelFromJSON(String json) {
        KategoriPaymentModel p = new KategoriPaymentModel();
        try {
            JSONObject data = new JSONObject(json);
            p.setKd(data.getString("kd_payment"));
            p.setNm(data.getString("nm_payment"));
            try {
                p.setBiaya_admin(data.getInt("biaya_admin"));
            } catch (Exception e) {
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return p;
    }
}
