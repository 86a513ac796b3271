/*
 * Holds one record parsed from a JSON object string. It pairs fields for one member (id_member,
 * phone, name, image_member) with matching "_to" fields for a second member, alongside the pesan
 * text, an image, a read-status number, dates, and type and status codes. setModelFromJSON creates
 * an empty instance, copies keys into it through the setters and returns it even when parsing
 * fails part way. No field is checked or derived, so each getter returns what was last set, and
 * unset fields stay null or 0.
 */
package com.dalsavia.app.model;

import org.json.JSONObject;

public class PesanModel {
    /**
     * id is filled from the JSON key "id_pesan" and id_field from "field_id", so field names do
     * not match the keys one to one.
     */
    String id, id_field;
    String id_member, phone;
    String id_member_to, phone_to;
    String pesan, image;
    /**
     * Parsed with getInt, so a non-numeric value throws and leaves this field and every field read
     * after it at its default.
     */
    int status_read;
    String name, image_member;
    String name_to, image_member_to;
    String date_created, date_updated;
    int tipe, status;

    public PesanModel(){

    }

    public String getId_member_to() {
        return id_member_to;
    }

    public void setId_member_to(String id_member_to) {
        this.id_member_to = id_member_to;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId_field() {
        return id_field;
    }

    public void setId_field(String id_field) {
        this.id_field = id_field;
    }

    public String getId_member() {
        return id_member;
    }

    public void setId_member(String id_member) {
        this.id_member = id_member;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPhone_to() {
        return phone_to;
    }

    public void setPhone_to(String phone_to) {
        this.phone_to = phone_to;
    }

    public String getPesan() {
        return pesan;
    }

    public void setPesan(String pesan) {
        this.pesan = pesan;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getStatus_read() {
        return status_read;
    }

    public void setStatus_read(int status_read) {
        this.status_read = status_read;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage_member() {
        return image_member;
    }

    public void setImage_member(String image_member) {
        this.image_member = image_member;
    }

    public String getName_to() {
        return name_to;
    }

    public void setName_to(String name_to) {
        this.name_to = name_to;
    }

    public String getImage_member_to() {
        return image_member_to;
    }

    public void setImage_member_to(String image_member_to) {
        this.image_member_to = image_member_to;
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
     * Parses the argument as a JSON object and copies each key through its setter. A malformed
     * argument or any missing key raises an exception, which is caught and printed, and the model
     * is returned anyway rather than null.
     */
    public static PesanModel setModelFromJSON(String object){
        PesanModel model = new PesanModel();
        try{
            JSONObject obj = new JSONObject(object);
            // Order matters on failure. If "name_to" is absent, id, id_field, id_member, pesan and
            // name are already set, while name_to, phone and every field after them stay null or
            // 0.
            model.setId(obj.getString("id_pesan"));
            model.setId_field(obj.getString("field_id"));
            model.setId_member(obj.getString("id_member"));
            model.setPesan(obj.getString("pesan"));
            model.setName(obj.getString("name"));
            model.setName_to(obj.getString("name_to"));
            model.setPhone(obj.getString("phone"));
            model.setPhone_to(obj.getString("phone_to"));
            model.setId_member_to(obj.getString("id_member_to"));
            model.setImage(obj.getString("image"));
            model.setImage_member(obj.getString("image_member"));
            model.setImage_member_to(obj.getString("image_member_to"));
            model.setStatus_read(obj.getInt("status_read"));

            model.setDate_created(obj.getString("date_created"));
            model.setDate_updated(obj.getString("date_updated"));
            model.setTipe(obj.getInt("tipe"));
            model.setStatus(obj.getInt("status"));

        }catch (Exception e){
            e.printStackTrace();
        }
        return model;
    }
}
