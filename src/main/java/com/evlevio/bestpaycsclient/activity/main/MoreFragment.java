/*
 * Builds the More tab of MainActivity: a list of rows that each open a screen, a share chooser or
 * a quit dialog. onCreateView inflates the layout, registers this fragment as click listener on
 * each row and hides the QR code card row for one argument value; onClick then maps the clicked
 * view id to its action. onAttach refuses any host that is not MainActivity.
 */
package com.evlevio.bestpaycsclient.activity.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evlevio.bestpaycsclient.R;
import com.evlevio.bestpaycsclient.activity.more.AboutActivity;
import com.evlevio.bestpaycsclient.activity.more.CustomerServiceActivity;
import com.evlevio.bestpaycsclient.activity.more.HelpActivity;
import com.evlevio.bestpaycsclient.activity.more.KefuActivity;
import com.evlevio.bestpaycsclient.activity.more.MessageCenterActivity;
import com.evlevio.bestpaycsclient.activity.more.QRCodeCardActivity;
import com.evlevio.bestpaycsclient.view.DialogBuilder;
import com.evlevio.bestpaycsclient.view.MessageDialog;

/**
 * MoreFragment
 * 
 */
public class MoreFragment extends Fragment implements View.OnClickListener {
    
    /**
     * Chooser intent built on the first share click and reused for later ones.
     */
    private Intent shareIntent;
    
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Attaching to any other activity throws a RuntimeException, so the fragment only works
        // inside MainActivity.
        if (!(activity instanceof MainActivity)) {
            throw new RuntimeException(activity.toString() + " must be MainActivity");
        }
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View view) {
        
        switch (view.getId()) {
            
            case R.id.laytMessageCenter:
                startActivity(new Intent(getActivity(), MessageCenterActivity.class));
                break;
                
            case R.id.laytCallCenter:
                startActivity(new Intent(getActivity(), CustomerServiceActivity.class));
                break;
                
            case R.id.laytCustomerService:
                startActivity(new Intent(getActivity(), KefuActivity.class));
                break;
            case R.id.laytShareAndRecommend:
                // The chooser is created once per fragment instance, so the share texts are read
                // only on the first share click.
                if (shareIntent == null) {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    // FLAG_ACTIVITY_NEW_TASK goes on the inner send intent; the chooser wraps it
                    // and shows the same subject as its title.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setType("text/plain");
                    CharSequence subject = getText(R.string.select_share_type);
                    intent.putExtra(Intent.EXTRA_SUBJECT, subject);
                    intent.putExtra(Intent.EXTRA_TEXT, getText(R.string.share_bestpay_info));
                    this.shareIntent = Intent.createChooser(intent, subject);
                }
                startActivity(shareIntent);
                break;
            case R.id.laytQRCodeCard:
                startActivity(new Intent(getActivity(), QRCodeCardActivity.class));
                break;

            case R.id.laytSettings:
                startActivity(new Intent(getActivity(), LockByGestureActivity.class));
                break;

            case R.id.laytFeedback:
                // Feedback opens the same KefuActivity as the customer service row.
                startActivity(new Intent(getActivity(), KefuActivity.class));
                break;

            case R.id.laytHelp:
                startActivity(new Intent(getActivity(), HelpActivity.class));
                break;
                
            case R.id.laytAbout:
                startActivity(new Intent(getActivity(), AboutActivity.class));
                break;
            case R.id.btnExit:
                // The exit row only shows a yes/no dialog tagged app_quit; nothing in this
                // fragment quits the app.
                MessageDialog adbb = DialogBuilder.createBuilder(getActivity(), getFragmentManager())
                        .setTitle(R.string.title_app_quit).setPositiveButton(R.string.yes)
                        .setNegativeButton(R.string.no).setTag("app_quit");

                adbb.show();

                break;
            // Ids not listed above fall through with no action.
            default:
                break;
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

        View view = inflater.inflate(R.layout.fragment_more, null);
        
        // Every id handled in onClick is registered here; a row added to the layout needs both a
        // listener line here and a case in onClick.
        view.findViewById(R.id.laytMessageCenter).setOnClickListener(this);
        view.findViewById(R.id.laytCallCenter).setOnClickListener(this);
        view.findViewById(R.id.laytSettings).setOnClickListener(this);
        view.findViewById(R.id.laytCustomerService).setOnClickListener(this);
        view.findViewById(R.id.laytShareAndRecommend).setOnClickListener(this);
        view.findViewById(R.id.laytQRCodeCard).setOnClickListener(this);
        view.findViewById(R.id.laytFeedback).setOnClickListener(this);
        view.findViewById(R.id.laytHelp).setOnClickListener(this);
        view.findViewById(R.id.laytAbout).setOnClickListener(this);
        view.findViewById(R.id.btnExit).setOnClickListener(this);
        
        // getArguments() must be non-null; a missing fragment_args key reads as 0, which keeps the
        // QR code card row visible.
        int fragmentArgs = getArguments().getInt("fragment_args");
        // Only the value 2 hides the QR code card row together with the lineQRCodeCard view.
        if (2 == fragmentArgs) {
            view.findViewById(R.id.lineQRCodeCard).setVisibility(View.GONE);
            view.findViewById(R.id.laytQRCodeCard).setVisibility(View.GONE);
        }
        
        return view;
    }
    
}
