/*
 * On click, makes numberChangeLayout visible and sets both panels to GONE, so they take no layout
 * space, matching ShowFourthPanelListener.
 */
package com.evlevio.bestpaycsclient.view;

import android.view.View;

final class ShowThirdPanelListener implements View.OnClickListener 
{
    ShowThirdPanelListener(PassInput passInput) {
		this.passInput = passInput;
	}

	private final PassInput passInput;

	@Override
    public final void onClick(View v)
    {
        // 显示数字切换界面，隐藏两个面板
    	passInput.numberChangeLayout.setVisibility(View.VISIBLE);
    	passInput.firstPanel.setVisibility(View.GONE);
    	passInput.secondPanel.setVisibility(View.GONE);
    }
}
