/*
 * Holds one SuaraImage record and fills it from a JSON object string in setModelFromJSON. Only
 * id_suara_image is required. id_suara, the nm/image/no_tps group and the date/tipe/status group
 * are each read in their own try. A missing key blanks only the rest of its group, and the failure
 * is ignored without output.
 */
package com.dalsavia.app.model;

import org.json.JSONObject;

public class SuaraImageModel {
    String id;
    String id_suara;
    String nm;
    String image;
    String no_tps;
    String date_created;
    String date_updated;
    int tipe;
    int status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId_suara() {
        return id_suara;
    }

    public void setId_suara(String id_suara) {
        this.id_suara = id_suara;
    }

    public String getNm() {
        return nm;
    }

    public void setNm(String nm) {
        this.nm = nm;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getNo_tps() {
        return no_tps;
    }

    public void setNo_tps(String no_tps) {
        this.no_tps = no_tps;
    }

    public String getDate_created() {
        return date_created;
    }

    public void setDate_created(String date_created) {
        this.date_created = date_created;
    }

    public String getDate_updated() {
        return date_updated;
    }

    public void setDate_updated(String date_updated) {
        this.date_updated = date_updated;
    }

    public int getTipe() {
        return tipe;
    }

    public void setTipe(int tipe) {
        this.tipe = tipe;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Throws no exception; a string that can't be parsed as a JSON object prints a stack trace and
     * returns a model with every field at its default.
     */
    public static SuaraImageModel setModelFromJSON(String data) {
        SuaraImageModel model = new SuaraImageModel();
        try {
            JSONObject json = new JSONObject(data);
            try {

                // Without "id_suara_image" the method returns right away, so no other key is read.
                model.setId(json.getString("id_suara_image"));

            } catch (Exception e) {
                e.printStackTrace();
                return model;
            }

            try {
                model.setId_suara(json.getString("id_suara"));
            } catch (Exception e) {
            }

            try {

                model.setNm(json.getString("nm_image"));
                model.setImage(json.getString("image"));
                // no_tps is filled from the key "no_urut", not from a key of its own name.
                model.setNo_tps(json.getString("no_urut"));

            } catch (Exception e) {
            }
            // Unlike the matching group in SuaraDetailModel, this one swallows its failure without
            // printing a stack trace.
            try {

                model.setDate_created(json.getString("date_created"));
                model.setDate_updated(json.getString("date_updated"));
                model.setTipe(json.getInt("tipe"));
                model.setStatus(json.getInt("status"));


            } catch (Exception e) {
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return model;
    }
}
