package com.sap.maf.uicontrols;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TabWidget;
import android.widget.TextView;

import com.sap.maf.uicontrols.adapter.MAFArrayAdapter;
import com.sap.maf.uicontrols.adapter.MAFSpinnerArrayAdapter;
import com.sap.maf.uicontrols.view.MAFButton;
import com.sap.maf.uicontrols.view.MAFCheckBox;
import com.sap.maf.uicontrols.view.MAFDialogBuilder;
import com.sap.maf.uicontrols.view.MAFEditText;
import com.sap.maf.uicontrols.view.MAFGroupButton;
import com.sap.maf.uicontrols.view.MAFImageView;
import com.sap.maf.uicontrols.view.MAFListBackgroundDrawable;
import com.sap.maf.uicontrols.view.MAFMandatoryEditText;
import com.sap.maf.uicontrols.view.MAFOptionMenu;
import com.sap.maf.uicontrols.view.MAFProgressBar;
import com.sap.maf.uicontrols.view.MAFProgressDialog;
import com.sap.maf.uicontrols.view.MAFRadioButton;
import com.sap.maf.uicontrols.view.MAFSearchBox;
import com.sap.maf.uicontrols.view.MAFSpinner;
import com.sap.maf.uicontrols.view.MAFTabWidget;
import com.sap.maf.uicontrols.view.MAFTextView;
import com.sap.maf.uicontrols.view.MAFToggleButton;
import com.sap.maf.utilities.logger.MAFLogger;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * The Factory to provide extended GUI components.<br>
 * Will return the Android UI component and decorate it for MAFUIFactory
 */
public class MAFUIFactory {

	public static final String TAG = "MAFUIFactory";
	private static MAFUIFactory _instance = null;
	private String _flavor = "Default";
	/**
	 * Replaces the instance of MAFUIFactory with a new one.
	 * <p>
	 * When called, this function will create a new instance of
	 * {@code _instance} and reset {@code MAFColorPalette}.
	 *
	 */
	public static void reset() {
		// Always builds a fresh instance, even if none existed, and resets the shared palette so
		// later calls use new settings.
		_instance = new MAFUIFactory();
		MAFColorPalette.reset();
	}

	private MAFUIFactory() {}

	/**
	 * Creates the shared instance on first use; later calls return it until reset() replaces it.
	 */
	public static MAFUIFactory getInstance() {
		if (_instance == null) {
			_instance = new MAFUIFactory();
		}
		return _instance;
	}

	/**
	 * Returns an instance of the MAFButton with the specified style.
	 * @param context The Context the view is running in, through which it can access the current theme, resources, etc.
	 * @param style Integer
	 * @return The Button component for which customization methods are available.
	 */
	public MAFButton getButton(Context context, int style) {
		// Every factory method checks its required arguments this way: the exception is logged
		// under TAG before it is thrown.
		if (context == null) {
			IllegalArgumentException ex = new IllegalArgumentException("Context parameter cannot be null");
			MAFLogger.e(TAG, ex.getMessage(), ex);
			throw ex;
		}
		return new MAFButton(context, style);
	}
	
	/**
	 * Returns an instance of the MAFButton with the specified flavor property.
	 * @param context The Context the view is running in, through which it can access the current theme, resources, etc.
	 * @param style Integer
	 * @param flavor Key used to identify the flavor configuration
	 * @return The Button component for which customization methods are available.
	 */
	public MAFButton getButton(Context context, int style, String flavor) {
		if (context == null) {
			IllegalArgumentException ex = new IllegalArgumentException("Context parameter cannot be null");
			MAFLogger.e(TAG, ex.getMessage(), ex);
			throw ex;
		}
		return new MAFButton(context, style, flavor);
	}
	
	/**
	 * Returns an instance of the MAFToggleButton.
	 * @param context The Context the view is running in, through which it can access the current theme, resources, etc.
	 * @return The {@link ToggleButton} component for which customization methods are available.
	 */
	public MAFToggleButton getToggleButton(Context context) {
		// A null flavor is handed to MAFToggleButton as is; the factory does not substitute
		// "Default" on this path.
		return getToggleButton(context, null);
	}
	
	/**
	 * Returns an instance of the MAFToggleButton with the specified flavor property.
	 * @param context The Context the view is running in, through which it can access the current theme, resources, etc.
	 * @param flavor Key used to identify the flavor configuration
	 * @return The {@link ToggleButton} component for which customization methods are available.
	 */
	public MAFToggleButton getToggleButton(Context context, String flavor) {
		if (context == null) {
			IllegalArgumentException ex = new IllegalArgumentException("Context parameter cannot be null");
			MAFLogger.e(TAG, ex.getMessage(), ex);
			throw ex;
		}
		return new MAFToggleButton(context, flavor);
	}
	
	/**
	 * Returns an instance of MAFEditText.
	 * @param context The Context the view is running in, through which it can access the current theme, resources, etc.
	 * @param flavor Key used to identify the flavor configuration
	 * @return The {@link EditText} component for which customization methods are available.
	 */
	public MAFEditText getEditText(Context context, String flavor) {
		if (context == null) {
			IllegalArgumentException ex = new IllegalArgumentException("Context parameter cannot be null");
			MAFLogger.e(TAG, ex.getMessage(), ex);
			throw ex;
		}
		return new MAFEditText(context, flavor);
	}

	/**
	 * Returns an instance of MAFEditText.
	 * @param context The Context the view is running in, through which it can access the current theme, resources, etc.
	 * @return The {@link EditText} component for which customization methods are available.
	 */
	public MAFEditText getEditText(Context context) {
		// Passes a null flavor straight to the MAFEditText constructor.
		return getEditText(context, null);
	}

	/**
	 * Returns an instance of MAFSearchBox.
	 * @param context The Context the view is running in, through which it can access the current theme, resources, etc.
	 * @return The MAFSearchBox component for which customization methods are available.
	 */
	public MAFSearchBox getSearchBox(Context context) {
		if (context == null) {
			IllegalArgumentException ex = new IllegalArgumentException("Context parameter cannot be null");
			MAFLogger.e(TAG, ex.getMessage(), ex);
			throw ex;
		}
		return new MAFSearchBox(context);
	}
	
	/**
	 * Returns an instance of the MAFSpinner.
	 * @param context The Context the view is running in, through which it can access the current theme, resources, etc.
	 * @return The {@link Spinner} component for which customization methods are available.
	 */
	public MAFSpinner getSpinner(Context context) {
		return getSpinner(context, null);
	}
	
	/**
	 * Returns an instance of the MAFSpinner with the specified flavor property.
	 * @param context The Context the view is running in, through which it can access the current theme, resources, etc.
	 * @param flavor Key used to identify the flavor configuration
	 * @return The {@link Spinner} component for which customization methods are available.
	 */
	public MAFSpinner getSpinner(Context context, String flavor) {
		if (context == null) {
			IllegalArgumentException ex = new IllegalArgumentException("Context parameter cannot be null");
			MAFLogger.e(TAG, ex.getMessage(), ex);
			throw ex;
		}
		return new MAFSpinner(context, flavor);
	}

	/**
	 * Customizes the title bar of the specified window according to the color palette.
	 *
	 */
	public void customizeTitleBar(Resources res, Context context, Window window) {
		if (context == null) {
			IllegalArgumentException ex = new IllegalArgumentException("Context parameter cannot be null");
			MAFLogger.e(TAG, ex.getMessage(), ex);
			throw ex;
		} 
		
		// Validation order is context, resources, window; the first null found is the one
		// reported.
		if (res == null) {
			IllegalArgumentException ex = new IllegalArgumentException("Resource parameter cannot be null");
			MAFLogger.e(TAG, ex.getMessage(), ex);
			throw ex;
		}
		
		if (window == null) {
			IllegalArgumentException ex = new IllegalArgumentException("Window parameter cannot be null");
			MAFLogger.e(TAG, ex.getMessage(), ex);
			throw ex;
		}
		
		// Styling applies only when the title view exists, is a TextView and sits directly in a
		// FrameLayout. Any other layout leaves the window unchanged without error.
		View titleBar = window.findViewById(android.R.id.title);
		
		if (titleBar != null) {
			if (titleBar instanceof TextView) {
				TextView tv = (TextView)titleBar;
				if (tv.getParent() instanceof FrameLayout) {
					FrameLayout fl = (FrameLayout) tv.getParent();
					
					MAFColorPalette cp = MAFColorPalette.getInstance();
					
					// Clears the container's padding so the title background color fills it edge
					// to edge.
					fl.setPadding(0, 0, 0, 0);
					tv.setSingleLine(true);
					tv.setTypeface(cp.getTitleBar_FontType(),Typeface.BOLD);
					tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,cp.getTitleBar_FontSize());
					// A zero radius removes any text shadow set by the theme.
					tv.setShadowLayer(0, 0, 0, 0);
					tv.setTextColor(cp.getTitleBar_FontColor());
					tv.setBackgroundDrawable(new ColorDrawable(cp.getTitleBar_backgroundColor()));
				}
			}
		}
	}
	
	/**
	 * Customize the background color of window specified
	 *
	 */
	public void customizeBackgroundColor(Window window) {
		if (window == null) {
			IllegalArgumentException ex = new IllegalArgumentException("Window parameter cannot be null");
			MAFLogger.e(TAG, ex.getMessage(), ex);
			throw ex;
		}
		// Replaces the window background with a solid palette color; the window's theme background
		// is dropped.
		window.setBackgroundDrawable(new ColorDrawable(MAFColorPalette.getInstance().getBackground_Color()));
	}
	
	/**
	 * Customizes options menu of the specified context.
	 *
	 */
	public void customizeOptionMenu(Context context, Resources res) {
		if (context == null) {
			IllegalArgumentException ex = new IllegalArgumentException("Context parameter cannot be null");
			MAFLogger.e(TAG, ex.getMessage(), ex);
			throw ex;
		} 
		
		// Resources are checked but not used when building the factory; the inflater comes from
		// the context.
		if (res == null) {
			IllegalArgumentException ex = new IllegalArgumentException("Resource parameter cannot be null");
			MAFLogger.e(TAG, ex.getMessage(), ex);
			throw ex;
		}
		  
	    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// LayoutInflater accepts a factory only once and throws IllegalStateException on a second
		// setFactory. An inflater that already has a factory is therefore left as it is, and
		// option menu items are not restyled through it.
		if (inflater.getFactory()==null) {
			    // The factory sees every view this inflater creates. Only the icon menu item class
			    // is built here. Every other name returns null, which makes LayoutInflater fall
			    // back to its normal creation, and logs two warnings per view.
			    inflater.setFactory(new LayoutInflater.Factory() {
								@Override
								public View onCreateView(final String name, Context context, final AttributeSet attrs)	{
									View result = null;
									// Look for IconMenuItemView view
									if (name.equalsIgnoreCase("com.android.internal.view.menu.IconMenuItemView")) {
										try {
											final View[] createdView = new View[1];
					
											try {
												// Tries direct creation first; the stub-parser path
												// runs only when this throws InflateException.
												createdView[0] = inflater.createView(name, null, attrs);
											} catch (InflateException e) {
												// Direct inflation failed, fall back to the parser workaround
												hackAndroid23(name, attrs, inflater, createdView);
											}
					
											// The Handler binds to the current thread's Looper, so
											// this must run on a thread with one, normally the UI
											// thread. Styling is posted to run after the current
											// message, once the inflation that asked for this view
											// has returned.
											Handler h = new Handler();
											h.post(new Runnable() {
												public void run() {
													if (createdView[0] == null) {
														return;
													}
													MAFOptionMenu v = new MAFOptionMenu();
													createdView[0].setBackgroundDrawable(v);
													
													// Styles the remaining properties of UI componentes
													TextView menuItemTV = (TextView)createdView[0];
													MAFColorPalette cp = MAFColorPalette.getInstance();
													menuItemTV.setTextColor(cp.getOptionMenu_TextColor(cp.getOptionMenu_flavor()));
												}
											});
					
											// Can be null when both creation paths fail;
											// LayoutInflater then creates the view itself.
											result = createdView[0];
										} catch (InflateException e) {
											MAFLogger.e(TAG,e.getMessage(),e);
										} catch (ClassNotFoundException e) {
											MAFLogger.e(TAG,e.getMessage(),e);
										}
									} else {
										// The tag is different of "com.android.internal.view.menu.IconMenuItemView"
										MAFLogger.w(TAG,"tagname did not equals with com.android.internal.view.menu.IconMenuItemView");
										MAFLogger.w(TAG,"Received tag name = \"" + name + "\"");
									}
								    
									return result;
								}});
		}
	}

	/**
	 * Inflates through a stub parser whose next() creates the view into views[0]
	 * and then aborts the inflation by throwing.
	 */
	private void hackAndroid23(final String name, final AttributeSet attrs, final LayoutInflater inflater, final View[] views) {
		try {
			// Inflates through a parser stub so the view is built while LayoutInflater.inflate()
			// is running. inflate() calls next() first, so the stub's next() creates the view into
			// views[0] and then throws. inflate() wraps that XmlPullParserException in an
			// InflateException, which the catch below expects. Every other parser method is a
			// no-op because nothing reads past the first next().
			inflater.inflate(new XmlPullParser() {
	            @Override
	            public String nextText() throws XmlPullParserException, IOException {
	                return null;
	            }

	            @Override
	            public void require(int type, String namespace, String name)
	                    throws XmlPullParserException, IOException {}

	            @Override
	            public void setProperty(String name, Object value) throws XmlPullParserException {
	            }

	            @Override
	            public void setInput(Reader in) throws XmlPullParserException {
	            }

	            @Override
	            public void setInput(InputStream inputStream, String inputEncoding)
	                    throws XmlPullParserException {
	            }

	            @Override
	            public void setFeature(String name, boolean state) throws XmlPullParserException {
	            }

	            @Override
	            public boolean isWhitespace() throws XmlPullParserException {
	                return false;
	            }

	            @Override
	            public boolean isEmptyElementTag() throws XmlPullParserException {
	                return false;
	            }

	            @Override
	            public boolean isAttributeDefault(int index) {
	                return false;
	            }

	            @Override
	            public String getText() {
	                return null;
	            }

	            @Override
	            public char[] getTextCharacters(int[] holderForStartAndLength) {
	                return null;
	            }

	            @Override
	            public Object getProperty(String name) {
	                return null;
	            }

	            @Override
	            public String getPrefix() {
	                return null;
	            }

	            @Override
	            public String getPositionDescription() {
	                return null;
	            }

	            @Override
	            public int getNamespaceCount(int depth) throws XmlPullParserException {
	                return 0;
	            }

	            @Override
	            public String getNamespaceUri(int pos) throws XmlPullParserException {
	                return null;
	            }

	            @Override
	            public String getNamespacePrefix(int pos) throws XmlPullParserException {
	                return null;
	            }

	            @Override
	            public String getNamespace(String prefix) {
	                return null;
	            }

	            @Override
	            public String getNamespace() {
	                return null;
	            }

	            @Override
	            public String getName() {
	                return null;
	            }

	            @Override
	            public int getLineNumber() {
	                return 0;
	            }

	            @Override
	            public String getInputEncoding() {
	                return null;
	            }

	            @Override
	            public boolean getFeature(String name) {
	                return false;
	            }

	            @Override
	            public int getEventType() throws XmlPullParserException {
	                return 0;
	            }

	            @Override
	            public int getDepth() {
	                return 0;
	            }

	            @Override
	            public int getColumnNumber() {
	                return 0;
	            }

	            @Override
	            public String getAttributeValue(int index) {
	                return null;
	            }

	            @Override
	            public String getAttributeValue(String namespace, String name) {
	                return null;
	            }

	            @Override
	            public String getAttributeType(int index) {
	                return null;
	            }

	            @Override
	            public String getAttributePrefix(int index) {
	                return null;
	            }

	            @Override
	            public String getAttributeName(int index) {
	                return null;
	            }

	            @Override
	            public String getAttributeNamespace(int index) {
	                return null;
	            }

	            @Override
	            public int getAttributeCount() {
	                return 0;
	            }

	            @Override
	            public int nextToken() throws XmlPullParserException, IOException {
	                return 0;
	            }

	            @Override
	            public int nextTag() throws XmlPullParserException, IOException {
	                return 0;
	            }

	            @Override
	            public int next() throws XmlPullParserException, IOException {
	                // A failed createView only logs, leaving views[0] as it was. The throw after
	                // it runs on every call, so inflate() never gets a parser event.
	                try {
	                    views[0] = (TextView) inflater.createView(name, null, attrs);
	                } catch (InflateException e) {
	                    MAFLogger.e(TAG, e.getMessage(), e);
	                } catch (ClassNotFoundException e) {
	                    MAFLogger.e(TAG, e.getMessage(), e);
	                }
	                // Ends inflate() before it looks for a start tag. Returning normally would
	                // send inflate() into the empty stub's events.
	                throw new XmlPullParserException("exit");
	            }

	            @Override
	            public void defineEntityReplacementText(String arg0, String arg1)
	                    throws XmlPullParserException {
	            }
	        }, null, false);
		} catch (InflateException e1) {
			// Ignoring this exception due this is the desired behavior
			MAFLogger.d(TAG, "Ignoring this exception due to this is the desired behavior.", e1);
		}
	}

	/**
	 * Customizes edittext according to the color palette with default flavor.
	 *
	 * @param {@link EditText} Specifies which edittext will be customized
	 * @return {@link EditText} which is customized
	 */
	public EditText customizeEditText(EditText editText) {
		// A null flavor resolves to "Default" in the overload.
		return customizeEditText(editText, null);
	}

	/**
	 * Customizes edittext according to the color palette with the specified flavor.
	 *
	 * @param {@link EditText} Specifies which edittext will be customized
	 * @param {@link String} Specifies the flavor property which will be used as a key identifier
	 *
	 * @return {@link EditText} which is customized
	 */
	public EditText customizeEditText(EditText editText, String flavor) {
		if (editText == null) {
			IllegalArgumentException ex = new IllegalArgumentException("Edittext parameter cannot be null");
			MAFLogger.e(TAG, ex.getMessage(), ex);
			throw ex;
		}
		String fv = "Default";
		if (flavor != null && flavor.length() > 0){
			fv = flavor;
		}
		// A temporary MAFEditText built for the flavor supplies the text colors and background;
		// font size and typeface come from the palette. Null or empty flavor falls back to
		// "Default".
		MAFEditText met = MAFUIFactory.getInstance().getEditText(editText.getContext(), fv);
		editText.setTextColor(met.getTextColors());
		editText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, MAFColorPalette.getInstance().getEditText_FontSize(fv) );
		editText.setBackgroundDrawable(met.getBackground());
		editText.setTypeface(MAFColorPalette.getInstance().getEditText_FontType(fv));
		return editText;
	}

	/**
	 * Customizes button according to the color palette with default flavor.
	 *
	 * @param {@link Button} Specifies which button will be customized
	 * @return {@link Button} which is customized
	 */
	public Button customizeButton(Button button) {
		// A null flavor resolves to "Default" in the overload.
		return customizeButton(button, null);
	}

	/**
	 * Customizes button according to the color palette with the specified flavor.
	 *
	 * @param {@link Button} Specifies which button will be customized
	 * @param {@link String} Specifies the flavor property which will be used as a key identifier
	 *
	 * @return {@link Button} which is customized
	 */
	public Button customizeButton(Button button, String flavor) {
		String fv = "Default";
		if (flavor != null && flavor.length() > 0){
			fv = flavor;
		}
		
		if (button == null) {
			IllegalArgumentException ex = new IllegalArgumentException("Button parameter cannot be null");
			MAFLogger.e(TAG, ex.getMessage(), ex);
			throw ex;
		}
		// Only the exact Button class is accepted; any subclass, such as RadioButton or CheckBox,
		// throws. The flavor above is resolved before this null check, but that has no effect when
		// the check fails.
		if (button.getClass() != Button.class) {
			IllegalArgumentException ex = new IllegalArgumentException("Only Button can be customized, not the Button descendants");
			MAFLogger.e(TAG, ex.getMessage(), ex);
			throw ex;
		}
		
		// A temporary MAFButton (style 1) built for the flavor supplies background, height,
		// padding and text colors, which are copied onto the given button.
		MAFButton sb = MAFUIFactory.getInstance().getButton(button.getContext(), 1, fv);
		
		button.setBackgroundDrawable(sb.getBackground());
		button.setHeight(sb.getButtonHeight());
		button.setPadding(sb.getPaddingX(), sb.getPaddingY(), sb.getPaddingX(), sb.getPaddingY());
		button.setTextColor(sb.getTextColors());
		button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, MAFColorPalette.getInstance().getButton_FontSize(fv));
		button.setTypeface(MAFColorPalette.getInstance().getButton_FontType(fv));
		
		return button;
	}
	
	/**
	 * Returns an instance of the MAFRadioButton.
	 * @param context The Context the view is running in, through which it can access the current theme, resources, etc.
	 * @return {@link RadioButton}
	 */
	public MAFRadioButton getRadioButton(Context context) {
		return getRadioButton(context, null);
	}
	
	/**
	 * Returns an instance of the MAFRadioButton with the specified flavor property.
	 * @param context The Context the view is running in, through which it can access the current theme, resources, etc.
	 * @param flavor Key used to identify the flavor configuration
	 * @return {@link RadioButton}
	 */
	public MAFRadioButton getRadioButton(Context context, String flavor) {
		if (context == null) {
			IllegalArgumentException ex = new IllegalArgumentException("Context parameter cannot be null");
			MAFLogger.e(TAG, ex.getMessage(), ex);
			throw ex;
		}
		return new MAFRadioButton(context, flavor);
	}

	/**
	 * Customizes Radio button according to the color palette with default flavor.
	 * @param {@link RadioButton} Specifies which radiobutton will be customized
	 * @return {@link RadioButton} which is customized
	 */
	public RadioButton customizeRadioButton(RadioButton radioButton) {
		return customizeRadioButton(radioButton, null);
	}

	/**
	 * Customizes Radio button according to the color palette with the specified flavor.
	 * @param {@link RadioButton} Specifies which radiobutton will be customized
	 * @param flavor Key used to identify the flavor configuration
	 * @return {@link RadioButton} which is customized
	 */
	public RadioButton customizeRadioButton(RadioButton radioButton, String flavor) {
		if (radioButton == null) {
			IllegalArgumentException ex = new IllegalArgumentException("RadioButton parameter cannot be null");
			MAFLogger.e(TAG, ex.getMessage(), ex);
			throw ex;
		}
		String fv = "Default";
		if (flavor != null && flavor.length() > 0){
			fv = flavor;
		}
		// The helper radio button is built without a flavor. The flavor reaches only the button
		// drawable and the text color.
		MAFRadioButton srb = MAFUIFactory.getInstance().getRadioButton(radioButton.getContext());
		radioButton.setBackgroundDrawable(srb.getBackground());
		radioButton.setButtonDrawable(srb.getButtonDrawable(fv));
		radioButton.setTextColor(MAFColorPalette.getInstance().getRadioButton_FontColor(fv));
		return radioButton;
	}

	/**
	 * Customizes Checked text view according to the color palette with default flavor.
	 * @param {@link CheckedTextView} Specifies which CheckedTextView will be customized
	 * @return {@link CheckedTextView} which is customized
	 */
	public CheckedTextView customizeCheckedTextView(CheckedTextView checkedTextView) {
		return customizeCheckedTextView(checkedTextView, null);
	}

	/**
	 * Customizes Checked text view according to the color palette with custom flavor.
	 * @param {@link CheckedTextView} Specifies which CheckedTextView will be customized
	 * @param flavor Key used to identify the flavor configuration
	 * @return {@link CheckedTextView} which is customized
	 */
	public CheckedTextView customizeCheckedTextView(CheckedTextView checkedTextView, String flavor) {
		if (checkedTextView == null) {
			IllegalArgumentException ex = new IllegalArgumentException("CheckedTextView parameter cannot be null");
			MAFLogger.e(TAG, ex.getMessage(), ex);
			throw ex;
		}
		String fv = "Default";
		// Only null falls back to "Default" here; an empty string is passed through as the flavor.
		if (flavor != null){
			fv = flavor;
		}
		MAFRadioButton srb = MAFUIFactory.getInstance().getRadioButton(checkedTextView.getContext());
		
		checkedTextView.setCheckMarkDrawable(srb.getButtonDrawable(fv));
		checkedTextView.setBackgroundDrawable(new MAFListBackgroundDrawable());
		// 16 dp left and 45 dp right, converted to pixels and truncated by intValue(). At density
		// 1.5 that gives 24 px and 67 px (67.5 truncated); at density 2.0 it gives 32 px and 90
		// px.
		int paddingLeft  = new Float(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0F, checkedTextView.getResources().getDisplayMetrics())).intValue();
		int paddingRight = new Float(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45.0F, checkedTextView.getResources().getDisplayMetrics())).intValue();
		checkedTextView.setPadding(paddingLeft,0,paddingRight,0);
		checkedTextView.setTextColor(MAFColorPalette.getInstance().getSpinnerTextColor_pressed(fv));
		return checkedTextView;
	}

	/**
	 * Customizes multiple-choice Checked text view according to the color palette with custom flavor.
	 * @param {@link CheckedTextView} Specifies which CheckedTextView will be customized
	 * @param flavor Key used to identify the flavor configuration
	 * @return {@link CheckedTextView} which is customized
	 */
	public CheckedTextView customizeCheckedTextViewMultiChoice(CheckedTextView checkedTextView, String flavor) {
		if (checkedTextView == null) {
			IllegalArgumentException ex = new IllegalArgumentException("CheckedTextView parameter cannot be null");
			MAFLogger.e(TAG, ex.getMessage(), ex);
			throw ex;
		}
		// The flavor is passed on as given, with no "Default" substitution, so null reaches
		// MAFCheckBox and getCheckBoxDrawable unchanged.
		MAFCheckBox scb = MAFUIFactory.getInstance().getCheckBox(checkedTextView.getContext(), flavor);
		checkedTextView.setCheckMarkDrawable(scb.getCheckBoxDrawable(flavor));
		checkedTextView.setBackgroundDrawable(new MAFListBackgroundDrawable());

		int paddingLeft  = new Float(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0F, checkedTextView.getResources().getDisplayMetrics())).intValue();
		int paddingRight = new Float(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45.0F, checkedTextView.getResources().getDisplayMetrics())).intValue();
		checkedTextView.setPadding(paddingLeft,0,paddingRight,0);
		return checkedTextView;
	}
	/**
	 * Returns an instance of the MAFCheckBox.
	 * @param context
	 * @return CheckBox
	 * {@link CheckBox}
	 */
	public MAFCheckBox getCheckBox(Context context) {
		return getCheckBox(context, null);
	}
	
	/**
	 * Returns an instance of the MAFCheckBox with the specified flavor property.
	 * @param context
	 * @return CheckBox
	 * {@link CheckBox}
	 */
	public MAFCheckBox getCheckBox(Context context, String flavor) {
		if (context == null) {
			IllegalArgumentException ex = new IllegalArgumentException("Context parameter cannot be null");
			MAFLogger.e(TAG, ex.getMessage(), ex);
			throw ex;
		}
		return new MAFCheckBox(context, flavor);
	}

	/**
	 * Customizes CheckBox with custom flavor.
	 * @param {@link CheckBox} Specifies which that CheckBox will be customized
	 * @param flavor Key used to identify the flavor configuration
	 * @return {@link CheckBox} which is customized
	 */
	public CheckBox customizeCheckBox(CheckBox checkBox, String flavor) {
		if (checkBox == null) {
			IllegalArgumentException ex = new IllegalArgumentException("CheckBox parameter cannot be null");
			MAFLogger.e(TAG, ex.getMessage(), ex);
			throw ex;
		}
		// A temporary MAFCheckBox built for the flavor supplies the check drawable, text colors
		// and padding, which are copied onto the given CheckBox. The drawable has no intrinsic
		// size; it draws into the padding that MAFCheckBox.setText reserves.
		MAFCheckBox cb = MAFUIFactory.getInstance().getCheckBox(checkBox.getContext(), flavor);
		
		cb.setText(checkBox.getText());
		checkBox.setButtonDrawable(cb.getCheckBoxDrawable(flavor));
		checkBox.setTextColor(cb.getTextColors());
		checkBox.setPadding(cb.getPaddingLeft(), cb.getPaddingTop(), cb.getPaddingRight(), cb.getPaddingBottom());
		
		return checkBox;
		
	}

	/**
	 * Customizes CheckBox with default flavor.
	 * @param {@link CheckBox} Specifies which that CheckBox will be customized
	 * @return {@link CheckBox}
	 */
	public CheckBox customizeCheckBox(CheckBox checkBox) {

		// The default flavor is passed explicitly as "Default" here, unlike the other
		// single-argument overloads, which pass null.
		return customizeCheckBox(checkBox, "Default");
	}

	/**
	 * This method is deprecated. 
     *
	 * Returns an instance of the MAFDialogBuilder.
     *
	 * @param context The Context the view is running in, through which it can access the current theme, resources, etc.
	 * @return The MAFDialogBuilder component through which dialog elements and their properties can be modified.
	 */
	@Deprecated
	public MAFDialogBuilder getDialogBuilder(Context context) {
		if (context == null) {
			IllegalArgumentException ex = new IllegalArgumentException("Context parameter cannot be null");
			MAFLogger.e(TAG, ex.getMessage(), ex);
			throw ex;
		}
		return new MAFDialogBuilder(context);
	}
	
	/**
	 * Returns an instance of MAFTextView.
	 * @param context The Context the view is running in, through which it can access the current theme, resources, etc.
	 * @return The MAFTextView component for which customization methods are available.
	 */
	public MAFTextView getTextView(Context context) {
		return getTextView(context, null);
	}

	/**
	 * Returns an instance of MAFTextView with the specified flavor property.
	 * @param context The Context the view is running in, through which it can access the current theme, resources, etc.
	 * @param flavor Key used to identify the flavor configuration
	 * @return The MAFTextView component for which customization methods are available.
	 */
	public MAFTextView getTextView(Context context, String flavor) {
		if (context == null) {
			IllegalArgumentException ex = new IllegalArgumentException("Context parameter cannot be null");
			MAFLogger.e(TAG, ex.getMessage(), ex);
			throw ex;
		}
		return new MAFTextView(context, flavor);
	}

	/**
	 * Returns an instance of the MAFEditText that masks its input as a password.
	 * @param context The Context the view is running in, through which it can access the current theme, resources, etc.
	 * @param  isSingleLine to specify whether it is single line or multiline
	 * @param  isMandatory whether a mandatory edit text is returned
	 * @return The password MAFEditText
	 */
	public MAFEditText getPasswordEditText(Context context, boolean isSingleLine, boolean isMandatory) {
		if (context == null) {
			IllegalArgumentException ex = new IllegalArgumentException("Context parameter cannot be null");
			MAFLogger.e(TAG, ex.getMessage(), ex);
			throw ex;
		}
		MAFEditText set = null;

		// MAFMandatoryEditText is stored as MAFEditText, so both branches get the same single-line
		// and password masking.
		if(isMandatory) {
			set = MAFUIFactory.getInstance().getMandatoryEditText(context);
		} else {
			set = MAFUIFactory.getInstance().getEditText(context);
		}
		
		set.setSingleLine(isSingleLine);
		// Masks the displayed characters only; the stored text is unchanged.
		set.setTransformationMethod(new PasswordTransformationMethod());
		
		return set;
	}

	/**
	 * Returns an instance of the MAFMandatoryEditText with no flavor property.
	 * @param context The Context the view is running in, through which it can access the current theme, resources, etc.
	 * @return The MAFMandatoryEditText
	 */
	public MAFMandatoryEditText getMandatoryEditText(Context context) {
		if (context == null) {
			IllegalArgumentException ex = new IllegalArgumentException("Context parameter cannot be null");
			MAFLogger.e(TAG, ex.getMessage(), ex);
			throw ex;
		}
		return new MAFMandatoryEditText(context);
	}

	/**
	 * Returns an instance of the MAFProgressBar with the specified style.
	 * @param context The Context the view is running in, through which it can access the current theme, resources, etc.
	 * @param style Integer
	 * @return The ProgressBar component for which customization methods are available.
	 */
	public MAFProgressBar getProgressBar(Context context, int style) {
		if (context == null) {
			IllegalArgumentException ex = new IllegalArgumentException("Context parameter cannot be null");
			MAFLogger.e(TAG, ex.getMessage(), ex);
			throw ex;
		}
		return new MAFProgressBar(context, style);
	}

	/********************************
	 * Customizes method
	 ********************************/
	/**
	 * Customizes a ProgressBar widget according to the color palette.
	 *
	 * @param progressBar The ProgressBar to be styled.
	 * @return The ProgressBar received as parameter styled with the MAF UI standard.
	 */
	public ProgressBar customizeProgressBar(ProgressBar progressBar) {
		if (progressBar == null) {
			IllegalArgumentException ex = new IllegalArgumentException("ProgressBar parameter cannot be null");
			MAFLogger.e(TAG, ex.getMessage(), ex);
			throw ex;
		}
		MAFProgressBar spb;
		// Indeterminate bars keep their own drawable and only get the palette's color filter.
		// Determinate bars get the progress drawable of a horizontal-style MAFProgressBar instead.
		if (progressBar.isIndeterminate()) {
			spb = MAFUIFactory.getInstance().getProgressBar(progressBar.getContext(), android.R.attr.progressBarStyle);
			progressBar.getIndeterminateDrawable().setColorFilter(spb.getColorFilter());
		} else {
			spb = MAFUIFactory.getInstance().getProgressBar(progressBar.getContext(), android.R.attr.progressBarStyleHorizontal);
			progressBar.setProgressDrawable(spb.getProgressDrawable());
		}
		return progressBar;
	}
	
	/**
	 * Customizes a TabWidget according to the color palette.
	 *
	 */
	public TabWidget customizeTabWidget(TabWidget tabWidget) {
		if (tabWidget == null) {
			IllegalArgumentException ex = new IllegalArgumentException("TabWidget parameter cannot be null");
			MAFLogger.e(TAG, ex.getMessage(), ex);
			throw ex;
		}
		// The tab strip is turned off before MAFTabWidget applies its own styling to the widget.
		tabWidget.setStripEnabled(false);
		
		MAFTabWidget mtw = new MAFTabWidget(tabWidget.getContext());
		mtw.customize(tabWidget);
		
		return tabWidget;
	}

	/**
	 * This method is deprecated. 
	 *
	 * Returns an adapter capable to apply the skinnable properties to Custom Views.
	 *
	 * @param context The context
	 * @param resource The resource used to create the View
	 * @param items The List items.
	 * @return The ArrayAdapter with the events needed to apply the skinnable properties programmatically.
	 */
	@Deprecated
	public MAFArrayAdapter getSkinnableAdapter(Context context, int resource, List<?> items) {
		// No null checks here; arguments go straight to MAFArrayAdapter.
		return new MAFArrayAdapter(context, resource, items);
	}

	/**
	 * Returns an adapter capable to apply the skinnable properties to Custom Views.
	 * @param context The context
	 * @param resource The resource used to create the View
	 *  @param items The List items.
	 * @return The ArrayAdapter with the events needed to apply the skinnable properties programmatically.
	 */
	public MAFArrayAdapter getMAFArrayAdapter(Context context, int resource, List<?> items) {
		return new MAFArrayAdapter(context, resource, items);
	}


	/**
	 * Returns an instance of the MAFProgressDialog.
	 * @param context The Context the view is running in, through which it can access the current theme, resources, etc.
	 * @return The MAFProgressDialog component for which customization methods are available.
	 */
	public MAFProgressDialog getProgressDialog(Context context) {
		if (context == null) {
			IllegalArgumentException ex = new IllegalArgumentException("Context parameter cannot be null");
			MAFLogger.e(TAG, ex.getMessage(), ex);
			throw ex;
		}
		return new MAFProgressDialog(context);
	}

	/**
	 * Return an image view component to display an image according to the flavor property.
	 * @param context The Context the view is running in, through which it can access the current theme, resources, etc.
	 * @param imageId The id of the image which can be found in the color palette xml.
	 * @param dirToSave the directory where the file will be downloaded.
	 * @return ImageView Original ImageView class extended to receive only one parameter, the icon id and allow the caching.
	 */
	public ImageView getImageView(Context context, String imageId, File dirToSave) {
		if (context == null) {
			IllegalArgumentException ex = new IllegalArgumentException("Context parameter cannot be null");
			MAFLogger.e(TAG, ex.getMessage(), ex);
			throw ex;
		}
		if (imageId == null) {
			IllegalArgumentException ex = new IllegalArgumentException("Image id parameter cannot be null");
			MAFLogger.e(TAG, ex.getMessage(), ex);
			throw ex;
		}
		if (dirToSave == null) {
			IllegalArgumentException ex = new IllegalArgumentException("Directory parameter cannot be null");
			MAFLogger.e(TAG, ex.getMessage(), ex);
			throw ex;
		}
		// The directory is checked in order: not null, exists, readable and writable. Each failure
		// logs and throws IllegalArgumentException.
		if (!dirToSave.exists()) {
			IllegalArgumentException ex = new IllegalArgumentException("Directory provided in DirToSave parameter must exist");
			MAFLogger.e(TAG, ex.getMessage(), ex);
			throw ex;
		}
		if (!dirToSave.canRead() || !dirToSave.canWrite()) {
			IllegalArgumentException ex = new IllegalArgumentException("Directory provided in DirToSave parameter must be readable and writeable");
			MAFLogger.e(TAG, ex.getMessage(), ex);
			throw ex;
		}
		
		MAFColorPalette cp = MAFColorPalette.getInstance();
		
		final HashMap<String,String> imageProps = cp.getImageProperties(imageId);
		// An id missing from the palette's image properties is rejected here, so imageProps is
		// non-null from this point on.
		if (imageProps == null) {
			IllegalArgumentException ex = new IllegalArgumentException("ImageId parameter does not exist in the specified xml");
			MAFLogger.e(TAG, ex.getMessage(), ex);
			throw ex;
		}
		
		MAFImageView retValue = null;
		if (imageProps != null) {
			// The cache file name is derived from the image URL by MAFImageView.getHashCode. A
			// matching file is decoded from disk. Otherwise the view is built from the directory
			// and the image id.
			File imageFile = checkFile(dirToSave, MAFImageView.getHashCode(imageProps.get("url")));
			if (imageFile != null) {
				// File already exists, no need to download it again.
				retValue = new MAFImageView(context, BitmapFactory.decodeFile(imageFile.getAbsolutePath()));
			} else {
				retValue = new MAFImageView(context, dirToSave, imageId);
			}
		} 
		return retValue;
	}
	
	/**
	 * Returns the file in cacheDir whose name equals filename exactly. Returns null when cacheDir
	 * is not a directory or no file matches. Names in one directory are unique, so at most one
	 * file can match.
	 */
	private File checkFile(File cacheDir,final String filename) {
		File retValue = null;
		if (cacheDir.isDirectory()) {
			File[] filesInFolder = cacheDir.listFiles(new FilenameFilter(){
				@Override
				public boolean accept(File file, String name) {
					return name.equals(filename);
				}
			});
			if (filesInFolder.length == 1) {
				retValue = filesInFolder[0];
			}
		}
		return retValue;
	}

	/**
	 * Returns an instance of the MAFGroupButton.
	 *
	 * @param context The Context the view is running in, through which it can access the current theme, resources, etc.
	 * @return The MAFGroupButton component for which customization methods are available.
	 */
	public MAFGroupButton getGroupButton(Context context) {
		return getGroupButton(context, null);
	}
	
	/**
	 * Returns an instance of the MAFGroupButton with the specified flavor property.
	 * @param context The Context the view is running in, through which it can access the current theme, resources, etc.
	 * @param flavor Key used to identify the flavor configuration
	 * @return The MAFGroupButton component for which customization methods are available.
	 */
	public MAFGroupButton getGroupButton(Context context, String flavor) {
		if (context == null) {
			IllegalArgumentException ex = new IllegalArgumentException("Context parameter cannot be null");
			MAFLogger.e(TAG, ex.getMessage(), ex);
			throw ex;
		}
		return new MAFGroupButton(context, flavor);
	}

	/**
	 * Customizes a {@link Spinner} widget with the default flavor.
	 * 
	 * @param context The Context the view is running in, through which it can access the current theme, resources, etc.
	 * @param spinner
	 * @return The {@link Spinner} already styled.
	 */
	public Spinner customizeSpinner(Context context, Spinner spinner) {
		return customizeSpinner(context, spinner, null);
	}
	
	/**
	 * Customizes a {@link Spinner} widget according to flavor property.
	 * 
	 * @param context The Context the view is running in, through which it can access the current theme, resources, etc.
	 * @param spinner
	 * @param flavor Key used to identify the flavor configuration
	 * @return The {@link Spinner} already styled according to the flavor parameter.
	 */
	public Spinner customizeSpinner(Context context, Spinner spinner, String flavor) {
		if (context == null) {
			IllegalArgumentException ex = new IllegalArgumentException("Context parameter cannot be null");
			MAFLogger.e(TAG, ex.getMessage(), ex);
			throw ex;
		}
		if (spinner == null) {
			IllegalArgumentException ex = new IllegalArgumentException("Spinner parameter cannot be null");
			MAFLogger.e(TAG, ex.getMessage(), ex);
			throw ex;
		}

		String fv = "Default";
		
		if (flavor != null && flavor.length() > 0){
			fv = flavor;
		}
		
		MAFSpinner ss = MAFUIFactory.getInstance().getSpinner(context, fv);

		// When the spinner has an adapter, its count and items are read here. Items are
		// copied by reference at this moment. Later changes to the original adapter do not reach
		// the new one, and the original adapter's own item views are replaced by the MAF
		// adapter's.
		SpinnerAdapter originalAdapter = spinner.getAdapter();
		if (originalAdapter != null) {
			ArrayList<Object> adapterItems = new ArrayList<Object>();
			int itemCount = originalAdapter.getCount();
			for(int i = 0; i < itemCount; i++){
				adapterItems.add(originalAdapter.getItem(i));
			}
			// The new adapter is built on the given context, not the spinner's own context.
			MAFSpinnerArrayAdapter<Object> newAdapter = new MAFSpinnerArrayAdapter<Object>(context, adapterItems);
			newAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spinner.setAdapter(newAdapter);
		}
		spinner.setBackgroundDrawable(ss.getBackground());
		
		return spinner;
	}
	
	public ListView customizeListView(Context context, ListView listView, String flavor){
		if (context == null) {
			IllegalArgumentException ex = new IllegalArgumentException("Context parameter cannot be null");
			MAFLogger.e(TAG, ex.getMessage(), ex);
			throw ex;
		}
		if (listView == null) {
			// The null check applies to the ListView argument.
			IllegalArgumentException ex = new IllegalArgumentException("Spinner parameter cannot be null");
			MAFLogger.e(TAG, ex.getMessage(), ex);
			throw ex;
		}
		
		String fv = "Default";
		
		if (flavor != null && flavor.length() > 0){
			fv = flavor;
		}
		
		// Background and cache hint both use the flavor's default list color; null or empty flavor
		// means "Default".
		listView.setBackgroundColor(MAFColorPalette.getInstance().getListView_Color_Default(fv));
		// The cache color hint matches the background so scrolling does not show the default cache
		// color behind the rows.
		listView.setCacheColorHint(MAFColorPalette.getInstance().getListView_Color_Default(fv));
		
		listView.setDivider(new ColorDrawable(MAFColorPalette.getInstance().getListView_DividerColor(fv)));
		// The divider drawable is replaced, so the height is set after it.
		listView.setDividerHeight(MAFColorPalette.getInstance().getListView_DividerHeight(fv));
		return listView;
	}

	/**
	 * Customize screen and all components of the type ProgressBar, Button, EditText, CheckBox, RadioButton and Spinner. Also customizes the Title Bar.
	 * @param {@link Activity} Specifies which screen/Activity will be customized
	 */
	public void reskinUI(Activity screen) {
		// The title bar and window background are styled first, then every supported widget under
		// the decor view. The activity must not be null.
		customizeTitleBar(screen.getResources(), screen, screen.getWindow());
		
		customizeBackgroundColor(screen.getWindow());
		
		// The decor view is cast to ViewGroup so the recursive walk can start at the top of the
		// window.
		ViewGroup layout = (ViewGroup)screen.getWindow().getDecorView();
		reskinUI(layout);
	}

	/**
	 * Customize the supported components inside the ViewGroup, descending into nested groups.
	 * reskinListItem is very similar to this method but it also sets the background.
	 * @param layout the View Group which contain the components
	 *
	 */
	public void reskinUI(ViewGroup layout) {
		// Child count is read on every pass, so the walk covers the children present at each step.
		for (int i=0; i<layout.getChildCount();i++) {
			View actualView = layout.getChildAt(i);

			if(actualView.getClass() == ProgressBar.class){
				ProgressBar actualProgressBar = (ProgressBar)actualView;
				customizeProgressBar(actualProgressBar);
			} 
			else if(actualView.getClass() == EditText.class){
				EditText actualEditText = (EditText)actualView;
				customizeEditText(actualEditText);
			} 
			else if(actualView.getClass() == CheckBox.class){
				CheckBox checkBox = (CheckBox)actualView;
				customizeCheckBox(checkBox);
			} 
			else if(actualView.getClass() == Button.class){
				Button actualButton = (Button)actualView;
				customizeButton(actualButton);
			} 
			else if(actualView.getClass() == RadioButton.class){
				RadioButton actualButton = (RadioButton)actualView;
				customizeRadioButton(actualButton);
			} 
			else if(actualView.getClass() == Spinner.class){
				Spinner actualSpinner = (Spinner)actualView;
				customizeSpinner(actualSpinner.getContext(), actualSpinner);
			}
			else if(actualView instanceof ViewGroup){
				ViewGroup group = (ViewGroup)actualView;
				reskinUI(group);
			}
		}
	}
	
	public void reskinListItem(ViewGroup listItem){
		// The list item gets a state-list background for the factory's flavor; its children are
		// then customized like in reskinUI.
		listItem.setBackgroundDrawable(getListBackgroundDrawables(_flavor));
		for (int i=0; i<listItem.getChildCount();i++) {
			View actualView = listItem.getChildAt(i);

			if(actualView.getClass() == ProgressBar.class){
				ProgressBar actualProgressBar = (ProgressBar)actualView;
				customizeProgressBar(actualProgressBar);
			} 
			else if(actualView.getClass() == EditText.class){
				EditText actualEditText = (EditText)actualView;
				customizeEditText(actualEditText);
			} 
			else if(actualView.getClass() == CheckBox.class){
				CheckBox checkBox = (CheckBox)actualView;
				customizeCheckBox(checkBox);
			} 
			else if(actualView.getClass() == Button.class){
				Button actualButton = (Button)actualView;
				customizeButton(actualButton);
			} 
			else if(actualView.getClass() == RadioButton.class){
				RadioButton actualButton = (RadioButton)actualView;
				customizeRadioButton(actualButton);
			} 
			else if(actualView.getClass() == Spinner.class){
				Spinner actualSpinner = (Spinner)actualView;
				customizeSpinner(actualSpinner.getContext(), actualSpinner);
			}
			else if(actualView instanceof ViewGroup){
				ViewGroup group = (ViewGroup)actualView;
				reskinUI(group);
			}
		}
	}
	/**
	 * Builds the pressed, selected, focused and default list backgrounds from the palette colors
	 * for the flavor.
	 */
	private StateListDrawable getListBackgroundDrawables(String flavor){
		//Gets colors configuration according to flavor
		MAFColorPalette cp = MAFColorPalette.getInstance();
		StateListDrawable sld = new StateListDrawable();
		
		// StateListDrawable uses the first entry whose states match, so pressed wins over
		// selected, and selected over focused. The empty state set matches anything and must stay
		// last as the fallback.
		sld.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(cp.getListView_Color_Pressed(flavor)));
		sld.addState(new int[]{android.R.attr.state_selected}, new ColorDrawable(cp.getListView_Color_Selected(flavor)));
		sld.addState(new int[]{android.R.attr.state_focused}, new ColorDrawable(cp.getListView_Color_Focused(flavor)));
		sld.addState(new int[]{}, new ColorDrawable(cp.getListView_Color_Default(flavor)));

		return sld;
	}
}
