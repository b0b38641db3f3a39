/*
 * Feeds a grid with one cell per entry of a SparseArray of BusinessFeature, inflating
 * grid_item_business_feature and filling in its icon background and name.
 */
package com.evlevio.bestpaycsclient.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlevio.bestpaycsclient.R;
import com.evlevio.bestpaycsclient.entity.BusinessFeature;

public final class BusinessFeatureAdapter extends BaseAdapter {

	private boolean enabled = true;
	private Object lock = new Object();
	private Context context;
	private SparseArray<BusinessFeature> features;
	private LayoutInflater inflater;


	public BusinessFeatureAdapter(Context context, SparseArray<BusinessFeature> features) {
		this.context = context;
		this.features = features;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return features.size();
	}

	@Override
	public Object getItem(int position) {
		// Position is used as a SparseArray key, not as an index, so entries are expected under
		// keys 0 to size-1; a missing key yields a fresh BusinessFeature here.
		return features.get(position, new BusinessFeature());
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			// A recycled view is reused as it is; only a null one is inflated, with no parent.
			view = inflater.inflate(R.layout.grid_item_business_feature, null);
		}
		BusinessFeature businessFeature = features.get(position);
		ImageView icon = (ImageView) view.findViewById(R.id.businessFeatureIcon);
		TextView name = (TextView) view.findViewById(R.id.businessFeatureName);
		icon.setBackgroundResource(businessFeature.getIconResId());
		name.setText(businessFeature.getName());

		return view;
	}

}
