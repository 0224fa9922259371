package com.sap.mobile.meps.core.dialogs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sap.maf.uicontrols.view.MAFDialog;
import com.sap.mobile.meps.core.AppContext;
import com.sap.mobile.meps.core.R;

/**
 * Class definition for an about dialog The about dialog shows the meps ui
 * about data. Style of dialog can be changed here.
 * 
 */
public class AboutDialog extends MAFDialog {
	/**
	 * Constructor for about dialog.
	 * 
	 * @param context
	 *            The context of the dialog
	 */
	public AboutDialog(Context context) {
		super(context);
		initAboutDialog();
	}

	/**
	 * Private initialization method.
	 */
	private void initAboutDialog() {
		// Builds the about dialog's content from the app icon and app-name resource IDs held in
		// AppContext.
		setTitle(R.string.about_title);
		LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.about_dialog_layout, null, false);
		// Wrap-content parameters are set because the view is inflated without a parent, so it has
		// no layout params of its own.
		view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		setContentView(view);
		ImageView iv = (ImageView) findViewById(R.id.aboutDialogAppIcon);
		iv.setImageDrawable(getContext().getResources().getDrawable(AppContext.appIconId));
		
		TextView appNameTV = (TextView) findViewById(R.id.aboutDialogAppNameTextView);
		String appName = getContext().getResources().getString(AppContext.appNameId);
		appNameTV.setText(appName);
		// A null listener on the OK button makes it only close the dialog.
		setPositiveButton(getContext().getString(android.R.string.ok), null);
	}
}
