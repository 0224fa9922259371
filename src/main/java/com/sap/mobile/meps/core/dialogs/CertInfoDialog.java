/*
 * Shows a full-screen, non-cancelable dialog that displays a server name and two buttons whose
 * click handlers the caller supplies. The caller must call setValues, setTrustListener and
 * setNoTrustListener before the dialog is first shown, because onCreate reads the map and attaches
 * the listeners at that moment. Only the "serverName" entry of the map is read; a missing entry
 * appears as empty text.
 */
package com.sap.mobile.meps.core.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.sap.maf.uicontrols.MAFColorPalette;
import com.sap.mobile.meps.core.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class CertInfoDialog extends AlertDialog {

	private View.OnClickListener trustListener;
	private View.OnClickListener noTrustListener;
	
	private HashMap<String, String> certInfo;

	/**
	 * The window background comes from the shared color palette and is set here, before onCreate
	 * inflates the layout.
	 */
	public CertInfoDialog(Context context) {
		super(context);
		getWindow().setBackgroundDrawable(
				new ColorDrawable(MAFColorPalette.getInstance()
						.getBackground_Color()));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// hide the status bar
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View contentView = inflater.inflate(R.layout.cert_dialog_layout, null,
				false);
		setContentView(contentView);
		setCancelable(false);
		
		// certInfo must be non-null here; setValues has to run before the dialog is created, or
		// this line throws.
		String server = certInfo.get("serverName");
		
		TextView serverName = (TextView)contentView.findViewById(R.id.core_login_certdialog_server);
		serverName.setText(server==null?"":server);
		
		View trustCert = contentView.findViewById(R.id.core_login_trust_cert_btn);
		// The listener is read once, at creation; calling the setters afterwards does not change
		// the buttons.
		trustCert.setOnClickListener(trustListener);
		
		View trustNoCert = contentView.findViewById(R.id.core_login_trust_no_cert_btn);
		trustNoCert.setOnClickListener(noTrustListener);
	}

	/**
	 * Parses the input with the pattern that Date.toString produces and reformats it as a medium
	 * date followed by a short time, both in the device locale; any parse failure returns the
	 * input string unchanged.
	 */
	private String tryFormat(String dateRepresentation) {
		SimpleDateFormat sdf = new SimpleDateFormat(
				"EEE MMM dd HH:mm:ss zzz yyyy");
		DateFormat sdfTime = SimpleDateFormat.getTimeInstance(SimpleDateFormat.SHORT);
		DateFormat sdfDate = SimpleDateFormat.getDateInstance(SimpleDateFormat.MEDIUM);
		String formatted = dateRepresentation;
		try {
			Date d = sdf.parse(dateRepresentation);
			formatted = String.format("%s, %s", sdfDate.format(d), sdfTime.format(d));
		} catch (Exception e) {
			// Leave blank; it'll just return dateRepresentation.
		}
		
		return formatted;
	}
	
	public void setValues(HashMap<String, String> certInfo) {
		this.certInfo = certInfo;
	}
	
	public void setTrustListener(View.OnClickListener listener) {
		this.trustListener = listener;
	}
	
	public void setNoTrustListener(View.OnClickListener listener) {
		this.noTrustListener = listener;
	}
}
