/*
 * Holds one info record read from a JSON text, with a getter and setter for each field and a
 * static setModelFromJSON that builds an instance from that text. The parser reads keys in a fixed
 * order. Some keys are required and sit outside any inner try, while optional keys sit in small
 * try blocks whose failures are swallowed. A failing required key stops parsing at that point, so
 * only the fields set before it keep their values. The method always returns an object, and any
 * field it never reached stays null for strings and 0 for ints.
 */
package com.dalsavia.app.model;

import org.json.JSONObject;

public class InfoModel {

    /**
     * Filled from "id_info", the first key read; if that key is missing, no other field gets a
     * value.
     */
    String idInfo;
    String idAgen;
    String nmAgen;
    String email;
    String hp;
    String title;
    String title_eng;
    String title_ar;
    String pesan_eng;
    String pesan_ar;
    String pesan;
    String id_kategori;
    String id_subkategori;
    String nm_kategori;
    String nm_subkategori;
    String link;
    /**
     * Filled from the keys "image" to "image5". "image" is required, while the other four share
     * one try block, so a missing "image2" also leaves image3 to image5 unset.
     */
    String image,image2,image3,image4,image5;
    /**
     * "video" and "video2" share one try block and video3 to video5 share another, so a missing
     * key in a group leaves the later members of that group null.
     */
    String video,video2,video3,video4,video5;
    String data_file;
    String data_file_arab;
    String dateCreated;
    String dateUpdated;
    String latitude;
    /**
     * tipe and status are required ints; statusRead and totalRead are optional and stay 0 when
     * their keys are absent or unreadable.
     */
    int tipe;
    int status;
    int statusRead;
    int totalRead;

    String nmProp;
    String nmKota;

    public String getId_subkategori() {
        return id_subkategori;
    }

    public void setId_subkategori(String id_subkategori) {
        this.id_subkategori = id_subkategori;
    }

    public String getNm_subkategori() {
        return nm_subkategori;
    }

    public void setNm_subkategori(String nm_subkategori) {
        this.nm_subkategori = nm_subkategori;
    }

    public String getNm_kategori() {
        return nm_kategori;
    }

    public void setNm_kategori(String nm_kategori) {
        this.nm_kategori = nm_kategori;
    }


    public String getVideo3() {
        return video3;
    }

    public void setVideo3(String video3) {
        this.video3 = video3;
    }

    public String getVideo4() {
        return video4;
    }

    public void setVideo4(String video4) {
        this.video4 = video4;
    }

    public String getVideo5() {
        return video5;
    }

    public void setVideo5(String video5) {
        this.video5 = video5;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getTitle_ar() {
        return title_ar;
    }

    public void setTitle_ar(String title_ar) {
        this.title_ar = title_ar;
    }

    public String getPesan_ar() {
        return pesan_ar;
    }

    public void setPesan_ar(String pesan_ar) {
        this.pesan_ar = pesan_ar;
    }

    public String getNmKota() {
        return nmKota;
    }

    public void setNmKota(String nmKota) {
        this.nmKota = nmKota;
    }

    public String getNmProp() {
        return nmProp;
    }

    public void setNmProp(String nmProp) {
        this.nmProp = nmProp;
    }

    public int getTotalRead() {
        return totalRead;
    }

    public void setTotalRead(int totalRead) {
        this.totalRead = totalRead;
    }

    public String getData_file_arab() {
        return data_file_arab;
    }

    public void setData_file_arab(String data_file_arab) {
        this.data_file_arab = data_file_arab;
    }

    public String getId_kategori() {
        return id_kategori;
    }

    public void setId_kategori(String id_kategori) {
        this.id_kategori = id_kategori;
    }

    public String getTitle_eng() {
        return title_eng;
    }

    public void setTitle_eng(String title_eng) {
        this.title_eng = title_eng;
    }

    public String getPesan_eng() {
        return pesan_eng;
    }

    public void setPesan_eng(String pesan_eng) {
        this.pesan_eng = pesan_eng;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIdInfo() {
        return idInfo;
    }

    public void setIdInfo(String idInfo) {
        this.idInfo = idInfo;
    }

    public String getIdAgen() {
        return idAgen;
    }

    public void setIdAgen(String idAgen) {
        this.idAgen = idAgen;
    }

    public String getNmAgen() {
        return nmAgen;
    }

    public void setNmAgen(String nmAgen) {
        this.nmAgen = nmAgen;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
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

    public String getHp() {
        return hp;
    }

    public void setHp(String hp) {
        this.hp = hp;
    }

    public String getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(String dateCreated) {
        this.dateCreated = dateCreated;
    }

    public String getDateUpdated() {
        return dateUpdated;
    }

    public void setDateUpdated(String dateUpdated) {
        this.dateUpdated = dateUpdated;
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

    public int getStatusRead() {
        return statusRead;
    }

    public void setStatusRead(int statusRead) {
        this.statusRead = statusRead;
    }

    public String getImage2() {
        return image2;
    }

    public void setImage2(String image2) {
        this.image2 = image2;
    }

    public String getImage3() {
        return image3;
    }

    public void setImage3(String image3) {
        this.image3 = image3;
    }

    public String getImage4() {
        return image4;
    }

    public void setImage4(String image4) {
        this.image4 = image4;
    }

    public String getImage5() {
        return image5;
    }

    public void setImage5(String image5) {
        this.image5 = image5;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getVideo2() {
        return video2;
    }

    public void setVideo2(String video2) {
        this.video2 = video2;
    }

    public String getData_file() {
        return data_file;
    }

    public void setData_file(String data_file) {
        this.data_file = data_file;
    }

    /**
     * Returns a new InfoModel even when the text cannot be parsed, because a malformed string is
     * caught by the outer handler, which prints the trace and returns an instance holding only
     * defaults.
     */
    public static InfoModel setModelFromJSON(String currentJSON) {
        InfoModel model = new InfoModel();
        try {
            JSONObject obj = new JSONObject(currentJSON);
            try {
                // Required: if "id_info" is missing, control jumps to the handler at the end and
                // every other field stays at its default.
                model.setIdInfo(obj.getString("id_info"));
                try {
                    // Each optional key or group has its own empty catch, so its absence does not
                    // stop the keys read after it.
                    model.setIdAgen(obj.getString("id_agen"));
                }catch (Exception ex){}

                try {
                    model.setId_subkategori(obj.getString("id_subkategori"));
                    model.setNm_subkategori(obj.getString("nm_subkategori"));
                }catch (Exception ex){}

                try {
                    model.setLatitude(obj.getString("latitude"));
                }catch (Exception ex){}

                try {
                    // These four share one try block and are read in order, so if "total_read" is
                    // missing or not an int, the name, phone and email are skipped too, even when
                    // present.
                    model.setTotalRead(obj.getInt("total_read"));
                    model.setNmAgen(obj.getString("nm_agen"));
                    model.setHp(obj.getString("no_hp"));
                    model.setEmail(obj.getString("email"));
                }catch (Exception ex){}

                try {
                    model.setNmProp(obj.getString("nm_provinsi"));
                    model.setNmKota(obj.getString("nm_kota"));
                }catch (Exception ex){}

                try {
                    model.setPesan_eng(obj.getString("desc_info_eng"));
                    model.setTitle_eng(obj.getString("title_info_eng"));
                }catch (Exception ex){}

                try {
                    model.setPesan_ar(obj.getString("desc_info_ar"));
                    model.setTitle_ar(obj.getString("title_info_ar"));
                }catch (Exception ex){}

                // From here through "link" and "image" the keys are required. A missing
                // "desc_info" skips everything below, including the optional blocks, while the
                // fields set above keep their values.
                model.setPesan(obj.getString("desc_info"));
                model.setLink(obj.getString("link"));

                model.setImage(obj.getString("image"));
                try {
                    model.setImage2(obj.getString("image2"));
                    model.setImage3(obj.getString("image3"));
                    model.setImage4(obj.getString("image4"));
                    model.setImage5(obj.getString("image5"));
                }catch (Exception ex){}

                try {
                    model.setVideo(obj.getString("video"));
                    model.setVideo2(obj.getString("video2"));
                }catch (Exception ex){}
                try {
                    model.setVideo3(obj.getString("video3"));
                    model.setVideo4(obj.getString("video4"));
                    model.setVideo5(obj.getString("video5"));
                }catch (Exception ex){}

                try{
                    model.setData_file(obj.getString("data_file"));
                }catch (Exception ex){}

                try{
                    model.setData_file_arab(obj.getString("data_file_arab"));
                }catch (Exception ex){}

                try{
                    model.setId_kategori(obj.getString("id_kategori"));
                }catch (Exception ex){}

                // Required keys again. A failure here leaves title, tipe, status and statusRead at
                // their defaults, though the media and file fields above are already set.
                model.setDateCreated(obj.getString("date_created"));
                model.setDateUpdated(obj.getString("date_updated"));

                model.setTitle(obj.getString("title_info"));

                // tipe is read before status, so a failure on "tipe" leaves status at 0 as well.
                model.setTipe(obj.getInt("tipe"));
                model.setStatus(obj.getInt("status"));

                try {
                    // "status_read" is the last key read, and its absence only leaves statusRead
                    // at 0.
                    model.setStatusRead(obj.getInt("status_read"));
                }catch (Exception ex){}


            }catch (Exception ex){
                // Prints the trace and falls through to return the partly filled model, so a
                // caller can tell a complete record from a cut-short one only by checking its
                // fields.
                ex.printStackTrace();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // Never null: the caller always gets an instance, possibly holding only defaults.
        return model;
    }
}
