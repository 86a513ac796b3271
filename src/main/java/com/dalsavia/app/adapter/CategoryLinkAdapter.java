package com.dalsavia.app.adapter;

import android.app.Activity;

import com.dalsavia.app.model.KategoriModel;

import java.util.ArrayList;

/**
 * CategoryLinkFragment's tiles: the same tiles as the home menu; a tap opens the tapped
 * (sub-)category's page in BottomMainActivity, the promo page's tiles opening promo pages.
 */
public class CategoryLinkAdapter extends MainMenuAdapter {

    public CategoryLinkAdapter(Activity context, ArrayList<KategoriModel> data, boolean isPromo) {
        super(context, data);
        this.isPromo = isPromo;
    }

    public void setDataItem(ArrayList<KategoriModel> data) {
        this.categs = data;
        notifyDataSetChanged();
    }
}
