/*
 * Holds per-province totals for two candidate pairs and the voter count, built from a JSON object
 * string by setModelFromJSON.
 */
package com.dalsavia.app.model;

import org.json.JSONObject;

public class SuaraPropModel {
    String id, nm;
    int total_paslon1, total_paslon2, total_pemilih;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getTotal_pemilih() {
        return total_pemilih;
    }

    public void setTotal_pemilih(int total_pemilih) {
        this.total_pemilih = total_pemilih;
    }

    public String getNm() {
        return nm;
    }

    public void setNm(String nm) {
        this.nm = nm;
    }

    public int getTotal_paslon1() {
        return total_paslon1;
    }

    public void setTotal_paslon1(int total_paslon1) {
        this.total_paslon1 = total_paslon1;
    }

    public int getTotal_paslon2() {
        return total_paslon2;
    }

    public void setTotal_paslon2(int total_paslon2) {
        this.total_paslon2 = total_paslon2;
    }

    /**
     * id_provinsi and nm_provinsi are required, and the three totals are optional as a group. If
     * total_paslon1 is missing, all three stay 0, while a missing total_pemilih still leaves both
     * pair totals set. Invalid JSON or a missing required key is only printed, and the partly
     * filled model is still returned.
     */
    public static SuaraPropModel setModelFromJSON(String stringJSON) {
        SuaraPropModel p = new SuaraPropModel();
        try {
            JSONObject data = new JSONObject(stringJSON);
            p.setId(data.getString("id_provinsi"));
            p.setNm(data.getString("nm_provinsi"));
            try {
                p.setTotal_paslon1(data.getInt("total_paslon1"));
                p.setTotal_paslon2(data.getInt("total_paslon2"));
                p.setTotal_pemilih(data.getInt("total_pemilih"));
            } catch (Exception e) {
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return p;
    }
}
