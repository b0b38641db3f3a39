/*
 * Builds a password field whose input comes from a custom on-screen keyboard shown in a
 * PopupWindow instead of the system input method. The constructors inflate the field into this
 * layout, set its input type to TYPE_NULL and attach listeners, then inflate the keyboard layout
 * into a popup and wire each key to a listener object that receives this view. Focusing or
 * clicking the field shows the popup and hides the system soft keyboard; losing focus, detaching,
 * or pressing the enter or confirm keys dismisses it. The keyboard has two letter panels and a
 * number layout, and whenever the popup is shown while the number layout is visible, the ten digit
 * keys are relabeled in a fresh random order. The public setters forward to the inner field.
 */
package com.evlevio.bestpaycsclient.view;

import android.app.Activity;
import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Selection;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.evlevio.bestpaycsclient.R;
import com.evlevio.bestpaycsclient.util.Logger;

import java.security.SecureRandom;
import java.util.Random;

/**
 * Acts as click and focus listener for the inner field and as click listener for the delete, enter
 * and confirm keys, so onClick tells these apart by view id.
 */
public class PassInput extends LinearLayout implements View.OnClickListener,
		View.OnFocusChangeListener {

	/**
	 * The inner field, inflated as a child of this layout; all text reads, edits, hints and sizes
	 * go through it.
	 */
	private CustomEditText passwordEdit;
	/**
	 * keyboard popUpWindow
	 */
	private PopupWindow keyboardPopup;
	/**
	 * keyboard
	 */
	private RelativeLayout keyboardView;
	/**
	 * alphabetKeyboard
	 */
	RelativeLayout firstPanel;
	/**
	 * firstPanel and secondPanel are the letter panels; showNumberChangeLayout hides both, and
	 * showKeyboard reads their visibility to decide whether to switch back to digits.
	 */
	RelativeLayout secondPanel;
	/**
	 * Digit layout; its visibility decides in showKeyboard whether the digit labels are reshuffled
	 * before the popup is shown.
	 */
	LinearLayout numberChangeLayout;
	/**
	 * letter keys
	 */
	Button keyLowerA;
	Button keyUpperA;
	Button keyLowerB;
	Button keyUpperB;
	Button keyLowerC;
	Button keyUpperC;
	Button keyLowerD;
	Button keyUpperD;
	Button keyLowerE;
	Button keyUpperE;
	Button keyLowerF;
	Button keyUpperF;
	Button keyLowerG;
	Button keyUpperG;
	Button keyLowerH;
	Button keyUpperH;
	Button keyLowerI;
	Button keyUpperI;
	Button keyLowerJ;
	Button keyUpperJ;
	Button keyLowerK;
	Button keyUpperK;
	Button keyLowerL;
	Button keyUpperL;
	Button keyLowerM;
	Button keyUpperM;
	Button keyLowerN;
	Button keyUpperN;
	Button keyLowerO;
	Button keyUpperO;
	Button keyLowerP;
	Button keyUpperP;
	Button keyLowerQ;
	Button keyUpperQ;
	Button keyLowerR;
	Button keyUpperR;
	Button keyLowerS;
	Button keyUpperS;
	Button keyLowerT;
	Button keyUpperT;
	Button keyLowerU;
	Button keyUpperU;
	Button keyLowerV;
	Button keyUpperV;
	Button keyLowerW;
	Button keyUpperW;
	Button keyLowerX;
	Button keyUpperX;
	Button keyLowerY;
	Button keyUpperY;
	Button keyLowerZ;
	Button keyUpperZ;

	/**
	 * digit keys
	 */
	Button digitKey1;
	/**
	 * After a reshuffle each digitKeyN shows randomNumberArray[N], so its label usually differs
	 * from the digit in its name.
	 */
	Button digitKey2;
	Button digitKey3;
	Button digitKey4;
	Button digitKey5;
	Button digitKey6;
	Button digitKey7;
	Button digitKey8;
	Button digitKey9;
	Button digitKey0;

	/**
	 * Code-only constructor; inflation from XML uses the two-argument form, and both build the
	 * same field and keyboard in the same order.
	 */
	public PassInput(Context context) {
		super(context);
		initPasswordEdit();
		initKeyboard();
	}

	public PassInput(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPasswordEdit();
		initKeyboard();
	}

	/**
	 * Inflates with this as root, so the field becomes a child of this layout; TYPE_NULL keeps the
	 * system input method from opening for it, and the password transformation masks the text
	 * until setViewPassword(true).
	 */
	private void initPasswordEdit() {
		// inflate the password field layout
		View view = ((LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.ime_edit_password, this);
		passwordEdit = (CustomEditText) view.findViewById(R.id.imePasswordEdit);
		passwordEdit.setOnClickListener(this);
		passwordEdit.setOnFocusChangeListener(this);
		passwordEdit.setInputType(InputType.TYPE_NULL);
		passwordEdit.setTransformationMethod(PasswordTransformationMethod
				.getInstance());
		passwordEdit
				.setOnLongClickListener(new PassInputLongClickListener(this));
		// Long-click and key events go to separate listener objects that are given this view.
		passwordEdit.setOnKeyListener(new PassInputBackKeyListener(this));
	}

	/**
	 * showKeyboard
	 */
	private void showKeyboard() {
		// The context must be an Activity: the cast sits outside the try, so any other context
		// throws ClassCastException to the caller instead of being logged.
		Activity ac = (Activity) this.getContext();
		if (ac != null && !ac.isFinishing()) {
			try {
				View parent = ac.getWindow()
						.findViewById(android.R.id.content);
				// The popup is anchored to the content view's window, so it is shown only while
				// that window has a token whose binder is still alive; otherwise the call does
				// nothing.
				if (parent != null && parent.getWindowToken() != null) {
					if (parent.getWindowToken().isBinderAlive()) {
						// 转换数字键盘键值
						if (numberChangeLayout.getVisibility() == View.VISIBLE) {
							if (firstPanel.getVisibility() == View.VISIBLE
									|| secondPanel.getVisibility() == View.VISIBLE) {
								// The number layout is already visible here, but any letter panel
								// still showing is hidden before the digits are relabeled.
								showNumberChangeLayout();
							}
							// Each key gets the digit at its own index, e.g. for an array starting
							// 7,0,3 key 0 shows 7, key 1 shows 0 and key 2 shows 3.
							int[] randomNumberArray = this.getRandomNum();
							digitKey0
									.setText(randomNumberArray[0] + "");
							digitKey1
									.setText(randomNumberArray[1] + "");
							digitKey2
									.setText(randomNumberArray[2] + "");
							digitKey3
									.setText(randomNumberArray[3] + "");
							digitKey4
									.setText(randomNumberArray[4] + "");
							digitKey5
									.setText(randomNumberArray[5] + "");
							digitKey6
									.setText(randomNumberArray[6] + "");
							digitKey7
									.setText(randomNumberArray[7] + "");
							digitKey8
									.setText(randomNumberArray[8] + "");
							digitKey9
									.setText(randomNumberArray[9] + "");
							// Placed flush with the bottom and 3 pixels from the left; update()
							// then applies pending state to the popup if it is already showing.
							keyboardPopup
									.showAtLocation(parent, Gravity.BOTTOM
											| Gravity.LEFT, 3, 0);
							keyboardPopup.update();
						} else {
							// Number layout hidden: a visible letter panel is swapped for the
							// digit layout, but on this path the digit labels keep the order from
							// the last shuffle.
							if (firstPanel.getVisibility() == View.VISIBLE
									|| secondPanel.getVisibility() == View.VISIBLE) {
								showNumberChangeLayout();
							}
							keyboardPopup.showAtLocation(parent,
									Gravity.BOTTOM | Gravity.LEFT, 3, 0);
						}
					}
				}
			} catch (Exception e) {
				// Any exception while showing the popup is logged as a warning and swallowed, so
				// the field stays usable without the keyboard.
				Logger.logWarning("ShowWindow--Exception", e);
			}
		}
	}

	/**
	 * initKeyboard
	 */
	private void initKeyboard() {
		// Inflated with a null root because it becomes the popup's content, not a child of this
		// layout.
		keyboardView = (RelativeLayout) ((LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.ime_keyboard, null);
		// Full width and the keyboard's own height; outside-touchable so touches outside the
		// keyboard are reported to the popup.
		keyboardPopup = new PopupWindow(keyboardView,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		keyboardPopup.setOutsideTouchable(true);
		// Each digit key gets its own listener object built with this view.
		digitKey0 = (Button) keyboardView.findViewById(R.id.edit_new_num0);
		digitKey0.setOnClickListener(new PassInputKeyboardSwitch3(this));
		digitKey1 = (Button) keyboardView.findViewById(R.id.edit_new_num1);
		digitKey1.setOnClickListener(new PassInputKeyboardSwitch14(this));
		digitKey2 = (Button) keyboardView.findViewById(R.id.edit_new_num2);
		digitKey2.setOnClickListener(new PassInputKeyboardSwitch25(this));
		digitKey3 = (Button) keyboardView.findViewById(R.id.edit_new_num3);
		digitKey3.setOnClickListener(new PassInputKeyboardSwitch36(this));
		digitKey4 = (Button) keyboardView.findViewById(R.id.edit_new_num4);
		digitKey4.setOnClickListener(new PassInputKeyboardSwitch43(this));
		digitKey5 = (Button) keyboardView.findViewById(R.id.edit_new_num5);
		digitKey5.setOnClickListener(new PassInputKeyboardSwitch44(this));
		digitKey6 = (Button) keyboardView.findViewById(R.id.edit_new_num6);
		digitKey6.setOnClickListener(new PassInputKeyboardSwitch45(this));
		digitKey7 = (Button) keyboardView.findViewById(R.id.edit_new_num7);
		digitKey7.setOnClickListener(new PassInputDigitKey7ClickListener(
				this));
		digitKey8 = (Button) keyboardView.findViewById(R.id.edit_new_num8);
		digitKey8.setOnClickListener(new PassInputDigitKey8ClickListener(
				this));
		digitKey9 = (Button) keyboardView.findViewById(R.id.edit_new_num9);
		digitKey9.setOnClickListener(new PassInputDigitKey9ClickListener(
				this));

		// The edit_new_back key has its own listener rather than going through onClick.
		Button keyBack = (Button) keyboardView.findViewById(R.id.edit_new_back);
		keyBack.setOnClickListener(new PassInputViewSwitchClickListener(this));

		// Each lower- and upper-case letter key likewise gets its own listener object built with
		// this view.
		keyLowerA = (Button) keyboardView.findViewById(R.id.character_a);
		keyLowerA
				.setOnClickListener(new PassInputKeyLowerAClickListener(this));
		keyUpperA = (Button) keyboardView.findViewById(R.id.character_A);
		keyUpperA
				.setOnClickListener(new PassInputKeyUpperAClickListener(this));
		keyLowerB = (Button) keyboardView.findViewById(R.id.character_b);
		keyLowerB
				.setOnClickListener(new PassInputKeyLowerBClickListener(this));
		keyUpperB = (Button) keyboardView.findViewById(R.id.character_B);
		keyUpperB
				.setOnClickListener(new PassInputKeyUpperBClickListener(this));
		keyLowerC = (Button) keyboardView.findViewById(R.id.character_c);
		keyLowerC
				.setOnClickListener(new PassInputKeyLowerCClickListener(this));
		keyUpperC = (Button) keyboardView.findViewById(R.id.character_C);
		keyUpperC
				.setOnClickListener(new PassInputKeyUpperCClickListener(this));
		keyLowerD = (Button) keyboardView.findViewById(R.id.character_d);
		keyLowerD
				.setOnClickListener(new PassInputKeyLowerDClickListener(this));
		keyUpperD = (Button) keyboardView.findViewById(R.id.character_D);
		keyUpperD
				.setOnClickListener(new PassInputKeyUpperDClickListener(this));
		keyLowerE = (Button) keyboardView.findViewById(R.id.character_e);
		keyLowerE
				.setOnClickListener(new PassInputKeyLowerEClickListener(this));
		keyUpperE = (Button) keyboardView.findViewById(R.id.character_E);
		keyUpperE
				.setOnClickListener(new PassInputKeyUpperEClickListener(this));
		keyLowerF = (Button) keyboardView.findViewById(R.id.character_f);
		keyLowerF
				.setOnClickListener(new PassInputKeyLowerFClickListener(
						this));
		keyUpperF = (Button) keyboardView.findViewById(R.id.character_F);
		keyUpperF
				.setOnClickListener(new PassInputKeyUpperFClickListener(
						this));
		keyLowerG = (Button) keyboardView.findViewById(R.id.character_g);
		keyLowerG
				.setOnClickListener(new PassInputKeyLowerGClickListener(
						this));
		keyUpperG = (Button) keyboardView.findViewById(R.id.character_G);
		keyUpperG
				.setOnClickListener(new PassInputKeyUpperGClickListener(
						this));
		keyLowerH = (Button) keyboardView.findViewById(R.id.character_h);
		keyLowerH.setOnClickListener(new PassInputKeyboardSwitch1(this));
		keyUpperH = (Button) keyboardView.findViewById(R.id.character_H);
		keyUpperH.setOnClickListener(new PassInputKeyboardSwitch2(this));
		keyLowerI = (Button) keyboardView.findViewById(R.id.character_i);
		keyLowerI.setOnClickListener(new PassInputKeyboardSwitch4(this));
		keyUpperI = (Button) keyboardView.findViewById(R.id.character_I);
		keyUpperI.setOnClickListener(new PassInputKeyboardSwitch5(this));
		keyLowerJ = (Button) keyboardView.findViewById(R.id.character_j);
		keyLowerJ.setOnClickListener(new PassInputKeyboardSwitch6(this));
		keyUpperJ = (Button) keyboardView.findViewById(R.id.character_J);
		keyUpperJ.setOnClickListener(new PassInputKeyboardSwitch7(this));
		keyLowerK = (Button) keyboardView.findViewById(R.id.character_k);
		keyLowerK.setOnClickListener(new PassInputKeyboardSwitch8(this));
		keyUpperK = (Button) keyboardView.findViewById(R.id.character_K);
		keyUpperK.setOnClickListener(new PassInputKeyboardSwitch9(this));
		keyLowerL = (Button) keyboardView.findViewById(R.id.character_l);
		keyLowerL.setOnClickListener(new PassInputKeyboardSwitch10(this));
		keyUpperL = (Button) keyboardView.findViewById(R.id.character_L);
		keyUpperL.setOnClickListener(new PassInputKeyboardSwitch11(this));
		keyLowerM = (Button) keyboardView.findViewById(R.id.character_m);
		keyLowerM.setOnClickListener(new PassInputKeyboardSwitch12(this));
		keyUpperM = (Button) keyboardView.findViewById(R.id.character_M);
		keyUpperM.setOnClickListener(new PassInputKeyboardSwitch13(this));
		keyLowerN = (Button) keyboardView.findViewById(R.id.character_n);
		keyLowerN.setOnClickListener(new PassInputKeyboardSwitch15(this));
		keyUpperN = (Button) keyboardView.findViewById(R.id.character_N);
		keyUpperN.setOnClickListener(new PassInputKeyboardSwitch16(this));
		keyLowerO = (Button) keyboardView.findViewById(R.id.character_o);
		keyLowerO.setOnClickListener(new PassInputKeyboardSwitch17(this));
		keyUpperO = (Button) keyboardView.findViewById(R.id.character_O);
		keyUpperO.setOnClickListener(new PassInputKeyboardSwitch18(this));
		keyLowerP = (Button) keyboardView.findViewById(R.id.character_p);
		keyLowerP.setOnClickListener(new PassInputKeyboardSwitch19(this));
		keyUpperP = (Button) keyboardView.findViewById(R.id.character_P);
		keyUpperP.setOnClickListener(new PassInputKeyboardSwitch20(this));
		keyLowerQ = (Button) keyboardView.findViewById(R.id.character_q);
		keyLowerQ.setOnClickListener(new PassInputKeyboardSwitch21(this));
		keyUpperQ = (Button) keyboardView.findViewById(R.id.character_Q);
		keyUpperQ.setOnClickListener(new PassInputKeyboardSwitch22(this));
		keyLowerR = (Button) keyboardView.findViewById(R.id.character_r);
		keyLowerR.setOnClickListener(new PassInputKeyboardSwitch23(this));
		keyUpperR = (Button) keyboardView.findViewById(R.id.character_R);
		keyUpperR.setOnClickListener(new PassInputKeyboardSwitch24(this));
		keyLowerS = (Button) keyboardView.findViewById(R.id.character_s);
		keyLowerS.setOnClickListener(new PassInputKeyboardSwitch26(this));
		keyUpperS = (Button) keyboardView.findViewById(R.id.character_S);
		keyUpperS.setOnClickListener(new PassInputKeyboardSwitch27(this));
		keyLowerT = (Button) keyboardView.findViewById(R.id.character_t);
		keyLowerT.setOnClickListener(new PassInputKeyboardSwitch28(this));
		keyUpperT = (Button) keyboardView.findViewById(R.id.character_T);
		keyUpperT.setOnClickListener(new PassInputKeyboardSwitch29(this));
		keyLowerU = (Button) keyboardView.findViewById(R.id.character_u);
		keyLowerU.setOnClickListener(new PassInputKeyboardSwitch30(this));
		keyUpperU = (Button) keyboardView.findViewById(R.id.character_U);
		keyUpperU.setOnClickListener(new PassInputKeyboardSwitch31(this));
		keyLowerV = (Button) keyboardView.findViewById(R.id.character_v);
		keyLowerV.setOnClickListener(new PassInputKeyboardSwitch32(this));
		keyUpperV = (Button) keyboardView.findViewById(R.id.character_V);
		keyUpperV.setOnClickListener(new PassInputKeyboardSwitch33(this));
		keyLowerW = (Button) keyboardView.findViewById(R.id.character_w);
		keyLowerW.setOnClickListener(new PassInputKeyboardSwitch34(this));
		keyUpperW = (Button) keyboardView.findViewById(R.id.character_W);
		keyUpperW.setOnClickListener(new PassInputKeyboardSwitch35(this));
		keyLowerX = (Button) keyboardView.findViewById(R.id.character_x);
		keyLowerX.setOnClickListener(new PassInputKeyboardSwitch37(this));
		keyUpperX = (Button) keyboardView.findViewById(R.id.character_X);
		keyUpperX.setOnClickListener(new PassInputKeyboardSwitch38(this));
		keyLowerY = (Button) keyboardView.findViewById(R.id.character_y);
		keyLowerY.setOnClickListener(new PassInputKeyboardSwitch39(this));
		keyUpperY = (Button) keyboardView.findViewById(R.id.character_Y);
		keyUpperY.setOnClickListener(new PassInputKeyboardSwitch40(this));
		keyLowerZ = (Button) keyboardView.findViewById(R.id.character_z);
		keyLowerZ.setOnClickListener(new PassInputKeyboardSwitch41(this));
		keyUpperZ = (Button) keyboardView.findViewById(R.id.character_Z);
		keyUpperZ.setOnClickListener(new PassInputKeyboardSwitch42(this));

		// Delete, enter and the two confirm keys on the letter panels all share onClick.
		Button delButton = (Button) keyboardView.findViewById(R.id.edit_new_del);
		delButton.setOnClickListener(this);
		Button enterButton = (Button) keyboardView.findViewById(R.id.edit_new_enter);
		enterButton.setOnClickListener(this);

		Button character_del = (Button) keyboardView
				.findViewById(R.id.character_del);
		character_del.setOnClickListener(this);
		Button character_DE = (Button) keyboardView
				.findViewById(R.id.character_DE);
		character_DE.setOnClickListener(this);
		Button character_qd = (Button) keyboardView
				.findViewById(R.id.character_qd);
		character_qd.setOnClickListener(this);
		Button character_QD = (Button) keyboardView
				.findViewById(R.id.character_QD);
		character_QD.setOnClickListener(this);

		// switch Panel button
		Button character_DX = (Button) keyboardView
				.findViewById(R.id.character_DX);
		Button character_dx = (Button) keyboardView
				.findViewById(R.id.character_dx);
		// character_DX and character_dx are wired to panel listeners that receive this view.
		character_DX
				.setOnClickListener(new ShowFirstPanelListener(this));
		character_dx
				.setOnClickListener(new ShowSecondPanelListener(this));
		// get Panel Layout
		firstPanel = (RelativeLayout) keyboardView.findViewById(R.id.re1);
		// The panel fields are set here, inside the constructor, so they are ready before the
		// first showKeyboard reads their visibility.
		secondPanel = (RelativeLayout) keyboardView.findViewById(R.id.re2);
		numberChangeLayout = (LinearLayout) keyboardView
				.findViewById(R.id.layout_number_change);
		// three panel generate button
		Button character_num = (Button) keyboardView
				.findViewById(R.id.character_num);
		character_num
				.setOnClickListener(new ShowThirdPanelListener(this));
		Button character_NUM = (Button) keyboardView
				.findViewById(R.id.character_NUM);
		character_NUM
				.setOnClickListener(new ShowFourthPanelListener(this));
	}

	/**
	 * 生成0~9的随机数字
	 *
	 * @return 返回0~9的无序数组
	 */
	private int[] getRandomNum() {
		// Builds a random permutation of 0..9 by rejection: each slot redraws from SecureRandom
		// until it gets a digit not yet placed. Example: draw 7, slot 0 is 7; draw 0, zero is
		// pending so slot 1 keeps its default 0; draw 7, matches slot 0, redraw; draw 0, no longer
		// pending and matches slot 1, redraw; draw 3, slot 2 is 3, giving 7,0,3,...
		int[] digits = new int[10];
		Random random = new SecureRandom();
		// 0 is the array's default value, so it is kept only the first time it is drawn
		boolean zeroPending = true;
		// After the scan below, isNewDigit is true only if the drawn value matches no slot.
		boolean isNewDigit = true;
		// drawing keeps the current slot redrawing until it is settled. It is reset to true after
		// each slot.
		boolean drawing = true;
		int candidate = 0;
		for (int j = 0; j < 10; j++) {
			// isNewDigit 控制重复数字，drawing 前台验证随机数满足要求后停止循环
			while (drawing) {
				candidate = random.nextInt(10);
				// A pending zero ends the slot without writing, since the slot already holds 0;
				// the scan below then finds that 0, so isNewDigit is false and nothing is
				// overwritten.
				if (candidate == 0 && zeroPending) {
					zeroPending = false;
					drawing = false;
				}
				// Until zero is placed, unfilled slots hold 0, so a 0 draw always matches; a
				// nonzero digit matches only if a filled slot already holds it.
				for (int slot : digits) {
					if (candidate == slot) {
						isNewDigit = false;
						break; // 如果生成的数字出现了重复的，则跳出当前的for循环
					} else {
						isNewDigit = true;
					}
				}

				// The scan runs over all ten slots, so isNewDigit here reflects the last
				// comparison, which is true only when no slot matched.
				if (isNewDigit) {
					digits[j] = candidate;
					drawing = false;
				}
			}
			// Reset for the next slot; after the tenth slot each of 0..9 appears exactly once, and
			// later slots need more draws on average because fewer digits remain.
			drawing = true;
		}
		return digits;
	}

	final void setKeyBoard(Button button) {
		// Needs a caret in the field; Editable.insert rejects a negative offset such as the -1
		// returned when there is no selection.
		int offset = passwordEdit.getSelectionStart();
		// Reads the label at call time, so a shuffled digit key inserts the digit it currently
		// displays.
		String type = button.getText().toString();
		passwordEdit.getEditableText().insert(offset, type);
	}

	/**
	 * Boxed Boolean that mirrors the popup's showing state at the time of the call.
	 */
	public final Boolean isKeyboardShowing() {
		if (keyboardPopup.isShowing())
			return true;
		else
			return false;
	}

	public final void addPasswordTextWatcher(TextWatcher watcher) {
		passwordEdit.addTextChangedListener(watcher);
	}

	/**
	 * Only forwards to addPasswordTextWatcher; watchers see changes to the inner field, not to
	 * this layout.
	 */
	public final void addTextChangedListener(TextWatcher watcher) {
		addPasswordTextWatcher(watcher);
	}

	/**
	 * Returns true only when the popup was showing and this call dismissed it.
	 */
	public final boolean hideKeyboard() {
		boolean hiden = false;
		if (keyboardPopup.isShowing()) {
			keyboardPopup.dismiss();
			hiden = true;
		}
		return hiden;
	}

	/**
	 * 输入从数字键盘开始
	 */
	public final void initInput() {
		// Switches the popup to the digit layout without reshuffling; the next showKeyboard
		// reshuffles because the digit layout is then visible.
		showNumberChangeLayout();
	}

	public final void showNumberChangeLayout() {
		numberChangeLayout.setVisibility(VISIBLE);
		firstPanel.setVisibility(GONE);
		secondPanel.setVisibility(GONE);
	}

	public CustomEditText getCustomEditText() {
		return passwordEdit;
	}

	/**
	 * Returns the unmasked text; the password transformation only affects what is displayed.
	 */
	public String getPassword() {
		return passwordEdit.getText().toString();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.edit_new_enter:
			keyboardPopup.dismiss();
			break;

		case R.id.character_del:
		case R.id.character_DE:
		case R.id.edit_new_del:
			// Deletes one character before the caret, e.g. "abc" with the caret at 3 becomes "ab";
			// an empty field, caret 0 or no selection (-1) does nothing, and with a range selected
			// only the character before its start is removed.
			if (passwordEdit.getText().length() > 0) {
				int offset = passwordEdit.getSelectionStart();
				if (offset > 0) {
					passwordEdit.getText().delete(offset - 1, offset);
				}
			}
			break;
		// The two confirm keys on the letter panels close the keyboard the same way enter does on
		// the digit layout.
		case R.id.character_qd:
		case R.id.character_QD:
			keyboardPopup.dismiss();
			break;
		// Clicking the field reopens the popup when it was dismissed while the field kept focus,
		// since no new focus change arrives in that case.
		case R.id.imePasswordEdit:
			showKeyboard();
			break;
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Dismisses the popup first so it does not stay shown against a window this view has left.
		hideKeyboard();
		super.onDetachedFromWindow();
	}

	/**
	 * Registered on the inner field. Reapplies TYPE_NULL on every focus change, then on focus gain
	 * shows the popup and hides the system keyboard, or on focus loss dismisses the popup.
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		/* prevent KeyboardService popup */

		passwordEdit.setInputType(InputType.TYPE_NULL);
		// Displays a PopWindow when the EditText gets focus.
		if (hasFocus) {
			showKeyboard();
			// hide the system soft keyboard
			InputMethodManager manager = (InputMethodManager) getContext()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			// Flag 0 hides the system soft keyboard for the field's window with no extra
			// conditions.
			manager.hideSoftInputFromWindow(passwordEdit.getWindowToken(), 0);

		}
		// If the EditText loses focus, hide the PopWindow.
		else {
			hideKeyboard();
		}
	}

	public void setHint(int resid) {
		passwordEdit.setHint(resid);
	}

	public void setHint(CharSequence hint) {
		passwordEdit.setHint(hint);
	}

	public void setHintTextColor(int color) {
		passwordEdit.setHintTextColor(color);
	}

	/**
	 * Lasts only until the field's next focus change, where onFocusChange sets TYPE_NULL again.
	 */
	public void setInputType(int type) {
		passwordEdit.setInputType(type);
	}

	public void setMaxLength(int maxLength) {
		// Negative values are ignored; otherwise the whole filter array is replaced, so earlier
		// filters on the field are dropped, and 0 rejects all further input.
		if (maxLength >= 0)
			passwordEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
					maxLength) });
	}

	/**
	 * Inserts at the selection start and then moves the caret to the end, unlike setKeyBoard,
	 * which leaves the caret where the insert puts it; a missing caret (-1) makes insert throw.
	 */
	void setPassText(String text) {
		int start = passwordEdit.getSelectionStart();
		passwordEdit.getText().insert(start, text);
		passwordEdit.setSelection(passwordEdit.getText().toString().length());
	}

	/**
	 * Replaces the whole text, and text watchers added earlier are notified of the change.
	 */
	public void setPasswordText(String paramString) {
		passwordEdit.setText(paramString);
	}

	public void setTextGravity(int gravity) {
		passwordEdit.setGravity(gravity);
	}

	public void setTextSize(float sp) {
		passwordEdit.setTextSize(sp);
	}

	/**
	 * A null argument throws on unboxing; true removes masking, false restores the password
	 * transformation.
	 */
	public void setViewPassword(Boolean showPassword) {
		if (showPassword)
			passwordEdit.setTransformationMethod(null);
		else
			passwordEdit.setTransformationMethod(PasswordTransformationMethod
					.getInstance());

		// Puts the caret at the end of the text after the display mode changes.
		Selection.setSelection(passwordEdit.getText(), passwordEdit.getText()
				.length());
	}
}
