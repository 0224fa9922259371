/*
 * Builds a full-width header row: one TextView styled from the ActionBar settings of a
 * MAFColorPalette flavor, placed either at the left or centered horizontally, plus the most
 * recently added action view pinned to the right. Every constructor ends in init, which resolves
 * the flavor, sets the background and creates the text view, so the alignment and text must be
 * stored before init runs. draw adds a line along the bottom edge over the background and
 * children.
 */
package com.sap.maf.uicontrols.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sap.maf.uicontrols.MAFColorPalette;
import com.sap.maf.uicontrols.utils.ResourceIdResolver;

public class MAFSectionHeader extends RelativeLayout {

	/**
	 * Text padding in raw pixels: pd on the sides and twice pd above and below, i.e. 5 and 10.
	 */
	private int pd = 5;
	private String fv = "Default";
	private String text;

	private TextView tField;

	private MAFActionBarItemView aView;

	/**
	 * Stored as the enum name; init compares it with LEFT and centers for any other value.
	 */
	private String t_alignment = MAFSectionHeader.TEXT_ALIGNMENT.CENTER.toString();

	public enum TEXT_ALIGNMENT {
		CENTER, LEFT;
	};

	private static final String LAYOUT_TEXT = "text";

	private static final String ALIGNMENT_TEXT = "text_alignment";

	private final Context context;

	public MAFSectionHeader(Context context, String text) {
		this(context, text, TEXT_ALIGNMENT.CENTER);
	}

	public MAFSectionHeader(Context context, String text, TEXT_ALIGNMENT alignment) {
		// An empty flavor makes init fall back to Default.
		this(context, text, alignment, "");
	}

	public MAFSectionHeader(Context context, String text, TEXT_ALIGNMENT alignment, String flavor) {
		super(context);
		this.context = context;
		this.text = text;
		this.t_alignment = alignment.toString();
		init(flavor);
		setFocusable(false);
	}

	public MAFSectionHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

		String flavor = attrs.getAttributeValue("http://schemas.sap.com/maf/2011/ux", "flavor");
		if (flavor != null) {
			this.fv = flavor;
		}

		// The value is accepted only if it exactly equals CENTER or LEFT; any other value,
		// lowercase included, keeps the default CENTER.
		String alignment = attrs.getAttributeValue("http://schemas.sap.com/maf/2011/ux", ALIGNMENT_TEXT);
		if (alignment != null) {
			if (alignment.equals(TEXT_ALIGNMENT.CENTER.toString())
					|| alignment.equals(TEXT_ALIGNMENT.LEFT.toString())) {
				t_alignment = alignment;
			}
		}

		// if text content is specified from layout layer then use it as
		// SectionHeader text
		text = attrs.getAttributeValue("http://schemas.sap.com/maf/2011/ux", LAYOUT_TEXT);
		// A value starting with @ is treated as a resource reference: the part after the first
		// slash is looked up as a string resource name, so @string/title reads the string named
		// title. Without a slash after the first character the literal value is kept, and an
		// absent attribute leaves text null.
		if (text != null && text.startsWith("@")) {
			int slash = text.indexOf("/");
			if (slash > 0 && text.length() > slash + 1) {
				String resourceName = text.substring(slash + 1);
				int tId = ResourceIdResolver.getResourceId(context, ResourceIdResolver.ResourceGroupEnum.string,
						resourceName);
				text = this.getResources().getString(tId);
			}
		}
		init(flavor);
		setFocusable(false);
	}

	private void init(String flavor) {

		// Resets to Default first, so a null or empty flavor gives Default, and the fv set by the
		// layout constructor is replaced by the same value passed here.
		fv = "Default";
		if (flavor != null && flavor.length() > 0) {
			fv = flavor;
		}

		LayoutParams rlp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		this.setLayoutParams(rlp);

		MAFColorPalette cp = MAFColorPalette.getInstance();
		this.setBackgroundColor(cp.getActionBar_BackgroundColor(fv));

		LayoutParams llp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		llp.addRule(RelativeLayout.CENTER_VERTICAL);
		// The text is centered vertically either way; LEFT aligns it to the parent's left edge and
		// anything else centers it horizontally.
		if (t_alignment.equals(TEXT_ALIGNMENT.LEFT.toString())) {
			llp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		} else {
			llp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		}

		tField = new TextView(context);
		tField.setBackgroundColor(0x00000000);
		tField.setClickable(false);
		tField.setTypeface(cp.getActionBar_FontType(fv));
		// The single-argument setTextSize reads the palette size as sp.
		tField.setTextSize(cp.getActionBar_FontSize(fv));
		tField.setTextColor(cp.getActionBar_TextColor(fv));
		tField.setText(text);
		tField.setLayoutParams(llp);
		tField.setPadding(pd, pd * 2, pd, pd * 2);
		this.addView(tField);
	}

	@Override
	public void draw(Canvas canvas) {
		// Drawn after super.draw so the line lies over the background and the children.
		super.draw(canvas);

		MAFColorPalette cp = MAFColorPalette.getInstance();

		int height = this.getHeight();
		int width = this.getWidth();

		Paint paint = new Paint();

		paint.setColor(cp.getActionBar_BackgroundShadowColor_Def(fv));
		paint.setStyle(Paint.Style.STROKE);
		paint.setAntiAlias(true);
		paint.setStrokeWidth(3);

		// A 3 px stroke centered on the last pixel row, spanning the full width.
		canvas.drawLine(0, height - 1, width, height - 1, paint);
	}

	public String getTitleText() {
		return tField.getText().toString();
	}

	public void setTitleText(String text) {
		tField.setText(text);
	}

	/**
	 * Any earlier action view is hidden with GONE but stays among the children; the new one is
	 * pinned right and centered vertically, using the header's flavor.
	 */
	public void addAction(MAFActionBarItem abi) {
		if (aView != null) {
			aView.setVisibility(GONE);
		}
		aView = new MAFActionBarItemView(context, abi, this.fv, true);

		LayoutParams alps = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		alps.addRule(RelativeLayout.CENTER_VERTICAL);
		alps.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		aView.setLayoutParams(alps);
		this.addView(aView);
	}
}
