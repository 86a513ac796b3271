package com.dalsavia.app.model;

import org.json.JSONObject;

/**
 * An inbox notification; passed as Gson JSON ("objNotif", "nmsg"), so fields stay plain.
 * status_read 0 = unread.
 */
public class NotifModel {
    String id, nm, desc, image, date_created;
    int status_read;

    public NotifModel() {
    }

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getNm() { return nm; }
    public void setNm(String nm) { this.nm = nm; }
    public String getDesc() { return desc; }
    public void setDesc(String desc) { this.desc = desc; }
    public String getImage() { return image; }
    public void setImage(String image) { this.image = image; }
    public String getDate_created() { return date_created; }
    public void setDate_created(String date_created) { this.date_created = date_created; }
    public int getStatus_read() { return status_read; }
    public void setStatus_read(int status_read) { this.status_read = status_read; }

    /** Never returns null; image, status_read and date_created each have their own try. */
    public static NotifModel setModelFromJSON(String json) {
        NotifModel p = new NotifModel();
        try {
            JSONObject data = new JSONObject(json);
            p.setId(data.getString("id_notif"));
            p.setNm(data.getString("nm_notif"));
            p.setDesc(data.getString("desc_notif"));
            try {
                p.setImage(data.getString("image"));
            } catch (Exception e) {
            }
            try {
                p.setStatus_read(data.getInt("status_read"));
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
