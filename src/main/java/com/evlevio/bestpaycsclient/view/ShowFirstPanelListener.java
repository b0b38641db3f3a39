/*
 * On click, hides the PassInput's secondPanel and shows its firstPanel, leaving
 * numberChangeLayout's visibility as it was.
 */
package com.evlevio.bestpaycsclient.view;

import android.view.View;

final class ShowFirstPanelListener implements View.OnClickListener
{
	ShowFirstPanelListener(PassInput passInput) {
		this.passInput = passInput;
	}

	private final PassInput passInput;

	@Override
	public final void onClick(View v)
	{
		passInput.secondPanel.setVisibility(View.GONE);
		passInput.firstPanel.setVisibility(View.VISIBLE);
	}
}
