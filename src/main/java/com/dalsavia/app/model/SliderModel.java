package com.dalsavia.app.model;

import org.json.JSONObject;

/** A home slide/banner; passed between screens as Gson JSON ("objSlider"), so fields stay plain. */
public class SliderModel {
    String id, title, desc, image, date_created;

    public SliderModel() {
    }

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getDesc() { return desc; }
    public void setDesc(String desc) { this.desc = desc; }
    public String getImage() { return image; }
    public void setImage(String image) { this.image = image; }
    public String getDate_created() { return date_created; }
    public void setDate_created(String date_created) { this.date_created = date_created; }

    /** Never returns null; desc, image and date_created each have their own try. */
    public static SliderModel setModelFromJSON(String json) {
        SliderModel p = new SliderModel();
        try {
            JSONObject data = new JSONObject(json);
            p.setId(data.getString("id_slide"));
            p.setTitle(data.getString("title_slide"));
            try {
                p.setDesc(data.getString("desc_slide"));
            } catch (Exception e) {
            }
            try {
                p.setImage(data.getString("image"));
            } catch (Exception e) {
            }
            try {
                p.setDate_created(data.getString("date_created"));
            } catch (Exception e) {
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return p;
    }
}
