package com.dalsavia.app.model;

import org.json.JSONObject;

/**
 * A category tile. Reads kategori_api rows (id_kategori, nm_kategori) and also subkategori_api
 * rows (id_subkategori, nm_subkategori), which CategoryLinkFragment parses with this class; for
 * those id/nm are the sub-category's and id_kategori is the parent category.
 */
public class KategoriModel {
    String id, id_kategori, nm, image, link;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getId_kategori() { return id_kategori; }
    public void setId_kategori(String id_kategori) { this.id_kategori = id_kategori; }
    public String getNm() { return nm; }
    public void setNm(String nm) { this.nm = nm; }
    public String getImage() { return image; }
    public void setImage(String image) { this.image = image; }
    public String getLink() { return link; }
    public void setLink(String link) { this.link = link; }

    /** Never returns null; image and link each have their own try. */
    public static KategoriModel setModelFromJSON(String json) {
        KategoriModel p = new KategoriModel();
        try {
            JSONObject data = new JSONObject(json);
            p.setId_kategori(data.getString("id_kategori"));
            if (data.has("id_subkategori")) {
                p.setId(data.getString("id_subkategori"));
                p.setNm(data.getString("nm_subkategori"));
            } else {
                p.setId(p.getId_kategori());
                p.setNm(data.getString("nm_kategori"));
            }
            try {
                p.setImage(data.getString("image"));
            } catch (Exception e) {
            }
            try {
                p.setLink(data.getString("link"));
            } catch (Exception e) {
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return p;
    }
}
