/*
 * Lists vitamin titles from the JSON string the starting intent carries under JSON_CONTENTS, read
 * as the array at response.vitamins. The adapter and the click handler both index the same
 * jsonArray field, so row n always maps to array element n. Tapping a row sends that element's
 * title, content and image on to WeightLossSurgeryDteails as title1, content1 and image. When
 * parsing fails, the assignment never happens, so the list stays empty and only the header shows.
 */
package com.branorex.main;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.branorex.util.AppConstants;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The titles of the vitamins page (menu 8) the dashboard hands over as JSON_CONTENTS; a row opens
 * its entry in WeightLossSurgeryDteails.
 */
public class VitaminsListActivity extends BaseActivity {

	private LinearLayout ll_Parent;
	private ListView listViewData;
	/**
	 * Starts as an empty array so the adapter has a length of zero to report when parsing fails.
	 */
	private JSONArray jsonArray = new JSONArray();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			jsonArray = new JSONObject(getIntent().getExtras().getString("JSON_CONTENTS"))
					.getJSONObject("response").getJSONArray("vitamins");
		} catch (JSONException e) {
			Log.e("Error", " In VitaminsListActivity :: onCreate " + e.toString());
		}

		ll_Parent = (LinearLayout) findViewById(R.id.baseLinearLayout);
		ll_Parent.addView(getLayoutInflater().inflate(R.layout.bari_list_layout, null));
		TextView txtViewHeader = (TextView) ll_Parent.findViewById(R.id.bari_list_txtTitle);
		listViewData = (ListView) ll_Parent.findViewById(R.id.bari_list_listView);
		// The header comes from the shared static title, not from the JSON.
		txtViewHeader.setText(AppConstants.CURRENT_TITLE);
		listViewData.setAdapter(new VitaminsAdapter());

		listViewData.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> a, View v, int position, long id) {
				// optString returns an empty string for a missing key, so an element without an
				// image still opens the details screen.
				JSONObject vitamin = jsonArray.optJSONObject(position);
				Intent intent = new Intent(VitaminsListActivity.this, WeightLossSurgeryDteails.class);
				intent.putExtra("title1", vitamin.optString("title"));
				intent.putExtra("content1", vitamin.optString("content"));
				intent.putExtra("image", vitamin.optString("image"));
				startActivity(intent);
			}
		});
	}

	class VitaminsAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return jsonArray.length();
		}

		@Override
		public Object getItem(int position) {
			return jsonArray.optJSONObject(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call, and convertView is not used.
			TextView textView = (TextView) getLayoutInflater().inflate(R.layout.bari_row, parent, false);
			textView.setText(jsonArray.optJSONObject(position).optString("title"));
			return textView;
		}
	}
}
