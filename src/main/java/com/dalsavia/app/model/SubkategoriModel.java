/*
 * Holds one subcategory entry, with English and Arabic variants of its name and image, and builds
 * it from a JSON object string through setModelFromJSON. The parser reads four required keys
 * first, then optional groups that each sit in their own catch, so a missing optional key only
 * skips the rest of its group. Exceptions from parsing are caught, and the caller gets a partly
 * filled model with unset strings null and unset numbers 0.
 */
package com.dalsavia.app.model;

import org.json.JSONObject;

public class SubkategoriModel {
    String id, id_kategori, nm_kategori, nm, desc, image, kd_ly, link, date_created, date_updated;
    String nm_eng, nm_ar, image_eng, image_ar;
    /**
     * icon is not read by setModelFromJSON; it stays 0 unless setIcon is called.
     */
    int status, tipe, jumlah_info, urutan, icon;

    public String getNm_eng() {
        return nm_eng;
    }

    public void setNm_eng(String nm_eng) {
        this.nm_eng = nm_eng;
    }

    public String getNm_ar() {
        return nm_ar;
    }

    public void setNm_ar(String nm_ar) {
        this.nm_ar = nm_ar;
    }

    public String getImage_eng() {
        return image_eng;
    }

    public void setImage_eng(String image_eng) {
        this.image_eng = image_eng;
    }

    public String getImage_ar() {
        return image_ar;
    }

    public void setImage_ar(String image_ar) {
        this.image_ar = image_ar;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId_kategori() {
        return id_kategori;
    }

    public void setId_kategori(String id_kategori) {
        this.id_kategori = id_kategori;
    }

    public String getNm() {
        return nm;
    }

    public void setNm(String nm) {
        this.nm = nm;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getKd_ly() {
        return kd_ly;
    }

    public void setKd_ly(String kd_ly) {
        this.kd_ly = kd_ly;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public int getUrutan() {
        return urutan;
    }

    public void setUrutan(int urutan) {
        this.urutan = urutan;
    }

    public int getJumlah_info() {
        return jumlah_info;
    }

    public void setJumlah_info(int jumlah_info) {
        this.jumlah_info = jumlah_info;
    }

    public String getNm_kategori() {
        return nm_kategori;
    }

    public void setNm_kategori(String nm_kategori) {
        this.nm_kategori = nm_kategori;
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
     * Invalid JSON, or a missing id_subkategori, id_kategori, nm_kategori or nm_subkategori, jumps
     * to the outer catch. Keys read before the failure keep their values, so losing nm_kategori
     * still leaves id and id_kategori set.
     */
    public static SubkategoriModel setModelFromJSON(String stringJSON) {
        SubkategoriModel p = new SubkategoriModel();
        try {
            JSONObject data = new JSONObject(stringJSON);
            p.setId(data.getString("id_subkategori"));
            p.setId_kategori(data.getString("id_kategori"));
            p.setNm_kategori(data.getString("nm_kategori"));
            p.setNm(data.getString("nm_subkategori"));
            // The English and Arabic names fail together from the first missing key. Without
            // nm_subkategori_eng neither is set, while without only nm_subkategori_ar the English
            // one is kept.
            try {
                p.setNm_eng(data.getString("nm_subkategori_eng"));
                p.setNm_ar(data.getString("nm_subkategori_ar"));
            } catch (Exception e) {
            }
            try {
                p.setLink(data.getString("link"));
            } catch (Exception e) {
            }
            try {
                p.setKd_ly(data.getString("kd_ly"));
            } catch (Exception e) {
            }
            // The two image variants follow the same rule: a missing image_eng also skips
            // image_ar.
            try {
                p.setImage_eng(data.getString("image_eng"));
                p.setImage_ar(data.getString("image_ar"));
            } catch (Exception e) {
            }
            // The last seven keys share one catch that prints the error. A missing image key
            // leaves jumlah_info, urutan, both dates, tipe and status at their defaults, while a
            // missing status loses only status.
            try {
                p.setImage(data.getString("image"));
                p.setJumlah_info(data.getInt("jumlah_info"));
                p.setUrutan(data.getInt("urutan"));
                p.setDate_created(data.getString("date_created"));
                p.setDate_updated(data.getString("date_updated"));
                p.setTipe(data.getInt("tipe"));
                p.setStatus(data.getInt("status"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return p;
    }
}
