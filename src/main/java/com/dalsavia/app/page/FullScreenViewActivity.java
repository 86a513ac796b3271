/*
 * Shows a list of image URLs in a swipeable ViewPager. onCreate decodes the objects intent extra,
 * a JSON array of strings, into imageURLs with Gson and hands that list to FullScreenImageAdapter.
 */
package com.dalsavia.app.page;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalsavia.app.R;
import com.dalsavia.app.adapter.FullScreenImageAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class FullScreenViewActivity extends Activity {

    private FullScreenImageAdapter adapter;
	private ViewPager viewPager;
	ArrayList<String> imageURLs = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fullscreen_view);

		try {
			Gson gson = new Gson();
			String objects = getIntent().getStringExtra("objects");
			Type listType = new TypeToken<ArrayList<String>>(){}.getType();
			// A malformed string makes Gson throw; the catch then keeps the empty list set at
			// declaration.
			imageURLs = gson.fromJson(objects, listType);
		} catch (Exception e) {
		}

		viewPager = (ViewPager) findViewById(R.id.pager);

		adapter = new FullScreenImageAdapter(FullScreenViewActivity.this,
                imageURLs);

		viewPager.setAdapter(adapter);

	}
}
