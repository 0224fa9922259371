/*
 * Describes one field of an address form: its id, keyboard, weight, line number and label. The
 * label is localized through the Android context passed to the constructor. getLabel splits the
 * stored label on whitespace and replaces each {key} token with the app string resource named key.
 * If no such resource is found, the bare key is used instead. Tokens with no brackets pass through
 * unchanged, and tokens with only one bracket are logged and dropped.
 */
package com.sap.maf.tools.formatters;

import android.content.Context;

import com.sap.maf.utilities.logger.MAFLogger;

import java.util.StringTokenizer;

public class MAFAddressField {
    
    private final static String     LOG_TAG         = "MAFAddressField";
    
    private final static char CHAR_SPACE = ' ';
    
    private final static String CURLY_BRACKET_OPEN = "{";
    private final static String CURLY_BRACKET_CLOSE = "}";

    public int getLine_number() {
        return line_number;
    }

    public void setLine_number(int line_number) {
        this.line_number = line_number;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getKeyboard() {
        return keyboard;
    }

    public void setKeyboard(String keyboard) {
        this.keyboard = keyboard;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public String getLabel() {
        
        return getLocalizedLabel(label);
    }

    public void setLabel(String label) {
        this.label = label;
    }
    
    /**
     * returns the label localized according to the scheme {<key>} --> <label>
     * @param label
     * @return localized String
     */
    private String getLocalizedLabel(String label) {
        
        StringBuffer buffer = new StringBuffer();
        
        // The default delimiters are space, tab, newline, carriage return and form feed, so runs
        // of whitespace collapse to a single space in the result.
        StringTokenizer tokens = new StringTokenizer(label);
        
        while (tokens.hasMoreTokens()) {
            
            String token = tokens.nextToken();
            // Only the first opening and first closing bracket count, and any text outside them is
            // dropped, so "({street})," resolves just the key street.
            int start = token.indexOf(CURLY_BRACKET_OPEN);
            int end = token.indexOf(CURLY_BRACKET_CLOSE);
            
            if (start > -1 && end > -1) {
                token = token.substring(start+1, end);
                
                int id = ResourceIdResolver.getResourceId(ctx,
                        ResourceIdResolver.ResourceGroupEnum.string, token);
                
                // A positive id is taken as a found string resource; otherwise the key itself,
                // without brackets, is shown.
                if (id > 0) {
                    String label_segment = null;
                    
                    label_segment = ctx.getResources().getString(id);
                    buffer.append(label_segment);
                }
                else {
                    buffer.append(token);
                }
            }
            else if (start < 0 && end < 0) {
                buffer.append(token);
            }
            else {
                // The malformed token is not appended, but the space below still is.
                MAFLogger.e(LOG_TAG, "Invalid country xml, the label <"+token+"> key isn't properly bracketed!!!");
            }
            // Appending a space after every token leaves exactly one trailing space, which is
            // removed once the loop ends.
            buffer.append(CHAR_SPACE);
        }
        
        int bl = buffer.length();
        
        // The check covers a label that is empty or only whitespace, where no token was appended
        // and there is nothing to trim.
        if (bl > 0) {
            buffer.deleteCharAt(bl-1);
        }
        
        return buffer.toString();
    }

    private String id;
    private String keyboard;
    /**
     * Fields without an explicit weight keep 50.
     */
    private int weight = 50;
    private String label;
    private int line_number;
    
    private Context ctx;
    public MAFAddressField(Context context) {
        super();
        ctx = context;
    }

}
