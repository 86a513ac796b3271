/*
 * Holds one record parsed from a JSON object string: its own id, a parent id_polling, a name, an
 * image, an urutan number, a jumlah count, dates, and type and status codes. setModelFromJSON
 * creates an empty instance, fills it through the setters and returns it even if parsing stops
 * early.
 */
package com.dalsavia.app.model;

import org.json.JSONObject;

public class PollingDetailModel {
    String id, id_polling, nm;
    /**
     * jumlah comes from the JSON key "jumlah_polling" and urutan from "urutan". Both stay 0 when
     * parsing fails before they are read.
     */
    int jumlah, urutan;
    String image;
    String date_created, date_updated;
    int tipe, status;

    public PollingDetailModel(){

    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId_polling() {
        return id_polling;
    }

    public void setId_polling(String id_polling) {
        this.id_polling = id_polling;
    }

    public String getNm() {
        return nm;
    }

    public void setNm(String nm) {
        this.nm = nm;
    }

    public int getJumlah() {
        return jumlah;
    }

    public void setJumlah(int jumlah) {
        this.jumlah = jumlah;
    }

    public int getUrutan() {
        return urutan;
    }

    public void setUrutan(int urutan) {
        this.urutan = urutan;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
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
     * Reads keys in a fixed order and catches any exception, printing it and returning the partial
     * model. Because "jumlah_polling" is read last, a record lacking only that key comes back with
     * every other field set and jumlah at 0.
     */
    public static PollingDetailModel setModelFromJSON(String object){
        PollingDetailModel model = new PollingDetailModel();
        try{
            JSONObject obj = new JSONObject(object);
            model.setId(obj.getString("id_polling_detail"));
            model.setId_polling(obj.getString("id_polling"));
            model.setNm(obj.getString("nm_polling_detail"));
            model.setImage(obj.getString("image"));
            model.setUrutan(obj.getInt("urutan"));

            model.setDate_created(obj.getString("date_created"));
            model.setDate_updated(obj.getString("date_updated"));
            model.setTipe(obj.getInt("tipe"));
            model.setStatus(obj.getInt("status"));
            model.setJumlah(obj.getInt("jumlah_polling"));

        }catch (Exception e){
            e.printStackTrace();
        }
        return model;
    }
}
