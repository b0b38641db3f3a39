/*
 * Fluent builder for ProgressDialogFragment. The constructor binds that fragment class through the
 * superclass, and setMessage records the text. createArguments then packs the message and title
 * into a new Bundle under SimpleDialogFragment's keys.
 */
package com.evlevio.bestpaycsclient.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

public final class ProgressDialogBuilder extends DialogFragmentBuilder
{
    private String title;
    private String message;
    
    protected ProgressDialogBuilder(Context context, FragmentManager fragmentManager) {
        super(context, fragmentManager, ProgressDialogFragment.class);
    }
    
    @Override
    protected final DialogFragmentBuilder asBuilder() {
        return this;
    }
    
    @Override
    protected final Bundle createArguments()
    {
        Bundle args = new Bundle();
        // A null message or title is stored as a null entry, not left out of the Bundle.
        args.putString(SimpleDialogFragment.messageKey, message);
        args.putString(SimpleDialogFragment.titleKey, title);
        
        return args;
    }
    
    public final ProgressDialogBuilder setMessage(String message) {
        this.message = message;
        return this;
    }
}
