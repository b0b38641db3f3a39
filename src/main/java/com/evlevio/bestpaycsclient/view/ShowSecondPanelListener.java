/*
 * On click, shows the PassInput's secondPanel and hides firstPanel, while numberChangeLayout keeps
 * whatever visibility it had.
 */
package com.evlevio.bestpaycsclient.view;

import android.view.View;

final class ShowSecondPanelListener implements View.OnClickListener
{
	ShowSecondPanelListener(PassInput passInput) {
		this.passInput = passInput;
	}

	private final PassInput passInput;

	@Override
	public final void onClick(View v)
	{
		// 弹出另一版容器
		passInput.secondPanel.setVisibility(View.VISIBLE);
		passInput.firstPanel.setVisibility(View.GONE);
	}
}
