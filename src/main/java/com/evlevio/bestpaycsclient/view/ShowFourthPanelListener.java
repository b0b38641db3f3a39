/*
 * On click, shows the PassInput's numberChangeLayout and sets firstPanel and secondPanel to GONE,
 * doing exactly what ShowThirdPanelListener does.
 */
package com.evlevio.bestpaycsclient.view;

import android.view.View;

final class ShowFourthPanelListener implements View.OnClickListener
{
    ShowFourthPanelListener(PassInput passInput) {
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
