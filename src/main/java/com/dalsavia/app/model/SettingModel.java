package com.dalsavia.app.model;

import org.json.JSONObject;

/**
 * One row of setting_api get_setting_all, looked up by nm (e.g. MAX_BUY, KONTAK_THOYYIBAN).
 * nilai_idr and nilai_persen stay text: one holds a phone number, another a price text.
 */
public class SettingModel {
    String id, nm, nilai_idr, nilai_persen;
    int status;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getNm() { return nm; }
    public void setNm(String nm) { this.nm = nm; }
    public String getNilai_idr() { return nilai_idr; }
    public void setNilai_idr(String nilai_idr) { this.nilai_idr = nilai_idr; }
    public String getNilai_persen() { return nilai_persen; }
    public void setNilai_persen(String nilai_persen) { this.nilai_persen = nilai_persen; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }

    /** Never returns null; the values and status each have their own try. */
    public static SettingModel setModelFromJSON(String json) {
        SettingModel p = new SettingModel();
        try {
            JSONObject data = new JSONObject(json);
            p.setId(data.getString("id_setting"));
            p.setNm(data.getString("nm_setting"));
            try {
                p.setNilai_idr(data.getString("nilai_idr"));
            } catch (Exception e) {
            }
            try {
                p.setNilai_persen(data.getString("nilai_persen"));
            } catch (Exception e) {
            }
            try {
                p.setStatus(data.getInt("status"));
            } catch (Exception e) {
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return p;
    }
}
