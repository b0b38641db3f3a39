package com.evlevio.bestpaycsclient.view;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evlevio.bestpaycsclient.R;

/**
 * AlertDialog的逻辑实现类
 * 
 */
public final class CustomAlertController {

	private final Context context;
	final DialogInterface dialogInterface;
	final Window window;

	CharSequence title;
	CharSequence message;
	
	TextView titleView;
	TextView messageView;
	ImageView iconView;
	int iconId;
	Drawable icon;

    Button positiveButton;
    CharSequence positiveButtonText;
    Message positiveButtonMessage;
    Button negativeButton;
    CharSequence negativeButtonText;
    Message negativeButtonMessage;
    Button neutralButton;
    CharSequence neutralButtonText;
    Message neutralButtonMessage;
    
    ScrollView scrollView;

    int listLayoutId;
    int multiChoiceItemLayoutId;
    int singleChoiceItemLayoutId;
    int listItemLayoutId;
	ListView listView;
    ListAdapter listAdapter;

	boolean invertPanel = false;
	int selectedItem=-1;
    int checkedItemPosition=-1;

    View customView;
    View contentView;
    boolean hasCustomView;

	/**
	 * Customize alert dialog constructor
	 * 
	 * @param context
	 * @param di
	 * @param window
	 */
	public CustomAlertController(Context context, DialogInterface di,
			Window window) {
		this.context = context;
		this.dialogInterface = di;
		this.window = window;
		// Listeners passed to setButton are wrapped in messages from this handler, so it must
		// exist before any button is set.
		this.handler = new ButtonHandler(di);
	}

    Handler handler;
	
    View.OnClickListener buttonHandler = new DialogButtonClickListener(this);


    /**
     * This allows the client to set the DialogInterface.OnClickListener and text
     * for one of the buttons in this dialog.
     *
     * @param whichButton The identifier of the button to set.
     *                    {@link DialogInterface#BUTTON_POSITIVE},
     *                    {@link DialogInterface#BUTTON_NEGATIVE}, or
     *                    {@link DialogInterface#BUTTON_NEUTRAL}
     * @param text        The text to display in the button.
     * @param listener    The {@link DialogInterface.OnClickListener} to use.
     * @param msg         The {@link Message} to be sent when clicked,
     *                    replaced by one for the listener if a listener is given.
     */
    public final void setButton(int whichButton, CharSequence text,
                          DialogInterface.OnClickListener listener, Message msg) {

        if (listener != null) {
            // A listener overrides any msg passed in. The new message carries the button id as
            // what and the listener as obj.
            msg = handler.obtainMessage(whichButton, listener);
        }

        switch (whichButton) {

            case DialogInterface.BUTTON_POSITIVE:
                positiveButtonText = text;
                positiveButtonMessage = msg;
                break;

            case DialogInterface.BUTTON_NEGATIVE:
                negativeButtonText = text;
                negativeButtonMessage = msg;
                break;

            case DialogInterface.BUTTON_NEUTRAL:
                neutralButtonText = text;
                neutralButtonMessage = msg;
                break;

            default:
                // Only the positive, negative and neutral ids are accepted.
                throw new IllegalArgumentException("Button does not exist");
        }
    }
    
    
	/**
	 * 生成对话框的内容：标题、列表、自定义View与按钮，没有内容的部分隐藏
	 */
	public final void installContent() {
		window.requestFeature(Window.FEATURE_NO_TITLE);
		// The panels draw their own backgrounds, so the window itself stays transparent.
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// Without a text field in the dialog the input method is kept from showing.
		if (customView == null || !containsEditText(customView)) {
			window.setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM,
					WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		}
		window.setContentView(R.layout.custom_alert_dialog);

		LinearLayout topPanel = (LinearLayout) window.findViewById(R.id.topPanel);
		titleView = (TextView) window.findViewById(R.id.alertTitle);
		boolean hasTitle = !TextUtils.isEmpty(title);
		if (hasTitle) {
			titleView.setText(title);
		} else {
			topPanel.setVisibility(View.GONE);
		}

		LinearLayout contentPanel = (LinearLayout) window.findViewById(R.id.contentPanel);
		if (listView != null) {
			contentPanel.addView(listView, new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		} else {
			contentPanel.setVisibility(View.GONE);
		}

		ViewGroup customPanel = (ViewGroup) window.findViewById(R.id.customPanel);
		hasCustomView = customView != null;
		if (hasCustomView) {
			customPanel.addView(customView, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		} else {
			customPanel.setVisibility(View.GONE);
		}

		View buttonPanel = window.findViewById(R.id.buttonPanel);
		positiveButton = setupButton(R.id.button1, positiveButtonText);
		negativeButton = setupButton(R.id.button2, negativeButtonText);
		neutralButton = setupButton(R.id.button3, neutralButtonText);
		int buttons = 0;
		Button lastButton = null;
		for (Button button : new Button[] {positiveButton, negativeButton, neutralButton}) {
			if (button.getVisibility() == View.VISIBLE) {
				buttons++;
				lastButton = button;
			}
		}
		// A lone button is centered.
		if (buttons == 1) {
			centerButton(lastButton);
		}
		boolean hasButton = buttons > 0;
		if (!hasButton) {
			buttonPanel.setVisibility(View.GONE);
		}

		setupView(topPanel, contentPanel, hasCustomView ? customPanel : null, hasButton, hasTitle, buttonPanel);
	}

	/**
	 * A button shows only when it has text; every shown button reports clicks to buttonHandler.
	 */
	private Button setupButton(int id, CharSequence text) {
		Button button = (Button) window.findViewById(id);
		if (TextUtils.isEmpty(text)) {
			button.setVisibility(View.GONE);
		} else {
			button.setText(text);
			button.setOnClickListener(buttonHandler);
		}
		return button;
	}

	/**
	 * 设置上下部的背景 
	 * 
	 * @param topPanel      title panel
	 * @param contentPanel  content panel, skipped when gone
	 * @param contentPanel2 custom panel, may be null
	 * @param hasButton     whether the button panel is shown
	 * @param hasTitle      whether the title panel is shown
	 * @param buttonPanel   button panel
	 */
	final void setupView(LinearLayout topPanel,
			LinearLayout contentPanel, View contentPanel2,
			boolean hasButton, boolean hasTitle,View buttonPanel) {
		
		// There are at most four slots, in order: title, content, custom, buttons.
		View[] views = new View[4];
		boolean[] light = new boolean[4];
		View lastLight = null;

		int pos = 0;
		if (hasTitle) {
			views[pos] = topPanel;
			light[pos] = false;
			pos++;
		}

		// The content slot is always used. When the panel is gone it holds null, and the loop
		// skips it.
		views[pos] = contentPanel.getVisibility() == View.GONE ? null
				: contentPanel;
		light[pos] = listView != null;
		pos++;

		if (contentPanel2 != null) {
			views[pos] = contentPanel2;
			light[pos] = hasCustomView;
			pos++;
		}

		if (hasButton) {
			views[pos] = buttonPanel;
			light[pos] = true;
		}

		boolean lastView = false;
		// Each visible panel gets its background only once the next visible one is found: the
		// first gets the top image and later ones the center image.
		for (int i = 0; i < views.length; i++) {
			View v = views[i];
			if (v == null) {
				continue;
			}

			// Background
			if (lastLight != null) {
				if (lastView == false) {
					lastLight.setBackgroundResource(R.drawable.popup_top_bright);
				}else{
					lastLight.setBackgroundResource(R.drawable.popup_center_bright);
				}
				lastView = true;
			}
			lastLight = v;
		}

		// The last visible panel gets the bottom image, or the full dialog background if it is the
		// only one. For example, title, content and buttons get top, center, bottom, while content
		// alone gets dialog_bg_new.
		if (lastLight != null) {
			if (lastView) {
				lastLight.setBackgroundResource(R.drawable.popup_bottom_bright);
			} else {
				lastLight.setBackgroundResource(R.drawable.dialog_bg_new);
			}
		}

		if (listView != null && listAdapter != null) {
			listView.setAdapter(listAdapter);
			// -1 means no item is checked, so nothing is selected.
			if (checkedItemPosition >= 0) {
				listView.setItemChecked(checkedItemPosition, true);
				listView.setSelection(checkedItemPosition);
			}
		}
	}

	/**
	 * 设置标题
	 * 
	 * @param title
	 */
	public final void setTitle(CharSequence title) {
        this.title = title;
        // Before the view is built titleView is null; the stored title is applied when it is
        // created.
        if (titleView != null) {
        	titleView.setText(title);
        }
	}

	/**
	 * Returns true if v or any of its descendants accepts text input. Children are scanned last to
	 * first.
	 */
	static boolean containsEditText(View v) {
		if (v.onCheckIsTextEditor()) {
			return true;
		}
		if (!(v instanceof ViewGroup)) {
			return false;
		}
		ViewGroup parent = (ViewGroup) v;
		for (int i = parent.getChildCount(); --i >= 0;) {
			if (containsEditText(parent.getChildAt(i))) {
				return true;
			}
		}
		return false;
	}
    
    
    /**
     * Centers the button horizontally and gives it half the layout weight.
     */
    static void centerButton(Button button) {
        // The cast requires the button's parent to be a LinearLayout; any other parent throws
        // ClassCastException.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) button.getLayoutParams();
        params.gravity = Gravity.CENTER_HORIZONTAL;
        params.weight = 0.5f;
        button.setLayoutParams(params);
    }

}
