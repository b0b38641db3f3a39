/*
 * Shows a grid of business features taken from the fragment arguments and forwards the id of a
 * tapped feature to the host activity. onAttach keeps the host as a ProgressCallback, onCreateView
 * builds the adapter and grid from the arguments, and onItemClick looks the tapped item up in that
 * same adapter and passes its feature id to reportProgress.
 */
package com.evlevio.bestpaycsclient.activity.main;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.evlevio.bestpaycsclient.R;
import com.evlevio.bestpaycsclient.adapter.BusinessFeatureAdapter;
import com.evlevio.bestpaycsclient.entity.BusinessFeature;

/**
 * 业务功能列表。
 * 
 */
public class BusinessFeatureFragment extends Fragment implements AdapterView.OnItemClickListener {
    
    private ProgressCallback listener;
    
    private BusinessFeatureAdapter adapter;
    
    /*
     * (non-Javadoc)
     * 
     * @see android.support.v4.app.Fragment#onAttach(android.app.Activity)
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {

            // The host must implement ProgressCallback; otherwise the cast fails and attaching
            // throws a ClassCastException carrying the host's name.
            listener = (ProgressCallback) activity;
            
        } catch (ClassCastException e) {

            throw new ClassCastException(activity.toString() + " must implement OnAccountItemClickListener");
        }
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup,
     * android.os.Bundle)
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The arguments must hold a SparseArray of BusinessFeature under fragment_args; with no
        // arguments this call throws.
        SparseArray<BusinessFeature> list = getArguments().getSparseParcelableArray("fragment_args");

        adapter = new BusinessFeatureAdapter(getActivity(), list);

        View rootView = inflater.inflate(R.layout.fragment_account, null);

        GridView gridView = (GridView) rootView.findViewById(R.id.accountGridView);

        gridView.setAdapter(adapter);

        gridView.setOnItemClickListener(this);

        return rootView;
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView, android.view.View, int,
     * long)
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
        
        // pos indexes the adapter created in onCreateView, so the item is the cell the user
        // tapped.
        BusinessFeature item = (BusinessFeature) adapter.getItem(pos);

        listener.reportProgress(item.getFeatureId());
    }
    
}
